/* Stand-in for Minecraft's RenderShape (class_2464): how a block state is drawn. */
package net.minecraft;

public enum class_2464 {
    /** INVISIBLE: the block draws no model of its own (a block-entity renderer may draw it). */
    field_11455,
    /** MODEL: the block's baked model is drawn. */
    field_11458
}
