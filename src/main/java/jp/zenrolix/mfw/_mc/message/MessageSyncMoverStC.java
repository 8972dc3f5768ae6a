/*
 * Server-to-client snapshot of one wheel's motion: rotation position, speed, pendulum phase, the
 * active and pendulum flags, and an array of per-part motion amounts from collectPartMotion. The
 * client handler applies the scalar state with applySyncMover first, then the part array with
 * applyPartMotion. The array is length-prefixed and capped at MAX_PARTS on both encode and decode.
 */
package jp.zenrolix.mfw._mc.message;

import io.netty.handler.codec.DecoderException;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** S2C: ホイールの位置・速度・状態と、各可動パーツの動作量をクライアントへ送る。 */
public class MessageSyncMoverStC implements class_8710 {
    public static final class_8710.class_9154<MessageSyncMoverStC> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655(MineFerrisWheel.MODID, "sync_mover"));
    public static final class_9139<class_2540, MessageSyncMoverStC> CODEC = class_9139.method_56438(
            (msg, buf) -> msg.toBytes(buf), MessageSyncMoverStC::fromBytes);

    /** パーツ動作量の個数の上限（不正パケット対策） */
    private static final int MAX_PARTS = 4096;

    private final class_2338 pos;
    private final float position;
    private final float speed;
    private final float pendulumPhase;
    private final boolean active;
    /** 振り子運動モード */
    private final boolean pendulum;
    /** 各可動パーツの動作量 */
    private final float[] partMotion;

    /** @param w サーバー側のホイール */
    public MessageSyncMoverStC(class_2338 pos, TileEntityFerrisWheel w) {
        this.pos = pos;
        // Values come from the server wheel's getters and fields, read once when the message is
        // built.
        this.position = w.getClientPos();
        this.speed = w.getClientSpeed();
        this.pendulumPhase = w.getPendulumPhase();
        this.active = w.active;
        this.pendulum = w.pendulum;
        this.partMotion = w.collectPartMotion();
    }

    private MessageSyncMoverStC(class_2338 pos, float position, float speed, float pendulumPhase, boolean active, boolean pendulum, float[] partMotion) {
        this.pos = pos;
        this.position = position;
        this.speed = speed;
        this.pendulumPhase = pendulumPhase;
        this.active = active;
        this.pendulum = pendulum;
        this.partMotion = partMotion;
    }

    private static MessageSyncMoverStC fromBytes(class_2540 buf) {
        class_2338 pos = buf.method_10811();
        float position = buf.readFloat();
        float speed = buf.readFloat();
        float pendulumPhase = buf.readFloat();
        boolean active = buf.readBoolean();
        boolean pendulum = buf.readBoolean();
        int n = buf.method_10816();
        // The count is checked before allocation, so a bad length cannot allocate a huge array.
        // For example, n = 5000 or n = -1 fails decoding with a DecoderException.
        if (n < 0 || n > MAX_PARTS) { // 不正な個数はデコード失敗とする
            throw new DecoderException("MFW: bad part-motion count " + n);
        }
        // Reads exactly n floats, matching the n written by toBytes after truncation.
        float[] motion = new float[n];
        for (int i = 0; i < n; i++) {
            motion[i] = buf.readFloat();
        }
        return new MessageSyncMoverStC(pos, position, speed, pendulumPhase, active, pendulum, motion);
    }

    private void toBytes(class_2540 buf) {
        buf.method_10807(pos);
        buf.method_52941(position);
        buf.method_52941(speed);
        buf.method_52941(pendulumPhase);
        buf.method_52964(active);
        buf.method_52964(pendulum);
        // 送信側も MAX_PARTS で切り詰める
        int n = Math.min(partMotion.length, MAX_PARTS);
        buf.method_10804(n);
        for (int i = 0; i < n; i++) {
            buf.method_52941(partMotion[i]);
        }
    }

    @Override
    public class_8710.class_9154<MessageSyncMoverStC> method_56479() {
        return TYPE;
    }

    /** クライアント側ハンドラ。ホイールと各パーツの状態を反映する。 */
    public void handle(class_1937 level) {
        if (level == null) {
            return;
        }
        if (!(level.method_8321(pos) instanceof TileEntityFerrisWheel wheel)) {
            return;
        }
        // Scalar state is applied before the part motion. An empty array, from a count of 0, still
        // reaches applyPartMotion.
        wheel.applySyncMover(position, speed, pendulumPhase, active, pendulum);
        wheel.applyPartMotion(partMotion);
    }
}
