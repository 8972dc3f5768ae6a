/* Stand-in for Minecraft's ChunkSectionLayer (class_11515): the block render layers, each with its
   render type. field_60925 is the cutout layer the mod puts its see-through blocks in. */
package net.minecraft;

public enum class_11515 {
    SOLID(class_12249.method_75965()),
    CUTOUT_MIPPED(class_12249.method_76009()),
    /** cutout. */
    field_60925(class_12249.method_75972()),
    TRANSLUCENT(class_12249.method_75977());

    private final class_1921 renderType;

    class_11515(class_1921 renderType) {
        this.renderType = renderType;
    }

    /** Host: the layer's render type. */
    public class_1921 renderType() {
        return renderType;
    }
}
