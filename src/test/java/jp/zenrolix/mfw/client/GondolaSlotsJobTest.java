/*
 * Opens ScreenGondolaSlots directly for a wheel expected to have two root connectors, and checks
 * its rows start as empty "§7○ C0" and "§7○ C1". Number keys choose the hotbar slot that supplies
 * the core, and clicking a row attaches it. The test checks that an empty choice attaches nothing,
 * that a core attaches on server and client and uses one up, and that Detach returns it. labels
 * and pressStarting read the screen's current widgets, since rows are relabelled after each sync.
 */
package jp.zenrolix.mfw.client;

import static jp.zenrolix.mfw.client.GondolaContainerJobTest.WHEEL;
import static jp.zenrolix.mfw.client.GondolaContainerJobTest.model;
import static jp.zenrolix.mfw.client.GondolaContainerJobTest.wheel;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

/** ScreenGondolaSlots set as the screen lists the root connectors, attaches the chosen hotbar core, detaches. */
class GondolaSlotsJobTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /**
     * Labels in widget order, with formatting codes kept, so prefixes such as "§7○ " can tell
     * empty rows from filled ones.
     */
    private List<String> labels(class_437 screen) {
        return screen.widgets().stream().map(w -> w.getMessage().getString()).toList();
    }

    /**
     * Clicks the first widget whose label starts with prefix, 2 px inside its corner, and returns
     * the click's result; it returns false when none match.
     */
    private boolean pressStarting(class_437 screen, String prefix) {
        for (class_339 w : screen.widgets())
            if (w.getMessage().getString().startsWith(prefix))
                return screen.click(w.method_46426() + 2, w.method_46427() + 2);
        return false;
    }

    @Test
    void attachFromChosenHotbarSlotAndDetach() {
        GondolaContainerJobTest.placeWheel(host, 2);
        class_1799 cores = host.serverPlayer.method_31548().method_5438(0);
        class_2487 part = model(cores);
        ScreenGondolaSlots screen = new ScreenGondolaSlots(WHEEL);
        // The screen is opened directly rather than through using the block.
        class_310.method_1551().method_1507(screen);
        assertTrue(screen.renderToText().contains("Gondola Slots"));
        List<String> rows = labels(screen).stream().filter(l -> l.startsWith("§7○ ")).toList();
        assertEquals(2, rows.size(), rows.toString());
        assertTrue(rows.get(0).startsWith("§7○ C0 [") && rows.get(1).startsWith("§7○ C1 ["), rows.toString());

        // Key 2 chooses the empty hotbar slot 2: nothing is attached.
        assertTrue(screen.key(GLFW.GLFW_KEY_2));
        assertTrue(screen.renderToText().contains("(2) empty"));
        assertTrue(pressStarting(screen, "§7○ C1"));
        host.runTasks();
        assertNull(wheel(host, false).getGondolaModel(new int[0], 1));

        // Key 1 chooses the cores: C1 gets the part on the server and then on the client, using one up.
        assertTrue(screen.key(GLFW.GLFW_KEY_1));
        assertTrue(pressStarting(screen, "§7○ C1"));
        host.runTasks();
        // The cores stack held one core, so attaching takes its count from 1 to 0.
        assertEquals(0, cores.method_7947());
        assertEquals(part, wheel(host, false).getGondolaModel(new int[0], 1));
        assertEquals(part, wheel(host, true).getGondolaModel(new int[0], 1));
        assertNull(wheel(host, false).getGondolaModel(new int[0], 0));
        assertTrue(labels(screen).stream().anyMatch(l -> l.startsWith("§a● C1")));

        // Detach empties the slot and gives the core back.
        int held = host.serverPlayer.method_31548().method_5438(0).method_7947();
        assertTrue(screen.press("Detach"));
        host.runTasks();
        assertNull(wheel(host, false).getGondolaModel(new int[0], 1));
        assertNull(wheel(host, true).getGondolaModel(new int[0], 1));
        assertEquals(held + 1, host.serverPlayer.method_31548().method_5438(0).method_7947());
        assertTrue(labels(screen).stream().anyMatch(l -> l.startsWith("§7○ C1")));
    }
}
