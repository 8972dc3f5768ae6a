/* Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks the mod names, and stone to build with. */
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    /** AIR (made first, so its state has id 0) */
    public static final class_2248 field_10124 = register("air",
            class_4970.class_2251.method_9637().method_26250().method_9634());
    /** STONE */
    public static final class_2248 field_10340 = register("stone",
            class_4970.class_2251.method_9637().method_31710(class_3620.STONE).method_9629(1.5F, 6.0F));
    /** DIAMOND_BLOCK (the core block the wheel renderer draws) */
    public static final class_2248 field_10201 = register("diamond_block",
            class_4970.class_2251.method_9637().method_31710(class_3620.STONE).method_9629(5.0F, 6.0F));
    /** FIRE */
    public static final class_2248 field_10036 = register("fire",
            class_4970.class_2251.method_9637().method_31710(class_3620.FIRE).method_9634());
    /** SOUL_FIRE */
    public static final class_2248 field_22089 = register("soul_fire",
            class_4970.class_2251.method_9637().method_31710(class_3620.FIRE).method_9634());
    /** LAVA */
    public static final class_2248 field_10164 = register("lava",
            class_4970.class_2251.method_9637().method_31710(class_3620.FIRE).method_9634().method_9632(100.0F));
    /** MAGMA_BLOCK */
    public static final class_2248 field_10092 = register("magma_block",
            class_4970.class_2251.method_9637().method_31710(class_3620.FIRE).method_9632(0.5F));

    private static class_2248 register(String name, class_4970.class_2251 props) {
        class_2960 id = class_2960.method_60655("minecraft", name);
        return class_2378.method_10230(class_7923.field_41175, id,
                new class_2248(props.method_63500(class_5321.method_29179(class_7924.field_41254, id))));
    }

    /** Host: makes sure the vanilla blocks exist (first use of this class makes them). */
    static void bootstrap() {
    }
}
