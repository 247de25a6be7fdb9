/*
 * An ImageButton that tints its image with colour filters: darker while pressed, greyed while
 * disabled, and switched between two image resources by a toggle state. The touch area is the view
 * grown by a padding margin on every side. The constructor reads a rounded-corner flag and a
 * drawable from the styled attributes, the margin from android:padding, and the background. Touch
 * events set the press tint on down and clear it on up or cancel, or when a move leaves the padded
 * area, then always go on to the base class, which performs the click. setState and inverseState
 * redraw with the ids stored by setImageResources.
 */
package VelleLor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.elletor.wordsearch.R;

public class KSImageButton extends ImageButton {
	private Bitmap image;

	public static int FRAME_CLICK_MODE = 1;
	public static int FULL_CLICK_MODE = 2;
	boolean mDimOnEnable = true;
	/**
	 * Margin in pixels around the view that still counts as inside for touches and hit tests. It
	 * is 20 unless the layout gives android:padding.
	 */
	private int mPadding = 20;
	private int m_clickMode = FULL_CLICK_MODE;
	private boolean m_isPressed = false;

	public KSImageButton(Context context, AttributeSet set) {
		super(context, set);

		TypedArray a = context.obtainStyledAttributes(set,
				R.styleable.KSImageButton, 0, 0);

		// index 0: rounded corners flag
		mRoundedCornersEnabled = a.getBoolean(0, false);

		// index 1: drawable
		photo = a.getDrawable(1);

		// android:padding is read as its raw string and converted to pixels by
		// KSViewUtil.getPixels.
		if (set.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "padding") != null)
			mPadding = KSViewUtil.getPixels(
					set.getAttributeValue(
							"http://schemas.android.com/apk/res/android",
							"padding"), context);
		int[] resourceIds = new int[] { android.R.attr.background };

		m_isPressed = false;
		TypedArray androidb = context.obtainStyledAttributes(set, resourceIds);
		// With no android:background in the layout, the background is fully transparent.
		if (!androidb.hasValue(0)) {
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			setBackgroundDrawable(androidb.getDrawable(0));
		}
		a.recycle();
		androidb.recycle();
	}

	public void setClickMode(int clickMode) {
		m_clickMode = clickMode;
	}

	/**
	 * Takes view-local coordinates. With a width of 100 and a margin of 20, x from -20 through 119
	 * is inside.
	 */
	private boolean contains(int x, int y) {
		if (x >= (0 - mPadding) && x < (getWidth() + mPadding)
				&& y >= (0 - mPadding) && y < (getHeight() + mPadding)) {
			return true;
		}
		return false;
	}

	public void setState(boolean newState) {
		m_isPressed = newState;
		updateImage();
	}

	/**
	 * Flips the toggle, redraws, and returns the new state.
	 */
	public boolean inverseState() {
		m_isPressed = !m_isPressed;
		updateImage();
		return m_isPressed;
	}

	@Override
	public void getHitRect(Rect outRect) {
		// Same padded frame as contains, but in parent coordinates.
		outRect.set(getLeft() - mPadding, getTop() - mPadding,
				getRight() + mPadding, getBottom() + mPadding);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public KSImageButton(Context context, boolean roundedCorners) {
		super(context);
		mRoundedCornersEnabled = roundedCorners;
		setBackgroundColor(Color.TRANSPARENT);
	}

	private boolean mRoundedCornersEnabled;

	private Drawable photo;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();

		if (isEnabled()) {
			// Masking drops the pointer-index bits, so down, up and cancel are still recognised in
			// multi-touch events.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				if (m_clickMode == FULL_CLICK_MODE)
					setColorFilter(0x7F000000, PorterDuff.Mode.SRC_ATOP);
				if (m_clickMode == FRAME_CLICK_MODE)
					setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				setColorFilter(null);

				break;
			default:

				break;
			}
		}

		// This compares the raw action and sits outside the enabled check. Dragging past the
		// padded area drops the tint, and the base class still gets the event.
		if (action == MotionEvent.ACTION_MOVE) {
			if (!contains(x, y)) {
				// we went outside, cancel
				setColorFilter(null);
			}
		}

		return super.onTouchEvent(event);
	}

	public void setDimOnEnable(boolean dimOnEnable) {
		mDimOnEnable = dimOnEnable;
	}

	public void setDrawable(Drawable drawable) {
		photo = drawable;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			if (mDimOnEnable) {
				// A half-transparent grey wash greys the image out.
				setColorFilter(0x7F808080, PorterDuff.Mode.SRC_ATOP);
			}
		} else {
			setColorFilter(null);
		}
	}

	/**
	 * Not pressed multiplies the normal image by 0x40FFFFFF; pressed shows the pressed image with no
	 * filter.
	 */
	private void updateImage() {
		if (m_isPressed == false) {
			super.setImageResource(m_resIdNormal);
			setColorFilter(0x40FFFFFF, PorterDuff.Mode.MULTIPLY);
		} else {
			super.setImageResource(m_resIdPressed);
			setColorFilter(null);
		}
	}

	private int m_resIdNormal;
	private int m_resIdPressed;

	/**
	 * Stores both ids and at once shows the one that matches the current toggle state.
	 */
	public void setImageResources(int resIdNormal, int resIdPressed) {

		m_resIdNormal = resIdNormal;

		m_resIdPressed = resIdPressed;

		updateImage();
	}

	public boolean getIsPressed() {
		return m_isPressed;
	}

}
