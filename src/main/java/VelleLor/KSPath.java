/*
 * Wraps an android Path and the Paint used to draw it. Points are given in unscaled units and are
 * multiplied by the current KSScreenMetrics density and scale factors when they are added.
 * KSScreenMetrics must therefore be set up before points are added. Paint setters shape the style,
 * colour, width and cap, and stroke(Canvas) or fill(Canvas) draws the path.
 */
package VelleLor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class KSPath {

	public Path m_cgPath;

	public Paint m_pathPaint;

	public KSPoint m_startPoint;

	public static KSPath bezierPath() {
		return new KSPath();
	}

	/**
	 * Compares against m_startPoint, which is the last moveTo point and not the last line end.
	 * From a start of (5,5), a line to (5,5) becomes a line to (5.1,5.1).
	 */
	public void addLineToPoint(KSPoint point) {
		KSPoint newPoint = new KSPoint(point.x, point.y);

		// avoid a zero-length segment
		if (m_startPoint.equals(newPoint)) {
			newPoint.x += 0.1f;
			newPoint.y += 0.1f;
		}

		// With density 2 and scaleX 1.5, an x of 10 becomes 30 pixels.
		m_cgPath.lineTo(newPoint.x * KSScreenMetrics.density()
				* KSScreenMetrics.scaleX(), newPoint.y * KSScreenMetrics
				.density() * KSScreenMetrics.scaleY());

	}

	public void moveToPoint(KSPoint point) {
		m_startPoint = new KSPoint(point.x, point.y);
		m_cgPath.moveTo(point.x * KSScreenMetrics.density()
				* KSScreenMetrics.scaleX(), point.y * KSScreenMetrics.density()
				* KSScreenMetrics.scaleY());

	}

	public Path CGPath() {
		return m_cgPath;
	}

	public void setFlatness(double flatness) {
	}

	public void setLineWidth(float lineWidth) {
		// The width scales by scaleX only, never by scaleY.
		m_pathPaint.setStrokeWidth(KSScreenMetrics.scaleX() * lineWidth
				* KSScreenMetrics.density());
	}

	public void setLineCapStyle(int lineCapStyle) {
		// Codes 0, 1 and 2 pick butt, round and square. Any other value falls back to round.
		switch (lineCapStyle) {
		case 0:
			m_pathPaint.setStrokeCap(Paint.Cap.BUTT);
			break;
		case 1:
			m_pathPaint.setStrokeCap(Paint.Cap.ROUND);
			break;
		case 2:
			m_pathPaint.setStrokeCap(Paint.Cap.SQUARE);
			break;
		default:
			m_pathPaint.setStrokeCap(Paint.Cap.ROUND);
			break;
		}
	}

	public void setMiterLimit(int miterLimit) {

	}

	/**
	 * Also resets the paint, so colour, width, style and cap must be set again before drawing.
	 */
	public void removeAllPoints() {
		m_cgPath.reset();
		m_pathPaint.reset();
	}

	public void setColor() {
		m_pathPaint.setColor(Color.RED);
		m_pathPaint.setAlpha(128);
	}

	/**
	 * Sets up the paint only. Drawing happens in stroke(Canvas).
	 */
	public void stroke() {
		m_pathPaint.setAntiAlias(true);
		m_pathPaint.setStyle(Paint.Style.STROKE);
	}

	public void fill() {
		m_pathPaint.setAntiAlias(true);
		m_pathPaint.setStyle(Paint.Style.FILL);

	}

	public void stroke(Canvas canvas) {
		m_pathPaint.setAntiAlias(true);

		m_pathPaint.setStyle(Paint.Style.STROKE);

		canvas.drawPath(m_cgPath, m_pathPaint);
	}

	public void fill(Canvas canvas) {
		m_pathPaint.setAntiAlias(true);

		m_pathPaint.setStyle(Paint.Style.FILL);

		canvas.drawPath(m_cgPath, m_pathPaint);
	}

	/**
	 * Copies the given path, so later changes to it do not reach this one.
	 */
	public KSPath(Path path) {
		this.m_cgPath = new Path(path);
		m_pathPaint = new Paint();

		m_startPoint = new KSPoint(0.0f, 0.0f);
	}

	public KSPath() {
		this.m_cgPath = new Path();
		m_pathPaint = new Paint();

		m_startPoint = new KSPoint(0.0f, 0.0f);
	}

	/**
	 * Builds a single segment from pt1 to pt2, with the same nudge when the two points are equal.
	 */
	public KSPath(KSPoint pt1, KSPoint pt2) {
		this.m_cgPath = new Path();
		m_pathPaint = new Paint();

		m_startPoint = new KSPoint(pt1);

		this.moveToPoint(m_startPoint);
		this.addLineToPoint(pt2);

	}

	public static KSPath bezierPathWithCGPath(Path aPath) {
		return new KSPath(aPath);
	}

}
