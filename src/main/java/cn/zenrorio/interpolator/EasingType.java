/*
 * Holds the three easing directions that both interpolators switch on.
 */
package cn.zenrorio.interpolator;

public class EasingType {

	public static enum Type {
		IN, OUT, INOUT
	}
}
