/*
 * Feeds hand-built MotionEvents to DragScaleGestureDetector and records each listener call as a
 * string, so each test compares the exact order and values of the drag, scale, start and end
 * calls. A fresh detector and listener are made before every test. The static multiTouchSupported
 * flag is shared across tests, so the test that clears it restores it in a finally block.
 */
package com.autonavi.mapapi;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorTest {
	private final List<String> calls = new ArrayList<String>();
	private DragScaleGestureDetector detector;

	@Before
	public void listen() {
		detector = new DragScaleGestureDetector();
		// Each recorder returns the result of List.add, which an ArrayList makes true;
		// onScale(Matrix) is not recorded, so it never shows in the expected lists.
		detector.setListener(new MultiTouchGestureDetector.MultiTouchListener() {
			public boolean onDrag(float dx, float dy) {
				return calls.add("drag " + dx + "," + dy);
			}

			public boolean onDrag(Matrix matrix) {
				float[] values = new float[9];
				matrix.getValues(values);
				return calls.add("moved " + values[Matrix.MTRANS_X] + "," + values[Matrix.MTRANS_Y]);
			}

			public boolean onScale(float scale) {
				return calls.add("scale " + scale);
			}

			public boolean onScale(Matrix matrix) {
				return true;
			}

			public boolean startScale(PointF point) {
				return calls.add("start");
			}

			public boolean endScale(float scale, PointF point) {
				return calls.add("end " + scale);
			}
		});
	}

	private static MotionEvent one(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/**
	 * Both pointers sit at y 100, so the spread between them is just the distance along x.
	 */
	private static MotionEvent two(int action, float x0, float x1) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[] xs = { x0, x1 };
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void oneFingerDragsByEachMove() {
		detector.onTouchEvent(one(MotionEvent.ACTION_DOWN, 100, 100));
		detector.onTouchEvent(one(MotionEvent.ACTION_MOVE, 104, 103));
		detector.onTouchEvent(one(MotionEvent.ACTION_MOVE, 110, 100));
		// Drag deltas are per move: 104−100 and 103−100, then 110−104 and 100−103. The matrix
		// translation counts from the down point, so it is 10, 0 after the second move.
		assertEquals(List.of("drag 4.0,3.0", "moved 4.0,3.0", "drag 6.0,-3.0", "moved 10.0,0.0"), calls);
	}

	@Test
	public void pinchScalesByTheRatioToTheFirstSpread() {
		detector.onTouchEvent(one(MotionEvent.ACTION_DOWN, 100, 100));
		detector.onTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
		detector.onTouchEvent(two(MotionEvent.ACTION_MOVE, 50, 450));
		detector.onTouchEvent(two(MotionEvent.ACTION_MOVE, 0, 600));
		detector.onTouchEvent(two(MotionEvent.ACTION_MOVE, 190, 230));
		detector.onTouchEvent(two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 190, 230));
		detector.onTouchEvent(two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 190, 230));
		// The spread is 200 when the second finger lands, then 400 and 600, giving ratios 2.0 and
		// 3.0. The two pointer-ups produce only one end call.
		assertEquals(List.of("start", "scale 2.0", "drag 100.0,0.0", "scale 3.0", "drag -90.0,0.0", "scale 0.5", "end 0.5"), calls);
	}

	@Test
	public void closeSecondFingerOrNoMultiTouchIsIgnored() {
		detector.onTouchEvent(one(MotionEvent.ACTION_DOWN, 100, 100));
		// A second finger 5 px from the first starts no pinch.
		detector.onTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 105));
		assertEquals(List.of(), calls);

		// With multi-touch off, even a one-finger move reports nothing.
		MultiTouchGestureDetector.multiTouchSupported = false;
		try {
			detector.onTouchEvent(one(MotionEvent.ACTION_DOWN, 100, 100));
			detector.onTouchEvent(one(MotionEvent.ACTION_MOVE, 120, 100));
		} finally {
			MultiTouchGestureDetector.multiTouchSupported = true;
		}
		assertEquals(List.of(), calls);
	}
}
