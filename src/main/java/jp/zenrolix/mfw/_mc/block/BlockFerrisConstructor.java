/*
 * Block that creates a TileEntityFerrisConstructor at its position and, when used, passes that
 * position to a callback that client code can install. The static clientScreenOpener is shared by
 * every instance. If client code never assigns it, it stays null and using the block opens
 * nothing, though the use still returns the same result.
 */
package jp.zenrolix.mfw._mc.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisConstructor;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class BlockFerrisConstructor extends class_2237 {

    /** クライアントのみ: コンストラクタ GUI を開く。 */
    public static Consumer<class_2338> clientScreenOpener;

    public BlockFerrisConstructor(class_4970.class_2251 props) {
        super(props);
    }

    /**
     * Codec that rebuilds the block from its properties alone, so no other fields are encoded;
     * method_53969 hands it to the superclass.
     */
    public static final MapCodec<BlockFerrisConstructor> CODEC =
            class_4970.method_54094(BlockFerrisConstructor::new);

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TileEntityFerrisConstructor(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
                                            class_1657 player, class_3965 hit) {
        // クライアントのみで GUI を開く
        if (level.method_8608() && clientScreenOpener != null) clientScreenOpener.accept(pos);
        // The same result is returned on both sides, whether or not a screen was opened.
        return class_1269.field_5812;
    }

}
