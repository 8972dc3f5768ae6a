/*
 * Client-to-server request that fills or empties one slot of the gondola at a part path of the
 * wheel at pos. Filling is paid for by consuming one matching ferris core from the player's
 * inventory before setGondola runs. Emptying returns whatever compound setGondola reports as
 * removed, wrapped in a new core item. On the wire, the optional model is preceded by a boolean
 * presence flag.
 */
package jp.zenrolix.mfw._mc.message;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/** C2S: 指定パスのゴンドラスロットを設定(model!=null)または削除(model==null)する。 */
public record MessageSetGondola(class_2338 pos, int[] path, int slot, @Nullable class_2487 model)
        implements class_8710 {
    public static final class_8710.class_9154<MessageSetGondola> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655(MineFerrisWheel.MODID, "set_gondola"));
    public static final class_9139<class_2540, MessageSetGondola> CODEC = class_9139.method_56438(
            (msg, buf) -> msg.toBytes(buf), MessageSetGondola::fromBytes);

    private static MessageSetGondola fromBytes(class_2540 buf) {
        class_2338 p = buf.method_10811();
        int[] path = PartPath.read(buf);
        int slot = buf.method_10816();
        // The presence flag written by toBytes decides whether a compound follows. False yields a
        // null model, which handle treats as a removal.
        class_2487 m = buf.readBoolean() ? buf.method_10798() : null;
        return new MessageSetGondola(p, path, slot, m);
    }

    private void toBytes(class_2540 buf) {
        buf.method_10807(pos);
        PartPath.write(buf, path);
        buf.method_10804(slot);
        buf.method_52964(model != null);
        if (model != null) {
            buf.method_10794(model);
        }
    }

    @Override
    public class_8710.class_9154<MessageSetGondola> method_56479() {
        return TYPE;
    }

    /**
     * サーバー側ハンドラ。
     * 取り付け時はそのモデルを持つコアアイテムをプレイヤーのインベントリから1つ消費する（無ければ何もしない）。
     * 削除時は取り外したゴンドラのNBTをコアアイテムとしてプレイヤーへ返す。
     */
    public void handle(class_3222 player) {
        class_1937 level = player.method_51469();
        if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 64) {
            return;
        }
        if (level.method_8321(pos) instanceof TileEntityFerrisWheel wheel) {
            // The core is consumed before the wheel is changed. If no matching core exists, the
            // request ends and the wheel is left untouched.
            if (model != null && !useCore(player.method_31548(), model)) {
                return;
            }
            // setGondola is called in both cases, but its return value is used only on removal. A
            // null result gives the player nothing.
            class_2487 removed = wheel.setGondola(path, slot, model);
            if (model == null && removed != null) {
                class_1799 stack = new class_1799(MineFerrisWheel.FERRIS_CORE_ITEM);
                stack.method_57379(class_9334.field_49628,
                        class_9279.method_57456(removed));
                if (!player.method_31548().method_7394(stack)) {
                    player.method_7328(stack, false);
                }
            }
        }
    }

    /** Uses up one ferris core item that carries {@code model}; false when the inventory holds none. */
    private static boolean useCore(class_1661 inv, class_2487 model) {
        // Scans the slots in index order and takes from the first stack that is a ferris core
        // whose stored compound equals model exactly. Later matching stacks are untouched.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            class_9279 data = stack.method_58694(class_9334.field_49628);
            if (stack.method_31574(MineFerrisWheel.FERRIS_CORE_ITEM) && data != null && model.equals(data.method_57461())) {
                // Returns right after the first match, so at most one core is taken per request.
                stack.method_7934(1);
                return true;
            }
        }
        return false;
    }
}
