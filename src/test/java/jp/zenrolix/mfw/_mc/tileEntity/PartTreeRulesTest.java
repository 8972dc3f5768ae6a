/*
 * Checks the part tree through PartPath's wire format, the wheel's setGondola and its node
 * lookups, PartNode tags and reconcile, and the flat motion list. A path is an int array of child
 * slot indices starting at the root. model builds a tag whose connectornum sets how many child
 * slots a part gets. collectMotion and applyMotion walk the tree in the same depth-first order,
 * which lets one flat list of floats round-trip through the tree.
 */
package jp.zenrolix.mfw._mc.tileEntity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import jp.zenrolix.mfw._mc.gui.container.GondolaContainer;
import jp.zenrolix.mfw._mc.message.PartPath;
import jp.zenrolix.mfw.client.GondolaContainerJobTest;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2540;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The part tree's rules: part paths on the wire, setGondola's refusals, part tags, motion order. */
class PartTreeRulesTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /**
     * A tag holding only a connector count is enough to size a part's child slots.
     */
    private static class_2487 model(int connectors) {
        class_2487 t = new class_2487();
        t.method_10569("connectornum", connectors);
        return t;
    }

    private static class_2540 buf() {
        return new class_2540(Unpooled.buffer());
    }

    @Test
    void partPathReadWriteAndBadLengths() {
        class_2540 b = buf();
        // Paths are read back in order. A null path reads back as the shared ROOT, and six entries
        // is the longest length that is accepted.
        PartPath.write(b, new int[] { 3, 0, 300 });
        PartPath.write(b, null);
        PartPath.write(b, new int[] { 1, 1, 1, 1, 1, 1 });
        assertArrayEquals(new int[] { 3, 0, 300 }, PartPath.read(b));
        assertSame(PartPath.ROOT, PartPath.read(b));
        assertEquals(6, PartPath.read(b).length);

        class_2540 tooLong = buf();
        // Only a length of 7 is written, with no entries after it, and the read still throws, so
        // the length is checked before any entry is read.
        tooLong.method_10804(7);
        assertThrows(DecoderException.class, () -> PartPath.read(tooLong));
        class_2540 negative = buf();
        negative.method_10804(-1);
        assertThrows(DecoderException.class, () -> PartPath.read(negative));
    }

    @Test
    void setGondolaRefusalsAndSlotCap() {
        GondolaContainerJobTest.placeWheel(host, 2);
        TileEntityFerrisWheel w = (TileEntityFerrisWheel) host.serverLevel.method_8321(GondolaContainerJobTest.WHEEL);
        class_2487 part = model(2), other = model(1);
        int[] path = {};
        for (int depth = 0; depth < 6; depth++) { // paths of length 0..5 take a part
            assertNull(w.setGondola(path, 0, part));
            // child appends slot 0 and deepens the path by one each pass, so nodeAt proves that
            // the part was placed.
            path = PartPath.child(path, 0);
            assertNotNull(w.nodeAt(path));
        }
        assertNull(w.setGondola(path, 0, part));  // length 6: refused
        assertNull(w.nodeAt(path).child(0));
        assertNull(w.setGondola(new int[] { 1 }, 0, part));    // empty slot on the way
        assertNull(w.setGondola(new int[] { 2 }, 0, part));    // no such connector
        assertNull(w.setGondola(new int[0], 2, part));         // bad slots
        // None of the refused calls changed the root, which still has its 2 child slots.
        assertEquals(2, w.childrenAt(new int[0]).size());
        // Replacing returns the old model and drops the old subtree.
        assertEquals(part, w.setGondola(new int[0], 0, other));
        assertEquals(other, w.getGondolaModel(new int[0], 0));
        assertNull(w.nodeAt(new int[] { 0, 0 }));
        // Clearing a slot returns the model it removed, and clearing an empty slot returns null.
        assertEquals(other, w.setGondola(new int[0], 0, null));
        assertNull(w.setGondola(new int[0], 0, null));
        // A menu shows at most 24 connector slots, and a part keeps at most 24 connectors.
        w.setModel(model(30));
        GondolaContainer menu = new GondolaContainer(1, host.serverPlayer.method_31548(),
                new GondolaContainer.Target(GondolaContainerJobTest.WHEEL, PartPath.ROOT));
        assertEquals(24, menu.gondolaSlots);
        // The other 36 slots come from the player inventory passed to the menu.
        assertEquals(24 + 36, menu.field_7761.size());
        assertEquals(24, new PartNode(model(30)).connectorCount());
    }

    @Test
    void partNodeTagRoundTripAndReconcile() {
        PartNode n = new PartNode(model(3));
        n.setChild(2, model(1));
        n.setScale(0, 20f);
        n.setOffset(1, -3f);
        n.setTilt(2, -30f);
        n.upright = false;
        n.cycleAxis();
        n.child(2).reverse = true;

        PartNode copy = PartNode.fromTag(n.toTag(), 1);
        assertEquals(3, copy.children.size());
        assertNull(copy.child(0));
        assertNull(copy.child(1));
        assertEquals(model(1), copy.childModel(2));
        assertTrue(copy.child(2).reverse);
        // A scale set to 20 reads back as 8, a tilt of −30 as 330, and one cycleAxis leaves the
        // axis at 0.
        assertEquals(8f, copy.scale[0]);
        assertEquals(-3f, copy.offset[1]);
        assertEquals(330f, copy.tilt[2]);
        assertFalse(copy.upright);
        assertEquals(0, copy.axis);
        assertNull(PartNode.fromTag(n.toTag(), PartNode.MAX_DEPTH).child(2)); // depth cap: children not read

        // Reconcile keeps the existing child object and reloads it; an unflagged entry empties the slot.
        PartNode kept = copy.child(2);
        n.child(2).reverse = false;
        n.setChild(0, model(2));
        // reconcile returns the same node and reuses child 2's object, reloading its reverse flag,
        // while slot 0 is newly filled with a 2-connector part.
        assertSame(copy, PartNode.reconcile(copy, n.toTag(), 1));
        assertSame(kept, copy.child(2));
        assertFalse(kept.reverse);
        assertEquals(2, copy.child(0).connectorCount());
        class_2487 t = n.toTag();
        ((class_2487) ((class_2499) t.method_10554("children").orElseThrow()).method_10602(2).orElseThrow())
                .method_10556("p", false);
        copy.loadFrom(t, 1);
        assertNull(copy.child(2));
        // A null tag gives null, and a null node gets a new one built from the tag.
        assertNull(PartNode.reconcile(copy, null, 1));
        assertNotSame(copy, PartNode.reconcile(null, t, 1));
    }

    @Test
    void motionCollectAndApplyOrder() {
        PartNode root = new PartNode(model(3));
        root.setChild(0, model(1));
        root.setChild(2, model(0));
        root.child(0).setChild(0, model(0));
        PartNode a = root.child(0), a0 = a.child(0), b = root.child(2);

        List<Float> values = List.of(1f, 2f, 3f, 4f, 5f, 6f, 7f, 8f);
        // The eight values over four nodes give each node two values: root gets 1 and 2, a gets 3
        // and 4, a0 gets 5 and 6, and b gets 7 and 8.
        root.applyMotion(values.iterator());
        List<Float> out = new ArrayList<>();
        root.collectMotion(out);
        assertEquals(values, out);
        // Depth first, empty slots skipped: root, a, a's child, then b.
        assertEquals(1f, root.renderAngle(0.5f));
        assertEquals(3f, a.renderAngle(0.5f));
        assertEquals(5f, a0.renderAngle(0.5f));
        assertEquals(7f, b.renderAngle(0.5f));

        // A short list leaves the rest as it was.
        root.applyMotion(List.of(9f, 10f, 11f).iterator());
        out.clear();
        root.collectMotion(out);
        // Only the first three values change: the root's two and a's first.
        assertEquals(List.of(9f, 10f, 11f, 4f, 5f, 6f, 7f, 8f), out);
    }
}
