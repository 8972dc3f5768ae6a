/* Stand-in for Minecraft's BakedQuad (class_777): four positions, four packed UVs, tint index,
   face direction and shade flag. */
package net.minecraft;

import org.joml.Vector3fc;

public record class_777(Vector3fc comp_5238, Vector3fc comp_5239, Vector3fc comp_5240, Vector3fc comp_5241,
        long comp_5242, long comp_5243, long comp_5244, long comp_5245,
        int comp_3722, class_2350 comp_3723, boolean comp_3725) {

    /** Host: packs u, v as the game does (u in the high 32 bits, v in the low). */
    public static long packUv(float u, float v) {
        return ((long) Float.floatToRawIntBits(u) << 32) | (Float.floatToRawIntBits(v) & 0xFFFFFFFFL);
    }
}
