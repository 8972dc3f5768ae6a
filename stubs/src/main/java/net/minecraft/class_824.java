/* Stand-in for Minecraft's BlockEntityRenderDispatcher (class_824): makes renderers from the
   registered providers, extracts render states and submits them. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_824 {
    private final Map<class_2591<?>, class_827<?, ?>> renderers = new HashMap<>();

    /** Host: the renderer for a block entity type (made once from its provider), or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_827<?, ?> renderer(class_2591<?> type) {
        if (type == null) return null;
        class_827<?, ?> r = renderers.get(type);
        if (r == null) {
            class_5614 provider = class_5616.get(type);
            if (provider == null) return null;
            r = provider.create(new class_5614.class_5615());
            renderers.put(type, r);
        }
        return r;
    }

    /** tryExtractRenderState: null when the type has no renderer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E extends class_2586> class_11954 method_74348(E blockEntity, float partialTick, class_11683.class_11792 crumbling) {
        class_827 r = renderer(blockEntity.method_11017());
        if (r == null) return null;
        class_11954 state = (class_11954) r.method_74335();
        class_243 cam = new class_243(0.0D, 0.0D, 0.0D);
        r.method_74331(blockEntity, state, partialTick, cam, crumbling);
        return state;
    }

    /** submit: the renderer of the state's type submits it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_3555(class_11954 state, class_4587 pose, class_11659 collector, class_12075 camera) {
        class_827 r = renderer(state.blockEntityType);
        if (r != null) r.method_3569(state, pose, collector, camera);
    }
}
