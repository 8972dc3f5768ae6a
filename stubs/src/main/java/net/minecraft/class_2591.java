/* Stand-in for Minecraft's BlockEntityType (class_2591): makes a block entity for its valid blocks. */
package net.minecraft;

import java.util.Set;
import org.jetbrains.annotations.Nullable;

public final class class_2591<T extends class_2586> {
    /** BlockEntitySupplier */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        /** create */
        T create(class_2338 pos, class_2680 state);
    }

    private final class_5559<? extends T> factory;
    private final Set<class_2248> validBlocks;

    public class_2591(class_5559<? extends T> factory, Set<class_2248> validBlocks) {
        this.factory = factory;
        this.validBlocks = Set.copyOf(validBlocks);
    }

    /** Host: same as the Set form. */
    public class_2591(class_5559<? extends T> factory, class_2248... validBlocks) {
        this(factory, Set.of(validBlocks));
    }

    /** create(pos, state) */
    @Nullable
    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    /** getKey(type): its id in the block-entity-type registry, or null. */
    @Nullable
    public static class_2960 method_11033(class_2591<?> type) {
        return class_7923.field_41181.getKey(type);
    }

    @Override
    public String toString() {
        class_2960 id = method_11033(this);
        return "BlockEntityType[" + (id != null ? id : "unregistered") + "]";
    }
}
