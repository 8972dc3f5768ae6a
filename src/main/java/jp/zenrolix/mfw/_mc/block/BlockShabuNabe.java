/*
 * Block with two boolean properties. IS_FILL is set by using a water bucket, and IS_HOT comes from
 * the block directly below. Using it either fills an empty pot or, while hot, swaps one SyabuMeat
 * for its cooked item. Filling and every neighbour change both run updateHeat, which keeps IS_HOT
 * false whenever IS_FILL is false. method_9496 shows particles only while IS_HOT is true.
 */
package jp.zenrolix.mfw._mc.block;

import com.mojang.serialization.MapCodec;

import jp.zenrolix.mfw._mc.item.SyabuMeat;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_9904;

/**
 * しゃぶしゃぶ鍋 (置き型)。水バケツで中身を入れ (is_fill)、真下の熱源で温める (is_hot) と
 * {@link SyabuMeat} を調理できる。
 */
public class BlockShabuNabe extends class_2248 {

    public static final MapCodec<BlockShabuNabe> CODEC = class_4970.method_54094(BlockShabuNabe::new);
    @Override protected MapCodec<? extends class_2248> method_53969() { return CODEC; }

    public static final class_2746 IS_FILL = class_2746.method_11825("is_fill");
    public static final class_2746 IS_HOT = class_2746.method_11825("is_hot");

    public BlockShabuNabe(class_4970.class_2251 props) {
        super(props);
        // The default state starts empty and cold. Both properties must also be registered in
        // method_9515, or method_11657 cannot set them.
        this.method_9590(this.field_10647.method_11664().method_11657(IS_FILL, false).method_11657(IS_HOT, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) {
        b.method_11667(IS_FILL, IS_HOT);
    }

    // 水バケツで中身を入れる。
    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // On the client this returns early, so only the server changes the block or the inventory.
        if (level.method_8608()) return class_1269.field_5812;
        if (stack.method_7960()) return class_1269.field_5811;
        // Filling needs the bucket and an empty pot. With a full pot the bucket is not a
        // SyabuMeat, so the call falls through to the last return and nothing changes.
        if (stack.method_31574(class_1802.field_8705) && !state.method_11654(IS_FILL)) {
            // Players whose field_7477 ability flag is set keep their bucket; any other player has
            // it replaced by a field_8550 item.
            if (!player.method_31549().field_7477) player.method_6122(hand, new class_1799(class_1802.field_8550));
            class_2680 ns = state.method_11657(IS_FILL, true);
            level.method_8501(pos, ns);
            // updateHeat gets the new state ns, so it sees IS_FILL as true and can turn the pot
            // hot at once.
            updateHeat(level, pos, ns);  // 既に熱源があれば即 hot に
            return class_1269.field_52422;
        }
        // is_hot のときだけ SyabuMeat を調理済みに置換 (対応は SyabuMeat.cooked())。
        if (state.method_11654(IS_HOT) && stack.method_7909() instanceof SyabuMeat meat) {
            class_1799 cooked = new class_1799(meat.cooked());
            // One item is taken per use; for example, a stack of 5 raw meat becomes 4 and one
            // cooked item is given.
            stack.method_7934(1);
            // If the inventory will not take the cooked item, the player drops it instead.
            if (!player.method_31548().method_7394(cooked)) player.method_7328(cooked, false);
            return class_1269.field_52422;
        }
        return class_1269.field_5811;
    }

    // 真下の熱源で is_hot を切替 (変化時のみ setBlock)。
    @Override
    protected void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 sourceBlock, class_9904 orientation, boolean movedByPiston) {
        super.method_9612(state, level, pos, sourceBlock, orientation, movedByPiston);
        // Running this on every neighbour change means placing or removing a heat block below
        // switches IS_HOT.
        updateHeat(level, pos, state);
    }

    private static void updateHeat(class_1937 level, class_2338 pos, class_2680 state) {
        // An empty pot is forced cold, and the block is written only if it was hot, so there is no
        // needless update.
        if (!state.method_11654(IS_FILL)) {
            if (state.method_11654(IS_HOT)) level.method_8501(pos, state.method_11657(IS_HOT, false));
            return;
        }
        class_2248 below = level.method_8320(pos.method_10074()).method_26204();
        // Only these four exact blocks count as heat; any other block below, air included, gives
        // hot false.
        boolean hot = below == class_2246.field_10036
                || below == class_2246.field_22089
                || below == class_2246.field_10092
                || below == class_2246.field_10164;
        // The block is written only when the value changes, so an unchanged neighbour update sets
        // nothing.
        if (hot != state.method_11654(IS_HOT)) level.method_8501(pos, state.method_11657(IS_HOT, hot));
    }

    // 熱いときは湯気を出す。
    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 rand) {
        if (state.method_11654(IS_HOT)) {
            // Each particle starts at a random spot in the first half of the block along x and z,
            // 0.8 above its base. It drifts sideways by up to 0.01 and rises at a fixed 0.05.
            level.method_8406(class_2398.field_11251,
                    pos.method_10263() + 0.5 * rand.method_43058(), pos.method_10264() + 0.8,
                    pos.method_10260() + 0.5 * rand.method_43058(), 0.01 * rand.method_43058(), 0.05, 0.01 * rand.method_43058());
        }
    }
}
