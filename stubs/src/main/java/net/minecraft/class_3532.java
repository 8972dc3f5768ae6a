/* Stand-in for Minecraft's Mth (class_3532): the math helpers the mod calls. */
package net.minecraft;

public final class class_3532 {
	private class_3532() {}

	/** floor(double) */
	public static int method_15357(double v) {
		int i = (int) v;
		return v < i ? i - 1 : i;
	}

	/** clamp(float, min, max) */
	public static float method_15363(float v, float min, float max) {
		return v < min ? min : Math.min(v, max);
	}

	/** wrapDegrees(float): into [-180, 180) */
	public static float method_15393(float deg) {
		float f = deg % 360.0F;
		if (f >= 180.0F) f -= 360.0F;
		if (f < -180.0F) f += 360.0F;
		return f;
	}
}
