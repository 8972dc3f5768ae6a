/* Stand-in for Minecraft's VoxelShape (class_265): a union of boxes. */
package net.minecraft;

import java.util.List;

public final class class_265 {
	private final List<class_238> boxes;

	class_265(List<class_238> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	/** toAabbs */
	public List<class_238> method_1090() {
		return boxes;
	}

	/** isEmpty */
	public boolean method_1110() {
		return boxes.isEmpty();
	}

	@Override
	public String toString() { return "VoxelShape" + boxes; }
}
