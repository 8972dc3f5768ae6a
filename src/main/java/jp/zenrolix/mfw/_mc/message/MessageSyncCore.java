/*
 * Client-to-server snapshot of every setting the core screen edits: scale, offset and tilt as
 * three floats each, display flags, drive values, redstone flag, axis, name, pendulum and
 * synchronisation settings, sound, and a reset flag. The public constructors copy the values
 * straight from a TileEntityFerrisWheel. The server decodes them into the private all-field
 * constructor, and handle passes them to applySync, after reset when the flag is set.
 */
package jp.zenrolix.mfw._mc.message;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** C2S: コアGUIの全設定値をサーバー上のTileEntityへ同期する */
public class MessageSyncCore implements class_8710 {
    public static final class_8710.class_9154<MessageSyncCore> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655(MineFerrisWheel.MODID, "sync_core"));
    public static final class_9139<class_2540, MessageSyncCore> CODEC = class_9139.method_56438(
            (msg, buf) -> msg.toBytes(buf), MessageSyncCore::fromBytes);
    private final class_2338 pos;
    /**
     * sx..sz, ox..oz and tx..tz are components 0, 1 and 2 of the wheel's scale, offset and tilt
     * arrays, in that order.
     */
    private final float sx;
    private final float sy;
    private final float sz;
    private final float ox;
    private final float oy;
    private final float oz;
    private final float tx;
    private final float ty;
    private final float tz;
    private final boolean showModel;
    private final boolean showCore;
    private final float accel;
    private final float resist;
    /**
     * rsFlag and axis are written with method_10804 and read back with method_10816, the pair used
     * for every int in this message.
     */
    private final int rsFlag;
    private final int axis;
    private final boolean reverse;
    private final boolean active;
    private final String name;
    /** 振り子運動モード */
    private final boolean pendulum;
    /** 振り子運動の振幅 */
    private final float amplitude;
    /** 振り子運動の初期位相 */
    private final float phase;
    /** 同調に参加するか */
    private final boolean enableSync;
    /** 同調モードの切替 */
    private final boolean syncSpeedMode;
    /** 同調の比率 */
    private final float syncRatio;
    /** 同調の位相オフセット */
    private final float syncPhase;
    /** 駆動サウンドの有無 */
    private final boolean soundOn;
    /** Reset: the server also puts the motion state back to its defaults. */
    private final boolean reset;

    /**
     * Plain settings sync, the same as the three-argument constructor with reset set to false.
     */
    public MessageSyncCore(class_2338 pos, TileEntityFerrisWheel c) {
        this(pos, c, false);
    }

    /**
     * Reads the wheel's public fields once, at construction. The message reflects the wheel as it
     * was then, and later edits need a new message.
     */
    public MessageSyncCore(class_2338 pos, TileEntityFerrisWheel c, boolean reset) {
        this.pos = pos;
        this.sx = c.scale[0];
        this.sy = c.scale[1];
        this.sz = c.scale[2];
        this.ox = c.offset[0];
        this.oy = c.offset[1];
        this.oz = c.offset[2];
        this.tx = c.tilt[0];
        this.ty = c.tilt[1];
        this.tz = c.tilt[2];
        this.showModel = c.showModel;
        this.showCore = c.showCore;
        this.accel = c.accel;
        this.resist = c.resist;
        this.rsFlag = c.rsFlag;
        this.axis = c.axis;
        this.reverse = c.reverse;
        this.active = c.active;
        this.name = c.name;
        this.pendulum = c.pendulum;
        this.amplitude = c.amplitude;
        this.phase = c.phase;
        this.enableSync = c.enableSync;
        this.syncSpeedMode = c.syncSpeedMode;
        this.syncRatio = c.syncRatio;
        this.syncPhase = c.syncPhase;
        this.soundOn = c.soundOn;
        this.reset = reset;
    }

    /**
     * Called only from fromBytes, and its parameter order is the wire order. A new setting must go
     * into the same position here, in fromBytes, in toBytes and in the copying constructor.
     */
    private MessageSyncCore(class_2338 pos, float sx, float sy, float sz,
            float ox, float oy, float oz, float tx, float ty, float tz,
            boolean showModel, boolean showCore,
            float accel, float resist, int rsFlag, int axis, boolean reverse, boolean active, String name, boolean pendulum, float amplitude, float phase, boolean enableSync, boolean syncSpeedMode, float syncRatio, float syncPhase, boolean soundOn, boolean reset) {
        this.pos = pos;
        this.sx = sx;
        this.sy = sy;
        this.sz = sz;
        this.ox = ox;
        this.oy = oy;
        this.oz = oz;
        this.tx = tx;
        this.ty = ty;
        this.tz = tz;
        this.showModel = showModel;
        this.showCore = showCore;
        this.accel = accel;
        this.resist = resist;
        this.rsFlag = rsFlag;
        this.axis = axis;
        this.reverse = reverse;
        this.active = active;
        this.name = name;
        this.pendulum = pendulum;
        this.amplitude = amplitude;
        this.phase = phase;
        this.enableSync = enableSync;
        this.syncSpeedMode = syncSpeedMode;
        this.syncRatio = syncRatio;
        this.syncPhase = syncPhase;
        this.soundOn = soundOn;
        this.reset = reset;
    }

    /**
     * Arguments are evaluated left to right, so each read lines up with the write of the same
     * field in toBytes. A single mismatch shifts every later value; for example, swapping the two
     * readBoolean calls after the tilt floats would swap showModel and showCore.
     */
    private static MessageSyncCore fromBytes(class_2540 buf) {
        return new MessageSyncCore(buf.method_10811(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readBoolean(), buf.readBoolean(),
                buf.readFloat(), buf.readFloat(), buf.method_10816(), buf.method_10816(), buf.readBoolean(), buf.readBoolean(), buf.method_10800(64), buf.readBoolean(), buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readBoolean(), buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readBoolean());
    }

    /**
     * Wire layout: position, nine floats, two booleans, the accel and resist floats, two var-ints,
     * two booleans, the name string, then the pendulum and sync block, and finally soundOn and
     * reset.
     */
    private void toBytes(class_2540 buf) {
        buf.method_10807(pos);
        buf.method_52941(sx);
        buf.method_52941(sy);
        buf.method_52941(sz);
        buf.method_52941(ox);
        buf.method_52941(oy);
        buf.method_52941(oz);
        buf.method_52941(tx);
        buf.method_52941(ty);
        buf.method_52941(tz);
        buf.method_52964(showModel);
        buf.method_52964(showCore);
        buf.method_52941(accel);
        buf.method_52941(resist);
        buf.method_10804(rsFlag);
        buf.method_10804(axis);
        buf.method_52964(reverse);
        buf.method_52964(active);
        // The name is bounded at 64 on both sides, so a longer name cannot be written here or read
        // on the server.
        buf.method_10788(name, 64);
        buf.method_52964(pendulum);
        buf.method_52941(amplitude);
        buf.method_52941(phase);
        buf.method_52964(enableSync);
        buf.method_52964(syncSpeedMode);
        buf.method_52941(syncRatio);
        buf.method_52941(syncPhase);
        buf.method_52964(soundOn);
        buf.method_52964(reset);
    }

    @Override
    public class_8710.class_9154<MessageSyncCore> method_56479() {
        return TYPE;
    }

    /** サーバー側ハンドラ。プレイヤーの現在ワールドからTileEntityを引く。 */
    public void handle(class_3222 player) {
        class_1937 level = player.method_51469();
        if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 64) {
            return;
        }
        if (level.method_8321(pos) instanceof TileEntityFerrisWheel wheel) {
            // reset runs before applySync, so the settings in the message are applied on top of
            // the reset state rather than being wiped by it.
            if (reset) wheel.reset();
            wheel.applySync(sx, sy, sz, ox, oy, oz, tx, ty, tz,
                    showModel, showCore, accel, resist, rsFlag, axis, reverse, active, name, pendulum, amplitude, phase, enableSync, syncSpeedMode, syncRatio, syncPhase, soundOn);
        }
    }
}
