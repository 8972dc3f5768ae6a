/*
 * Provides the edit screen for one part node of a Ferris wheel, addressed by the core block
 * position and an index path from the core. All reads and writes go through params(), which looks
 * up the node in the client-side block entity on every call. Edits therefore change the live node
 * directly, and syncParams then sends the whole node to the server. The left column holds nine
 * scrub rows for scale, offset and tilt. The right column holds toggles, two more scrub rows and
 * navigation buttons. Each navigation step sends the node, closes the screen and asks the server
 * to open another menu for a different path.
 */
package jp.zenrolix.mfw.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import jp.zenrolix.core._mc.message.PacketHandler;
import jp.zenrolix.mfw._mc.message.MessageOpenGondolaMenu;
import jp.zenrolix.mfw._mc.message.MessageSetGondola;
import jp.zenrolix.mfw._mc.message.MessageSyncGondolaParams;
import jp.zenrolix.mfw._mc.message.PartPath;
import jp.zenrolix.mfw._mc.tileEntity.PartNode;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityModelSpinnerBase;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

/**
 * ゴンドラノード編集画面。左列に姿勢パラメータ（スケール/オフセット/回転）、
 * 右列に挙動の切替ボタン・加速度/重量・子スロットへの進入・取外しを並べる。
 */
@Environment(EnvType.CLIENT)
public class ScreenGondolaEdit extends class_437 {

    /**
     * Width of each column and of its panel. Each scrub row splits it into a 36 px caption, two 12
     * px buttons, 2 px of gaps and a 50 px value field.
     */
    private static final int COL_W = 112;
    private static final int ROW_STEP = 18;
    /** 変数名ラベルの幅と ± ボタンの幅。 */
    private static final int CAP_W = 36, BTN_W = 12;
    /** 変数名ラベルの色。 */
    private static final int LABEL_COLOR = 0xFFE0E0E0;
    /**
     * Indexed by axis 0 to 2. axisLabel falls back to index 2 when no node is found.
     */
    private static final String[] AXIS = TileEntityModelSpinnerBase.AXIS_NAMES;

    /** パンくずリストの位置。 */
    private static final int CRUMB_X = 52, CRUMB_Y = 4;

    private final class_2338 pos;
    /**
     * Index path from the core to the edited node. Its last element is the slot in the parent, and
     * its length is the depth used for the sub-slot limit and the breadcrumb layer.
     */
    private final int[] path;
    /** 編集中ノードの親におけるスロット番号。 */
    private final int slot;
    /**
     * The bottom edges are recorded while widgets are laid out, so that render can size each panel
     * to fit its rows.
     */
    private int leftX, rightX, topY, leftBottomY, rightBottomY;
    /** 変数名ラベルの描画位置 (x, y) とテキスト。render で直接描く。 */
    private final List<int[]> caps = new ArrayList<>();
    /**
     * Parallel to caps: entry i of each list describes the same caption.
     */
    private final List<String> capText = new ArrayList<>();

    /** スクラブ欄のグループ。 */
    private final ScrubGroup group = new ScrubGroup();

    public ScreenGondolaEdit(class_2338 pos, int[] path) {
        super(class_2561.method_43471("gui.mineferriswheel.gondola.edit.title"));
        this.pos = pos;
        this.path = path;
        // An empty path has no parent slot and falls back to slot 0.
        this.slot = path.length > 0 ? path[path.length - 1] : 0;
    }

    @Override
    protected void method_25426() {
        // Everything is rebuilt from scratch here, so the lists are emptied first. Otherwise a
        // repeated call would draw each caption twice.
        caps.clear();
        capText.clear();
        group.clear();
        topY = 42;
        leftX = 8;
        // Anchors the right column 8 px from the right edge. For example, a width of 400 gives
        // rightX = 400 - 8 - 112 = 280.
        rightX = this.field_22789 - 8 - COL_W;

        // パンくず: 戻るボタンと各階層へのボタン
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.part.up"), b -> back())
                .method_46434(6, 4, 40, 12)
                .method_46436(class_7919.method_47407(class_2561.method_43471("gui.mineferriswheel.part.up.tip"))).method_46431());
        PartBreadcrumb.addButtons(this.field_22793, w -> method_37063(w), pos, core(), path,
                CRUMB_X, CRUMB_Y, this::syncParams);

        int y = topY;
        // ---- 左列: スケール/オフセット/回転 ----
        for (int i = 0; i < 3; i++) {
            // Copies the loop index into an effectively final local so each lambda captures its
            // own axis.
            int ax = i;
            // When the node cannot be found, the getter shows a neutral default (scale 1.0) and
            // the setter does nothing.
            addScrubRow(leftX, y, "Scale " + AXIS[i], "%.2f", 0.02, 0.1,
                    () -> params() != null ? params().scale[ax] : 1.0,
                    v -> { if (params() != null) params().setScale(ax, (float) v); });
            y += ROW_STEP;
        }
        for (int i = 0; i < 3; i++) {
            int ax = i;
            addScrubRow(leftX, y, "Off " + AXIS[i], "%.2f", 0.05, 0.5,
                    () -> params() != null ? params().offset[ax] : 0.0,
                    v -> { if (params() != null) params().setOffset(ax, (float) v); });
            y += ROW_STEP;
        }
        for (int i = 0; i < 3; i++) {
            int ax = i;
            // Tilt moves 0.5 per pixel of scrubbing and 15 per button press, and is shown without
            // decimals.
            addScrubRow(leftX, y, "Tilt " + AXIS[i], "%.0f", 0.5, 15.0,
                    () -> params() != null ? params().tilt[ax] : 0.0,
                    v -> { if (params() != null) params().setTilt(ax, (float) v); });
            y += ROW_STEP;
        }
        // Nine rows from topY 42 give 42 + 9 × 18 = 204.
        leftBottomY = y;

        // ---- 右列: 挙動の切替ボタン ----
        y = topY;
        // Each toggle follows the same pattern: flip the value on the live node, relabel the
        // button from the new value, then send. With no node it does nothing.
        method_37063(class_4185.method_46430(uprightLabel(), b -> {
            PartNode p = params();
            if (p != null) { p.upright = !p.upright; b.method_25355(uprightLabel()); syncParams(); }
        }).method_46434(rightX, y, COL_W, 14).method_46431());
        y += ROW_STEP;
        method_37063(class_4185.method_46430(runLabel(), b -> {
            PartNode p = params();
            if (p != null) { p.active = !p.active; b.method_25355(runLabel()); syncParams(); }
        }).method_46434(rightX, y, COL_W, 14).method_46431());
        // A 16 px step keeps the run, axis and reverse buttons closer together than the 18 px
        // rows.
        y += 16;
        method_37063(class_4185.method_46430(axisLabel(), b -> {
            PartNode p = params();
            if (p != null) { p.cycleAxis(); b.method_25355(axisLabel()); syncParams(); }
        }).method_46434(rightX, y, COL_W, 14).method_46431());
        y += 16;
        method_37063(class_4185.method_46430(reverseLabel(), b -> {
            PartNode p = params();
            if (p != null) { p.reverse = !p.reverse; b.method_25355(reverseLabel()); syncParams(); }
        }).method_46434(rightX, y, COL_W, 14).method_46431());
        y += ROW_STEP;
        // Accel shows 0.5 when no node is found.
        addScrubRow(rightX, y, "Accel", "%.1f", 0.1, 0.5,
                () -> params() != null ? params().accel : 0.5,
                v -> { if (params() != null) params().setAccel((float) v); });
        y += ROW_STEP;
        // The Weight row reads and writes the node's resist value.
        addScrubRow(rightX, y, "Weight", "%.3f", 0.005, 0.05,
                () -> params() != null ? params().resist : 0.05,
                v -> { if (params() != null) params().setResist((float) v); });
        y += 22;
        // 子スロット一覧への進入（接続口があり、深さ5未満の場合のみ）
        PartNode me = params();
        // The sub-slot button appears only if the node has connectors and the path is shorter than
        // 5.
        if (me != null && me.connectorCount() > 0 && path.length < 5) {
            int filled = 0;
            // Counts occupied child slots, shown as filled out of connectorCount.
            for (PartNode k : me.children) if (k != null) filled++;
            method_37063(class_4185.method_46430(
                    class_2561.method_43469("gui.mineferriswheel.part.subslots.open", filled, me.connectorCount()),
                    b -> openChildSlots())
                    .method_46434(rightX, y, COL_W, 14)
                    .method_46436(class_7919.method_47407(class_2561.method_43469(
                            "gui.mineferriswheel.part.subslots.tip", path.length + 1)))
                    .method_46431());
            y += ROW_STEP;
        }
        // このノードを取り外して親階層へ戻る
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.gondola.detach"), b -> {
            // Detaching clears the slot in the client's copy of the parent's children first, so
            // the local wheel updates at once. It then tells the server to set that slot to null
            // and returns to the parent layer.
            int[] parent = PartPath.parent(path);
            TileEntityFerrisWheel c = core();
            if (c != null) {
                List<PartNode> kids = c.childrenAt(parent);
                // The bounds check avoids an out-of-range set when the parent list is shorter than
                // the slot index.
                if (slot < kids.size()) kids.set(slot, null);
            }
            PacketHandler.sendToServer(new MessageSetGondola(pos, parent, slot, null));
            back();
        }).method_46434(rightX, y, COL_W, 14).method_46431());
        y += 22;
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.part.backtoslots"),
                b -> back()).method_46434(rightX, y, COL_W, 14).method_46431());
        y += ROW_STEP;
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"),
                b -> method_25419()).method_46434(rightX, y, COL_W, 14).method_46431());
        y += ROW_STEP;
        rightBottomY = y;
    }

    /** 値を送信してから画面を閉じ、このノードの子スロット一覧をサーバへ要求する。 */
    private void openChildSlots() {
        // Sends the node before closing, then asks for the menu at this same path, which lists
        // this node's child slots.
        syncParams();
        method_25419();
        PacketHandler.sendToServer(new MessageOpenGondolaMenu(pos, path));
    }

    /**
     * スクラブ行: {@code ラベル [-][値欄][+]}。
     * ± ボタンは btnStep ずつ増減して送信し、値欄は {@link ScrubField} で操作する。
     */
    private void addScrubRow(int colX, int y, String caption, String fmt, double pixelStep, double btnStep,
                             DoubleSupplier get, DoubleConsumer set) {
        // The caption is drawn 4 px below the row top, inside the 16 px row height.
        caps.add(new int[]{colX, y + 4});
        capText.add(caption);

        int minusX = colX + CAP_W;
        int fieldX = minusX + BTN_W + 1;
        // With COL_W 112: fieldW = 112 - 36 - 24 - 2 = 50, and plusX = colX + 100. The plus button
        // therefore ends exactly at colX + 112.
        int fieldW = COL_W - CAP_W - BTN_W * 2 - 2;
        int plusX = fieldX + fieldW + 1;

        // Reads the current value, steps it by btnStep, writes it through the setter and sends it.
        // Any clamping is left to the setter.
        method_37063(class_4185.method_46430(class_2561.method_43470("-"),
                b -> { set.accept(get.getAsDouble() - btnStep); syncParams(); })
                .method_46434(minusX, y, BTN_W, 16).method_46431());
        // The field shares the row's getter and setter, scrubs by pixelStep per pixel, and reports
        // changes through syncParams. The group is passed to every field.
        method_37063(new ScrubField(field_22793, fieldX, y, fieldW, 16, fmt, pixelStep,
                get, set, this::syncParams, group));
        method_37063(class_4185.method_46430(class_2561.method_43470("+"),
                b -> { set.accept(get.getAsDouble() + btnStep); syncParams(); })
                .method_46434(plusX, y, BTN_W, 16).method_46431());
    }

    /** 編集中ノードのパラメータをサーバへ送信する。 */
    private void syncParams() {
        PartNode p = params();
        // Sends the whole node. Nothing is sent when the node cannot be found.
        if (p != null) PacketHandler.sendToServer(new MessageSyncGondolaParams(pos, path, p));
    }

    /** 値を送信してから閉じ、親階層の画面をサーバへ要求する。 */
    private void back() {
        syncParams();
        method_25419();
        // Requests the menu one layer up by using the parent of the current path.
        PacketHandler.sendToServer(new MessageOpenGondolaMenu(pos, PartPath.parent(path)));
    }

    @Override
    public void method_25432() {
        // Runs whenever the screen is removed, so the values are sent and the world highlight is
        // cleared even when the screen is closed with Escape.
        syncParams();
        ConnectorHighlight.clear();
        super.method_25432();
    }

    // ---- ボタンのラベル ----
    private class_2561 uprightLabel() {
        PartNode p = params();
        // Upright reads ON when no node is found, while the other toggles read OFF in that case.
        boolean on = p == null || p.upright;
        return class_2561.method_43471("gui.mineferriswheel.gondola.upright").method_27693(": " + (on ? "ON" : "OFF"));
    }

    private class_2561 runLabel() {
        PartNode p = params();
        boolean on = p != null && p.active;
        return class_2561.method_43471("gui.mineferriswheel.core.running").method_27693(": " + (on ? "ON" : "OFF"));
    }

    private class_2561 axisLabel() {
        PartNode p = params();
        return class_2561.method_43471("gui.mineferriswheel.constructor.axis")
                .method_27693(": " + AXIS[p != null ? p.axis : 2]);
    }

    private class_2561 reverseLabel() {
        PartNode p = params();
        boolean on = p != null && p.reverse;
        return class_2561.method_43471("gui.mineferriswheel.constructor.reverse")
                .method_27693(": " + (on ? "ON" : "OFF"));
    }

    private TileEntityFerrisWheel core() {
        // Returns null before the client or its world exists.
        if (field_22787 == null || field_22787.field_1687 == null) return null;
        class_2586 be = field_22787.field_1687.method_8321(pos);
        // Any other block entity at pos, or none, yields null.
        return be instanceof TileEntityFerrisWheel w ? w : null;
    }

    /** 編集中ノード。コアが見つからなければ null。 */
    private PartNode params() {
        TileEntityFerrisWheel c = core();
        // Looked up fresh on each call and never cached, so values always come from the current
        // client-side node.
        return c != null ? c.nodeAt(path) : null;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Panels are drawn first so that captions and widgets appear on top of them.
        panel(g, leftX, topY, leftBottomY);
        panel(g, rightX, topY, rightBottomY);

        // タイトルにスロット名を併記（接続口名が取れなければ C<番号>）
        TileEntityFerrisWheel c = core(); String slotName = "C" + slot;
        if (c != null) {
            List<TileEntityFerrisWheel.ConnectorSlot> parentConnectors =
                    c.connectorsAt(PartPath.parent(path));
            // The name is used only when the slot lies within the parent's connector list.
            if (slot < parentConnectors.size()) slotName = parentConnectors.get(slot).name();
        }
        g.method_27534(this.field_22793,
                class_2561.method_43471("gui.mineferriswheel.gondola.edit.title")
                        .method_27693(": ◆ " + slotName + "   ")
                        .method_10852(PartBreadcrumb.layer(path.length)),
                this.field_22789 / 2, 24, 0xFFFFFFFF);

        PartBreadcrumb.drawSeparators(g, this.field_22793, c, path, CRUMB_X, CRUMB_Y);

        // 編集中の接続口をワールド上で強調表示
        ConnectorHighlight.set(pos, PartPath.parent(path), slot);

        for (int i = 0; i < caps.size(); i++) {
            int[] p = caps.get(i);
            g.method_51433(this.field_22793, capText.get(i), p[0], p[1], LABEL_COLOR, false);
        }
        // Widgets are drawn last, above the panels and captions.
        super.method_25394(g, mouseX, mouseY, partialTick);
    }

    private void panel(class_332 g, int colX, int topY, int bottomY) {
        // Fills the column with a 4 px side margin, 8 px above topY and 4 px below bottomY, then
        // outlines the same rectangle. For the left column the height is 204 + 4 - 34 = 174.
        g.method_25294(colX - 4, topY - 8, colX + COL_W + 4, bottomY + 4, 0xC0101018);
        g.method_73198(colX - 4, topY - 8, COL_W + 8, bottomY + 4 - (topY - 8), 0xFF505060);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        // 背景は描かない（ワールドをそのまま見せる）
    }

    /**
     * Returning false keeps the game running while the screen is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
