/* Stand-in for Minecraft's Axis (class_7833): rotations about the positive X, Y and Z axes (JOML). */
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
	/** XP */
	class_7833 field_40714 = r -> new Quaternionf().rotationX(r);
	/** YP */
	class_7833 field_40716 = r -> new Quaternionf().rotationY(r);
	/** ZP */
	class_7833 field_40718 = r -> new Quaternionf().rotationZ(r);

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) {
		return rotation((float) Math.toRadians(degrees));
	}
}
