/* Stand-in for Minecraft's BlockEntityTicker (class_5558): run once per level tick for a block entity. */
package net.minecraft;

@FunctionalInterface
public interface class_5558<T extends class_2586> {
    /** tick */
    void tick(class_1937 level, class_2338 pos, class_2680 state, T blockEntity);
}
