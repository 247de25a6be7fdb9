/*
 * Shows a promo screen whose lines open store or mail links and whose close button ends it with
 * RESULT_CANCELED. setClickOnViews routes clicks on each line and on its direct children to
 * onClick, and isLineOrChild lets a child's click count for its line.
 */
package com.elletor.wordsearch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class PromoActivity extends Activity implements View.OnClickListener {

	final static String EREZIR_MARKET_URI = "market://details?id=com.elletor.rubikcube";
	final static String HANGMAN_MARKET_URI = "market://developer?id=Example+Developer";
	final static String MARKET_URI = "market://details?id=com.elletor.wordsearch";
	final static String MAIL_URI = "mailto:contact@mail.example";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.promo);
		setClickOnViews();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	boolean isLineOrChild(View v, int resId) {
		View pv = (View) v.getParent();
		// Matches the view itself or its direct parent, one level only.
		return (v.getId() == resId || pv.getId() == resId);
	}

	private void setClickOnViews() {

		int[] lines = { R.id.hangman_line, R.id.erezir_line, R.id.letter_line,
				R.id.star_line, R.id.close_but };

		for (int i = 0; i < lines.length; i++) {
			View v = findViewById(lines[i]);
			v.setOnClickListener(this);

			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;

				for (int j = 0; j < vg.getChildCount(); j++) {
					View nextChild = vg.getChildAt(j);
					nextChild.setOnClickListener(this);
				}
			}
		}

	}

	public void onClick(View v) {
		if (isLineOrChild(v, R.id.hangman_line)) {

			goURI(HANGMAN_MARKET_URI);

		} else if (isLineOrChild(v, R.id.erezir_line)) {

			goURI(EREZIR_MARKET_URI);

		} else if (isLineOrChild(v, R.id.letter_line))
			goURI(MAIL_URI);

		else if (isLineOrChild(v, R.id.star_line)) {
			goURI(MARKET_URI);
		} else if (v.getId() == R.id.close_but) {

			// Ends the screen with RESULT_CANCELED and no data, which PacksActivity ignores.
			getOut(RESULT_CANCELED);
		}
	}

	private void goURI(String uri) {
		try {
			Uri marketUri = Uri.parse(uri);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			// Any failure, such as no app able to handle the link, is caught and ignored, so the
			// tap does nothing.
			startActivityForResult(marketIntent, 0);
		} catch (Exception e) {

		}
	}

	private void getOut(int res) {
		setResult(res, null);
		finish();

	}

}
