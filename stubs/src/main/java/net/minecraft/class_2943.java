/* Stand-in for Minecraft's EntityDataSerializers (class_2943): the serializers the mod's entity uses. */
package net.minecraft;

import java.util.function.UnaryOperator;

public final class class_2943 {
    private class_2943() {}

    /** EntityDataSerializer (the game's class_2941): the value type and how a value is copied. */
    public static final class Serializer<T> {
        private final Class<T> type;
        private final UnaryOperator<T> copy;

        Serializer(Class<T> type, UnaryOperator<T> copy) {
            this.type = type;
            this.copy = copy;
        }

        /** Host: the value type. */
        public Class<T> type() {
            return type;
        }

        /** copy */
        public T method_12714(T value) {
            return copy.apply(value);
        }
    }

    /** BLOCK_POS (immutable positions are shared). */
    public static final Serializer<class_2338> field_13324 = new Serializer<>(class_2338.class, class_2338::method_10062);
    /** STRING */
    public static final Serializer<String> field_13326 = new Serializer<>(String.class, s -> s);
}
