/* Stand-in for Minecraft's Slot (class_1735): one container slot placed in a menu. */
package net.minecraft;

public class class_1735 {
    /** container */
    public final class_1263 field_7871;
    private final int slot;
    /** index: the slot's position in the menu's slot list (set by addSlot) */
    public int field_7874;
    /** x */
    public final int field_7873;
    /** y */
    public final int field_7872;

    public class_1735(class_1263 container, int slot, int x, int y) {
        this.field_7871 = container;
        this.slot = slot;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** getItem */
    public class_1799 method_7677() {
        return this.field_7871.method_5438(this.slot);
    }

    /** hasItem */
    public boolean method_7681() {
        return !this.method_7677().method_7960();
    }

    /** set */
    public void method_7673(class_1799 stack) {
        this.field_7871.method_5447(this.slot, stack);
        this.method_7668();
    }

    /** setByPlayer */
    public void method_53512(class_1799 stack) {
        this.method_7673(stack);
    }

    /** setChanged */
    public void method_7668() {
        this.field_7871.method_5431();
    }

    /** mayPlace */
    public boolean method_7680(class_1799 stack) {
        return true;
    }

    /** mayPickup */
    public boolean method_7674(class_1657 player) {
        return true;
    }

    /** getMaxStackSize */
    public int method_7675() {
        return this.field_7871.method_5444();
    }

    /** getMaxStackSize(ItemStack) */
    public int method_7676(class_1799 stack) {
        return Math.min(this.method_7675(), stack.method_7914());
    }

    /** safeInsert: puts what fits of the stack (at most {@code increment}) into this slot; returns the stack. */
    public class_1799 method_32756(class_1799 stack, int increment) {
        if (!stack.method_7960() && this.method_7680(stack)) {
            class_1799 there = this.method_7677();
            int n = Math.min(Math.min(increment, stack.method_7947()), this.method_7676(stack) - there.method_7947());
            if (n <= 0)
                return stack;
            if (there.method_7960()) {
                this.method_53512(stack.method_7971(n));
            } else if (class_1799.method_31577(there, stack)) {
                stack.method_7934(n);
                there.method_7933(n);
                this.method_53512(there);
            }
        }
        return stack;
    }
}
