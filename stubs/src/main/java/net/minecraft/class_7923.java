/* Stand-in for Minecraft's BuiltInRegistries (class_7923): the registries the mod registers into. */
package net.minecraft;

public final class class_7923 {
	private class_7923() {}

	/** BLOCK */
	public static final class_2378<class_2248> field_41175 = new MappedRegistry<>(class_7924.field_41254);
	/** ITEM */
	public static final class_2378<class_1792> field_41178 = new MappedRegistry<>(class_7924.field_41197);
	/** BLOCK_ENTITY_TYPE */
	public static final class_2378<class_2591<?>> field_41181 = new MappedRegistry<>(class_7924.field_41255);
	/** MENU */
	public static final class_2378<class_3917<?>> field_41187 = new MappedRegistry<>(class_7924.field_41207);
	/** SOUND_EVENT */
	public static final class_2378<class_3414> field_41172 = new MappedRegistry<>(class_7924.field_41225);
	/** CREATIVE_MODE_TAB */
	public static final class_2378<class_1761> field_44687 = new MappedRegistry<>(class_7924.field_44688);
	/** ENTITY_TYPE (for the seat entity type) */
	public static final class_2378<class_1299<?>> field_41177 = new MappedRegistry<>(class_7924.field_41266);
}
