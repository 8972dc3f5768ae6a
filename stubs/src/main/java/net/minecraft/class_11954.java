/* Stand-in for Minecraft's BlockEntityRenderState (class_11954): what a block entity renderer reads. */
package net.minecraft;

public class class_11954 {
    /** Host-visible shared fields. */
    public class_2338 blockPos;
    public class_2680 blockState;
    public class_2591<?> blockEntityType;
    /** lightCoords (packed block/sky light). */
    public int field_62676 = class_765.method_23687(15, 15);
    public class_11683.class_11792 breakProgress;

    /** extractBase: position, state, type, light at the position, crumbling overlay. */
    public static void method_74399(class_2586 blockEntity, class_11954 state, class_11683.class_11792 crumbling) {
        state.blockPos = blockEntity.method_11016();
        state.blockState = blockEntity.method_11010();
        state.blockEntityType = blockEntity.method_11017();
        class_1937 level = blockEntity.method_10997();
        state.field_62676 = level != null ? class_761.method_23794(level, state.blockPos) : class_765.method_23687(15, 15);
        state.breakProgress = crumbling;
    }
}
