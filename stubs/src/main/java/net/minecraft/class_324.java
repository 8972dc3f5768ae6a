/* Stand-in for Minecraft's BlockColors (class_324): no tint providers, so every colour is white. */
package net.minecraft;

public class class_324 {
    /** getColor(state, level, pos, tintIndex): -1 (white) when no provider tints it. */
    public int method_1697(class_2680 state, class_1937 level, class_2338 pos, int tintIndex) {
        return -1;
    }
}
