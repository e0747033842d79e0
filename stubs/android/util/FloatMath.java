package android.util;

/**
 * Stand-in for android.util.FloatMath, which the map SDK's gesture detector uses and which newer
 * Android SDKs no longer hold.
 */
public class FloatMath {
	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}
}
