package com.autonavi.mapapi;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Stand-in for the AutoNavi map SDK's multi-touch detector base: the state and listener that its
 * subclass DragScaleGestureDetector works on. Nothing here draws or moves a map.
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
	static Method getX;
	static Method getY;
	static boolean multiTouchSupported;

	static {
		try {
			getX = MotionEvent.class.getMethod("getX", int.class);
			getY = MotionEvent.class.getMethod("getY", int.class);
			multiTouchSupported = true;
		} catch (NoSuchMethodException e) {
			multiTouchSupported = false;
		}
	}

	MultiTouchListener listener;
	// 0 idle, 1 one finger down, 2 pinching
	int mode;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF downPoint = new PointF();
	PointF scaleCenter = new PointF();
	PointF midPoint = new PointF();
	// spread at the pinch's start, and the last ratio to it
	float startSpread;
	float scale;
	// a pinch is in progress
	boolean scaling;

	public void setListener(MultiTouchListener listener) {
		this.listener = listener;
	}

	public abstract boolean onTouchEvent(MotionEvent event);
}
