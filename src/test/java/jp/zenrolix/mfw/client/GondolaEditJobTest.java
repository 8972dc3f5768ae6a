/*
 * Drives the gondola edit screen of a placed wheel through the core screen's Gondolas menu, with
 * cores placed into slots 0 and 1, and ▶ opening the edit screen of the first part. Edits made
 * with ± buttons, a typed field, toggles and a drag must end equal on the client and server part
 * nodes once tasks run. Back must return to the root slots menu, and Detach must empty the slot
 * and return the core, or drop it when the inventory is full. The helpers read the open screen
 * anew on each call because presses replace it.
 */
package jp.zenrolix.mfw.client;

import static jp.zenrolix.mfw.client.GondolaContainerJobTest.WHEEL;
import static jp.zenrolix.mfw.client.GondolaContainerJobTest.model;
import static jp.zenrolix.mfw.client.GondolaContainerJobTest.wheel;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import jp.zenrolix.mfw._mc.tileEntity.PartNode;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_339;
import net.minecraft.class_437;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;
import standin.Menus;

/** The gondola edit screen's ±, fields and toggles → sync_gondola_params → gondola_params_stc; Detach; Back. */
class GondolaEditJobTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /**
     * Keeps widgets whose label equals label exactly, in screen order, and clicks the n-th 2 px
     * inside its top-left corner; get(n) throws when fewer than n + 1 match, so an index counts
     * every matching button on the screen.
     */
    private void clickNth(String label, int n) {
        List<class_339> ws = host.client.field_1755.widgets().stream()
                .filter(w -> w.getMessage().getString().equals(label)).toList();
        class_339 w = ws.get(n);
        host.client.field_1755.click(w.method_46426() + 2, w.method_46427() + 2);
    }

    /**
     * Indexes ScrubFields only, in widget order; the test uses 4 for Off Y and 10 for Weight.
     */
    private class_339 field(int n) {
        return host.client.field_1755.widgets().stream().filter(w -> w instanceof ScrubField).toList().get(n);
    }

    /**
     * One tick runs before the press; the first ▶ on the screen belongs to the first filled part,
     * which after a Detach is the next one.
     */
    private void openEditOfFirstPart() {
        host.tick();
        assertTrue(host.client.field_1755.press("▶"));
        assertInstanceOf(ScreenGondolaEdit.class, host.client.field_1755);
    }

    @Test
    void editParamsDetachAndBack() {
        // placeWheel leaves the cores in inventory slot 0, and the model is read before any is
        // used so it can be compared with a detached core later.
        GondolaContainerJobTest.placeWheel(host, 3);
        class_1799 cores = host.serverPlayer.method_31548().method_5438(0);
        class_2487 part = model(cores);
        host.use(WHEEL);
        host.client.field_1755.press("Gondolas");
        host.tick();
        // The same cores fill slots 0 and 1, giving two parts, so the second Detach still finds a
        // part to edit.
        Menus.placeIntoSlot(host.serverPlayer, 0, cores);
        Menus.placeIntoSlot(host.serverPlayer, 1, cores);
        openEditOfFirstPart();
        assertTrue(host.client.field_1755.renderToText().contains("Edit Part: ◆ C0"));
        int[] path = { 0 };
        // Both nodes are fetched once and checked in the loop below, so both sides must hold the
        // same values.
        PartNode client = wheel(host, true).nodeAt(path), server = wheel(host, false).nodeAt(path);

        clickNth("+", 0);                       // Scale X + 0.1
        clickNth("-", 9);                       // Accel - 0.5
        class_339 offY = field(4);              // Off Y: click, type, Enter
        host.client.field_1755.click(offY.method_46426() + 2, offY.method_46427() + 2);
        // Four backspaces clear the four characters of "0.00" before typing.
        for (int i = 0; i < 4; i++) // the box opens holding "0.00"
            host.client.field_1755.key(GLFW.GLFW_KEY_BACKSPACE);
        // The assertion below expects 16 for Off Y, not the 40 typed.
        host.client.field_1755.type("40");
        host.client.field_1755.key(GLFW.GLFW_KEY_ENTER);
        // Each toggle is pressed by its current label and flips: Upright ends false, Running true,
        // axis 0 and Reverse true.
        for (String toggle : new String[] { "Upright: ON", "Running: OFF", "Axis: Z", "Reverse: OFF" })
            assertTrue(host.client.field_1755.press(toggle), toggle);

        // A drag on Weight changes the client node only; the server's echo of the last edit sets it back.
        class_339 weight = field(10);
        class_437 screen = host.client.field_1755;
        double wx = weight.method_46426() + 2, wy = weight.method_46427() + 2;
        // The press and a 20 px drag right move the client's resist to 0.15 before any task runs.
        screen.method_25402(new class_11909(wx, wy, 0, 0), false);
        screen.method_25403(new class_11909(wx + 20, wy, 0, 0), 20, 0);
        assertEquals(0.15f, client.resist, 1e-6f);
        host.runTasks();
        for (PartNode n : new PartNode[] { server, client }) {
            assertEquals(0.05f, n.resist, 1e-6f);
            assertEquals(1.1f, n.scale[0], 1e-6f);
            assertEquals(0f, n.accel);
            assertEquals(16f, n.offset[1]);
            assertFalse(n.upright);
            assertTrue(n.active);
            assertEquals(0, n.axis);
            assertTrue(n.reverse);
        }
        // The release is sent after the checks, and its tasks run before Back so nothing is left
        // pending.
        screen.method_25406(new class_11909(wx + 20, wy, 0, 0));
        host.runTasks();

        // Back reopens the parent's slots menu.
        assertTrue(host.client.field_1755.press("Back"));
        host.runTasks();
        ScreenGondolaContainer slots = assertInstanceOf(ScreenGondolaContainer.class, host.client.field_1755);
        // A path of length 0 is the root connector menu.
        assertEquals(0, slots.menu().path.length);

        // Detach: the slot empties on both sides and the core with the part's model comes back.
        openEditOfFirstPart();
        assertTrue(host.client.field_1755.press("Detach"));
        host.runTasks();
        assertNull(wheel(host, false).getGondolaModel(new int[0], 0));
        assertNull(wheel(host, true).getGondolaModel(new int[0], 0));
        assertEquals(part, model(host.serverPlayer.method_31548().method_5438(0)));
        slots = assertInstanceOf(ScreenGondolaContainer.class, host.client.field_1755);
        // After the first Detach, slot 0 is expected empty and slot 1 still filled, so the next ▶
        // edits the part at index 1.
        assertFalse(slots.menu().method_7611(0).method_7681());
        assertTrue(slots.menu().method_7611(1).method_7681());

        // With a full inventory the detached core is dropped.
        for (int i = 0; i < 36; i++)
            host.serverPlayer.method_31548().method_5447(i, new class_1799(net.minecraft.class_1802.field_8550, 16));
        openEditOfFirstPart();
        assertTrue(host.client.field_1755.press("Detach"));
        host.runTasks();
        assertNull(wheel(host, false).getGondolaModel(new int[0], 1));
        // Exactly one stack is dropped, and it carries the part's model.
        assertEquals(1, host.serverPlayer.dropped().size());
        assertEquals(part, model(host.serverPlayer.dropped().get(0)));
    }
}
