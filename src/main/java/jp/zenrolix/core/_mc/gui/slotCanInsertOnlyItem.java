/*
 * Slot that accepts a stack only when it is non-empty and passes a predicate given at
 * construction. The nested forModelHolder applies this to items implementing
 * IItemBlockModelHolder.
 */
package jp.zenrolix.core._mc.gui;

import java.util.function.Predicate;

import jp.zenrolix.core.blockcopier.IItemBlockModelHolder;

import net.minecraft.class_1263;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

public class slotCanInsertOnlyItem extends class_1735
{
	private final Predicate<class_1799> predicate;

	public slotCanInsertOnlyItem(Predicate<class_1799> predicate,class_1263 inventory, int idx, int x, int y)
    {
        super(inventory, idx, x, y);
        this.predicate = predicate;
    }

	@Override
	public boolean method_7680(class_1799 itemStack)
	{
		// Empty stacks are rejected before the predicate runs, so a predicate never has to handle
		// an empty stack.
		return !itemStack.method_7960() && this.predicate.test(itemStack);
	}

	public static class forModelHolder extends slotCanInsertOnlyItem
    {
        public forModelHolder(class_1263 inventory, int idx, int x, int y)
        {
            // The test looks at the stack's item, so count and other stack data do not affect
            // acceptance.
            super(stack -> stack.method_7909() instanceof IItemBlockModelHolder, inventory, idx, x, y);
        }
    }
}
