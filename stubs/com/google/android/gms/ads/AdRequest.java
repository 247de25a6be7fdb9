// Stand-in for Google's Mobile Ads AdRequest (ad service, not served here): an empty request.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
