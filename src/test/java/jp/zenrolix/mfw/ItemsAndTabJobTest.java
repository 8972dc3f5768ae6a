/*
 * Checks that each block item and meat item is registered under its own mineferriswheel id and has
 * a translation. It also checks that the creative tab lists thirteen single stacks in a fixed
 * order, and that the three shabu meats are food while the beef slice is not.
 */
package jp.zenrolix.mfw;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4174;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Blocks and items under their ids, the creative tab, the shabu meats as food. */
class ItemsAndTabJobTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("mineferriswheel", path);
    }

    @Test
    void everyBlockAndItemUnderItsId() {
        // Block items: item id → the block it places.
        String[][] blockItems = {
                {"ferriscore", "ferriscore"}, {"itemferriscoreconstructor", "ferriscoreconstructor"},
                {"ferrisconnector", "ferrisconnector"}, {"itemblocksupporter", "ferrissupporter"},
                {"itemblockshabunabe", "shabushabupot"}, {"itemblockseatmarker", "ferrisseatmarker"},
                {"itemblockseatmarker_d", "ferrisseatmarker_d"}, {"itemblockremotereceiver", "remotereceiver"}};
        for (String[] b : blockItems) {
            // The later cast to class_1747 means that a listed id naming a plain item fails with
            // ClassCastException, not with an assertion message.
            class_1792 item = class_7923.field_41178.get(id(b[0]));
            assertEquals(id(b[0]), item.key().method_29177());
            class_2248 block = class_7923.field_41175.get(id(b[1]));
            assertNotNull(block, b[1]);
            assertSame(block, ((class_1747) item).method_7711(), b[0]);
            // The item's translation key must exist in the loaded language, or the test fails with
            // that key as the message.
            assertTrue(class_2561.language().containsKey(item.method_7876()), item.method_7876());
        }
        for (String m : List.of("itemslicebeef", "itemslicepork", "itemslicechicken",
                "itemshabubeef", "itemshabupork", "itemshabuchicken")) {
            class_1792 item = class_7923.field_41178.get(id(m));
            assertEquals(id(m), item.key().method_29177());
            assertTrue(class_2561.language().containsKey(item.method_7876()), m);
        }
    }

    @Test
    void creativeTabListsItsItemsInOrder() {
        class_1761 tab = class_7923.field_44687.get(id("ferris_tab"));
        List<String> shown = new ArrayList<>();
        for (class_1799 s : tab.displayItems()) {
            // Every tab entry must be a single stack.
            assertEquals(1, s.method_7947());
            shown.add(class_7923.field_41178.getKey(s.method_7909()).method_12832());
        }
        // The remote receiver item is registered but is not expected in the tab.
        assertEquals(List.of("itemferriscoreconstructor", "ferriscore", "ferrisconnector", "itemblocksupporter",
                "itemblockseatmarker", "itemblockseatmarker_d", "itemblockshabunabe", "itemslicebeef",
                "itemslicepork", "itemslicechicken", "itemshabubeef", "itemshabupork", "itemshabuchicken"), shown);
        assertSame(MineFerrisWheel.FERRIS_SEAT_MARKER_ITEM, tab.icon().method_7909());
        // The title text is compared as resolved, not as a key.
        assertEquals("Ferris Wheel", tab.title().getString());
    }

    @Test
    void shabuMeatsAreFood() {
        for (class_1792 meat : List.of(MineFerrisWheel.SHABU_BEEF, MineFerrisWheel.SHABU_PORK, MineFerrisWheel.SHABU_CHICKEN)) {
            class_4174 food = meat.food();
            assertEquals(3, food.nutrition());
            // saturation modifier 0.3: the game's saturation is 3 × 0.3 × 2
            assertEquals(1.8f, food.saturation(), 1e-6f);
            // canAlwaysEat lets the meats be eaten even with a full hunger bar.
            assertTrue(food.canAlwaysEat());
        }
        // The raw beef slice carries no food component, so meat.food() returns null.
        assertNull(MineFerrisWheel.SLICE_BEEF.food());
    }
}
