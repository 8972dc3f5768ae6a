/*
 * Builds a stone cross with connectors at its ends beside a constructor block and opens its
 * screen, which ScreenCoreJobTest and ScreenStoryboardJobTest reuse to get a scanned core. The
 * size test checks that box sizes move by the buttons, clamp to 1 and 999, recount the connectors
 * inside, and reach the server only from a player within 8 blocks. The scan test checks that Scan
 * gives one core item carrying the box size and connector count, drops it when the inventory is
 * full, and gives nothing from afar.
 */
package jp.zenrolix.mfw.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityModelSpinnerBase;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import standin.Host;

/** The constructor screen and Scan. */
class ScreenConstructorJobTest {
    static final class_2338 CON = new class_2338(0, 64, 3);
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /** A stone cross with a connector at each end (x = ±3) around a constructor; opens its screen. */
    static class_437 buildAndOpen(Host host) {
        // The row x = d sets connectors at d = ±3 (d * d == 9) and stone elsewhere; the column
        // uses d / 2, which truncates to -1, -1, 0, 0, 0, 1, 1, so it spans one block below and
        // above the row.
        for (int d = -3; d <= 3; d++) {
            host.setBlock(CON.method_10069(d, 0, 1), (d * d == 9 ? MineFerrisWheel.CONNECTOR : class_2246.field_10340).method_9564());
            host.setBlock(CON.method_10069(0, d / 2, 1), class_2246.field_10340.method_9564());
        }
        host.hold(new class_1799(MineFerrisWheel.FERRIS_CONSTRUCTOR_ITEM));
        host.placeHeld(CON);
        // The hand is emptied so that using the block opens its screen instead of placing the held
        // item.
        host.hold(class_1799.field_8037);
        host.use(CON);
        return host.client.field_1755;
    }

    /** Scans the structure into a core item and places it at pos. */
    static void placeScannedCore(Host host, class_2338 pos) {
        assertTrue(buildAndOpen(host).press("Scan"));
        host.runTasks();
        // Places the held item at pos; the scan puts the core into inventory slot 0.
        host.placeHeld(pos);
    }

    @Test
    void sizeButtonsKeepTheBoxOddCountConnectorsAndSyncTheServer() {
        class_437 s = buildAndOpen(host);
        assertInstanceOf(ScreenModelSpinner.class, s);
        String text = s.renderToText();
        assertTrue(text.contains("Ferris Core Constructor") && text.contains("Connectors: 2") && !text.contains("Gondolas"), text);
        var server = (TileEntityModelSpinnerBase) host.serverLevel.method_8321(CON);
        s.press("-10");                      // X 11 -> 1: the connectors leave the box
        assertTrue(s.renderToText().contains("Connectors: 0"));
        s.press("-2");                       // clamped to 1
        host.runTasks();
        assertEquals(1, server.boxSize(0));
        // Three +2 presses take X from 1 to 7, which matches the connectors at x = ±3 counting
        // again.
        for (int i = 0; i < 3; i++)
            s.press("+2");                   // 7: the connectors are in again
        assertTrue(s.renderToText().contains("Connectors: 2"));
        // 7 + 11 × 100 = 1107, which is held at 999.
        for (int i = 0; i < 11; i++)
            s.press("+100");                 // clamped to 999
        // The second argument picks the n-th button with that label: 1 is the Y row and 2 the Z
        // row.
        s.press("+2", 1);                    // Y 11 -> 13
        s.press("-100", 2);                  // Z 11 -> 1
        host.runTasks();
        assertTrue(s.renderToText().contains("X 999") && s.renderToText().contains("Connectors: 0"));
        assertArrayEquals(new int[] {999, 13, 1}, server.sizes);
        assertArrayEquals(server.sizes, ((TileEntityModelSpinnerBase) host.clientLevel.method_8321(CON)).sizes);
        // At z = 12 the player is 9 blocks from the constructor at z = 3, so the +2 on Z must
        // leave the sizes unchanged.
        host.serverPlayer.method_5814(0.5, 64.0, 12.0);   // from farther than 8 blocks the box stays
        s.press("+2", 2);
        host.runTasks();
        assertArrayEquals(new int[] {999, 13, 1}, server.sizes);
    }

    @Test
    void scanGivesOneCoreItemOrDropsItAndNothingFromAfar() {
        assertTrue(buildAndOpen(host).press("Scan"));
        // Scan closes the screen at once; the core arrives only after the tasks run.
        assertNull(host.client.field_1755);
        host.runTasks();
        var inv = host.serverPlayer.method_31548();
        class_1799 core = inv.method_5438(0);
        assertEquals(List.of(MineFerrisWheel.FERRIS_CORE_ITEM, 1), List.of(core.method_7909(), core.method_7947()));
        class_2487 model = core.method_58694(class_9334.field_49628).method_57461();
        // The default box is 11 by 11 and holds both connectors.
        assertEquals(List.of(11, 11, 2), List.of(model.method_68083("mtybr:sizex", 0), model.method_68083("mtybr:sizez", 0),
                model.method_68083("connectornum", 0)));
        for (int i = 1; i < inv.method_5439(); i++)
            assertTrue(inv.method_5438(i).method_7960());

        for (int i = 0; i < inv.method_5439(); i++)     // full inventory: dropped at the player
            inv.method_5447(i, new class_1799(MineFerrisWheel.CONNECTOR_ITEM, 64));
        // The first pass, made near with a full inventory, drops one core; the second pass runs
        // after the inventory is emptied and the player moved to z = 12, and must add no drop and
        // leave the inventory empty.
        for (int far = 0; far < 2; far++) {             // then farther than 8 blocks: nothing
            host.use(CON);
            host.client.field_1755.press("Scan");
            host.runTasks();
            assertEquals(1, host.serverPlayer.dropped().size());
            assertSame(MineFerrisWheel.FERRIS_CORE_ITEM, host.serverPlayer.dropped().get(0).method_7909());
            inv.method_5448();
            host.serverPlayer.method_5814(0.5, 64.0, 12.0);
        }
        for (int i = 0; i < inv.method_5439(); i++)
            assertTrue(inv.method_5438(i).method_7960());
    }
}
