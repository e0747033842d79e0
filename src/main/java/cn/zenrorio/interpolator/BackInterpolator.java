/*
 * Maps animation progress to a back-easing curve that briefly passes beyond its end values. The
 * in, out or in-out form is fixed by the type given at construction, and a null type makes every
 * output 0.
 */
package cn.zenrorio.interpolator;

import android.view.animation.Interpolator;

import cn.zenrorio.interpolator.EasingType.Type;

public class BackInterpolator implements Interpolator {

	private Type type;
	private float overshot;

	public BackInterpolator(Type type, float overshot) {
		this.type = type;
		this.overshot = overshot;
	}

	public float getInterpolation(float time) {
		return type == Type.IN ? in(time, overshot)
				: type == Type.OUT ? out(time, overshot) : type == Type.INOUT ? inout(
						time, overshot)
						: 0;
	}

	/**
	 * An overshoot of 0 falls back to 1.70158, and each of the three forms does the same.
	 */
	private static float in(float t, float o) {
		if (o == 0)
			o = 1.70158f;

		return t * t * ((o + 1) * t - o);
	}

	private static float out(float t, float o) {
		if (o == 0)
			o = 1.70158f;

		// Shifts t down by one so that t = 1 gives exactly 1 and t = 0 gives 0.
		return 1 * ((t = t - 1) * t * ((o + 1) * t + o) + 1);
	}

	private static float inout(float t, float o) {
		if (o == 0)
			o = 1.70158f;

		// Doubling t lets each half run a whole curve. The overshoot is scaled by 1.525 for this
		// form, so 1.70158 becomes about 2.595.
		if ((t = t * 2) < 1)
			return 0.5f * (t * t * (((o *= (1.525)) + 1) * t - o));

		return 0.5f * ((t -= 2) * t * (((o *= (1.525)) + 1) * t + o) + 2);
	}
}
