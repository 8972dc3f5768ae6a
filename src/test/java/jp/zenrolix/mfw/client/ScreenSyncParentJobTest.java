/*
 * Checks that one wheel can be made to follow another through their screens. Two cores are placed;
 * A is marked and B is registered to it, then B must match A's speed and angle, keep a 30-degree
 * phase in speed mode, and hold still once Clear or Reset removes its parent. A press that reaches
 * the server takes effect only when host.runTasks() runs the queued packet tasks, so each press is
 * followed by runTasks before server state is checked. The config directory is shared by the
 * class; the host is new for each test.
 */
package jp.zenrolix.mfw.client;

import static org.junit.jupiter.api.Assertions.*;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The sync parent. */
class ScreenSyncParentJobTest {
    static final class_2338 A = new class_2338(3, 64, -3), B = new class_2338(-3, 64, -3);
    @TempDir
    static java.nio.file.Path configDir;
    Host host;

    @BeforeAll
    static void tempConfig() {
        ScreenCoreJobTest.useConfigDir(configDir);
    }

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /**
     * Running queued tasks first makes earlier presses land on the server before this use; the
     * result is whatever screen the client then has open.
     */
    class_437 open(class_2338 pos) {
        host.runTasks();
        host.use(pos);
        return host.client.field_1755;
    }

    @Test
    void markAndRegisterMakeBFollowAInSpeedAndPhaseModeUntilCleared() {
        for (class_2338 p : new class_2338[] {A, B}) {
            host.hold(new class_1799(MineFerrisWheel.FERRIS_CORE_ITEM));
            host.placeHeld(p);
        }
        var a = (TileEntityFerrisWheel) host.serverLevel.method_8321(A);
        var b = (TileEntityFerrisWheel) host.serverLevel.method_8321(B);
        class_437 s = open(A);
        s.press("Sync: OFF");
        assertTrue(s.press("Mark"));
        s.press("Sync: ON");                        // A itself runs freely
        s.press("|>");

        s = open(B);
        s.press("Sync: OFF");
        assertTrue(s.renderToText().contains("Parent mark 3,64,-3"));
        assertTrue(s.press("Register"));
        // Register is decoded and handled in a queued task; without this, syncParentPos would
        // still be null.
        host.runTasks();
        assertEquals(A, b.syncParentPos);
        assertTrue(s.renderToText().contains("Parent -> 3,64,-3"));
        s.press("Mark");                            // B marked and registered on itself: nothing is sent
        s.press("Register");
        host.runTasks();
        assertEquals(A, b.syncParentPos);
        s.key(256);

        // After 40 ticks A turns faster than 0.2, and B must copy its speed within 1e-6 and its
        // angle within 1e-3.
        host.ticks(40);
        assertTrue(a.getClientSpeed() > 0.2f);
        assertEquals(a.getClientSpeed(), b.getClientSpeed(), 1e-6);
        assertEquals(a.getClientPos(), b.getClientPos(), 1e-3);

        s = open(B);
        assertTrue(s.press("Sync mode: Speed"));
        // The fourth field is phase: after typing 30 and 3 ticks, B's angle equals A's angle plus
        // 30.
        ScreenCoreJobTest.typeInto(s, ScreenCoreJobTest.fields(s).get(3), "30");   // Phase
        host.ticks(3);
        assertEquals(a.getClientPos() + 30.0f, b.getClientPos(), 1e-3);

        assertTrue(s.press("Clear"));
        host.runTasks();
        assertNull(b.syncParentPos);
        float held = b.getClientPos();
        host.ticks(5);
        assertEquals(held, b.getClientPos());       // no parent: B holds its angle
        // A keeps turning, so B's frozen angle no longer equals A plus 30.
        assertNotEquals(a.getClientPos() + 30.0f, held, 1e-3);

        s = open(A);
        s.press("Sync: OFF");
        s.press("Mark");
        s = open(B);
        s.press("Register");
        host.runTasks();
        assertEquals(A, b.syncParentPos);
        assertTrue(s.press("Reset"));                // Reset clears the parent on the server too
        host.runTasks();
        assertNull(b.syncParentPos);
        // B is at (-3, 64, -3): dx 3.5 and dz 15 give about 15.4 blocks, so the Register below
        // leaves the parent null.
        host.serverPlayer.method_5814(0.5, 64.0, 12.0);  // farther than 8 blocks from B: nothing
        s.press("Sync: OFF");
        assertTrue(s.press("Register"));
        host.runTasks();
        assertNull(b.syncParentPos);
    }
}
