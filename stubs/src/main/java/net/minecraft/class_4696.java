/* Stand-in for Minecraft's ItemBlockRenderTypes (class_4696): a block state's render type from the
   layer put in Fabric's BlockRenderLayerMap (solid when none). */
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;

public final class class_4696 {
    private class_4696() {
    }

    /** getChunkRenderType(state). */
    public static class_1921 method_29359(class_2680 state) {
        class_11515 layer = BlockRenderLayerMap.get(state.method_26204());
        return (layer != null ? layer : class_11515.SOLID).renderType();
    }
}
