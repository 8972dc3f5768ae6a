/* Stand-in for Minecraft's MobCategory (class_1311): the category an entity type belongs to. */
package net.minecraft;

public enum class_1311 {
    /** MISC */
    field_17715
}
