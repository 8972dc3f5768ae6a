/*
 * Contract for items that can report the class_1792 they turn into when cooked.
 */
package jp.zenrolix.mfw._mc.item;

import net.minecraft.class_1792;

/** 加熱後のアイテムを持つ肉を示す印 */
public interface SyabuMeat {
    class_1792 cooked();
}
