/*
 * Holds static scale factors worked out from the display metrics. They map a 480x320 reference
 * layout onto the real screen and are used to scale coordinates, padding, text and line widths.
 * setupScreenMetrics or setDisplayMetrics must run first. Until then the density and both scales
 * stay 1. The same step also sorts the screen into a resolution class and decides whether ads fit.
 */
package VelleLor;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class KSScreenMetrics {

	public static final int DevicePerformanceLevelTypeLow = 1;
	public static final int DevicePerformanceLevelTypeMid = 2;
	public static final int DevicePerformanceLevelTypeHigh = 3;

	private static DisplayMetrics displayMetrics;

	private static final float largestDimension = 480.0f;
	private static final float primitiveWidth = 480.0f;
	private static final float primitiveHeight = 320.0f;

	private static float density = 1.0f;

	private static int gDevicePerformanceLevel = 0;
	private static float widthScale = 1.0f;
	private static float heightScale = 1.0f;

	private static float scaleX = 1.0f, scaleY = 1.0f;

	private static float shortAxisSize = 0.0f;
	private static float longAxisSize = 0.0f;

	public static final int OrientationPortrait = 1;
	public static final int OrientationPortraitUpsideDown = 2;
	public static final int OrientationLandscapeRight = 3;
	public static final int OrientationLandscapeLeft = 4;

	private static int orientation = 0;

	private static boolean supportsAds = true;

	static int gResolutionType = -1;

	public static final int UNINITIALIZED_RESOLUTION = -1;
	public static final int TINY_RESOLUTION = 0;
	public static final int SMALL_RESOLUTION = 1;
	public static final int NORMAL_RESOLUTION = 2;

	/**
	 * Horizontal padding scales by scaleX and vertical padding by scaleY. Calling this twice on a
	 * view compounds the scaling.
	 */
	public static void adjustImageView(View bv) {
		if (bv instanceof ImageView) {
			int left = (int) (bv.getPaddingLeft() * scaleX);
			int top = (int) (bv.getPaddingTop() * scaleY);
			int right = (int) (bv.getPaddingRight() * scaleX);
			int bottom = (int) (bv.getPaddingBottom() * scaleY);

			bv.setPadding(left, top, right, bottom);
		}
	}

	/**
	 * Starts at size and lowers it by 1 until density times the measured width fits maxWidth, or
	 * the size reaches 4. The result is truncated to an int and set through setTextSize(float),
	 * which uses sp units.
	 */
	public static void adjustTextSizeToFitString(TextView tv, float maxWidth,
			String text, int size) {

		float canvasFontSize = size;

		final float minFontSize = 4;
		final float stepFontSizeReduction = 1;

		Paint paint = new Paint();
		paint.set(tv.getPaint());

		paint.setTextSize(canvasFontSize);

		float textWidth = paint.measureText(text);

		// dec. size
		while ((density * textWidth) > maxWidth
				&& canvasFontSize > minFontSize) {
			canvasFontSize -= (stepFontSizeReduction);

			paint.setTextSize(canvasFontSize);

			textWidth = paint.measureText(text);
		}

		tv.setTextSize((int) canvasFontSize);

	}

	/**
	 * The text size is read in pixels and written back in pixels times scaleY. The padding scales
	 * like adjustImageView, so repeat calls compound here too.
	 */
	public static void adjustTextView(View myView) {

		if (myView instanceof TextView) {
			// textSize
			float textSize = ((TextView) myView).getTextSize();

			((TextView) myView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scaleY);

			int left = (int) (myView.getPaddingLeft() * scaleX);
			int top = (int) (myView.getPaddingTop() * scaleY);
			int right = (int) (myView.getPaddingRight() * scaleX);
			int bottom = (int) (myView.getPaddingBottom() * scaleY);

			myView.setPadding(left, top, right, bottom);
		}

	}

	public static float density() {
		return density;
	}

	public static float scaleX() {
		return scaleX;
	}

	public static float scaleY() {
		return scaleY;
	}

	public static void setupScreenMetrics(Context context) {
		try {
			// Any exception is ignored, which keeps the earlier values.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			setDisplayMetrics(dm);

			// default to portrait
			setOrientation(KSScreenMetrics.OrientationPortrait);

		} catch (Exception e) {

		}
	}

	public static int getResolutionType() {
		return gResolutionType;
	}

	/**
	 * A long axis under 440 pixels is tiny and turns ads off. Otherwise the short axis times
	 * density decides: 720 or less is small, more is normal. Nothing shown here sets supportsAds
	 * back to true.
	 */
	public static void setDisplayMetrics(DisplayMetrics dm) {
		displayMetrics = dm;

		gResolutionType = KSScreenMetrics.UNINITIALIZED_RESOLUTION;
		density = displayMetrics.density;

		longAxisSize = Math.max(dm.widthPixels, dm.heightPixels);

		shortAxisSize = Math.min(dm.widthPixels, dm.heightPixels);

		if (longAxisSize < 440) {
			supportsAds = false;

			gResolutionType = KSScreenMetrics.TINY_RESOLUTION;

		} else {
			if ((shortAxisSize * density) <= 720) {
				gResolutionType = KSScreenMetrics.SMALL_RESOLUTION;
			} else {
				gResolutionType = KSScreenMetrics.NORMAL_RESOLUTION;
			}
		}

		if (supportsAds) {
			// The reference long axis is 533 with ads and 483 without. A 1920-pixel long axis at
			// density 3 with ads gives 1920/533/3, about 1.2.
			widthScale = longAxisSize / (largestDimension + 53.0f)
					/ density;
		} else {
			widthScale = longAxisSize / (largestDimension + 3.0f)
					/ density;
		}

		// A 1080-pixel short axis at density 3 gives 1080/320/3 = 1.125.
		heightScale = shortAxisSize / primitiveHeight / density;
		// scaleX takes the short-axis factor and scaleY the long-axis one.
		scaleX = heightScale;
		scaleY = widthScale;

		gDevicePerformanceLevel = KSScreenMetrics.DevicePerformanceLevelTypeMid;

	}

	public static boolean ads() {
		return supportsAds;
	}

	public static void setOrientation(int orientation) {
		KSScreenMetrics.orientation = orientation;

	}

}
