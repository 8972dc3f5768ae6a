/* Stand-in for Minecraft's Shapes (class_259): makes VoxelShapes. */
package net.minecraft;

import java.util.List;

public final class class_259 {
	private static final class_265 EMPTY = new class_265(List.of());
	private static final class_265 BLOCK = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

	private class_259() {}

	/** create(aabb): a box thinner than 1e-7 on any axis gives the empty shape, as in the game. */
	public static class_265 method_1078(class_238 box) {
		if (box.field_1320 - box.field_1323 < 1.0E-7 || box.field_1325 - box.field_1322 < 1.0E-7 || box.field_1324 - box.field_1321 < 1.0E-7)
			return EMPTY;
		return new class_265(List.of(box));
	}

	/** empty() (host: air, blocks without collision) */
	public static class_265 method_1073() {
		return EMPTY;
	}

	/** block() (host: a full cube) */
	public static class_265 method_1077() {
		return BLOCK;
	}

}
