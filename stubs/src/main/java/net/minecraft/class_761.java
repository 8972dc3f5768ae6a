/* Stand-in for Minecraft's LevelRenderer (class_761): only getLightColor. The stand-in world is in
   plain daylight (full sky light, no block light) except where the host set a position's light. */
package net.minecraft;

public final class class_761 {
    private class_761() {
    }

    /** getLightColor(level, pos). */
    public static int method_23794(class_1937 level, class_2338 pos) {
        return level.lightAt(pos);
    }
}
