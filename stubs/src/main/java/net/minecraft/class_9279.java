/* Stand-in for Minecraft's CustomData (class_9279): an immutable wrapper around a copied CompoundTag. */
package net.minecraft;

public final class class_9279 {
	private final class_2487 tag;

	private class_9279(class_2487 tag) {
		this.tag = tag;
	}

	/** of(tag): keeps a copy */
	public static class_9279 method_57456(class_2487 tag) {
		return new class_9279(tag.copy());
	}

	/** isEmpty */
	public boolean method_57458() {
		return tag.keySet().isEmpty();
	}

	/** copyTag */
	public class_2487 method_57461() {
		return tag.copy();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_9279 d && d.tag.equals(tag);
	}

	@Override
	public int hashCode() { return tag.hashCode(); }

	@Override
	public String toString() { return "CustomData" + tag; }
}
