/*
 * Item whose cooked() result comes from a supplier given at construction. The supplier is asked
 * again on every call, so the cooked item is not fixed when this item is created.
 */
package jp.zenrolix.mfw._mc.item;

import java.util.function.Supplier;

import net.minecraft.class_1792;

/** しゃぶしゃぶ用の切り落とし肉 */
public class ItemSliceMeat extends class_1792 implements SyabuMeat {
    private final Supplier<? extends class_1792> cooked;

    public ItemSliceMeat(class_1792.class_1793 properties, Supplier<? extends class_1792> cooked) {
        super(properties);
        this.cooked = cooked;
    }

    @Override
    public class_1792 cooked() {
        // Calls the supplier anew each time and caches nothing.
        return cooked.get();
    }
}
