/* Stand-in for Minecraft's Vec3 (class_243): the members the mod calls. */
package net.minecraft;

public class class_243 {
	/** x */
	public final double field_1352;
	/** y */
	public final double field_1351;
	/** z */
	public final double field_1350;

	public class_243(double x, double y, double z) {
		this.field_1352 = x;
		this.field_1351 = y;
		this.field_1350 = z;
	}

	/** add(x, y, z) */
	public class_243 method_1031(double x, double y, double z) {
		return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_243 v && Double.compare(v.field_1352, field_1352) == 0
				&& Double.compare(v.field_1351, field_1351) == 0 && Double.compare(v.field_1350, field_1350) == 0;
	}

	@Override
	public int hashCode() {
		// Objects.hash adds a seed term, so this stub's hash values differ from those of
		// Minecraft's Vec3, which combines the three coordinate hashes without one.
		return java.util.Objects.hash(field_1352, field_1351, field_1350);
	}

	@Override
	public String toString() {
		return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")";
	}
}
