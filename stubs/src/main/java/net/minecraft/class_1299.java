/* Stand-in for Minecraft's EntityType (class_1299) and its Builder (class_1300): factory, category, size, key. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public final class class_1299<T extends class_1297> {
    /** EntityFactory */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        /** create */
        T create(class_1299<T> type, class_1937 level);
    }

    /** PLAYER (players are made by the host, not by this type). */
    public static final class_1299<class_1657> field_6097 =
            class_1300.<class_1657>method_5903(null, class_1311.field_17715).method_17687(0.6F, 1.8F).method_5905(null);

    @Nullable
    private final class_4049<T> factory;
    private final class_1311 category;
    private final float width, height;
    @Nullable
    private final class_5321<class_1299<?>> key;

    private class_1299(@Nullable class_4049<T> factory, class_1311 category, float width, float height,
            @Nullable class_5321<class_1299<?>> key) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.key = key;
    }

    /** Host: a new entity of this type in level (null for types without a factory). */
    @Nullable
    public T create(class_1937 level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** Host: the entity size. */
    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    /** Host: the key given to build (null for the player type). */
    @Nullable
    public class_5321<class_1299<?>> key() {
        return key;
    }

    /** Builder */
    public static final class class_1300<T extends class_1297> {
        @Nullable
        private final class_4049<T> factory;
        private final class_1311 category;
        private float width = 0.6F, height = 1.8F;

        private class_1300(@Nullable class_4049<T> factory, class_1311 category) {
            this.factory = factory;
            this.category = category;
        }

        /** of(factory, category) */
        public static <T extends class_1297> class_1300<T> method_5903(@Nullable class_4049<T> factory, class_1311 category) {
            return new class_1300<>(factory, category);
        }

        /** sized(width, height) */
        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** build(key) */
        public class_1299<T> method_5905(@Nullable class_5321<class_1299<?>> key) {
            return new class_1299<>(factory, category, width, height, key);
        }
    }

    @Override
    public String toString() {
        return "EntityType[" + (key != null ? key.method_29177() : "player") + "]";
    }
}
