/*
 * Carries a child position and an optional parent position from the client, and on the server
 * hands the parent to the ferris-wheel block entity at the child position. CODEC ties toBytes and
 * fromBytes together, so the wire order is child, then a has-parent flag, then parent. handle runs
 * a player distance check and looks up the block entity. It calls applySyncParent only when that
 * block entity is a TileEntityFerrisWheel.
 */
package jp.zenrolix.mfw._mc.message;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * クライアント→サーバ: 親部品の座標を委任ブロックエンティティへ同期する。
 *
 * <p>サーバは {@link #handle} で対象 TE の {@link TileEntityFerrisWheel#applySyncParent} を呼ぶ。</p>
 */
public class MessageSyncParent implements class_8710 {

    public static final class_8710.class_9154<MessageSyncParent> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655(MineFerrisWheel.MODID, "sync_parent"));

    public static final class_9139<class_2540, MessageSyncParent> CODEC =
            class_9139.method_56438((msg, buf) -> msg.toBytes(buf), MessageSyncParent::fromBytes);

    private final class_2338 child;
    private final boolean hasParent;
    private final class_2338 parent;

    /**
     * @param child  委任先 TE が存在する座標
     * @param parent 親の座標。{@code null} なら親なし
     */
    public MessageSyncParent(class_2338 child, class_2338 parent)
    {
        this.child = child;
        this.hasParent = parent != null;
        // parent is kept non-null because toBytes always writes it. With no parent, field_10980 is
        // written, and fromBytes turns it back into null because hasParent is false.
        this.parent = parent != null ? parent : class_2338.field_10980;
    }

    private static MessageSyncParent fromBytes(class_2540 buf)
    {
        class_2338 child = buf.method_10811();
        boolean hasParent = buf.readBoolean();
        class_2338 parent = buf.method_10811();
        return new MessageSyncParent(child, hasParent ? parent : null);
    }

    private void toBytes(class_2540 buf)
    {
        buf.method_10807(child);
        buf.method_52964(hasParent);
        buf.method_10807(parent);
    }

    @Override
    public class_8710.class_9154<MessageSyncParent> method_56479() {
        return TYPE;
    }

    /** サーバ側: 対象 TE に親を適用する。 */
    public void handle(class_3222 player)
    {
        class_1937 level = player.method_51469();
        // The 0.5 offsets measure to the block's center. Any result above 64 drops the message
        // with no effect.
        if (player.method_5649(child.method_10263() + 0.5, child.method_10264() + 0.5, child.method_10260() + 0.5) > 64) {
            return;
        }
        class_2586 be = level.method_8321(child);
        if (be instanceof TileEntityFerrisWheel te) {
            te.applySyncParent(hasParent ? parent : null);
        }
    }
}
