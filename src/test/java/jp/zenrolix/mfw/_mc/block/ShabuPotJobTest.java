/*
 * Drives the shabu pot through a Host by placing it, filling it, putting a heat block below it and
 * feeding it sliced meat. It then reads the block state on both levels, the client's particles and
 * the player's inventory. Each test starts from a fresh Host, and every helper works on the one
 * fixed position pot. serverUse calls the block state's useItemOn directly so that the returned
 * result can be checked. host.use is used where only the effects matter.
 */
package jp.zenrolix.mfw._mc.block;

import static jp.zenrolix.mfw._mc.block.BlockShabuNabe.IS_FILL;
import static jp.zenrolix.mfw._mc.block.BlockShabuNabe.IS_HOT;
import static org.junit.jupiter.api.Assertions.*;

import jp.zenrolix.mfw.MineFerrisWheel;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The shabu-shabu pot, filled, heated, cooking meat and steaming. */
class ShabuPotJobTest {
    Host host;
    /**
     * Every helper and test works on this one position, and heat blocks go in the position below
     * it, pot.method_10074().
     */
    final class_2338 pot = new class_2338(2, 64, 2);

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /**
     * Reads the state fresh on each call, because a block state object does not change when the
     * block is updated, so a kept reference would go stale.
     */
    private class_2680 server() {
        return host.serverLevel.method_8320(pot);
    }

    private class_1799 hand() {
        return host.serverPlayer.method_31548().method_7391();
    }

    /**
     * Adds up the counts across every inventory slot, so split stacks are summed; for example, two
     * slots holding 1 each give 2.
     */
    private int count(class_1792 item) {
        int n = 0;
        for (int i = 0; i < host.serverPlayer.method_31548().method_5439(); i++) {
            class_1799 s = host.serverPlayer.method_31548().method_5438(i);
            if (s.method_31574(item)) n += s.method_7947();
        }
        return n;
    }

    private void placePot() {
        host.hold(new class_1799(MineFerrisWheel.SHABU_POT_ITEM));
        host.placeHeld(pot);
    }

    /** What the server's useItemOn gives for the held item, as the host calls it. */
    private class_1269 serverUse() {
        // The hit is on the top face at the pot's centre, x and z 2.5 and y 65, which is one block
        // above the pot's y of 64.
        class_3965 hit = new class_3965(new class_243(2.5, 65, 2.5), class_2350.field_11036, pot, false);
        // Uses the main hand, the held stack and the pot's own position, so the result comes
        // straight from the block without any handling by the host.
        return server().useItemOn(hand(), host.serverLevel, host.serverPlayer, class_1268.field_5808, hit, pot);
    }

    @Test
    void fillHeatCookAndSteam() {
        placePot();
        assertSame(MineFerrisWheel.SHABU_POT, server().method_26204());
        assertFalse(server().method_11654(IS_FILL));
        assertFalse(server().method_11654(IS_HOT));

        host.hold(new class_1799(class_1802.field_8705));
        host.use(pot);
        // Filling sets IS_FILL on both levels, leaves the pot cold because nothing is below it,
        // and swaps the held field_8705 for field_8550.
        assertTrue(server().method_11654(IS_FILL));
        assertTrue(host.clientLevel.method_8320(pot).method_11654(IS_FILL));
        assertFalse(server().method_11654(IS_HOT));
        assertTrue(hand().method_31574(class_1802.field_8550));

        class_5819 random = class_5819.method_43047();
        host.clientLevel.animateTick(pot, random);
        // A pot that is filled but cold gives no particles.
        assertTrue(host.clientLevel.particles().isEmpty());

        // A heat block placed under a pot that is already filled heats it without any use, and the
        // new state reaches the client.
        host.setBlock(pot.method_10074(), class_2246.field_10036.method_9564());
        assertTrue(server().method_11654(IS_HOT));
        assertTrue(host.clientLevel.method_8320(pot).method_11654(IS_HOT));
        host.clientLevel.animateTick(pot, random);
        // A single animate tick adds exactly one particle of type field_11251 at y 64.8, with x
        // and z between 2 and 2.5.
        assertEquals(1, host.clientLevel.particles().size());
        var steam = host.clientLevel.particles().get(0);
        assertSame(class_2398.field_11251, steam.type());
        assertEquals(64.8, steam.y(), 1e-9);
        assertTrue(steam.x() >= 2 && steam.x() <= 2.5 && steam.z() >= 2 && steam.z() <= 2.5);

        class_1792[][] meats = {
                {MineFerrisWheel.SLICE_BEEF, MineFerrisWheel.SHABU_BEEF},
                {MineFerrisWheel.SLICE_PORK, MineFerrisWheel.SHABU_PORK},
                {MineFerrisWheel.SLICE_CHICKEN, MineFerrisWheel.SHABU_CHICKEN}};
        for (class_1792[] m : meats) {
            // From a stack of 2, each use takes one raw slice and adds one cooked item, so two
            // uses empty the hand and leave 2 cooked.
            host.hold(new class_1799(m[0], 2));
            host.use(pot);
            assertEquals(1, hand().method_7947());
            assertEquals(1, count(m[1]));
            host.use(pot);
            assertTrue(hand().method_7960());
            assertEquals(2, count(m[1]));
        }

        // Setting field_10124 below removes the heat but keeps the water. The particle list still
        // holds only the earlier particle, so the cold tick added none.
        host.setBlock(pot.method_10074(), class_2246.field_10124.method_9564());
        assertFalse(server().method_11654(IS_HOT));
        assertTrue(server().method_11654(IS_FILL));
        host.clientLevel.animateTick(pot, random);
        assertEquals(1, host.clientLevel.particles().size());
    }

    @Test
    void emptyHandColdPotAndFullPotPass() {
        placePot();
        host.hold(new class_1799(MineFerrisWheel.SLICE_BEEF, 3));
        // Meat held over an unfilled pot and an empty hand both return field_5811.
        assertSame(class_1269.field_5811, serverUse());
        host.hold(class_1799.field_8037);
        assertSame(class_1269.field_5811, serverUse());
        host.hold(new class_1799(class_1802.field_8705));
        host.use(pot);
        // Full and cold: a second bucket and raw meat both pass and change nothing.
        host.hold(new class_1799(class_1802.field_8705));
        assertSame(class_1269.field_5811, serverUse());
        // The second fill item is still in hand, so no swap to field_8550 took place.
        assertTrue(hand().method_31574(class_1802.field_8705));
        host.hold(new class_1799(MineFerrisWheel.SLICE_BEEF, 3));
        assertSame(class_1269.field_5811, serverUse());
        assertEquals(3, hand().method_7947());
        assertEquals(0, count(MineFerrisWheel.SHABU_BEEF));
    }

    @Test
    void creativeKeepsTheBucketAndAFullInventoryDropsTheMeat() {
        placePot();
        host.setBlock(pot.method_10074(), class_2246.field_10092.method_9564());
        // While this ability flag is set, the fill item stays in hand after filling.
        host.serverPlayer.method_31549().field_7477 = true;
        host.hold(new class_1799(class_1802.field_8705));
        host.use(pot);
        assertTrue(server().method_11654(IS_FILL));
        assertTrue(server().method_11654(IS_HOT));
        assertTrue(hand().method_31574(class_1802.field_8705));

        host.serverPlayer.method_31549().field_7477 = false;
        // Every slot gets 16 of field_8550 so there is no room left. The held slot is then
        // replaced with meat, so the cooked slice cannot fit and ends up in dropped.
        for (int i = 0; i < host.serverPlayer.method_31548().method_5439(); i++)
            host.serverPlayer.method_31548().method_5447(i, new class_1799(class_1802.field_8550, 16));
        host.hold(new class_1799(MineFerrisWheel.SLICE_PORK, 2));
        host.use(pot);
        assertEquals(1, hand().method_7947());
        assertEquals(0, count(MineFerrisWheel.SHABU_PORK));
        assertEquals(1, host.serverPlayer.dropped().size());
        assertTrue(host.serverPlayer.dropped().get(0).method_31574(MineFerrisWheel.SHABU_PORK));
    }
}
