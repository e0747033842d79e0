/*
 * Maps progress to a bounce curve built from four parabolic pieces in the out form. The in form
 * mirrors out, and in-out joins a halved in and a halved out at t = 0.5.
 */
package cn.zenrorio.interpolator;

import android.view.animation.Interpolator;

import cn.zenrorio.interpolator.EasingType.Type;

public class BounceInterpolator implements Interpolator {

	private Type type;

	public BounceInterpolator(Type type) {
		this.type = type;
	}

	public float getInterpolation(float time) {
		return type == Type.IN ? in(time) : type == Type.OUT ? out(time)
				: type == Type.INOUT ? inout(time) : 0;
	}

	private static float out(float t) {
		// Pieces split at 1/2.75, 2/2.75 and 2.5/2.75. Each piece recentres t on its bounce, so t
		// = 1 gives 7.5625 * (0.125/2.75)^2 + 0.984375 = 1.
		if (t < (1 / 2.75)) {
			return 1 * (7.5625f * t * t);
		} else if (t < (2 / 2.75)) {
			return 1 * (7.5625f * (t -= (1.5 / 2.75)) * t + 0.75f);
		} else if (t < (2.5 / 2.75)) {
			return 1 * (7.5625f * (t -= (2.25 / 2.75)) * t + 0.9375f);
		} else {
			return 1 * (7.5625f * (t -= (2.625 / 2.75)) * t + 0.984375f);
		}
	}

	private static float in(float time) {
		return 1 - out(1 - time);
	}

	private static float inout(float t) {
		return t < 0.5f ? in(t * 2) * 0.5f : out(t * 2 - 1) * 0.5f + 0.5f;
	}
}
