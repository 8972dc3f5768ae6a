/*
 * Declares the remote receiver block. Its codec rebuilds the block from its properties through the
 * constructor, and each call to method_10123 makes a new tileEntityRemoteReceiver at the given
 * position and state.
 */
package jp.zenrolix.core._mc.block;

import com.mojang.serialization.MapCodec;

import jp.zenrolix.core._mc.tileentity.tileEntityRemoteReceiver;

import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Block whose entity is a tileEntityRemoteReceiver, which keeps the remote position.
 */
public class BlockRemoteReceiver extends class_2237 {

    /**
     * method_53969 hands back this codec. It builds blocks through the one-argument constructor,
     * so the two must keep the same signature.
     */
    public static final MapCodec<BlockRemoteReceiver> CODEC =
            class_4970.method_54094(BlockRemoteReceiver::new);

    public BlockRemoteReceiver(class_4970.class_2251 props) {
        super(props);
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Returns a new entity on every call and never null, despite the annotation.
        return new tileEntityRemoteReceiver(pos, state);
    }
}
