/*
 * Sends a block position and three scan-box sizes from the client, and on the server passes the
 * sizes to the spinner block entity at that position. toBytes and fromBytes, tied together by
 * CODEC, use the order position, sx, sy, sz, with the sizes as VarInts. handle checks the player's
 * distance and applies the sizes only when the block entity is a TileEntityModelSpinnerBase.
 */
package jp.zenrolix.mfw._mc.message;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityModelSpinnerBase;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * クライアント→サーバ: モデルのスキャンボックスの大きさを委任ブロックエンティティへ同期する。
 *
 * <p>サーバは {@link TileEntityModelSpinnerBase#applyScanBox} でこれを適用する。</p>
 */
public class MessageSyncScanBox implements class_8710
{
    public static final class_8710.class_9154<MessageSyncScanBox> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655(MineFerrisWheel.MODID, "sync_scan_box"));

    public static final class_9139<class_2540, MessageSyncScanBox> CODEC =
            class_9139.method_56438((msg, buf) -> msg.toBytes(buf), MessageSyncScanBox::fromBytes);

    private final class_2338 pos;
    private final int sx, sy, sz;

    public MessageSyncScanBox(class_2338 pos, int sx, int sy, int sz)
    {
        this.pos = pos;
        this.sx = sx;
        this.sy = sy;
        this.sz = sz;
    }

    private static MessageSyncScanBox fromBytes(class_2540 buf)
    {
        // Java evaluates arguments left to right, so the three reads fill sx, sy and sz in the
        // same order toBytes wrote them.
        return new MessageSyncScanBox(buf.method_10811(), buf.method_10816(), buf.method_10816(), buf.method_10816());
    }

    private void toBytes(class_2540 buf)
    {
        buf.method_10807(pos);
        buf.method_10804(sx);
        buf.method_10804(sy);
        buf.method_10804(sz);
    }

    @Override
    public class_8710.class_9154<MessageSyncScanBox> method_56479() {
        return TYPE;
    }

    /** サーバ側: 対象 TE にスキャンボックスを適用する。 */
    public void handle(class_3222 player)
    {
        class_1937 level = player.method_51469();
        // This is the same center-of-block distance check as the parent sync: above 64 the message
        // is ignored. A missing or different block entity is also ignored.
        if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 64) {
            return;
        }
        class_2586 be = level.method_8321(pos);
        if (be instanceof TileEntityModelSpinnerBase spinner) {
            spinner.applyScanBox(sx, sy, sz);
        }
    }
}
