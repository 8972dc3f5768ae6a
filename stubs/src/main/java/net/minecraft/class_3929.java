/* Stand-in for Minecraft's MenuScreens (class_3929): menu type -> screen factory registry; the host
   builds a menu's screen through create(...). */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> FACTORIES = new HashMap<>();

    private class_3929() {
    }

    /** register(type, factory). */
    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> factory) {
        if (FACTORIES.putIfAbsent(type, factory) != null)
            throw new IllegalStateException("Duplicate registration for menu type " + type);
    }

    /** Host: the screen for a client menu of that type (null when no factory is registered). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_437 create(class_3917<?> type, class_1703 menu, class_1661 inv, class_2561 title) {
        class_3930 factory = FACTORIES.get(type);
        return factory == null ? null : factory.create(menu, inv, title);
    }

    /** Host: whether a factory is registered for the type. */
    public static boolean has(class_3917<?> type) {
        return FACTORIES.containsKey(type);
    }

    /** ScreenConstructor. */
    @FunctionalInterface
    public interface class_3930<M extends class_1703, U extends class_437> {
        U create(M menu, class_1661 inventory, class_2561 title);
    }
}
