/* Stand-in for Minecraft's SoundSource (class_3419): the category the mod uses (field_15256 is AMBIENT). */
package net.minecraft;

public enum class_3419 {
	/** AMBIENT */
	field_15256
}
