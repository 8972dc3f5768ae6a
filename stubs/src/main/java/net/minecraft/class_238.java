/* Stand-in for Minecraft's AABB (class_238): an axis-aligned box with the members the mod calls. */
package net.minecraft;

public class class_238 {
	/** minX */ public final double field_1323;
	/** minY */ public final double field_1322;
	/** minZ */ public final double field_1321;
	/** maxX */ public final double field_1320;
	/** maxY */ public final double field_1325;
	/** maxZ */ public final double field_1324;

	public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
		this.field_1323 = Math.min(x1, x2);
		this.field_1322 = Math.min(y1, y2);
		this.field_1321 = Math.min(z1, z2);
		this.field_1320 = Math.max(x1, x2);
		this.field_1325 = Math.max(y1, y2);
		this.field_1324 = Math.max(z1, z2);
	}

	/** getCenter */
	public class_243 method_1005() {
		return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2);
	}

	/** getSize: the mean edge length */
	public double method_995() {
		return (method_17939() + (field_1325 - field_1322) + method_17941()) / 3.0;
	}

	/** getXsize */
	public double method_17939() { return field_1320 - field_1323; }
	/** getZsize */
	public double method_17941() { return field_1324 - field_1321; }

	/** intersects(other): open overlap on all three axes */
	public boolean method_994(class_238 o) {
		return field_1323 < o.field_1320 && field_1320 > o.field_1323
				&& field_1322 < o.field_1325 && field_1325 > o.field_1322
				&& field_1321 < o.field_1324 && field_1324 > o.field_1321;
	}

	/** inflate(amount) on every side */
	public class_238 method_1014(double d) {
		return new class_238(field_1323 - d, field_1322 - d, field_1321 - d, field_1320 + d, field_1325 + d, field_1324 + d);
	}

	/** expandTowards(dx, dy, dz): stretches the box along each delta's sign. */
	public class_238 method_1012(double dx, double dy, double dz) {
		return new class_238(field_1323 + Math.min(dx, 0), field_1322 + Math.min(dy, 0), field_1321 + Math.min(dz, 0),
				field_1320 + Math.max(dx, 0), field_1325 + Math.max(dy, 0), field_1324 + Math.max(dz, 0));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_238 b && b.field_1323 == field_1323 && b.field_1322 == field_1322 && b.field_1321 == field_1321
				&& b.field_1320 == field_1320 && b.field_1325 == field_1325 && b.field_1324 == field_1324;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(field_1323, field_1322, field_1321, field_1320, field_1325, field_1324);
	}

	@Override
	public String toString() {
		return "AABB[" + field_1323 + ", " + field_1322 + ", " + field_1321 + "] -> [" + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
	}
}
