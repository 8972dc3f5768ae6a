/*
 * Checks the wheel's rules for speed, redstone ratio, pendulum, sync, frames, seats, collision
 * limits and carrying. It uses wheels placed with WheelMotionJobTest's helpers and steps the
 * server with host.tick and host.ticks. Most tests set fields or setters on the server block
 * entity s, then tick and read the client-facing position and speed. place must run before a test
 * reads s.
 */
package jp.zenrolix.mfw._mc.tileEntity;

import static jp.zenrolix.mfw._mc.tileEntity.WheelMotionJobTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import jp.zenrolix.mfw._mc.entity.EntityFerrisSeat;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The rules that motion, seats and collision rest on. */
class MotionRulesTest {
    Host host;
    /**
     * The server's wheel, filled in by place or by the seat test.
     */
    TileEntityFerrisWheel s;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    void place() {
        placeWheel(host);
        s = server(host);
    }

    @Test
    void speedLawSettlesAtAccelAndDecaysWhenStopped() {
        place();
        s.setAccel(2f);
        s.setResist(0.5f);
        s.active = true;
        // With accel 2 and resist 0.5, speed moves half the gap to accel each tick: 0 + 2×0.5 = 1,
        // then 1 + 1×0.5 = 1.5. Position adds the speeds: 1 + 1.5 = 2.5.
        host.ticks(2);
        assertEquals(1.5f, s.getClientSpeed(), 1e-6); // 0 → 1 → 1.5
        assertEquals(2.5f, s.getClientPos(), 1e-6);
        host.ticks(30);
        assertEquals(2f, s.getClientSpeed(), 1e-4);
        s.active = false;
        s.reverse = true;
        float pos = s.getClientPos();
        host.tick();
        // Once the wheel is stopped, speed falls by half from 2 to 1, and reverse makes the
        // position drop by 1.
        assertEquals(1f, s.getClientSpeed(), 1e-4);
        assertEquals(pos - 1f, s.getClientPos(), 1e-3);
    }

    @Test
    void rsRatiosAndPendulumBounds() {
        place();
        // Rows: modes 0..4; columns: signal 0, 7, 15.
        float[][] want = {{1, 1, 1}, {1, 0, 0}, {0, 1, 1}, {0, 7 / 15f, 1}, {1, 8 / 15f, 0}};
        int[] signals = {0, 7, 15};
        // Every mode is checked at every signal. Mode 3 scales the speed by signal/15, and mode 4
        // by 1 − signal/15, so signal 7 gives 7/15 and 8/15 respectively.
        for (int mode = 0; mode < 5; mode++)
            for (int i = 0; i < 3; i++) {
                s.rsFlag = mode;
                host.serverLevel.setSignal(WHEEL, signals[i]);
                assertEquals(want[mode][i], s.getSpeedRatio(), 1e-6, "mode " + mode + " signal " + signals[i]);
            }
        s.active = true; // mode 4 at signal 15 holds the wheel still
        host.ticks(20);
        assertEquals(0f, s.getClientPos());
        s.rsFlag = 3;
        host.serverLevel.setSignal(WHEEL, 7);
        host.ticks(300);
        // After settling, the speed is the ratio 7/15 times 0.5, about 0.233.
        assertEquals(0.5f * 7 / 15, s.getClientSpeed(), 1e-4);

        // Pendulum: the angle stays within phase ± amplitude and reaches both ends.
        s.pendulum = true;
        s.setAmplitude(30f);
        s.setPhase(10f);
        s.setAccel(10f);
        float min = 99, max = -99;
        for (int i = 0; i < 400; i++) {
            host.tick();
            min = Math.min(min, s.getClientPos());
            max = Math.max(max, s.getClientPos());
            assertTrue(Math.abs(s.getPendulumPhase()) <= 180f);
        }
        // Phase 10 and amplitude 30 bound the angle to 10 − 30 = −20 and 10 + 30 = 40. The tight
        // limits also require both ends to be reached within 400 ticks.
        assertTrue(min >= -20.001f && min < -19.5f && max > 39.5f && max <= 40.001f, min + ".." + max);
    }

    @Test
    void syncFollowsTheParentBySpeedOrPhase() {
        class_1799 core = scan(host);
        place();
        class_2338 bPos = new class_2338(12, 64, -3);
        host.hold(core);
        host.placeHeld(bPos);
        var b = (TileEntityFerrisWheel) host.serverLevel.method_8321(bPos);
        s.active = true;
        host.ticks(10);
        // A wheel cannot be its own parent, so syncParentPos stays null.
        b.setSyncParent(bPos);
        assertNull(b.syncParentPos);
        b.enableSync = true;
        b.setSyncParent(bPos.method_10069(5, 0, 0)); // no wheel there: B holds its angle
        host.ticks(5);
        // B's angle stays at 0 even though the first wheel has been turning for 15 ticks.
        assertEquals(0f, b.getClientPos());

        b.setSyncParent(WHEEL);
        b.setSyncRatio(2f);
        b.reverse = true;
        host.tick();
        // In speed mode, B's speed is the parent's speed times the ratio 2. With reverse set, one
        // tick from angle 0 leaves the position at minus that speed.
        assertEquals(s.getClientSpeed() * 2f, b.getClientSpeed(), 1e-6);
        assertEquals(-b.getClientSpeed(), b.getClientPos(), 1e-6);
        b.syncSpeedMode = false;
        b.setSyncPhase(30f);
        host.tick();
        // In phase mode, B's angle is taken from the parent's angle: parent × 2 + 30.
        assertEquals(s.getClientPos() * 2f + 30f, b.getClientPos(), 1e-4);
    }

    @Test
    void framesMapCellsToWorldAndBack() {
        place();
        s.setTilt(0, 20f);
        s.setScale(0, 2f);
        s.setScale(1, 0.5f);
        s.setOffset(2, 1.5f);
        s.setClientPos(37f);
        // The tick applies the tilt, scale, offset and the angle of 37 before the frame is read.
        host.tick();
        WheelFrames.Frame f = s.frames(true).get(0);
        class_243 anchor = new class_243(0.5, 64.5, -1.0); // the core's centre plus the offset
        assertEquals(0, dist(anchor, f.toWorld(5.5, 5.5, 5.5)), 1e-5); // the grid's centre
        // The radius is the distance from the centre to a corner of the grid, √(33² + 8.25² +
        // 16.5²) ≈ 37.81, and every corner must lie within it.
        assertEquals(Math.sqrt(33 * 33 + 8.25 * 8.25 + 16.5 * 16.5), f.radius(), 1e-9);
        for (int i = 0; i < 8; i++) {
            // Each bit picks one end of an axis: i & 1 gives 0 or 1, times 11; i & 2 gives 0 or 2,
            // times 5.5; i & 4 gives 0 or 4, times 2.75. All three give 0 or 11, so all eight
            // corners of the 0..11 grid are visited.
            double[] cell = {(i & 1) * 11, (i & 2) * 5.5, (i & 4) * 2.75};
            class_243 w = f.toWorld(cell[0], cell[1], cell[2]);
            assertArrayEquals(cell, f.toCell(w.field_1352, w.field_1351, w.field_1350), 1e-4);
            assertTrue(dist(anchor, w) <= f.radius());
        }
    }

    @Test
    void seatKeysFollowPathsAndAtMost256SeatsLive() {
        // 11 × 11 × 3 = 363 marker blocks are set before the scan, so the scanned core carries
        // them.
        for (int x = -5; x <= 5; x++)
            for (int y = -5; y <= 5; y++)
                for (int z = 5; z <= 7; z++)
                    host.serverLevel.method_8501(new class_2338(x, 64 + y, z), block("ferrisseatmarker"));
        class_1799 core = scan(host);
        host.hold(core);
        host.placeHeld(WHEEL);
        s = server(host);
        // The same scanned model goes into root slot 0, so each seat appears twice: once under the
        // empty path and once under path 0.
        s.setGondola(new int[0], 0, core.method_58694(class_9334.field_49628).method_57461());
        // Path entries are joined with dots.
        assertEquals("1.0", WheelFrames.pathKey(new int[]{1, 0}));
        host.ticks(41);
        var spots = s.seatSpots();
        assertEquals(728, spots.size()); // 363 + 1 markers, on the wheel and on its part
        assertTrue(spots.containsKey(":363") && spots.containsKey("0:0") && spots.containsKey("0:363"));
        // Although there are 728 spots, the live seat entities stop at 256, and every one of them
        // is keyed to the wheel itself.
        assertEquals(256, host.serverLevel.entities().size());
        for (var e : host.serverLevel.entities())
            assertTrue(((EntityFerrisSeat) e).seatKey().startsWith(":"));
    }

    @Test
    void collisionSkipsFarAreasAndTooManyCells() {
        host.hold(scan(host, 4, 4, 10, 10, 16, 16)); // "+10" twice on each axis: a 31³ box
        host.placeHeld(WHEEL);
        host.tick();
        List<class_265> vanilla = List.of();
        var p = host.serverPlayer;
        // A box of 20 near the wheel adds shapes, a box of 30 goes past the cell limit, and a box
        // at x 200.5 is too far away.
        assertNotSame(vanilla, WheelCollision.extend(p, box(0.5, 20), vanilla));
        assertSame(vanilla, WheelCollision.extend(p, box(0.5, 30), vanilla)); // 31³ cells to scan
        assertSame(vanilla, WheelCollision.extend(p, box(200.5, 2), vanilla));
        assertFalse(WheelCollision.touches(host.serverLevel, box(200.5, 2)));
    }

    /**
     * A cube with edge size, centred on (x, 64.5, −2.5).
     */
    static class_238 box(double x, double size) {
        double h = size / 2;
        return new class_238(x - h, 64.5 - h, -2.5 - h, x + h, 64.5 + h, -2.5 + h);
    }

    @Test
    void carryIgnoresJumpsOverTwoBlocks() throws InterruptedException {
        placeWheel(host);
        awaitClientModel(host);
        var c = client(host);
        c.applySync(8, 8, 8, 0, 0, 0, 0, 0, 0, true, true, 10, 0.99f, 0, 1, false, true, "", false, 0, 0, false, true, 1, 0, false);
        var cp = host.clientPlayer;
        cp.method_5814(16.5, 68.5, 5.5); // on the right arm's last stone, scaled ×8
        cp.method_24830(true);
        host.tick(); // 9.9 degrees: about 3.1 blocks at this radius
        WheelCollision.carry(cp);
        // A step of more than two blocks carries nobody, so the player stays exactly where it was.
        assertEquals(0, dist(new class_243(16.5, 68.5, 5.5), cp.method_73189()));

        c.setAccel(5f);
        host.tick(); // 5.05 degrees: about 1.6 blocks
        WheelCollision.carry(cp);
        double moved = Math.hypot(cp.method_23317() - 16.5, cp.method_23321() - 5.5);
        // The move is the chord 2·r·sin(θ/2), with r = hypot(16, 8) ≈ 17.89 and θ the speed of
        // about 5.05°, which comes to about 1.58 blocks. The yaw turns by θ.
        assertEquals(2 * Math.hypot(16, 8) * Math.sin(Math.toRadians(c.getClientSpeed() / 2)), moved, 1e-3);
        assertEquals(c.getClientSpeed(), Math.abs(cp.method_36454()), 1e-3);
    }
}
