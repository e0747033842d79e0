/*
 * Checks the easing curves: every Type must map 0 to 0 and 1 to 1, and each test also pins one
 * point that shows the curve's shape. A null type gives 0 at mid-input for both curves.
 */
package cn.zenrorio.interpolator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.animation.Interpolator;

import cn.zenrorio.interpolator.EasingType.Type;

import org.junit.Test;

public class InterpolatorTest {
	private static void assertEnds(Interpolator curve) {
		assertEquals(0f, curve.getInterpolation(0f), 1e-5f);
		assertEquals(1f, curve.getInterpolation(1f), 1e-5f);
	}

	@Test
	public void backCurvesOvershoot() {
		for (Type type : Type.values()) {
			assertEnds(new BackInterpolator(type, 0));
		}
		// The back curve dips below 0 when easing in and rises above 1 when easing out.
		assertTrue(new BackInterpolator(Type.IN, 0).getInterpolation(0.5f) < 0);
		assertTrue(new BackInterpolator(Type.OUT, 0).getInterpolation(0.5f) > 1);
		assertEquals(0f, new BackInterpolator(null, 0).getInterpolation(0.5f), 0f);
	}

	@Test
	public void bounceCurvesMeetInTheMiddle() {
		for (Type type : Type.values()) {
			assertEnds(new BounceInterpolator(type));
		}
		assertEquals(0.5f, new BounceInterpolator(Type.INOUT).getInterpolation(0.5f), 1e-5f);
		// At input 1.5/2.75, about 0.545, the OUT bounce value is exactly 0.75, which pins the
		// bounce segments' placement.
		assertEquals(0.75f, new BounceInterpolator(Type.OUT).getInterpolation(1.5f / 2.75f), 1e-5f);
		assertEquals(0f, new BounceInterpolator(null).getInterpolation(0.5f), 0f);
	}
}
