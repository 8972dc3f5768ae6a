/* Stand-in for Minecraft's Items (class_1802): the vanilla items the mod names, registered like the game does. */
package net.minecraft;

public final class class_1802 {
    private class_1802() {
    }

    /** BUCKET */
    public static final class_1792 field_8550 = register("bucket", new class_1792.class_1793().method_7889(16));
    /** WATER_BUCKET */
    public static final class_1792 field_8705 = register("water_bucket", new class_1792.class_1793().method_7889(1));

    private static class_1792 register(String name, class_1792.class_1793 props) {
        class_2960 id = class_2960.method_60655("minecraft", name);
        class_1792 item = new class_1792(props.method_63686(class_5321.method_29179(class_7924.field_41197, id)));
        return class_2378.method_10230(class_7923.field_41178, id, item);
    }
}
