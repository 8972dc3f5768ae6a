/*
 * Tests the storyboard program on a bare ferris core at (2, 64, 2): parsing and writing its serial
 * string, and running it tick by tick against the core's fields. run() loads a serial and starts
 * it on the wheel when one is given, then ticks it. Passing null only ticks the program already
 * running, so later calls pick up where the last one stopped.
 */
package jp.zenrolix.mfw._mc.tileEntity;

import static org.junit.jupiter.api.Assertions.*;

import jp.zenrolix.mfw.MineFerrisWheel;
import net.minecraft.class_2338;
import org.junit.jupiter.api.*;
import standin.Host;

/** The storyboard's rules: the serial form and the executor. */
class StoryboardRulesTest {
    Host host;
    TileEntityFerrisWheel w;
    Storyboard sb = new Storyboard();

    @BeforeEach
    void start() {
        host = Host.start();
        host.setBlock(new class_2338(2, 64, 2), MineFerrisWheel.FERRIS_CORE.method_9564());
        w = (TileEntityFerrisWheel) host.serverLevel.method_8321(new class_2338(2, 64, 2));
    }

    void run(String serial, int ticks) {
        if (serial != null) {
            sb.fromSerial(serial);
            sb.start(w);
        }
        for (int i = 0; i < ticks; i++)
            sb.tick(w);
    }

    @Test
    void serialRoundTripKeepsEveryFieldAndDropsMalformedEntries() {
        // The fields read kind:parallel:target:mode:interp:to:tick. The string holds a loop of 5,
        // a parallel keyframe, a set, a wait and the loop end, each closed by ';'.
        String serial = "L:5;K:1:7:1:9:-12.25:33;S:3:1:4.5;W:7;l;";
        sb.fromSerial(serial);
        assertEquals(serial, sb.toSerial());
        var k = sb.program().get(1);
        assertEquals("Size Z add -12.25 / 33t OutSpring \u2225", k.describe());
        assertEquals(java.util.List.of(Storyboard.Kind.KEYFRAME, true, 7, 1, 9, -12.25f, 33),
                java.util.List.of(k.kind, k.parallel, k.target, k.mode, k.interp, k.to, k.tick));
        // Bad fields are clamped: target 99 to 7, mode -3 to 0, interp 42 to 9, and in the set,
        // target -4 to 0 and mode 5 to 1. Entries with too few fields, an unknown kind, a
        // non-numeric value or no text are dropped, and the final l gains its ';'.
        sb.fromSerial("K:0:99:-3:42:1.5:7;S:2;X:1:2;W:abc;;L:0;K:1:0:0:0;S:-4:5:2.0;l");
        assertEquals("K:0:7:0:9:1.5:7;L:0;S:0:1:2.0;l;", sb.toSerial());
        run("W:5;", 1);
        sb.fromSerial(null);                         // replacing the program stops a run
        assertTrue(sb.program().isEmpty());
        assertFalse(sb.isRunning());
    }

    @Test
    void loopsRepeatTheirBodyAndEndAfterTheLastPass() {
        // Three adds of 1 take 6 ticks, so reaching 3.5 means accel started at 0.5.
        run("L:3;K:0:1:1:0:1.0:2;l;S:3:0:100.0;S:3:1:-10.0;W:2;", 6);   // 3 x Accel Add 1 over 2 ticks
        assertEquals(3.5f, w.accel, 1e-5);
        assertEquals(100.0f, w.amplitude);           // a Set applies as it starts
        run(null, 1);
        // The Add set of -10 takes amplitude from 100 to 90.
        assertEquals(90.0f, w.amplitude);            // the next one starts a tick later
        run(null, 2);                                // then the wait of 2
        assertTrue(sb.isRunning());
        run(null, 1);
        assertFalse(sb.isRunning());
        // 1 from the L:0 body plus four adds of 10 gives 41, so phase started at 0.
        run("L:0;S:4:1:1.0;l;L:2;L:2;S:4:1:10.0;l;l;l;", 8);          // count 0 runs once; nested 2 x 2
        assertEquals(41.0f, w.phase);
        assertFalse(sb.isRunning());
    }

    @Test
    void parallelTracksRunBesideTheMainTrackUntilAllFinish() {
        // After 4 ticks the parallel turn to 90 over 10 ticks stands at 36, and accel is 0.5 + 2 =
        // 2.5. The amplitude Set then runs over ticks 5 and 6.
        run("K:1:0:1:0:90.0:10;K:0:1:1:0:2.0:4;K:0:3:0:3:60.0:2;", 4);
        assertEquals(36.0f, w.getClientPos(), 1e-3);
        assertEquals(2.5f, w.accel, 1e-5);
        run(null, 2);
        assertEquals(60.0f, w.amplitude, 1e-3);      // Set mode: from 45 to 60
        assertTrue(sb.isRunning());
        run(null, 4);
        assertEquals(90.0f, w.getClientPos(), 1e-3);
        assertFalse(sb.isRunning());
    }
}
