/* Stand-in for Minecraft's Container (class_1263): a fixed set of item slots. */
package net.minecraft;

public interface class_1263 {
    /** getContainerSize */
    int method_5439();

    /** isEmpty */
    boolean method_5442();

    /** getItem */
    class_1799 method_5438(int slot);

    /** removeItem */
    class_1799 method_5434(int slot, int amount);

    /** removeItemNoUpdate */
    class_1799 method_5441(int slot);

    /** setItem */
    void method_5447(int slot, class_1799 stack);

    /** setChanged */
    void method_5431();

    /** stillValid */
    boolean method_5443(class_1657 player);

    /** clearContent */
    void method_5448();

    /** getMaxStackSize */
    default int method_5444() {
        return 99;
    }

    /** getMaxStackSize(ItemStack) */
    default int method_58350(class_1799 stack) {
        return Math.min(this.method_5444(), stack.method_7914());
    }
}
