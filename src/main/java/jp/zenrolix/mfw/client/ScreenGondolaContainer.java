/*
 * Shows the connector slots of one level of the connector hierarchy. A close/up button and the
 * breadcrumb sit in the top row, then the grid of connector slots, then the player inventory.
 * Moving to another level goes through the server with MessageOpenGondolaMenu, while the edit
 * screen for a child opens locally. Each frame the hovered grid cell is published to
 * ConnectorHighlight, and closing the screen clears it. A per-tick occupancy bitmask rebuilds the
 * widgets whenever an equip change happens, so the per-slot edit buttons always match the equipped
 * slots.
 */
package jp.zenrolix.mfw.client;

import java.util.ArrayList;
import java.util.List;

import jp.zenrolix.core._mc.message.PacketHandler;
import jp.zenrolix.mfw._mc.gui.container.GondolaContainer;
import jp.zenrolix.mfw._mc.message.MessageOpenGondolaMenu;
import jp.zenrolix.mfw._mc.message.PartPath;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7919;

/**
 * ゴンドラ (コネクタ) スロットのコンテナ画面。
 * 上段に戻るボタンとパンくず、その下にコネクタスロットの格子とプレイヤーインベントリを表示する。
 */
@Environment(EnvType.CLIENT)
public class ScreenGondolaContainer extends class_465<GondolaContainer> {

    private static final int TOP = GondolaContainer.GRID_Y; // コネクタ格子の上端
    private static final int CRUMB_Y = 4;    // 戻るボタンとパンくずの行
    /**
     * Left x of the first breadcrumb button, kept so rendering draws the separators from the same
     * x that init used.
     */
    private int crumbX;

    public ScreenGondolaContainer(GondolaContainer handler, class_1661 inv, class_2561 title) {
        super(handler, inv, title);
        this.field_2792 = 176;
        // The panel reaches 82 pixels below handler.invY(), and the second foreground label sits
        // 10 pixels above invY.
        this.field_2779 = handler.invY() + 58 + 18 + 6;
        this.field_25270 = handler.invY() - 10;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.field_2776 = 6; // 左端に固定
        // The top is clamped to 18..20. Example: screen height 240 with panel height 200 gives 38,
        // then 20. Screen height 210 gives 8, then 18, so the panel may run past the bottom edge.
        this.field_2800 = Math.max(18, Math.min(20, this.field_22790 - this.field_2779 - 2)); // 画面下端に収める
        // ルートならコア画面へ戻り、それ以外は親階層のスロット画面を開く
        boolean atRoot = this.field_2797.path.length == 0;
        // At the root this closes and reopens the core screen; otherwise it asks the server for
        // the parent level.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471(atRoot ? "gui.mineferriswheel.part.close" : "gui.mineferriswheel.part.up"), b -> {
                    if (atRoot) {
                        method_25419();
                        ClientAccess.openCoreScreen(this.field_2797.pos);
                    } else openSlots(PartPath.parent(this.field_2797.path));
                }).method_46434(6, CRUMB_Y, 40, 12)
                .method_46436(class_7919.method_47407(class_2561.method_43471(
                        atRoot ? "gui.mineferriswheel.part.close.tip" : "gui.mineferriswheel.part.up.tip")))
                .method_46431());
        // 6 + 40 + 6 is the left margin, the back button width and a gap.
        this.crumbX = 6 + 40 + 6; // パンくずは戻るボタンの右に並べる
        // Nothing needs to run before navigating from this screen, so beforeNavigate is a no-op.
        PartBreadcrumb.addButtons(this.field_22793, b -> this.method_37063(b), this.field_2797.pos, this.field_2797.core(), this.field_2797.path,
                this.crumbX, CRUMB_Y, () -> {});
        // Edit buttons exist only for slots equipped at init time; the tick check below re-runs
        // init when that changes.
        for (int i = 0; i < this.field_2797.gondolaSlots; i++) {
            // The loop index is copied so each button's lambda captures its own slot.
            final int s = i;
            if (this.field_2797.method_7611(i).method_7681()) {
                // 装着済みコネクタの下に編集画面を開くボタンを置く
                this.method_37063(class_4185.method_46430(class_2561.method_43470("▶"), b -> openEdit(s))
                        .method_46434(this.field_2776 + GondolaContainer.GRID_X + (i % GondolaContainer.COLS) * 18,
                                this.field_2800 + TOP + (i / GondolaContainer.COLS) * GondolaContainer.ROW_H + 17, 16, 8)
                        .method_46436(class_7919.method_47407(class_2561.method_43469("gui.mineferriswheel.part.open.tip",
                                this.field_2797.connectorName(i)))).method_46431());
            }
        }
    }

    /** 子階層の編集画面を開く。 */
    private void openEdit(int slot) {
        // The child path is built from the current path plus the slot, and this screen is replaced
        // without a server round trip.
        if (this.field_22787 != null)
            this.field_22787.method_1507(new ScreenGondolaEdit(this.field_2797.pos, PartPath.child(this.field_2797.path, slot)));
    }

    private void openSlots(int[] path) {
        // 指定階層のスロット画面をサーバーに開き直してもらう
        PacketHandler.sendToServer(new MessageOpenGondolaMenu(this.field_2797.pos, path));
    }

    // 暗転背景は描かない (パネルだけ描く)
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) { this.method_2389(g, delta, mouseX, mouseY); }

    @Override
    protected void method_2389(class_332 g, float delta, int mouseX, int mouseY) {
        // 単色パネル + 外枠
        int bx = this.field_2776, by = this.field_2800;
        g.method_25294(bx, by, bx + this.field_2792, by + this.field_2779, 0xE0101018);
        g.method_73198(bx, by, this.field_2792, this.field_2779, 0xFF505060);
        // スロットごとの枠 (コネクタスロットは別色)
        for (class_1735 slot : this.field_2797.field_7761) {
            int sx = bx + slot.field_7873 - 1, sy = by + slot.field_7872 - 1;
            // Slots with an index below gondolaSlots are connector slots and get the lighter
            // colour pair; inventory slots get the darker one.
            var free = slot.field_7874 < this.field_2797.gondolaSlots;
            g.method_25294(sx, sy, sx + 18, sy + 18, free ? 0xFF262B38 : 0xFF2B2B33);
            g.method_73198(sx, sy, 18, 18, free ? 0xFF6A7A9A : 0xFF50596B);
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // Separators and the highlight are handled after the base render, which draws the buttons
        // and slots.
        super.method_25394(g, mouseX, mouseY, delta);

        // パンくずの区切り
        PartBreadcrumb.drawSeparators(g, this.field_22793, this.field_2797.core(), this.field_2797.path,
                this.crumbX, CRUMB_Y);

        this.method_2380(g, mouseX, mouseY);

        // ホバー中のコネクタをハイライト対象として通知
        int hc = hoveredConnector(mouseX, mouseY);
        // This is refreshed every frame while the cursor is over a cell. Once hovering stops, the
        // entry lapses after ConnectorHighlight's time limit without an explicit clear.
        if (hc >= 0) ConnectorHighlight.set(this.field_2797.pos, this.field_2797.path, hc);

        // 空のコネクタスロットにはアイテムのツールチップが出ないので自前で出す
        var hovered = this.field_2787;
        // This covers only empty connector slots; equipped ones get their lines through the
        // tooltip override below.
        if (hovered != null && hovered.field_7874 < this.field_2797.gondolaSlots && !hovered.method_7681()) {
            g.method_51447(this.field_22793,
                    List.of(class_2561.method_43470(this.field_2797.connectorName(hovered.field_7874)).method_30937(),
                            class_2561.method_43471("gui.mineferriswheel.part.empty.tip").method_30937()),
                    mouseX, mouseY);
        }
    }

    /** マウス位置からコネクタ格子のスロット番号を求める (該当なしは {@code -1})。 */
    private int hoveredConnector(int mouseX, int mouseY) {
        // Example: a cursor 1 pixel left of a slot's x gives rx = 0, the left edge of the frame
        // drawn at x - 1. rx = 40 gives column 2.
        int rx = mouseX - this.field_2776 - GondolaContainer.GRID_X + 1;   // +1 = 描画時の x-1 相殺
        int ry = mouseY - this.field_2800 - TOP + 1;
        // Only negative offsets are rejected here. Cells past the last row are caught by the idx <
        // gondolaSlots test.
        if (rx < 0 || ry < 0) return -1;
        int col = rx / 18, row = ry / GondolaContainer.ROW_H;
        if (col >= GondolaContainer.COLS || rx % 18 >= 18) return -1;
        int idx = row * GondolaContainer.COLS + col;
        return idx < this.field_2797.gondolaSlots ? idx : -1;
    }

    // コネクタスロットのツールチップに名前・子スロット数・操作ヒントを加える
    @Override
    protected List<class_2561> method_51454(class_1799 stack) {
        // The lines are copied into an ArrayList so that lines can be inserted at the front and
        // appended.
        List<class_2561> lines = new ArrayList<>(super.method_51454(stack));
        var hovered = this.field_2787;
        if (hovered != null && hovered.field_7874 < this.field_2797.gondolaSlots) {
            // st[0] is the child slot count also shown in the grid, and the subslots text receives
            // st[1] first, then st[0].
            int[] st = this.field_2797.childSlotStats(hovered.field_7874);
            lines.add(0, class_2561.method_43470("◆ " + this.field_2797.connectorName(hovered.field_7874)).method_54663(0xFFD27F));
            if (st[0] > 0)
                lines.add(class_2561.method_43469("gui.mineferriswheel.part.subslots", st[1], st[0]).method_54663(0x80C0FF));
            lines.add(class_2561.method_43471("gui.mineferriswheel.part.open.hint").method_54663(0xA0A0A0));
        }
        return lines;
    }

    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        // タイトルの右に階層番号を付ける
        g.method_51439(this.field_22793,
                class_2561.method_43471("gui.mineferriswheel.gondolaslots")
                        .method_27693("  ").method_10852(PartBreadcrumb.layer(this.field_2797.path.length + 1)),
                this.field_25267, this.field_25268, 0xFFE0E0E0, false);
        g.method_51439(this.field_22793, this.field_29347, this.field_25269, this.field_25270, 0xFFA0A0A0, false);

        // With no connector slots, the message replaces the grid and the legend is skipped as
        // well.
        if (this.field_2797.gondolaSlots == 0) {
            g.method_51439(this.field_22793, class_2561.method_43471("gui.mineferriswheel.gondolaslots.none"), 8, TOP, 0xFFA0A0A0, false);
            return;
        }
        // 空きコネクタは名前の先頭 2 文字、装着済みは子スロット数を表示
        for (int i = 0; i < this.field_2797.gondolaSlots; i++) {
            int sx = GondolaContainer.GRID_X + (i % GondolaContainer.COLS) * 18,
                    sy = TOP + (i / GondolaContainer.COLS) * GondolaContainer.ROW_H;
            boolean equipped = this.field_2797.method_7611(i).method_7681();
            if (!equipped) {
                String name = this.field_2797.connectorName(i);
                // Names of two characters or fewer are shown whole, centred on the cell's 8-pixel
                // midpoint.
                String abbr = name.length() > 2 ? name.substring(0, 2) : name;
                g.method_51433(this.field_22793, abbr,
                        sx + 8 - this.field_22793.method_1727(abbr) / 2, sy + 4, 0xFF707888, false);
            } else {
                int[] st = this.field_2797.childSlotStats(i);
                if (st[0] > 0) {
                    String sub = Integer.toString(st[0]);
                    // The count is right-aligned against the cell's right edge, 9 pixels below its
                    // top.
                    g.method_51433(this.field_22793, sub, sx + 17 - this.field_22793.method_1727(sub), sy + 9, 0xFF80C0FF, true);
                }
            }
        }
        g.method_51439(this.field_22793, class_2561.method_43471("gui.mineferriswheel.part.legend"),
                8, this.field_25270 - 10, 0xFF8890A0, false);
    }

    /**
     * -1 means not yet sampled, so the first tick only records the mask.
     */
    private long occupiedMask = -1L;

    @Override
    protected void method_37432() {
        super.method_37432();
        // コネクタスロットの装着状態が変わったらボタンを作り直す (初回は除く)
        long mask = 0;
        for (int i = 0; i < this.field_2797.gondolaSlots; i++)
            if (this.field_2797.method_7611(i).method_7681()) mask |= 1L << i;
        // Re-running widget setup rebuilds the edit buttons for the new set of equipped slots.
        if (occupiedMask != -1 && mask != occupiedMask) this.method_41843();
        occupiedMask = mask;
    }

    @Override
    public void method_25432() {
        // Cleared before the base close so no stale highlight outlives the screen.
        ConnectorHighlight.clear(); // 画面を閉じたらハイライトを消す
        super.method_25432();
    }
}
