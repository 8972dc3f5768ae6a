package jp.zenrolix.core._mc.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.zenrolix.core._mc.world.MTYBlockAccess;

import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.minecraft.class_11515;
import net.minecraft.class_11659;
import net.minecraft.class_1921;
import net.minecraft.class_12249;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_765;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** The rules the two block-entity renderers rest on. */
class RenderRulesTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    private static class_2248 block(String id) {
        return class_7923.field_41175.get(class_2960.method_60655("mineferriswheel", id));
    }

    /** A row of blocks along x (null = air), as a model the renderers get. */
    private MTYBlockAccess row(class_2248... blocks) {
        MTYBlockAccess ba = new MTYBlockAccess();
        ba.allocBlockArray(blocks.length, 1, 1);
        ba.setWorld(host.clientLevel);
        ba.beginBulkLoad();
        for (int i = 0; i < blocks.length; i++)
            if (blocks[i] != null) ba.setBlockAbsolute(blocks[i].method_9564(), i, 0, 0);
        ba.endBulkLoad();
        return ba;
    }

    private static class_11659.Recording baked(MTYBlockAccess ba) {
        class_11659.Recording rec = new class_11659.Recording();
        CachedBlockMesh.getOrBake(ba).submit(new class_4587(), rec, 0);
        return rec;
    }

    private static int quads(class_11659.Recording rec, class_1921 type) {
        return rec.vertices(type).size() / 4;
    }

    private static final class_1921 SOLID = class_12249.method_75965();
    private static final class_1921 CUTOUT = class_12249.method_75972();
    private static final class_1921 TRANSLUCENT = class_12249.method_75977();

    @Test
    void faceCullingBetweenNeighbours() {
        class_2248 stone = class_2246.field_10340, marker = block("ferrisseatmarker");
        // Two solid stones hide the face each turns to the other; air and the grid edge hide nothing.
        assertEquals(10, quads(baked(row(stone, stone, null)), SOLID));
        // A see-through marker does not hide the stone's face; the stone hides the marker's.
        class_11659.Recording mixed = baked(row(stone, marker));
        assertEquals(6, quads(mixed, SOLID));
        assertEquals(5, quads(mixed, CUTOUT));
        // Two markers of the same block hide their shared faces although they do not occlude.
        assertEquals(10, quads(baked(row(marker, marker)), CUTOUT));
        // The constructor block is not drawn but still hides the stone's face beside it.
        assertEquals(5, quads(baked(row(stone, block("ferriscoreconstructor"))), SOLID));
    }

    @Test
    void hiddenBlockIds() {
        assertTrue(BlocksRenderer.isHidden(block("ferriscoreconstructor").method_9564()));
        assertTrue(BlocksRenderer.isHidden(block("ferrisconnector").method_9564()));
        assertFalse(BlocksRenderer.isHidden(block("ferrisseatmarker").method_9564()));
        assertFalse(BlocksRenderer.isHidden(block("ferriscore").method_9564()));
        assertFalse(BlocksRenderer.isHidden(class_2246.field_10340.method_9564()));

        MTYBlockAccess ba = row(block("ferrisconnector"), class_2246.field_10340, block("ferriscoreconstructor"));
        // The baked mesh has no quad of a hidden block.
        class_11659.Recording rec = baked(ba);
        assertEquals(5, quads(rec, SOLID));
        assertEquals(0, quads(rec, CUTOUT));
        // Submitting block by block skips them too: only the stone, at its cell.
        class_11659.Recording blocks = new class_11659.Recording();
        BlocksRenderer.submit(ba, new class_4587(), blocks, host.clientLevel, null, class_2338.field_10980, 0, null);
        assertEquals(1, blocks.blocks().size());
        assertEquals(class_2246.field_10340, blocks.blocks().get(0).block().field_62247.method_26204());
        assertEquals(1.0f, blocks.blocks().get(0).origin().x, 1e-6f);
        // The collector keeps each submit for drawing later: every block keeps its own state and cell.
        blocks = new class_11659.Recording();
        BlocksRenderer.submit(row(class_2246.field_10340, block("ferrisseatmarker")), new class_4587(), blocks,
                host.clientLevel, null, class_2338.field_10980, 0, null);
        assertEquals(java.util.List.of(class_2246.field_10340, block("ferrisseatmarker")),
                blocks.blocks().stream().map(b -> b.block().field_62247.method_26204()).toList());
        assertEquals(new class_2338(1, 0, 0), blocks.blocks().get(1).block().field_62246);
    }

    @Test
    void layerChoice() {
        // The mod puts its see-through blocks in the cutout layer; others stay solid.
        class_11659.Recording rec = baked(row(block("ferrisseatmarker"), null, block("ferrissupporter"), null,
                block("ferriscore"), null, class_2246.field_10340));
        assertEquals(12, quads(rec, CUTOUT));
        assertEquals(12, quads(rec, SOLID));
        // Mipped cutout is drawn with the cutout type, translucent with its own.
        BlockRenderLayerMap.putBlock(class_2246.field_10036, class_11515.CUTOUT_MIPPED);
        BlockRenderLayerMap.putBlock(class_2246.field_22089, class_11515.TRANSLUCENT);
        rec = baked(row(class_2246.field_10036, null, class_2246.field_22089));
        assertEquals(6, quads(rec, CUTOUT));
        assertEquals(6, quads(rec, TRANSLUCENT));
        assertEquals(0, quads(rec, SOLID));
        assertEquals(0, quads(rec, class_12249.method_76009()));
        // Layers are submitted solid, cutout, translucent.
        rec = baked(row(class_2246.field_22089, null, block("ferrisseatmarker"), null, class_2246.field_10340));
        assertEquals(SOLID, rec.geometry().get(0).renderType());
        assertEquals(CUTOUT, rec.geometry().get(1).renderType());
        assertEquals(TRANSLUCENT, rec.geometry().get(2).renderType());
    }

    @Test
    void structureLightTakesEachChannelsMaximum() {
        class_2338 o = new class_2338(4, 70, -6);
        var level = host.clientLevel;
        level.setLight(o, 2, 4);
        level.setLight(o.method_10084(), 12, 3);
        level.setLight(o.method_10074(), 0, 9);
        level.setLight(o.method_10095(), 1, 1);
        level.setLight(o.method_10072(), 7, 0);
        level.setLight(o.method_10078(), 0, 2);
        level.setLight(o.method_10067(), 3, 8);
        // Two blocks away counts for nothing.
        level.setLight(o.method_10084().method_10084(), 15, 15);
        int light = BlocksRenderer.structureLight(level, o);
        assertEquals(12, class_765.method_24186(light));
        assertEquals(9, class_765.method_24187(light));
    }
}
