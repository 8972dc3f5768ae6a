package jp.zenrolix.mfw.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import jp.zenrolix.mfw._mc.tileEntity.PartNode;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_4588;
import net.minecraft.class_7923;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Menus;

/** The wheel's renderer, run by the host's render frame. */
class WheelRenderJobTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    private static class_2248 block(String id) {
        return class_7923.field_41175.get(class_2960.method_60655("mineferriswheel", id));
    }

    private static <T> T await(Supplier<T> s) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            T v = s.get();
            if (v != null) return v;
            Thread.sleep(10);
        }
        throw new AssertionError("the client model did not build");
    }

    @Test
    void wheelDrawsCoreMeshPartsAndHighlight() throws Exception {
        class_2338 c = new class_2338(0, 64, 3), w = new class_2338(0, 64, -3);
        // A cross of stones, connectors at its ends and a core block with a block entity on top.
        for (int i = -2; i <= 2; i++) {
            host.setBlock(c.method_10069(i, 0, 1), class_2246.field_10340.method_9564());
            if (i != 0) host.setBlock(c.method_10069(0, i, 1), class_2246.field_10340.method_9564());
        }
        host.setBlock(c.method_10069(-3, 0, 1), block("ferrisconnector").method_9564());
        host.setBlock(c.method_10069(3, 0, 1), block("ferrisconnector").method_9564());
        host.setBlock(c.method_10069(0, 3, 1), block("ferriscore").method_9564());
        host.hold(new class_1799(class_7923.field_41178.get(class_2960.method_60655("mineferriswheel", "itemferriscoreconstructor"))));
        host.placeHeld(c);
        host.hold(class_1799.field_8037);
        for (int i = 0; i < 3; i++) {   // three cores (one stack): the wheel and two parts
            host.use(c);
            assertTrue(host.client.field_1755.press("Scan"));
            host.runTasks();
        }
        var inv = host.serverPlayer.method_31548();
        host.placeHeld(w);

        // Start the wheel, attach part A (not upright, scale X 1.2) and in A part B (upright, scale X 1.2).
        host.use(w);
        assertTrue(host.client.field_1755.press("|>"));
        assertTrue(host.client.field_1755.press("Gondolas"));
        host.tick();   // the slot screen ticks before the player puts a core in
        Menus.placeIntoSlot(host.serverPlayer, 0, inv.method_5438(0));
        host.tick();
        assertTrue(host.client.field_1755.press("▶"));
        assertTrue(host.client.field_1755.press("+"));
        assertTrue(host.client.field_1755.press("+"));
        assertTrue(host.client.field_1755.press("Upright: ON"));
        assertTrue(host.client.field_1755.press("Slots (0/2)"));
        host.tick();   // the slot screen ticks before the player puts a core in
        Menus.placeIntoSlot(host.serverPlayer, 0, inv.method_5438(0));
        host.tick();
        assertTrue(host.client.field_1755.press("▶"));
        assertTrue(host.client.field_1755.press("+"));
        assertTrue(host.client.field_1755.press("+"));
        host.ticks(20);

        TileEntityFerrisWheel be = (TileEntityFerrisWheel) host.clientLevel.method_8321(w);
        PartNode a = be.children.get(0), b = a.children.get(0);
        await(be::clientCaptured);
        await(() -> a.clientModel(host.clientLevel, w));
        await(() -> b.clientModel(host.clientLevel, w));
        float angle = be.renderAngle(0);
        assertTrue(angle > 1 && angle < 89, "turned " + angle);

        // The edit screen of B points at A's connector 0.
        host.client.field_1755.renderToText();
        class_11659.Recording frame = host.client.renderFrame();

        // The core block at the wheel's block.
        assertTrue(coreAt(frame, new Vector3f(w.method_10263(), w.method_10264(), w.method_10260())));

        List<class_11659.Geometry> solid = frame.geometry(class_12249.method_75965());
        assertEquals(3, solid.size());   // the wheel, A, B
        // The wheel: 9 stones (54 faces, 16 between them, 1 against the constructor) and the core
        // block (6, 1 on a stone); no connector or constructor quads.
        List<class_4588.Vertex> mesh = solid.get(0).vertices();
        assertEquals(42 * 4, mesh.size());
        assertEquals(0, frame.geometry(class_12249.method_75972()).size());
        // Turned back by the wheel's angle about Z through the block centre, every vertex is on
        // the grid, spanning the scanned cells.
        Vector3f pivot = new Vector3f(w.method_10263() + 0.5f, w.method_10264() + 0.5f, w.method_10260() + 0.5f);
        Vector3f min = new Vector3f(Float.MAX_VALUE), max = new Vector3f(-Float.MAX_VALUE);
        for (class_4588.Vertex v : mesh) {
            Vector3f p = new Vector3f(v.x, v.y, v.z).sub(pivot).rotateZ((float) Math.toRadians(-angle)).add(0.5f, 0.5f, 0.5f);
            assertEquals(new Vector3f(Math.round(p.x), Math.round(p.y), Math.round(p.z)).distance(p), 0, 1e-3f, v.toString());
            min.min(p);
            max.max(p);
        }
        assertTrue(min.distance(-2, -2, 1) < 1e-3f && max.distance(3, 4, 2) < 1e-3f, min + " " + max);
        // The core block's block entity in the model, drawn at its turned cell.
        Matrix3f rot = new Matrix3f().rotateZ((float) Math.toRadians(angle));
        assertTrue(coreAt(frame, rot.transform(new Vector3f(-0.5f, 2.5f, 0.5f)).add(pivot)));

        // Parts: A at connector 0, turned with the wheel; B at A's connector 0, scale 1.2 × 1.2, unturned.
        var c0 = be.connectors.get(0);
        Vector3f local = new Vector3f(c0.x() - 5.5f, c0.y() - 5.5f, c0.z() - 5.5f);
        Vector3f aPos = rot.transform(new Vector3f(local)).add(pivot);
        Matrix3f aLin = new Matrix3f(rot).scale(1.2f, 1, 1);
        Vector3f bPos = aLin.transform(new Vector3f(local)).add(aPos);
        assertPose(solid.get(1), aLin, aPos);
        assertPose(solid.get(2), new Matrix3f().scale(1.44f, 1, 1), bPos);

        // The highlight frame around A's connector 0 (the cell B sits in).
        List<class_4588.Vertex> hl = frame.vertices(class_12249.field_64042).stream().filter(v -> v.color == 0xFFFFE040).toList();
        assertEquals(24, hl.size());
        Vector3f centre = new Vector3f();
        for (class_4588.Vertex v : hl) centre.add(v.x / 24, v.y / 24, v.z / 24);
        assertTrue(centre.distance(aLin.transform(new Vector3f(0.5f, 0.5f, 0.5f)).add(bPos)) < 1e-3f, centre.toString());

        // Core off: no core block at the wheel's block.
        assertTrue(host.client.field_1755.press("Done"));
        host.use(w);
        assertTrue(host.client.field_1755.press("Core: ON"));
        host.runTasks();
        frame = host.client.renderFrame();
        assertTrue(!coreAt(frame, new Vector3f(w.method_10263(), w.method_10264(), w.method_10260())));
        assertEquals(0, frame.vertices(class_12249.field_64042).stream().filter(v -> v.color == 0xFFFFE040).count());
    }

    private static boolean coreAt(class_11659.Recording frame, Vector3f at) {
        return frame.blocks().stream().anyMatch(s -> s.block().field_62247.method_26204() == class_2246.field_10201
                && s.origin().distance(at) < 1e-3f);
    }

    /** The geometry's pose: linear part {@code lin}, and the model centre (5.5, 5.5, 5.5) at {@code centre}. */
    private static void assertPose(class_11659.Geometry g, Matrix3f lin, Vector3f centre) {
        Matrix4f m = g.pose().method_23761();
        Matrix3f got = m.get3x3(new Matrix3f());
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                assertEquals(lin.get(i, j), got.get(i, j), 1e-4f, "pose " + got);
        Vector3f at = m.transformPosition(new Vector3f(5.5f));
        assertTrue(at.distance(centre) < 1e-3f, at + " vs " + centre);
    }
}
