/*
 * Checks that the ferris wheel core, the constructor and the remote receiver write their state to
 * a tag and read it back into newly made block entities. Each test gets a new Host from start().
 * placeWheel builds a stone cross with two connectors, places a constructor, presses Scan on its
 * screen and places the resulting core. save() writes any block entity with the server level's
 * registry access. The round-trip test compares whole tags before and after loading. The defaults
 * test loads empty or partial tags and checks the fallback values.
 */
package jp.zenrolix.mfw._mc.tileEntity;

import static org.junit.jupiter.api.Assertions.*;

import jp.zenrolix.core._mc.tileentity.tileEntityRemoteReceiver;
import jp.zenrolix.core._mc.world.MTYBlockAccess;
import jp.zenrolix.mfw.MineFerrisWheel;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Block entities saved as the game saves them and loaded into new ones. */
class SaveLoadJobTest {
    /**
     * Replaced before each test, so no block, entity or screen carries over between tests.
     */
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /** Scans a cross with two connectors, as a player does, and places the core item at wheelPos. */
    private TileEntityFerrisWheel placeWheel(class_2338 wheelPos) {
        // The constructor stands here, and the cross is built from offsets of c one block further
        // along z, with x from -2 to 2 and y from 62 to 66.
        class_2338 c = new class_2338(0, 64, 3);
        // Both arms pass through the centre cell, so i = 0 sets that block twice.
        for (int i = -2; i <= 2; i++) {
            host.setBlock(c.method_10069(i, 0, 1), class_2246.field_10340.method_9564());
            host.setBlock(c.method_10069(0, i, 1), class_2246.field_10340.method_9564());
        }
        // Connectors cap both ends of the horizontal arm, and the loaded wheel is expected to
        // report exactly these two.
        host.setBlock(c.method_10069(-3, 0, 1), MineFerrisWheel.CONNECTOR.method_9564());
        host.setBlock(c.method_10069(3, 0, 1), MineFerrisWheel.CONNECTOR.method_9564());
        host.hold(new class_1799(MineFerrisWheel.FERRIS_CONSTRUCTOR_ITEM));
        host.placeHeld(c);
        // The hand is emptied after placing the constructor, so use(c) clicks the placed block
        // with nothing held.
        host.hold(class_1799.field_8037);
        host.use(c);
        // Asserting on press fails the test at once if no Scan button is found. runTasks lets the
        // queued scan work finish before the core is placed.
        assertTrue(host.client.field_1755.press("Scan"));
        host.runTasks();
        // placeHeld places whatever the hand holds after the scan, and the cast expects a ferris
        // wheel block entity at wheelPos.
        host.placeHeld(wheelPos);
        return (TileEntityFerrisWheel) host.serverLevel.method_8321(wheelPos);
    }

    private class_2487 save(net.minecraft.class_2586 be) {
        return be.method_38244(host.serverLevel.method_30349());
    }

    @Test
    void wheelConstructorAndReceiverSurviveSaveAndLoad() throws Exception {
        class_2338 pos = new class_2338(0, 64, -3);
        TileEntityFerrisWheel wheel = placeWheel(pos);
        // The scanned model is read back out of the wheel's own saved tag, so it can be reused
        // below as a gondola part model.
        class_2487 model = save(wheel).method_10562("model").orElseThrow();
        // Every argument is set away from what a newly placed core holds, so any field the save
        // leaves out shows up as a mismatch after loading.
        wheel.applySync(2f, 1.5f, 0.5f, 1f, 2f, 3f, 10f, 20f, 30f, false, false, 2f, 0.2f,
                3, 0, true, true, "Big", true, 90f, 15f, true, false, 2f, 45f, true);
        wheel.applySyncParent(new class_2338(10, 64, 10));
        Storyboard sb = new Storyboard();
        Storyboard.Instruction k = new Storyboard.Instruction(Storyboard.Kind.KEYFRAME);
        k.to = 3f;
        sb.add(k);
        sb.add(new Storyboard.Instruction(Storyboard.Kind.WAIT));
        wheel.applyStoryboard(true, sb.toSerial());
        // One gondola goes into root connector 1 and a nested one under it at path [1], connector
        // 0. Root slot 0 stays empty, which the null check after loading relies on.
        wheel.setGondola(new int[0], 1, model);
        wheel.setGondola(new int[] {1}, 0, model);
        PartNode part = wheel.nodeAt(new int[] {1});
        // The nested part is scaled, reversed and active, so the five ticks give it non-zero
        // motion before the save.
        part.setScale(0, 2f);
        part.reverse = true;
        part.active = true;
        host.ticks(5);

        class_2487 tag = save(wheel);
        // The copy is made straight from the block state, not taken from the level, so loadFrom is
        // the only thing that fills it.
        TileEntityFerrisWheel loaded = (TileEntityFerrisWheel) MineFerrisWheel.FERRIS_WHEEL_BE.method_11032(pos, wheel.method_11010());
        loaded.loadFrom(tag);
        // An equal re-saved tag covers every written key at once; the asserts after it check
        // specific fields by value.
        assertEquals(tag, save(loaded));
        assertTrue(loaded.hasModel());
        assertEquals(2, loaded.connectors.size());
        assertEquals(wheel.connectors, loaded.connectors);
        assertTrue(loaded.enableStoryboard);
        assertEquals(sb.toSerial(), loaded.storyboard.toSerial());
        assertEquals(new class_2338(10, 64, 10), loaded.syncParentPos);
        assertNull(loaded.children.get(0));
        assertNotNull(loaded.nodeAt(new int[] {1, 0}));
        float[] motion = wheel.collectPartMotion();
        // A non-zero first value keeps the array comparison from passing just because both wheels'
        // parts are at rest.
        assertNotEquals(0f, motion[0]);
        assertArrayEquals(motion, loaded.collectPartMotion());

        // The client wheel keeps its built model when the same model comes again, drops it when
        // the model changes.
        TileEntityFerrisWheel client = (TileEntityFerrisWheel) host.clientLevel.method_8321(pos);
        // The client model is built in the background, so this polls up to 200 times at 10 ms.
        MTYBlockAccess built = null;
        for (int i = 0; i < 200 && (built = client.clientCaptured()) == null; i++)
            Thread.sleep(10);
        assertNotNull(built);
        client.loadFrom(tag);
        assertSame(built, client.clientCaptured());
        // The copy has an empty model. Loading it replaces the built model and leaves the client
        // wheel with no connectors.
        class_2487 other = tag.method_10553();
        other.method_10566("model", new class_2487());
        client.loadFrom(other);
        assertNotSame(built, client.clientCaptured());
        assertEquals(0, client.connectors.size());

        // Constructor box.
        class_2338 cpos = new class_2338(0, 64, 3);
        TileEntityFerrisConstructor box = (TileEntityFerrisConstructor) host.serverLevel.method_8321(cpos);
        // 13 and 5 are odd and 999 is inside 1..999, so all three sizes should load unchanged.
        box.applyScanBox(13, 5, 999);
        TileEntityFerrisConstructor box2 = (TileEntityFerrisConstructor) MineFerrisWheel.FERRIS_CONSTRUCTOR_BE.method_11032(cpos, box.method_11010());
        box2.loadFrom(save(box));
        assertArrayEquals(new int[] {13, 5, 999}, box2.sizes);

        // Remote receiver position.
        class_2338 rpos = new class_2338(4, 64, 4);
        host.setBlock(rpos, MineFerrisWheel.REMOTE_RECEIVER.method_9564());
        tileEntityRemoteReceiver rr = (tileEntityRemoteReceiver) host.serverLevel.method_8321(rpos);
        rr.SetPos(new class_2338(5, 70, -3));
        tileEntityRemoteReceiver rr2 = (tileEntityRemoteReceiver) MineFerrisWheel.REMOTE_RECEIVER_BE.method_11032(rpos, rr.method_11010());
        rr2.loadFrom(save(rr));
        assertEquals(new class_2338(5, 70, -3), rr2.remotePos);
    }

    @Test
    void missingKeysLoadTheirDefaults() {
        class_2338 pos = new class_2338(0, 64, -3);
        class_2338 other = new class_2338(0, 64, -6);
        // Two bare cores: one gets changed, and the untouched one is saved as the tag of default
        // values.
        host.setBlock(pos, MineFerrisWheel.FERRIS_CORE.method_9564());
        host.setBlock(other, MineFerrisWheel.FERRIS_CORE.method_9564());
        TileEntityFerrisWheel wheel = (TileEntityFerrisWheel) host.serverLevel.method_8321(pos);
        class_2487 fresh = save(host.serverLevel.method_8321(other));
        // Every key set away from its default, then a tag without any key loads the defaults.
        wheel.applySync(2f, 1.5f, 0.5f, 1f, 2f, 3f, 10f, 20f, 30f, false, false, 2f, 0.2f,
                3, 0, true, true, "Big", true, 90f, 15f, true, false, 2f, 45f, true);
        wheel.applySyncParent(new class_2338(10, 64, 10));
        wheel.applyStoryboard(true, "W:5;");
        class_2487 model = new class_2487();
        model.method_10569("connectornum", 1);
        wheel.setModel(model);
        wheel.setGondola(new int[0], 0, model);
        wheel.applyScanBox(3, 3, 3);
        // This guards that the changes really reach the tag, so the equality after loading an
        // empty tag shows the defaults were restored.
        assertNotEquals(fresh, save(wheel));
        wheel.loadFrom(new class_2487());
        assertEquals(fresh, save(wheel));
        assertNull(wheel.syncParentPos);
        assertTrue(wheel.children.isEmpty());

        // A part tag without motion keeps the part's motion; its other keys load defaults.
        PartNode node = new PartNode(model);
        node.setScale(1, 3f);
        node.active = true;
        // One tick of an active, scaled part gives a non-zero angle, which must survive loading an
        // empty tag.
        node.tick(1);
        float angle = node.renderAngle(1f);
        node.loadFrom(new class_2487(), 1);
        assertNotEquals(0f, angle);
        assertEquals(angle, node.renderAngle(1f));
        java.util.List<Float> motion = new java.util.ArrayList<>();
        node.collectMotion(motion);
        PartNode defaults = new PartNode();
        // The current motion is copied onto a default part, so equal tags mean every non-motion
        // key went back to its default.
        defaults.applyMotion(motion.iterator());
        assertEquals(defaults.toTag(), node.toTag());

        // The constructor's box goes through the odd clamp: 12 → 11, missing → 11, 1000 → 999.
        TileEntityFerrisConstructor box = new TileEntityFerrisConstructor(pos, MineFerrisWheel.FERRIS_CONSTRUCTOR.method_9564());
        class_2487 b = new class_2487();
        b.method_10569("boxX", 12);
        b.method_10569("boxZ", 1000);
        box.loadFrom(b);
        assertArrayEquals(new int[] {11, 11, 999}, box.sizes);
        // 0 is below the range and clamps up to 1.
        b.method_10569("boxX", 0);
        box.loadFrom(b);
        assertEquals(1, box.sizes[0]);

        // The remote receiver reads each missing axis as -1.
        tileEntityRemoteReceiver rr = new tileEntityRemoteReceiver(pos, MineFerrisWheel.REMOTE_RECEIVER.method_9564());
        rr.SetPos(new class_2338(5, 70, 5));
        class_2487 r = new class_2487();
        r.method_10569("remote_y", 70);
        // Only y is present, so x and z fall back to -1.
        rr.loadFrom(r);
        assertEquals(new class_2338(-1, 70, -1), rr.remotePos);
        rr.loadFrom(new class_2487());
        assertEquals(new class_2338(-1, -1, -1), rr.remotePos);
    }
}
