/* Stand-in for Minecraft's Registries (class_7924): the registry keys the mod names. */
package net.minecraft;

/**
 * The game's Registries declares many more keys than these seven; no other registry key exists in
 * this stub.
 */
public final class class_7924 {
	private class_7924() {}

	/** BLOCK */
	public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.method_29180(class_2960.method_60655("minecraft", "block"));
	/** ITEM */
	public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.method_29180(class_2960.method_60655("minecraft", "item"));
	/** CREATIVE_MODE_TAB */
	public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.method_29180(class_2960.method_60655("minecraft", "creative_mode_tab"));
	/** BLOCK_ENTITY_TYPE */
	public static final class_5321<class_2378<class_2591<?>>> field_41255 = class_5321.method_29180(class_2960.method_60655("minecraft", "block_entity_type"));
	/** MENU */
	public static final class_5321<class_2378<class_3917<?>>> field_41207 = class_5321.method_29180(class_2960.method_60655("minecraft", "menu"));
	/** SOUND_EVENT */
	public static final class_5321<class_2378<class_3414>> field_41225 = class_5321.method_29180(class_2960.method_60655("minecraft", "sound_event"));
	/** ENTITY_TYPE */
	public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.method_29180(class_2960.method_60655("minecraft", "entity_type"));
}
