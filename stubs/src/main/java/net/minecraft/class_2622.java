/* Stand-in for Minecraft's ClientboundBlockEntityDataPacket (class_2622): a block entity's pos and update tag. */
package net.minecraft;

public final class class_2622 implements class_2596<class_2602> {
	private final class_2338 pos;
	private final class_2487 tag;

	private class_2622(class_2338 pos, class_2487 tag) {
		this.pos = pos;
		this.tag = tag;
	}

	/** create(blockEntity): the update tag is copied, as sending it over the wire would. */
	public static class_2622 method_38585(class_2586 be) {
		class_2487 t = be.method_16887(class_7225.class_7874.EMPTY);
		return new class_2622(be.method_11016().method_10062(), t == null ? new class_2487() : t.copy());
	}

	/** Host: block position. */
	public class_2338 pos() { return pos; }

	/** Host: the update tag. */
	public class_2487 tag() { return tag; }
}
