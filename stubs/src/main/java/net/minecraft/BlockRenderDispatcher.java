/* Stand-in for Minecraft's BlockRenderDispatcher: gives the block model shaper. */
package net.minecraft;

public class BlockRenderDispatcher {
    private final class_773 shaper = new class_773();

    /** getBlockModelShaper. */
    public class_773 method_3351() {
        return shaper;
    }
}
