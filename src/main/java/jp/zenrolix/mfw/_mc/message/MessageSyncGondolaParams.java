/*
 * Client-to-server counterpart of MessageGondolaParamsStC. It carries the same position, part path
 * and PartNode parameters, encoded the same way, but the server handles them with
 * applyGondolaParams after a distance check. Its own TYPE identifier keeps it a distinct payload
 * type from the server-to-client message.
 */
package jp.zenrolix.mfw._mc.message;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.PartNode;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** C2S: ゴンドラ／パーツの個別調整パラメータを適用する。 */
public record MessageSyncGondolaParams(class_2338 pos, int[] path, PartNode params)
        implements class_8710 {
    public static final class_8710.class_9154<MessageSyncGondolaParams> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655(MineFerrisWheel.MODID, "sync_gondola_params"));
    public static final class_9139<class_2540, MessageSyncGondolaParams> CODEC = class_9139.method_56438(
            (msg, buf) -> msg.toBytes(buf), MessageSyncGondolaParams::fromBytes);

    private static MessageSyncGondolaParams fromBytes(class_2540 buf) {
        // Read order mirrors toBytes: position, then PartPath's encoding, then PartNode's
        // parameter block.
        return new MessageSyncGondolaParams(buf.method_10811(), PartPath.read(buf), PartNode.readParams(buf));
    }

    private void toBytes(class_2540 buf) {
        buf.method_10807(pos);
        PartPath.write(buf, path);
        params.writeParams(buf);
    }

    @Override
    public class_8710.class_9154<MessageSyncGondolaParams> method_56479() {
        return TYPE;
    }

    /** サーバー側ハンドラ。プレイヤーとの距離を確かめてから適用する。 */
    public void handle(class_3222 player) {
        class_1937 level = player.method_51469();
        // Ignored unless method_5649 for the block centre (each coordinate of pos plus 0.5) is no
        // more than 64.
        if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 64) {
            return;
        }
        if (level.method_8321(pos) instanceof TileEntityFerrisWheel wheel) {
            // Any block entity other than a wheel at pos is ignored. Whether the path resolves is
            // left to applyGondolaParams.
            wheel.applyGondolaParams(path, params);
        }
    }
}
