/* Stand-in for Minecraft's MovingBlockRenderState (class_11791): a block drawn away from its grid
   cell (state, position, random seed position, biome, level). */
package net.minecraft;

public class class_11791 {
    /** randomSeedPos. */
    public class_2338 field_62245;
    /** blockPos. */
    public class_2338 field_62246;
    /** blockState. */
    public class_2680 field_62247;
    /** biome. */
    public class_6880<class_1959> field_62248;
    /** level. */
    public class_1937 field_62249;

    /** Host: a copy of the current values. */
    public class_11791 copy() {
        class_11791 c = new class_11791();
        c.field_62245 = field_62245;
        c.field_62246 = field_62246;
        c.field_62247 = field_62247;
        c.field_62248 = field_62248;
        c.field_62249 = field_62249;
        return c;
    }
}
