/* Stand-in for Minecraft's BlockHitResult (class_3965): where a click hit a block. */
package net.minecraft;

public class class_3965 {
	private final class_243 location;
	private final class_2350 direction;
	private final class_2338 blockPos;
	private final boolean inside;

	public class_3965(class_243 location, class_2350 direction, class_2338 blockPos, boolean inside) {
		this.location = location;
		this.direction = direction;
		this.blockPos = blockPos;
		this.inside = inside;
	}

}
