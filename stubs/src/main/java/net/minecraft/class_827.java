/* Stand-in for Minecraft's BlockEntityRenderer (class_827): createRenderState, extractRenderState,
   submit, plus off-screen and view-distance settings. */
package net.minecraft;

public interface class_827<T extends class_2586, S extends class_11954> {
    /** createRenderState. */
    S method_74335();

    /** extractRenderState: by default the shared part (position, state, type, light, crumbling). */
    default void method_74331(T blockEntity, S state, float partialTick, class_243 cameraPos, class_11683.class_11792 crumbling) {
        class_11954.method_74399(blockEntity, state, crumbling);
    }

    /** submit. */
    void method_3569(S state, class_4587 pose, class_11659 collector, class_12075 camera);

    /** shouldRenderOffScreen. */
    default boolean method_3563() {
        return false;
    }

    /** getViewDistance. */
    default int method_33893() {
        return 64;
    }
}
