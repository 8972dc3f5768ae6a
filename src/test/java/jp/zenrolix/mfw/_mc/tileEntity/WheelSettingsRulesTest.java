/*
 * Checks how a bare ferris core limits the values passed to applySync, cycleRsFlag, cycleAxis,
 * applySyncParent and applyScanBox. It also checks that the limited values reach the client block
 * entity after a block update.
 */
package jp.zenrolix.mfw._mc.tileEntity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import jp.zenrolix.mfw.MineFerrisWheel;
import net.minecraft.class_2338;
import org.junit.jupiter.api.*;
import standin.Host;

/** Clamps and wraps of the settings, applySync's modulo, box sizes. */
class WheelSettingsRulesTest {
    static final class_2338 POS = new class_2338(2, 64, 2);
    Host host;
    TileEntityFerrisWheel w;

    @BeforeEach
    void start() {
        host = Host.start();
        host.setBlock(POS, MineFerrisWheel.FERRIS_CORE.method_9564());
        w = (TileEntityFerrisWheel) host.serverLevel.method_8321(POS);
    }

    @Test
    void applySyncClampsWrapsAndTakesRsFlagAndAxisModulo() {
        // Scale 0 and 20 clamp to 0.1 and 8, and offsets ±17 clamp to ±16. Tilt -90 wraps to 270,
        // 725 to 5 and 360 to 0. Accel 11 becomes 10, resist 0 becomes 0.01, amplitude -5 becomes
        // 0 and sync ratio -9 becomes -8. Phase and sync phase pass through. rsFlag -1 and axis -1
        // wrap to 4 and 2.
        w.applySync(0, 1, 20, -17, 0, 17, -90, 725, 360, false, true, 11, 0, -1, -1, true, true, "n",
                true, -5, 725, true, false, -9, -500, true);
        assertEquals(List.of(4, 2), List.of(w.rsFlag, w.axis));
        assertArrayEquals(new float[] {0.1f, 1, 8}, w.scale);
        assertArrayEquals(new float[] {-16, 0, 16}, w.offset);
        assertArrayEquals(new float[] {270, 5, 0}, w.tilt);
        assertEquals(List.of(10f, 0.01f, 0f, 725f, -8f, -500f),
                List.of(w.accel, w.resist, w.amplitude, w.phase, w.syncRatio, w.syncPhase));
        // Here rsFlag 7 becomes 2 and axis 4 becomes 1, so the flag is taken modulo 5 and the axis
        // modulo 3. Accel -1, resist 1, amplitude 400 and ratio 9 clamp to 0, 0.99, 360 and 8.
        w.applySync(1, 1, 1, 0, 0, 0, 0, 0, 0, true, true, -1, 1, 7, 4, false, false, "", false, 400, 0,
                false, true, 9, 0, false);
        assertEquals(List.of(2, 1, 0f, 0.99f, 360f, 8f), List.of(w.rsFlag, w.axis, w.accel, w.resist, w.amplitude, w.syncRatio));
        host.runTasks();                            // the block update brings them to the client
        var c = (TileEntityFerrisWheel) host.clientLevel.method_8321(POS);
        assertEquals(List.of(2, 1, 0.99f), List.of(c.rsFlag, c.axis, c.resist));
        // Three cycles from 2 go 3, 4, then wrap to 0, and one axis cycle takes 1 to 2.
        for (int i = 0; i < 3; i++)
            w.cycleRsFlag();
        w.cycleAxis();
        assertEquals(List.of(0, 2), List.of(w.rsFlag, w.axis));
        w.applySyncParent(POS);                     // never its own parent
        assertNull(w.syncParentPos);
        w.applyScanBox(12, 0, 1000);                // box sizes: odd, 1..999
        assertArrayEquals(new int[] {11, 1, 999}, w.sizes);
    }
}
