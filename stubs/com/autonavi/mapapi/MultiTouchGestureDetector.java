package com.autonavi.mapapi;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Stand-in for the AutoNavi map SDK's multi-touch detector base: the state and listener that its
 * subclass p works on. Nothing here draws or moves a map.
 */
abstract class MultiTouchGestureDetector {
	/** What the map view hears of a gesture. */
	public interface MultiTouchListener {
		boolean onDrag(float dx, float dy);

		boolean onDrag(Matrix matrix);

		boolean onScale(float scale);

		boolean onScale(Matrix matrix);

		boolean startScale(PointF point);

		boolean endScale(float scale, PointF point);
	}

	// MotionEvent's getX(int) and getY(int), and whether they exist
	static Method k;
	static Method l;
	static boolean m;

	static {
		try {
			k = MotionEvent.class.getMethod("getX", int.class);
			l = MotionEvent.class.getMethod("getY", int.class);
			m = true;
		} catch (NoSuchMethodException e) {
			m = false;
		}
	}

	MultiTouchListener a;
	// 0 idle, 1 one finger down, 2 pinching
	int b;
	Matrix c_2 = new Matrix();
	Matrix d = new Matrix();
	PointF e = new PointF();
	PointF f = new PointF();
	PointF g = new PointF();
	// spread at the pinch's start, and the last ratio to it
	float h;
	float i;
	// a pinch is in progress
	boolean j;

	public void setListener(MultiTouchListener listener) {
		a = listener;
	}

	// called by p before each event; the stand-in has nothing to record
	static void access$500(MotionEvent event) {
	}

	public abstract boolean onTouchEvent(MotionEvent event);
}
