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
}
