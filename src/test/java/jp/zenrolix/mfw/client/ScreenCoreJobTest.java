/*
 * Tests the wheel core screen with a core placed from a scan. Every toggle, field and drag reaches
 * the server clamped, the name goes with Done, and Reset restores defaults; these sync both sides,
 * which is checked by comparing encoded sync_core payloads. The Pro toggle is written to
 * mineferriswheel-client.properties in a temporary config folder. Reset stops a turning wheel, a
 * player beyond 8 blocks changes nothing, and a value edited under a comma locale still parses.
 * fields, typeInto, assertSameSettings and useConfigDir are shared with ScreenStoryboardJobTest.
 */
package jp.zenrolix.mfw.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.List;

import jp.zenrolix.mfw._mc.message.MessageSyncCore;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The core screen. */
class ScreenCoreJobTest {
    static final class_2338 WHEEL = new class_2338(0, 64, -3);
    @TempDir
    static Path configDir;
    Host host;

    @BeforeAll
    static void tempConfig() {
        useConfigDir(configDir);
    }

    /** Points the loader's config folder at a temporary one before ProGuiConfig loads, unless a test did. */
    static void useConfigDir(Path dir) {
        if (System.getProperty("standin.configDir") == null)
            System.setProperty("standin.configDir", dir.toString());
    }

    @BeforeEach
    void start() {
        host = Host.start();
    }

    static List<ScrubField> fields(class_437 s) {
        return s.widgets().stream().filter(w -> w instanceof ScrubField).map(w -> (ScrubField) w).toList();
    }

    /** Clicks a field (opens its edit box), clears it, types text and presses Enter. */
    static void typeInto(class_437 s, class_339 f, String text) {
        // 259 and 257 are the GLFW codes for Backspace and Enter; twelve backspaces clear an
        // opened value of up to twelve characters.
        s.click(f.method_46426() + 4, f.method_46427() + 4);
        for (int i = 0; i < 12; i++)
            s.key(259);
        s.type(text);
        s.key(257);
    }

    /** Every setting of the two wheels is the same: their sync_core bytes match. */
    static void assertSameSettings(TileEntityFerrisWheel c, TileEntityFerrisWheel s) {
        // Both payloads use the same position, so any setting in sync_core that differs makes the
        // bytes differ; enableStoryboard is compared separately as well.
        var reg = PayloadTypeRegistry.playC2S();
        assertEquals(reg.encode(new MessageSyncCore(WHEEL, s)).buf(), reg.encode(new MessageSyncCore(WHEEL, c)).buf());
        assertEquals(s.enableStoryboard, c.enableStoryboard);
    }

    @Test
    void everyControlReachesTheServerClampedAndProIsSaved() throws Exception {
        ScreenConstructorJobTest.placeScannedCore(host, WHEEL);
        host.use(WHEEL);
        class_437 s = host.client.field_1755;
        var client = (TileEntityFerrisWheel) host.clientLevel.method_8321(WHEEL);
        var server = (TileEntityFerrisWheel) host.serverLevel.method_8321(WHEEL);
        assertTrue(s.renderToText().contains("Connectors: 2"));
        for (String b : "Model: ON,Core: ON,Sound: OFF,|>,Axis: Z,Reverse: OFF,RS mode: Ignore,Pendulum: OFF".split(","))
            assertTrue(s.press(b), b);
        host.serverLevel.setSignal(WHEEL, 7);
        String text = s.renderToText();
        for (String t : "Model: OFF,Core: OFF,Sound: ON,||,Axis: X,Reverse: ON,RS mode: Stop when powered,Amp,RS signal: 7 / 15".split(","))
            assertTrue(text.contains(t), t + " in\n" + text);

        List<ScrubField> f = fields(s);            // Scale, Accel, Amp, Phase
        // Scale 20 ends as 8 on all three axes on the server.
        typeInto(s, f.get(0), "20");
        int x = f.get(1).method_46426() + 20, y = f.get(1).method_46427() + 6;
        s.drag(x, y, x + 30, y);                   // Accel 0.5 + 30 px * 0.1
        // Amp 400 ends as 360, and Phase -30 is kept.
        typeInto(s, f.get(2), "400");
        typeInto(s, f.get(3), "-30");
        s.press("Sync: OFF");
        s.press("Story: OFF");
        host.runTasks();                           // the server's block updates come back first
        class_339 name = s.widgets().stream().filter(w -> w instanceof class_342).findFirst().orElseThrow();
        s.click(name.method_46426() + 2, name.method_46427() + 2);
        s.type("Wheel A");
        host.runTasks();
        assertEquals("", server.name);             // the name goes with the next sync
        assertTrue(s.press("Done"));
        host.runTasks();
        assertEquals("Wheel A", server.name);
        assertArrayEquals(new float[] {8, 8, 8}, server.scale);
        assertEquals(List.of(3.5f, 360f, -30f), List.of(server.accel, server.amplitude, server.phase));
        // The expected values follow the getter order in the second List: showModel through
        // enableStoryboard.
        assertEquals(List.of(false, false, true, true, 0, true, 1, true, true, true), List.of(server.showModel,
                server.showCore, server.soundOn, server.active, server.axis, server.reverse, server.rsFlag,
                server.pendulum, server.enableSync, server.enableStoryboard));
        assertSameSettings(client, server);

        host.use(WHEEL);
        s = host.client.field_1755;
        assertTrue(s.press("Reset"));
        host.runTasks();
        assertEquals(List.of(1f, 0.5f, 2, 0, false, false, false), List.of(server.scale[1], server.accel, server.axis,
                server.rsFlag, server.active, server.enableSync, server.enableStoryboard));
        assertSameSettings(client, server);

        // (getConfigDir makes the folder again should the test that set it have removed it.)
        Path file = FabricLoader.getInstance().getConfigDir().resolve("mineferriswheel-client.properties");
        assertTrue(s.press("Pro: OFF"));
        assertTrue(Files.readString(file).contains("proGui=true"));
        text = s.renderToText();
        assertTrue(text.contains("Rotate") && text.contains("Offset") && text.contains("Weight") && text.contains("Z"), text);
        // Pro mode shows 11 fields, so index 3 is Rotate X and index 8 is Offset Z.
        f = fields(s);                             // Scale XYZ, Rotate XYZ, Offset XYZ, Accel, Weight
        assertEquals(11, f.size());
        typeInto(s, f.get(3), "-30");
        typeInto(s, f.get(8), "20");
        host.runTasks();
        // Rotate -30 arrives as 330 (-30 + 360), and Offset 20 arrives as 16.
        assertEquals(List.of(330f, 16f), List.of(server.tilt[0], server.offset[2]));
        assertSameSettings(client, server);
        assertTrue(s.press("Pro: ON"));
        assertTrue(Files.readString(file).contains("proGui=false"));
        assertEquals(2, fields(s).size());
    }

    @Test
    void resetOnATurningWheelStopsItOnBothSides() {
        ScreenConstructorJobTest.placeScannedCore(host, WHEEL);
        var client = (TileEntityFerrisWheel) host.clientLevel.method_8321(WHEEL);
        var server = (TileEntityFerrisWheel) host.serverLevel.method_8321(WHEEL);
        host.use(WHEEL);
        class_437 s = host.client.field_1755;
        assertTrue(s.press("|>"));
        // The test's comment marks index 1 as Accel; with 2 typed, the wheel must pass position 10
        // within 40 ticks.
        typeInto(s, fields(s).get(1), "2");        // Accel
        assertTrue(s.press("Done"));
        host.ticks(40);
        assertTrue(server.getClientPos() > 10, "" + server.getClientPos());
        host.use(WHEEL);
        assertTrue(host.client.field_1755.press("Reset"));
        host.runTasks();
        for (var w : List.of(client, server))
            assertEquals(List.of(0f, 0f), List.of(w.getClientPos(), w.getClientSpeed()));
        host.ticks(100);                           // past the next sync_mover
        assertEquals(List.of(0f, 0f), List.of(client.getClientPos(), server.getClientPos()));
    }

    @Test
    void aPlayerFartherThanEightBlocksChangesNothing() {
        ScreenConstructorJobTest.placeScannedCore(host, WHEEL);
        host.use(WHEEL);
        // At z = 12 the server player is 15 blocks from the core at z = -3, so the press must
        // leave the wheel inactive.
        host.serverPlayer.method_5814(0.5, 64.0, 12.0);
        assertTrue(host.client.field_1755.press("|>"));
        host.runTasks();
        assertFalse(((TileEntityFerrisWheel) host.serverLevel.method_8321(WHEEL)).active);
    }

    @Test
    void anEditedValueReachesTheServerInACommaLocale() {
        java.util.Locale was = java.util.Locale.getDefault();
        // The German default uses a comma as decimal separator; the finally block restores the old
        // locale so later tests are unaffected.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            ScreenConstructorJobTest.placeScannedCore(host, WHEEL);
            host.use(WHEEL);
            class_437 s = host.client.field_1755;
            ScrubField scale = fields(s).get(0);
            s.click(scale.method_46426() + 4, scale.method_46427() + 4);   // the box opens holding 1.00
            // One backspace turns "1.00" into "1.0", and typing 5 gives "1.05"; the server must
            // read 1.05, so the dot entry is parsed despite the comma locale.
            s.key(259);
            s.type("5");
            s.key(257);
            host.runTasks();
            assertEquals(1.05f, ((TileEntityFerrisWheel) host.serverLevel.method_8321(WHEEL)).scale[0], 1e-6f);
        } finally {
            java.util.Locale.setDefault(was);
        }
    }
}
