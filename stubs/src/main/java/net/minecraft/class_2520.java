/* Stand-in for Minecraft's Tag (class_2520): CompoundTag and ListTag are the tags the mod builds. */
package net.minecraft;

public interface class_2520 {
	/** Host: a deep copy. */
	class_2520 copy();

	/** Host: size estimate as the game counts it (sizeInBytes). */
	int sizeInBytes();
}
