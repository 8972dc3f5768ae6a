/* Stand-in for Minecraft's NarratedElementType (class_6381). */
package net.minecraft;

public enum class_6381 {
	/** TITLE */
	field_33788
}
