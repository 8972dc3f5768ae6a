/*
 * Client-to-server request that scans a w×h×d block region on the server and serialises it with
 * FerrisModelSerializer into a compound tag. The player then gets a new ferris core item carrying
 * that tag under class_9334.field_49628. The region's origin is derived from pos and the
 * client-sent (mx, my, mz); all six numbers travel as fixed-size ints after the position.
 */
package jp.zenrolix.mfw._mc.message;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw.model.FerrisModelSerializer;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/** C2S: 指定範囲のブロックを走査し、そのモデルを持つコアアイテムをプレイヤーへ渡す */
public record MessageScanToCore(class_2338 pos, int mx, int my, int mz, int w, int h, int d) implements class_8710 {
    public static final class_8710.class_9154<MessageScanToCore> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655(MineFerrisWheel.MODID, "scan_to_core"));
    public static final class_9139<class_2540, MessageScanToCore> CODEC = class_9139.method_56438(
            (msg, buf) -> msg.toBytes(buf), MessageScanToCore::fromBytes);

    /**
     * Fields are read in the same order toBytes writes them, and the six numbers are read as plain
     * ints (readInt), matching method_53002 on the writing side.
     */
    private static MessageScanToCore fromBytes(class_2540 buf) {
        class_2338 p = buf.method_10811();
        int mx = buf.readInt();
        int my = buf.readInt();
        int mz = buf.readInt();
        int w = buf.readInt();
        int h = buf.readInt();
        int d = buf.readInt();
        return new MessageScanToCore(p, mx, my, mz, w, h, d);
    }

    private void toBytes(class_2540 buf) {
        buf.method_10807(pos);
        buf.method_53002(mx);
        buf.method_53002(my);
        buf.method_53002(mz);
        buf.method_53002(w);
        buf.method_53002(h);
        buf.method_53002(d);
    }

    @Override
    public class_8710.class_9154<MessageScanToCore> method_56479() {
        return TYPE;
    }

    /** サーバー側ハンドラ。インベントリに入らなければ足元へドロップする。 */
    public void handle(class_3222 player) {
        if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 64) {
            return;
        }
        // The scan origin is derived from pos and the client-sent (mx, my, mz); w, h and d are
        // passed to FerrisModelSerializer.scan unchanged as the region size.
        class_2338 base = pos.method_10069(mx, my, mz);
        class_2487 model = FerrisModelSerializer.scan(
                player.method_51469(), base, w, h, d);

        class_1799 core = new class_1799(MineFerrisWheel.FERRIS_CORE_ITEM);
        core.method_57379(class_9334.field_49628,
                class_9279.method_57456(model));
        // When method_7394 does not accept the core, it goes to method_7328 instead, so the result
        // of the scan is not simply discarded.
        if (!player.method_31548().method_7394(core)) {
            player.method_7328(core, false);
        }
    }
}
