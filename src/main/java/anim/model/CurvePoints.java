/*
 * Holds the start point and two control points of one cubic curve segment as mutable PointF
 * objects that the setters overwrite in place.
 */
package anim.model;

import android.graphics.PointF;

public class CurvePoints {

	private final PointF start;
	private final PointF control1;
	private final PointF control2;

	public CurvePoints() {
		start = new PointF();
		control1 = new PointF();
		control2 = new PointF();
	}

	/**
	 * Keeps the given PointF objects themselves, so later setter calls change the caller's points
	 * too, and the getters return these same live objects.
	 */
	public CurvePoints(PointF start, PointF control1, PointF control2) {
		this.start = start;
		this.control1 = control1;
		this.control2 = control2;
	}

	public PointF getStart() {
		return start;
	}

	public void setStart(float x, float y) {
		this.start.set(x, y);
	}

	public PointF getControl1() {
		return control1;
	}

	public void setControl1(float x, float y) {
		this.control1.set(x, y);
	}

	public PointF getControl2() {
		return control2;
	}

	public void setControl2(float x, float y) {
		this.control2.set(x, y);
	}
}
