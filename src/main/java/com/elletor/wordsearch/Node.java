/*
 * Represents one grid cell as a TextView that records its cell number and frame centre.
 * nodeNumberFromPoint maps a touch point to a cell number, and validRelativeTo tests whether two
 * cells line up. select plays a sound and runs a two-step nudge animation.
 */
package com.elletor.wordsearch;

import VelleLor.KSPoint;
import VelleLor.KSScreenMetrics;
import VelleLor.KSSound;
import VelleLor.KSView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class Node extends TextView implements  KSView {

	protected KSPoint frameCenter;
	private boolean m_initWithFrameNumber;
	protected int number;

	boolean animationOn = false;

	KSSound m_soundManager;

	private boolean m_isFontSizeHasBeenAdjustedForScale = false;

	@Override
	public void setFontSizeHasBeenAdjustedForScale(boolean val) {
		m_isFontSizeHasBeenAdjustedForScale = val;
	}

	@Override
	public boolean isFontSizeHasBeenAdjustedForScale() {
		return m_isFontSizeHasBeenAdjustedForScale;
	}

	public Node(Context context) {
		super(context);
		m_soundManager = KSSound.instance(context);

		setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (25 * KSScreenMetrics.scaleY()));

	}
	
	public Node( Context context, Rect local, int nodeSize ) {
		super(context);
	}
	
	
	// ------------------------------------------------------------------------
	@SuppressWarnings("deprecation")
	public static int nodeNumberFromPoint(KSPoint pt) {
		// Subtracts the grid origin, divides by the cell size, floors and clamps, so points
		// outside land on the nearest edge cell. With cell size 40 and GRID_LEFT 10, x 95 gives
		// floor(85/40) = 2, and the result is gridSize() * row + column.
		float nodeSize = GridView.cellSize();
		int x = (int) Math
				.floor((pt.x - GridView.GRID_LEFT) / nodeSize);
		int y = (int) Math.floor((pt.y - GridView.GRID_TOP) / nodeSize);

		y = Math.min(Math.max(y, 0), Puzzle.ROWS - 1);
		x = Math.min(Math.max(x, 0), Puzzle.COLS - 1);

		return GridView.gridSize() * y + x;
	}

	public KSPoint frameCenter() {
		return frameCenter;
	}
	
	public KSPoint getFrameCenter() {
		return frameCenter();
	}

	public void initWithFrameNumber(Rect frame, int number) {

		// Only the first call takes effect; later ones leave number and centre unchanged.
		if (!m_initWithFrameNumber) {
			m_initWithFrameNumber = true;
			this.setNumber(number);
			this.setFrameCenter(new KSPoint(frame.centerX(), frame
					.centerY()));
		}
	}

	public void makeFrameCenter(KSPoint pt) {
		this.setFrameCenter(pt);
	}

	public int number() {
		return number;
	}

	public void setFrameCenter(KSPoint center) {
		frameCenter = center;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean validRelativeTo(Node other) {
		float x1 = this.frameCenter.x;
		float y1 = this.frameCenter.y;

		KSPoint point = other.frameCenter();
		float x2 = point.x;
		float y2 = point.y;
		// True for a shared row or column or an exact diagonal. Centres (10,10) and (50,50) differ
		// by 40 both ways, so true; (10,10) and (50,30) give false.
		return (x1 == x2 || y1 == y2)
				|| (Math.abs(x1 - x2) == Math.abs(y1 - y2));
	}

	public void select() {

		animateNode(3);

	}

	@Override
	public void onAnimationEnd() {
		// Clearing the flag first stops the return animation's own end from starting another.
		if (animationOn) {
			animationOn = false;
			TranslateAnimation tra = new TranslateAnimation(3, 0, 3, 0);
			tra.setDuration(50);
			tra.setFillAfter(true);
			this.startAnimation(tra);
		}
	}

	public void animateNode(float f) {

		m_soundManager.play(R.raw.move);

		// Moves the cell 3 pixels right and down over 50 ms and holds it there until
		// onAnimationEnd plays the reverse.
		TranslateAnimation tra = new TranslateAnimation(0, 3, 0, 3);
		tra.setDuration(50);
		tra.setFillAfter(true);

		animationOn = true;

		this.startAnimation(tra);
	}



	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}

}
