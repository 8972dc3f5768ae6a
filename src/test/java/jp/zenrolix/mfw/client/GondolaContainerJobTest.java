/*
 * Drives the gondola menu through the client screens and the server menu. A wheel with two
 * connectors is placed, the Gondolas button on its screen opens GondolaContainer in
 * ScreenGondolaContainer, and cores with models go into connector slots to build nested parts. The
 * first test covers slots, frames, tooltips, nesting down to the depth cap, and the way back by
 * Up, breadcrumbs and Close. The second opens a menu on the same wheel for another player and
 * checks that a part taken in one menu is gone from the other.
 */
package jp.zenrolix.mfw.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.gui.container.GondolaContainer;
import jp.zenrolix.mfw._mc.message.MessageOpenGondolaMenu;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Menus;

/** Gondolas → open_gondola → GondolaContainer + ScreenGondolaContainer, parts, nesting, breadcrumbs, Close. */
public class GondolaContainerJobTest {
    public static final class_2338 WHEEL = new class_2338(0, 64, -3);
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /** Builds a cross with two connectors round a constructor, presses Scan {@code scans} times and
     *  places one of the cores at WHEEL; the other cores stay in hotbar slot 0. */
    public static void placeWheel(Host host, int scans) {
        // Only the horizontal arm is built, giving the scan a model with two connectors.
        class_2338 c = new class_2338(0, 64, 3);
        for (int x = -2; x <= 2; x++)
            host.setBlock(c.method_10069(x, 0, 1), class_2246.field_10340.method_9564());
        host.setBlock(c.method_10069(-3, 0, 1), block("ferrisconnector"));
        host.setBlock(c.method_10069(3, 0, 1), block("ferrisconnector"));
        host.hold(new class_1799(class_7923.field_41178.get(id("itemferriscoreconstructor"))));
        host.placeHeld(c);
        host.hold(class_1799.field_8037);
        for (int i = 0; i < scans; i++) {
            host.use(c);
            assertTrue(host.client.field_1755.press("Scan"));
            host.runTasks();
        }
        // The constructor screen is closed before the core is placed, so the next use of WHEEL
        // starts without a screen open.
        host.client.method_1507(null);
        host.placeHeld(WHEEL);
    }

    static class_2487 model(class_1799 stack) {
        return stack.method_58694(class_9334.field_49628).method_57461();
    }

    static TileEntityFerrisWheel wheel(Host host, boolean client) {
        return (TileEntityFerrisWheel) (client ? host.clientLevel : host.serverLevel).method_8321(WHEEL);
    }

    private static net.minecraft.class_2680 block(String name) {
        return class_7923.field_41175.get(id(name)).method_9564();
    }
    private static class_2960 id(String name) {
        return class_2960.method_60655("mineferriswheel", name);
    }

    @Test
    void gondolaSlotsNestingBreadcrumbsAndClose() {
        // Seven scans give seven cores; one is placed at WHEEL and six stay in slot 0.
        placeWheel(host, 7);
        class_1799 cores = host.serverPlayer.method_31548().method_5438(0);
        class_2487 part = model(cores);
        host.use(WHEEL);
        assertTrue(host.client.field_1755.press("Gondolas"));
        host.tick();

        ScreenGondolaContainer screen = assertInstanceOf(ScreenGondolaContainer.class, host.client.field_1755);
        GondolaContainer menu = screen.menu();
        assertNotSame(Menus.serverMenu(host.serverPlayer), menu);
        assertEquals(WHEEL, menu.pos);
        assertEquals(0, menu.path.length);
        assertEquals(2, menu.gondolaSlots);
        // There are two connector slots plus 36 player inventory slots, so hotbar slot 0 sits at
        // index 2 + 27.
        assertEquals(2 + 36, menu.field_7761.size());
        // The panel and a frame for every slot are drawn behind the slots.
        var fills = screen.renderRecorded(-1, -1).draws().stream().filter(d -> d.kind().equals("fill")).toList();
        assertEquals(1, fills.stream().filter(d -> d.color() == 0xE0101018).count());
        // One frame per slot makes 38 frames of 18 by 18.
        assertEquals(2 + 36, fills.stream().filter(d -> d.x2() - d.x() == 18 && d.y2() - d.y() == 18).count());

        // An item without a model is refused; a stack of cores gives the slot one item only.
        class_1799 empty = new class_1799(MineFerrisWheel.FERRIS_CORE_ITEM);
        Menus.placeIntoSlot(host.serverPlayer, 1, empty);
        assertEquals(1, empty.method_7947());
        Menus.placeIntoSlot(host.serverPlayer, 0, cores);
        // The second placement is refused because slot 0 already holds its single core, so six
        // cores drop to five.
        Menus.placeIntoSlot(host.serverPlayer, 0, cores);
        host.runTasks();
        assertEquals(5, cores.method_7947());
        assertEquals(1, Menus.serverMenu(host.serverPlayer).method_7611(0).method_7677().method_7947());
        assertTrue(Menus.serverMenu(host.serverPlayer).method_7611(1).method_7677().method_7960());
        // The part's model must reach both the server wheel and the client wheel.
        assertEquals(part, wheel(host, false).getGondolaModel(new int[0], 0));
        assertEquals(part, wheel(host, true).getGondolaModel(new int[0], 0));
        assertTrue(menu.method_7611(0).method_7681());

        // The slot tooltips: a filled connector names its part's sub-slots, an empty one asks for a core.
        host.tick();
        net.minecraft.class_339 open = screen.widgets().stream()
                .filter(w -> w.getMessage().getString().equals("▶")).findFirst().orElseThrow();
        // This point is 8 right of and 9 above the ▶ button, over slot 0 above it; 18 further
        // right lands on slot 1.
        int mx = open.method_46426() + 8, my = open.method_46427() - 9;
        String filled = String.join("\n", screen.renderRecorded(mx, my).texts());
        assertSame(menu.method_7611(0), screen.hoveredSlot());
        assertTrue(filled.contains("◆ C0") && filled.contains("Sub-slots: 0/2"), filled);
        String free = String.join("\n", screen.renderRecorded(mx + 18, my).texts());
        assertTrue(free.contains("Put a ferris core with a model here"), free);

        // ▶ under the filled slot opens the edit screen; its Slots button opens one level down, until the cap.
        int[] path = {};
        // Depth 1 uses the root menu already open. Each deeper menu first gets cores: the
        // shift-click at depth 2 uses two (5 to 3), then one each at depths 3 to 5, which leaves
        // 0.
        for (int depth = 1; depth <= 5; depth++) {
            if (depth > 1) {
                host.tick();
                if (depth == 2) { // shift-click from hotbar slot 0: one core into each connector slot
                    Menus.quickMove(host.serverPlayer, 2 + 27);
                    assertNotNull(wheel(host, false).getGondolaModel(new int[] { 0 }, 1));
                } else {
                    Menus.placeIntoSlot(host.serverPlayer, 0, cores);
                }
            }
            host.tick();
            assertTrue(host.client.field_1755.press("▶"), "depth " + depth);
            // copyOf pads with 0, so each level adds connector 0 to the path, ending at [0, 0, 0,
            // 0].
            path = Arrays.copyOf(path, depth);
            assertInstanceOf(ScreenGondolaEdit.class, host.client.field_1755);
            boolean slots = host.client.field_1755.press("Slots (0/2)");
            host.runTasks();
            // At depth 5 the Slots press fails, so parts nest at most five levels deep and [0, 0,
            // 0, 0, 0] is the deepest node.
            if (depth == 5) {
                assertFalse(slots);
                break;
            }
            assertTrue(slots);
            screen = assertInstanceOf(ScreenGondolaContainer.class, host.client.field_1755);
            assertArrayEquals(path, screen.menu().path);
            assertEquals(2, screen.menu().gondolaSlots);
        }
        assertEquals(0, cores.method_7947());
        assertNotNull(wheel(host, false).nodeAt(new int[] { 0, 0, 0, 0, 0 }));
        assertNotNull(wheel(host, true).nodeAt(new int[] { 0, 0, 0, 0, 0 }));

        // Up from the edit screen, then breadcrumbs to [0] and to the root, then Close reopens the core screen.
        assertTrue(host.client.field_1755.press("Up"));
        host.runTasks();
        screen = assertInstanceOf(ScreenGondolaContainer.class, host.client.field_1755);
        assertArrayEquals(new int[] { 0, 0, 0, 0 }, screen.menu().path);
        assertTrue(screen.press("C0"));
        host.runTasks();
        screen = assertInstanceOf(ScreenGondolaContainer.class, host.client.field_1755);
        assertArrayEquals(new int[] { 0 }, screen.menu().path);
        assertTrue(screen.press("Core"));
        host.runTasks();
        screen = assertInstanceOf(ScreenGondolaContainer.class, host.client.field_1755);
        assertArrayEquals(new int[0], screen.menu().path);
        assertTrue(screen.press("Close"));
        host.runTasks();
        assertInstanceOf(ScreenModelSpinner.class, host.client.field_1755);
    }

    @Test
    void aPartTakenInOneOfTwoMenusIsGoneFromTheOther() {
        // Three scans: one core goes to WHEEL and two stay in hand.
        placeWheel(host, 3);
        class_1799 cores = host.serverPlayer.method_31548().method_5438(0);
        host.use(WHEEL);
        assertTrue(host.client.field_1755.press("Gondolas"));
        host.tick();
        Menus.placeIntoSlot(host.serverPlayer, 0, cores);
        class_3222 other = new class_3222(host.serverLevel);
        other.method_5814(0.5, 64.0, 0.5);
        // A second player next to the wheel opens a separate menu through the same message
        // handler.
        new MessageOpenGondolaMenu(WHEEL).handle(other);

        // Taking slot 0 in the first menu returns its single core and clears connector 0 on the
        // wheel.
        assertEquals(1, Menus.quickMove(host.serverPlayer, 0).method_7947());
        Menus.placeIntoSlot(other, 1, cores);      // the other's menu writes its slot 1 and leaves slot 0 empty
        assertNull(wheel(host, false).getGondolaModel(new int[0], 0));
        assertNotNull(wheel(host, false).getGondolaModel(new int[0], 1));
        // The other menu's slot 0 yields nothing, so the part cannot be taken twice.
        assertTrue(Menus.quickMove(other, 0).method_7960());
    }
}
