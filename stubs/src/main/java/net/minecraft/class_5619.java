/* Stand-in for Minecraft's EntityRenderers (class_5619): entity type -> renderer provider. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5619 {
    private static final Map<class_1299<?>, class_5617<?>> PROVIDERS = new LinkedHashMap<>();

    private class_5619() {
    }

    /** register(type, provider). */
    public static <T extends class_1297> void method_32173(class_1299<? extends T> type, class_5617<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Host: the provider registered for the type, or null. */
    public static class_5617<?> get(class_1299<?> type) {
        return PROVIDERS.get(type);
    }

    /** Host: a renderer made by the provider registered for the type, or null. */
    public static class_897<?> create(class_1299<?> type) {
        class_5617<?> p = PROVIDERS.get(type);
        return p == null ? null : p.create(new class_5617.class_5618());
    }
}
