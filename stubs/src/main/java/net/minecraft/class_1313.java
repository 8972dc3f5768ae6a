/* Stand-in for Minecraft's MoverType (class_1313). */
package net.minecraft;

public enum class_1313 {
	/** SELF */
	field_6308,
	/** PLAYER */
	field_6305
}
