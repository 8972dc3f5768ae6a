/* Stand-in for Minecraft's BlockEntityRenderers (class_5616): block entity type -> renderer provider. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5616 {
    private static final Map<class_2591<?>, class_5614<?, ?>> PROVIDERS = new LinkedHashMap<>();

    private class_5616() {
    }

    /** register(type, provider). */
    public static <T extends class_2586, S extends class_11954> void method_32144(class_2591<? extends T> type, class_5614<T, S> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Host: the provider registered for the type, or null. */
    public static class_5614<?, ?> get(class_2591<?> type) {
        return PROVIDERS.get(type);
    }

    /** Host: every registered provider by type. */
    public static Map<class_2591<?>, class_5614<?, ?>> providers() {
        return java.util.Collections.unmodifiableMap(PROVIDERS);
    }
}
