/*
 * Block that owns a TileEntityFerrisWheel, gives it a ticker for each side and, when used, passes
 * its position to a client callback that can be installed. Ticking goes through method_31618,
 * which pairs the requested type with MineFerrisWheel.FERRIS_WHEEL_BE. On placement, only the
 * server copies the component data stored on the item into the new block entity through setModel.
 */
package jp.zenrolix.mfw._mc.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

public class BlockFerrisCore extends class_2237 {

    /** クライアントのみ: 右クリックで GUI を開く。 */
    public static Consumer<class_2338> clientScreenOpener;

    public BlockFerrisCore(class_4970.class_2251 props) {
        super(props);
    }

    /**
     * Codec that rebuilds the block from its properties alone, with no extra fields; method_53969
     * returns it.
     */
    public static final MapCodec<BlockFerrisCore> CODEC =
            class_4970.method_54094(BlockFerrisCore::new);

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TileEntityFerrisWheel(pos, state);
    }

    // 観覧車 BE のティックを供給 (クライアント=clientTick / サーバー=serverTick)。
    @Override
    public @Nullable <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        // The side is chosen on each call: the client path runs clientTick and the server path
        // runs serverTick.
        return level.method_8608()
                ? method_31618(type, MineFerrisWheel.FERRIS_WHEEL_BE,
                        (lvl, pos, st, be) -> be.clientTick())
                : method_31618(type, MineFerrisWheel.FERRIS_WHEEL_BE,
                        (lvl, pos, st, be) -> be.serverTick());
    }

    /** 右クリックでコア設定 GUI を開く。 */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
                                            class_1657 player, class_3965 hit) {
        // クライアントのみで GUI を開く
        if (level.method_8608() && clientScreenOpener != null) clientScreenOpener.accept(pos);
        return class_1269.field_5812;
    }

    /** 配置時: ItemStack に保持された model (class_9279) を BE に書き戻す。 */
    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state,
                                  @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        // Calling super first keeps the default placement steps. The client stops here, so only
        // the server writes the model.
        if (level.method_8608()) return;
        class_9279 cd = stack.method_58694(class_9334.field_49628);
        // Missing or empty component data leaves the block entity's own model untouched.
        if (cd == null || cd.method_57458()) return;
        // The instanceof check does nothing when the block entity at pos is not a
        // TileEntityFerrisWheel.
        if (level.method_8321(pos) instanceof TileEntityFerrisWheel core) core.setModel(cd.method_57461());
    }

}
