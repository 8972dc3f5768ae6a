/* Stand-in for Minecraft's SynchedEntityData (class_2945) and its Builder (class_9222): per-entity values by accessor. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2945 {
    /** Accessor ids defined so far per entity class (ids continue from the superclass). */
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();

    private final class_1297 entity;
    private final Object[] values;
    private final class_2940<?>[] accessors;
    private boolean dirty;

    private class_2945(class_1297 entity, class_2940<?>[] accessors, Object[] values) {
        this.entity = entity;
        this.accessors = accessors;
        this.values = values;
    }

    /** defineId(entity class, serializer) */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> clazz, class_2943.Serializer<T> serializer) {
        synchronized (ID_COUNTS) {
            int id;
            if (ID_COUNTS.containsKey(clazz)) {
                id = ID_COUNTS.get(clazz);
            } else {
                id = 0;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass())
                    if (ID_COUNTS.containsKey(c)) {
                        id = ID_COUNTS.get(c);
                        break;
                    }
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ID_COUNTS.put(clazz, id + 1);
            return new class_2940<>(id, serializer);
        }
    }

    private int index(class_2940<?> accessor) {
        int i = accessor.method_12713();
        if (i < 0 || i >= values.length || accessors[i] == null)
            throw new IllegalArgumentException("Unknown data accessor " + i + " for " + entity.getClass().getSimpleName());
        return i;
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> accessor) {
        return (T) values[index(accessor)];
    }

    /** set */
    public <T> void method_12778(class_2940<T> accessor, T value) {
        int i = index(accessor);
        // A changed value only sets the dirty flag here, while the game also calls the entity's
        // onSyncedDataUpdated for that accessor.
        if (!java.util.Objects.equals(values[i], value)) {
            values[i] = value;
            dirty = true;
        }
    }

    /** Host: takes every value of another entity's data (a client copy following its server entity). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyFrom(class_2945 other) {
        for (int i = 0; i < values.length && i < other.values.length; i++)
            if (accessors[i] != null && other.accessors[i] != null) {
                Object v = other.values[i];
                values[i] = v == null ? null : ((class_2943.Serializer) accessors[i].method_12712()).method_12714(v);
            }
        other.dirty = false;
    }

    /** Builder */
    public static final class class_9222 {
        private final class_1297 entity;
        private final class_2940<?>[] accessors = new class_2940<?>[255];
        private final Object[] values = new Object[255];
        private int size;

        public class_9222(class_1297 entity) {
            this.entity = entity;
        }

        /** define(accessor, default value) */
        public <T> class_9222 method_56912(class_2940<T> accessor, T value) {
            int id = accessor.method_12713();
            if (accessors[id] != null)
                throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            accessors[id] = accessor;
            values[id] = value;
            size = Math.max(size, id + 1);
            return this;
        }

        /** build */
        public class_2945 method_56916() {
            // Ids left undefined stay null here and are rejected later by index(), while the
            // game's build throws at once if any id below the highest is undefined.
            return new class_2945(entity, java.util.Arrays.copyOf(accessors, size), java.util.Arrays.copyOf(values, size));
        }
    }
}
