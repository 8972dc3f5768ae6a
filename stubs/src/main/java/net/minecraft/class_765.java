/* Stand-in for Minecraft's LightTexture (class_765): packing block and sky light (0..15) into one int. */
package net.minecraft;

public final class class_765 {
    private class_765() {
    }

    /** pack(block, sky). */
    public static int method_23687(int block, int sky) {
        return block << 4 | sky << 20;
    }

    /** block(packed). */
    public static int method_24186(int packed) {
        return (packed & 0xFFFF) >> 4;
    }

    /** sky(packed). */
    public static int method_24187(int packed) {
        return (packed >>> 20) & 0xF;
    }
}
