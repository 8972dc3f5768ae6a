/* Stand-in for Minecraft's RenderTypes (class_12249): the render types the mod names. */
package net.minecraft;

/**
 * These render types are built from a name alone, while the game's render types also carry their
 * shader and drawing state.
 */
public final class class_12249 {
    private class_12249() {
    }

    private static final class_1921 SOLID = new class_1921("solid");
    private static final class_1921 CUTOUT = new class_1921("cutout");
    private static final class_1921 CUTOUT_MIPPED = new class_1921("cutout_mipped");
    private static final class_1921 TRANSLUCENT = new class_1921("translucent");

    /** lines. */
    public static final class_1921 field_64042 = new class_1921("lines");

    /** solid. */
    public static class_1921 method_75965() {
        return SOLID;
    }

    /** cutout. */
    public static class_1921 method_75972() {
        return CUTOUT;
    }

    /** cutout (mipped). */
    public static class_1921 method_76009() {
        return CUTOUT_MIPPED;
    }

    /** translucent. */
    public static class_1921 method_75977() {
        return TRANSLUCENT;
    }
}
