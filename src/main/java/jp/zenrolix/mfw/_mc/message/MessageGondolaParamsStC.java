/*
 * Carries a block position, a part path and a PartNode of adjustment parameters to the client,
 * where handle applies them to the TileEntityFerrisWheel at that position. CODEC pairs toBytes as
 * the writer with fromBytes as the reader under TYPE's identifier. Both use the same field order:
 * position, then the path through PartPath, then the parameters through PartNode.
 */
package jp.zenrolix.mfw._mc.message;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.PartNode;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** ゴンドラ／パーツ調整パラメータをクライアントへ送る。 */
public record MessageGondolaParamsStC(class_2338 pos, int[] path, PartNode params) implements class_8710 {
    public static final class_8710.class_9154<MessageGondolaParamsStC> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655(MineFerrisWheel.MODID, "gondola_params_stc"));
    public static final class_9139<class_2540, MessageGondolaParamsStC> CODEC = class_9139.method_56438(
            (msg, buf) -> msg.toBytes(buf), MessageGondolaParamsStC::fromBytes);

    private static MessageGondolaParamsStC fromBytes(class_2540 buf) {
        // Reads in exactly the order toBytes writes: position, then PartPath's encoding, then
        // PartNode's parameter block. Reordering either side breaks decoding of everything after
        // the change.
        return new MessageGondolaParamsStC(buf.method_10811(), PartPath.read(buf), PartNode.readParams(buf));
    }

    private void toBytes(class_2540 buf) {
        buf.method_10807(pos);
        PartPath.write(buf, path);
        params.writeParams(buf);
    }

    @Override
    public class_8710.class_9154<MessageGondolaParamsStC> method_56479() {
        return TYPE;
    }

    /** クライアント側ハンドラ。 */
    public void handle(class_1937 level) {
        // If the level is null, or the block entity at pos is anything other than a
        // TileEntityFerrisWheel, the message is dropped silently.
        if (level != null
                && level.method_8321(pos) instanceof TileEntityFerrisWheel wheel) {
            wheel.applyGondolaParamsClient(path, params);
        }
    }
}
