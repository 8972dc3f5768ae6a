/* Stand-in for Minecraft's EntityBlock (class_2343): a block that owns a block entity. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_2343 {
    /** newBlockEntity */
    @Nullable
    class_2586 method_10123(class_2338 pos, class_2680 state);

    /** getTicker: null when the block entity does not tick on this side. */
    @Nullable
    default <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        return null;
    }
}
