/*
 * Checks that a running client wheel with sound on starts one looping FERRIS_MOTOR sound whose
 * volume follows the listener's distance. Turning sound off stops it, turning it on again starts a
 * new one, and removing the block stops it without the handler keeping the removed core alive.
 * placeWheel, server, client and WHEEL come from WheelMotionJobTest.
 */
package jp.zenrolix.mfw.client;

import static jp.zenrolix.mfw._mc.tileEntity.WheelMotionJobTest.*;
import static org.junit.jupiter.api.Assertions.*;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The motor sound of a client wheel with sound on. */
class MotorSoundJobTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /** Gain by the source value and the listener's squared distance to the core's centre. */
    float expectedVolume(TileEntityFerrisWheel c) {
        // Worked example: a source value of 2 gives v = 0.2, and a squared distance of 36 gives d
        // = 1.8, so the gain is 0.2 / 2.0 = 0.1; moving farther raises d and lowers the gain.
        float v = c.getSoundSourceValue() * 0.1f;
        float d = 0.05f * (float) host.clientPlayer.method_5649(WHEEL.method_10263() + 0.5,
                WHEEL.method_10264() + 0.5, WHEEL.method_10260() + 0.5);
        return v / (d + v);
    }

    @Test
    void soundOnPlaysOneLoopingMotorSoundUntilOffOrRemoved() {
        placeWheel(host);
        SoundManager sounds = host.client.method_1483();
        assertTrue(host.client.field_1755.press("|>"));
        host.ticks(5);
        // Running without sound starts nothing.
        assertTrue(sounds.started().isEmpty());

        assertTrue(host.client.field_1755.press("Sound: OFF"));
        host.runTasks();
        assertTrue(server(host).soundOn);
        host.ticks(40);
        assertEquals(1, sounds.started().size());
        class_1101 sound = sounds.playing().get(0);
        assertInstanceOf(FerrisMotorSound.class, sound);
        assertSame(MineFerrisWheel.FERRIS_MOTOR, sound.sound());
        assertTrue(sound.looping());
        TileEntityFerrisWheel c = client(host);
        float near = sound.volume();
        assertTrue(near > 0.01f);
        assertEquals(expectedVolume(c), near, 1e-5);

        host.clientPlayer.method_5814(0.5, 64, 30.5);
        host.tick();
        // Moving to z = 30.5 must cut the volume below a tenth of the near value, still matching
        // the formula.
        assertTrue(sound.volume() < near / 10);
        assertEquals(expectedVolume(c), sound.volume(), 1e-6);

        assertTrue(host.client.field_1755.press("Sound: ON"));
        host.tick();
        // started() counts every start, so it stays 1 after five more ticks, showing nothing
        // restarted while sound is off.
        assertTrue(sounds.playing().isEmpty());
        host.ticks(5);
        assertEquals(1, sounds.started().size());

        assertTrue(host.client.field_1755.press("Sound: OFF"));
        host.tick();
        // A second start brings the count to 2, with only one sound playing.
        assertEquals(2, sounds.started().size());
        assertEquals(1, sounds.playing().size());
        host.setBlock(WHEEL, class_2246.field_10124.method_9564());
        host.tick();
        assertTrue(sounds.playing().isEmpty());

        // The sounds kept by the handler do not keep the removed core.
        java.lang.ref.WeakReference<TileEntityFerrisWheel> removed = new java.lang.ref.WeakReference<>(c);
        c = null;
        for (int i = 0; i < 50 && removed.get() != null; i++)
            System.gc();
        assertNull(removed.get());
    }
}
