/*
 * Turns a connector path into a breadcrumb row with one label for the root core and one per path
 * step. labels builds the texts; addButtons and drawSeparators both walk that same list with the
 * same width rule (text width + 8, then the separator width), so the separators land exactly in
 * the gaps between buttons. Every button except the last sends a request to open the menu at a
 * prefix of the path. The last button, the current level, is disabled.
 */
package jp.zenrolix.mfw.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import jp.zenrolix.core._mc.message.PacketHandler;
import jp.zenrolix.mfw._mc.message.MessageOpenGondolaMenu;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

/**
 * パンくず (ルートから現在階層までの祖先) のラベル列・遷移ボタン・区切り描画の共用ロジック。
 */
@Environment(EnvType.CLIENT)
public final class PartBreadcrumb {
    private PartBreadcrumb() {}

    // 区切り文字 (U+203A)
    private static final String SEP = " › ";

    /** ルート (コア名) と各階層のコネクタ名を並べたラベル列。名前が引けない段は "C" + 番号。 */
    public static List<String> labels(TileEntityFerrisWheel core, int[] path) {
        List<String> out = new ArrayList<>();

        // ルートはコア自身の表示名 (無ければ既定の文言)
        String root = core != null && core.name != null && !core.name.isEmpty()
                ? core.name
                : class_2561.method_43471("gui.mineferriswheel.part.root").getString();
        out.add(root);

        // Example: path {2,0} gives [root, name of connector 2 under the root, name of connector 0
        // under {2}].
        for (int d = 0; d < path.length; d++) {
            // d 段目の名前は親パス [0,d) のコネクタ一覧から引く
            int[] prefix = Arrays.copyOf(path, d);

            String name = "C" + path[d];
            if (core != null) {
                List<TileEntityFerrisWheel.ConnectorSlot> conns = core.connectorsAt(prefix);
                // The "C" + index fallback stays when core is null or the index is past the end of
                // the connector list for that prefix.
                if (path[d] < conns.size()) name = conns.get(path[d]).name();
            }

            out.add(name);
        }

        return out;
    }

    /** 各段の遷移ボタンを {@code (x, rowY)} から並べ、右端の x を返す。末尾 (現在階層) のボタンは無効。 */
    public static int addButtons(class_327 font, Consumer<class_4185> add,
            class_2338 pos, TileEntityFerrisWheel core, int[] path, int x, int rowY, Runnable beforeNavigate) {
        List<String> labels = labels(core, path);
        for (int i = 0; i < labels.size(); i++) {
            // i 段目の遷移先 = パスの先頭 i 個
            int[] target = Arrays.copyOf(path, i);

            String l = labels.get(i);
            // This +8 padding must match drawSeparators, or the separators drift away from the
            // button gaps.
            int w = font.method_1727(l) + 8;
            // 現在階層かどうか
            boolean current = i == labels.size() - 1;

            // beforeNavigate runs before the packet is sent; target is a fresh copy per iteration,
            // so each lambda keeps its own path.
            var b = class_4185.method_46430(class_2561.method_43470(l), btn -> {
                beforeNavigate.run();
                PacketHandler.sendToServer(new MessageOpenGondolaMenu(pos, target));
            }).method_46434(x, rowY, w, 12).method_46436(current ? null
                    : class_7919.method_47407(class_2561.method_43471("gui.mineferriswheel.part.jump"))).method_46431();
            // The current level is disabled and also gets no tooltip.
            b.field_22763 = !current;
            add.accept(b);

            x += w;
            // No separator gap is added after the last button, so the returned x is that button's
            // right edge.
            if (!current) x += font.method_1727(SEP);
        }
        return x;
    }

    /** ボタン間の区切り文字を描く。 */
    public static void drawSeparators(class_332 g, class_327 font,
            TileEntityFerrisWheel core, int[] path, int x, int rowY) {
        List<String> labels = labels(core, path);
        // Runs labels.size() - 1 times, one separator after each non-last button. Example: with x
        // = 52 and labels [Core, A], the separator is drawn at 52 + width("Core") + 8.
        for (int i = 0; i < labels.size() - 1; i++) {
            x += font.method_1727(labels.get(i)) + 8;
            g.method_51433(font, SEP, x, rowY + 2, 0xFFFFD27F, true);
            x += font.method_1727(SEP);
        }
    }

    /** 「N 層目」表示用のテキスト。 */
    public static class_2561 layer(int depth) {
        // depth is passed as the format argument of the translation key.
        return class_2561.method_43469("gui.mineferriswheel.part.layer", depth);
    }
}
