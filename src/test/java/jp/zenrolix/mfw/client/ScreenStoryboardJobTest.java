/*
 * Drives the storyboard timeline of a core with Story on. It adds one step of each kind, edits a
 * keyframe's target, mode, easing, value and tick, moves and deletes rows, and plays the result.
 * After each press, synced runs the tasks and requires the client's program serial to equal the
 * server's. The fields client, server and s are set by openTimeline, and s must be reassigned
 * whenever a press opens another screen. The second test sends several edits before any answer
 * comes back, then checks the final program and that a far player changes nothing.
 */
package jp.zenrolix.mfw.client;

import static org.junit.jupiter.api.Assertions.*;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.Storyboard;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The storyboard screen. */
class ScreenStoryboardJobTest {
    static final class_2338 WHEEL = new class_2338(0, 64, -3);
    @TempDir
    static java.nio.file.Path configDir;
    Host host;
    TileEntityFerrisWheel client, server;
    class_437 s;

    @BeforeAll
    static void tempConfig() {
        ScreenCoreJobTest.useConfigDir(configDir);
    }

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /** Presses the n-th button shown as label; returns the server's program, which must be the client's. */
    String press(String label, int n) {
        // The failure message includes the rendered screen text so a missing label can be found.
        assertTrue(s.press(label, n), label + " in\n" + s.renderToText());
        return synced();
    }

    String press(String label) {
        return press(label, 0);
    }

    String synced() {
        host.runTasks();
        assertEquals(client.storyboard.toSerial(), server.storyboard.toSerial());
        return server.storyboard.toSerial();
    }

    /** Places a core, turns Story on in its screen and opens the timeline. */
    void openTimeline() {
        host.hold(new class_1799(MineFerrisWheel.FERRIS_CORE_ITEM));
        host.placeHeld(WHEEL);
        client = (TileEntityFerrisWheel) host.clientLevel.method_8321(WHEEL);
        server = (TileEntityFerrisWheel) host.serverLevel.method_8321(WHEEL);
        host.use(WHEEL);
        s = host.client.field_1755;
        press("Story: OFF");
        assertTrue(server.enableStoryboard);
        press("Timeline");
        // Timeline opens a new screen, so s is read again.
        s = host.client.field_1755;
        assertInstanceOf(ScreenStoryboard.class, s);
    }

    @Test
    void editedProgramReachesTheServerAndTicksTurnTheWheel() {
        openTimeline();

        String[] kinds = {"+ KeyFrame", "+ Set", "+ Wait", "+ Loop", "+ Loop End"};
        // A kind button shows the current kind, and pressing it moves to the next kind. Pressing
        // kinds[i - 1] therefore makes kinds[i] current before Add, so the five adds give K, S, W,
        // L, l in order.
        for (int i = 0; i < kinds.length; i++) {
            if (i > 0)
                press(kinds[i - 1]);
            press("Add");
        }
        assertEquals("K:0:0:0:0:0.0:20;S:0:0:0.0;W:20;L:2;l;", synced());
        // No widget is drawn over the count.
        var draws = s.renderRecorded(-1, -1).draws();
        var count = draws.stream().filter(d -> "Steps: 5".equals(d.text())).findFirst().orElseThrow();
        assertTrue(draws.subList(draws.indexOf(count), draws.size()).stream().noneMatch(d -> d.kind().equals("fill")
                && d.color() >>> 24 == 0xFF && d.x() < count.x2() && count.x() < d.x2() && d.y() < count.y2() && count.y() < d.y2()));

        press("  0: Position set 0.00 / 20t Linear");
        for (int i = 0; i < Storyboard.TARGETS.length; i++)
            assertEquals(i == 0, press("Target: " + Storyboard.TARGETS[i]).startsWith("K:0:1:"));
        press("Mode: Set");
        for (int i = 0; i < Storyboard.INTERPS.length; i++)
            assertEquals(i == 2, press("Ease: " + Storyboard.INTERPS[i]).startsWith("K:0:0:1:3:"));
        assertTrue(press("Parallel: OFF").startsWith("K:1:"));
        press("Parallel: ON");
        ScreenCoreJobTest.typeInto(s, ScreenCoreJobTest.fields(s).get(0), "90");   // To
        synced();
        press("+");                                                               // To + 0.5
        press("-");
        // The second "+" raises the tick by 5, from 20 to 25, with To at 90.
        assertTrue(press("+", 1).startsWith("K:0:0:1:0:90.0:25;"));               // Tick + 5
        press("-", 1);

        press("  3: Loop \u00d72");
        // The loop count goes from 2 to 3.
        assertTrue(press("+").contains("L:3;"));
        press("  1: Position set 0.00");
        // Down swaps the Set step with the Wait below it, and its row is shown selected as 2.
        assertTrue(press("Down").contains("W:20;S:0:0:0.0;"));
        assertTrue(s.renderToText().contains("\u25b6 2: Position set 0.00"));
        press("Up");
        press("  4: Loop end");
        // Starting at row 4, the deletes remove the loop end, the loop, the wait and the set,
        // leaving only the keyframe.
        for (int i = 0; i < 4; i++)
            press("Delete");                        // the row above is selected each time
        assertEquals("K:0:0:1:0:90.0:20;", synced());

        press("Play");
        assertTrue(server.active);
        // Position adds 90 over 20 ticks, so both sides reach 90 together.
        host.ticks(20);                             // Linear Position Add 90 over 20 ticks
        assertEquals(90.0f, server.getClientPos(), 1e-3);
        assertEquals(90.0f, client.getClientPos(), 1e-3);
        press("Stop");
        assertFalse(server.active);
        host.ticks(5);
        assertEquals(90.0f, server.getClientPos(), 1e-3);
    }

    @Test
    void anEditAfterLateAnswersReachesTheServer() {
        openTimeline();
        press("+ KeyFrame");
        // Add gives Set with value 0, and two +0.5 presses make 1.0.
        assertTrue(s.press("Add"));                 // Add and To + 0.5 twice, before any answer
        assertTrue(s.press("+"));
        assertTrue(s.press("+"));
        assertEquals("S:0:0:1.0;", synced());        // the older programs came back after them
        assertEquals("S:0:0:1.5;", press("+"));
        // At z = 12 the server player is 15 blocks from the core at z = -3.
        host.serverPlayer.method_5814(0.5, 64.0, 12.0);   // from farther than 8 blocks nothing changes
        assertTrue(s.press("+"));
        host.runTasks();
        assertEquals("S:0:0:1.5;", server.storyboard.toSerial());
    }
}
