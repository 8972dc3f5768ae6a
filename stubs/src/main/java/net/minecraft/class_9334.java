/* Stand-in for Minecraft's DataComponents (class_9334): the component types the mod uses. */
package net.minecraft;

public final class class_9334 {
	private class_9334() {}

	/** CUSTOM_DATA */
	public static final DataComponentType<class_9279> field_49628 = new DataComponentType<>("minecraft:custom_data");
}
