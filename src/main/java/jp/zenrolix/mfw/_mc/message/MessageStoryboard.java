/*
 * Client-to-server message carrying a block position, an on/off flag and a storyboard text. The
 * server handler passes them to the wheel's applyStoryboard after checking the player's distance
 * to the block and that a TileEntityFerrisWheel is there. The text travels as a length-limited
 * string, bounded by MAX_SERIAL on both write and read.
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

/** C2S: ストーリーボードの有効/無効と内容をサーバー上のTileEntityへ適用する */
public class MessageStoryboard implements class_8710 {
    public static final class_8710.class_9154<MessageStoryboard> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655(MineFerrisWheel.MODID, "storyboard"));
    public static final class_9139<class_2540, MessageStoryboard> CODEC = class_9139.method_56438(
            (msg, buf) -> msg.toBytes(buf), MessageStoryboard::fromBytes);

    /**
     * Upper bound given to both the string writer and the string reader. Text longer than this
     * cannot be sent or received, so both sides must keep the same value.
     */
    private static final int MAX_SERIAL = 30000;

    private final class_2338 pos;
    private final boolean enable;
    private final String serial;

    public MessageStoryboard(class_2338 pos, boolean enable, String serial) {
        this.pos = pos;
        this.enable = enable;
        this.serial = serial;
    }

    private static MessageStoryboard fromBytes(class_2540 buf) {
        // Java evaluates the arguments left to right, which matches toBytes' order: position, then
        // flag, then string.
        return new MessageStoryboard(buf.method_10811(), buf.readBoolean(), buf.method_10800(MAX_SERIAL));
    }

    private void toBytes(class_2540 buf) {
        buf.method_10807(pos);
        buf.method_52964(enable);
        buf.method_10788(serial, MAX_SERIAL);
    }

    @Override
    public class_8710.class_9154<MessageStoryboard> method_56479() {
        return TYPE;
    }

    /** サーバー側ハンドラ。 */
    public void handle(class_3222 player) {
        class_1937 level = player.method_51469();
        if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 64) {
            // Requests are ignored unless method_5649 for the block centre (pos plus 0.5 on each
            // axis) is at most 64.
            return;
        }
        if (!(level.method_8321(pos) instanceof TileEntityFerrisWheel wheel)) {
            return;
        }
        wheel.applyStoryboard(enable, serial);
    }
}
