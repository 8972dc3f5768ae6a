package jp.zenrolix.mfw._mc.block;

import static jp.zenrolix.mfw._mc.block.BlockShabuNabe.IS_FILL;
import static jp.zenrolix.mfw._mc.block.BlockShabuNabe.IS_HOT;
import static org.junit.jupiter.api.Assertions.*;

import jp.zenrolix.mfw.MineFerrisWheel;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The pot's heat rules: which block below heats it, and an empty pot is never hot. */
class PotRulesTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /** Places a pot at pos with the given block below it, then fills it with a water bucket. */
    private boolean hotWhenFilledOver(class_2338 pos, class_2248 below) {
        host.setBlock(pos.method_10074(), below.method_9564());
        host.hold(new class_1799(MineFerrisWheel.SHABU_POT_ITEM));
        host.placeHeld(pos);
        assertFalse(host.serverLevel.method_8320(pos).method_11654(IS_HOT), "empty pot over " + below);
        host.hold(new class_1799(class_1802.field_8705));
        host.use(pos);
        assertTrue(host.serverLevel.method_8320(pos).method_11654(IS_FILL));
        return host.serverLevel.method_8320(pos).method_11654(IS_HOT);
    }

    @Test
    void onlyFireSoulFireLavaAndMagmaBelowHeat() {
        assertTrue(hotWhenFilledOver(new class_2338(0, 64, 0), class_2246.field_10036));
        assertTrue(hotWhenFilledOver(new class_2338(3, 64, 0), class_2246.field_22089));
        assertTrue(hotWhenFilledOver(new class_2338(6, 64, 0), class_2246.field_10164));
        assertTrue(hotWhenFilledOver(new class_2338(9, 64, 0), class_2246.field_10092));
        assertFalse(hotWhenFilledOver(new class_2338(12, 64, 0), class_2246.field_10340));
        // Heat beside or above does not count.
        class_2338 pos = new class_2338(12, 64, 0);
        host.setBlock(pos.method_10084(), class_2246.field_10036.method_9564());
        host.setBlock(pos.method_10078(), class_2246.field_10164.method_9564());
        assertFalse(host.serverLevel.method_8320(pos).method_11654(IS_HOT));
        // Swapping one heat source for another keeps it hot; stone below cools it.
        pos = new class_2338(0, 64, 0);
        host.setBlock(pos.method_10074(), class_2246.field_10092.method_9564());
        assertTrue(host.serverLevel.method_8320(pos).method_11654(IS_HOT));
        host.setBlock(pos.method_10074(), class_2246.field_10340.method_9564());
        assertFalse(host.serverLevel.method_8320(pos).method_11654(IS_HOT));
    }

    @Test
    void anEmptyPotIsNeverHot() {
        class_2338 pos = new class_2338(0, 64, 0);
        host.hold(new class_1799(MineFerrisWheel.SHABU_POT_ITEM));
        host.placeHeld(pos);
        host.setBlock(pos.method_10074(), class_2246.field_10164.method_9564());
        assertFalse(host.serverLevel.method_8320(pos).method_11654(IS_HOT));
        // An empty pot marked hot is cleared by the next neighbour change, heat or not.
        host.setBlock(pos, MineFerrisWheel.SHABU_POT.method_9564().method_11657(IS_HOT, true));
        host.setBlock(pos.method_10074(), class_2246.field_10036.method_9564());
        assertFalse(host.serverLevel.method_8320(pos).method_11654(IS_HOT));
        assertFalse(host.clientLevel.method_8320(pos).method_11654(IS_HOT));
    }
}
