/*
 * Builds and draws the client-side settings screen for the spinner block entity at one position,
 * in one of two layouts chosen by isCore. The core layout holds buttons and numeric fields that
 * edit the ferris-wheel entity on the client first and then send the new state to the server. The
 * workbench layout resizes a scan box, counts the connector blocks inside it and asks the server
 * to scan it. The screen stores only the position, so every handler, label and draw looks the
 * entity up again from the client world. It does nothing when that lookup yields null or an entity
 * of the other kind. Labels for the core layout are collected during init into two parallel lists
 * and drawn in the render pass.
 */
package jp.zenrolix.mfw.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntToDoubleFunction;

import jp.zenrolix.core._mc.message.PacketHandler;
import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.message.MessageOpenGondolaMenu;
import jp.zenrolix.mfw._mc.message.MessageScanToCore;
import jp.zenrolix.mfw._mc.message.MessageStoryboard;
import jp.zenrolix.mfw._mc.message.MessageSyncCore;
import jp.zenrolix.mfw._mc.message.MessageSyncParent;
import jp.zenrolix.mfw._mc.message.MessageSyncScanBox;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityModelSpinnerBase;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * モデルスピナー系TE用画面。種別で分岐する:
 *  - コア({@link TileEntityFerrisWheel}): プロパティ/RS/Story/Sync/Pendulum
 *  - ワークベンチ: 箱Size調整+スキャン
 */
@Environment(EnvType.CLIENT)
public class ScreenModelSpinner extends class_437 {

    /**
     * Shared by the core caption pass and the workbench per-axis size text so both layouts draw
     * captions in the same colour.
     */
    private static final int LABEL_COLOR = 0xFFE0E0E0;
    /**
     * The only link to the edited entity; spinner() resolves it against the client world on each
     * use, so no handler keeps an entity reference that could go stale.
     */
    private final class_2338 pos;
    /**
     * Fixed at construction and read by method_25426, method_25394 and method_25432 to pick the
     * core or workbench path, so one screen instance never mixes the two layouts.
     */
    private final boolean isCore;

    public ScreenModelSpinner(class_2338 pos, class_2561 title, boolean isCore) {
        super(title);
        this.pos = pos;
        this.isCore = isCore;
    }

    @Override
    protected void method_25426() {
        if (this.isCore) {
            this.initCore();
        } else {
            this.initWorkbench();
        }
    }

    // === コア(Ferris)UI ===
    /** ラベル位置{x,y}（テキストは別リスト）。 */
    private final List<int[]> caps = new ArrayList<>();
    /**
     * Same length and order as caps: entry i of capText is drawn at the coordinates in entry i of
     * caps, so label() must always add to both lists together.
     */
    private final List<String> capText = new ArrayList<>();
    private final ScrubGroup group = new ScrubGroup();
    /** 名前入力欄。 */
    private class_342 nameBox;

    /**
     * Clearing the caption lists and the scrub group first matters because initCore can run again
     * on the same screen, for example after the Pro or mode toggles call method_41843; without it,
     * old captions and fields would stay in the lists beside the new ones.
     */
    private void initCore() {
        this.caps.clear();
        this.capText.clear();
        this.group.clear();
        int W = this.field_22789;
        int H = this.field_22790;
        boolean pro = ProGuiConfig.isPro();
        var c = this.core();

        // 上段: PROボタン / 名前(中央・上寄せ) + 表示トグル
        this.method_37063(class_4185.method_46430(this.proLabel(), b -> {
            // The Pro flag decides which widgets initCore adds below, so after toggling it the
            // handler calls method_41843 rather than only relabelling the button.
            ProGuiConfig.toggle();
            this.method_41843();
        }).method_46434(6, 4, 46, 13).method_46431());
        // Each toggle button follows the same order: change the local entity, refresh its own text
        // from the new state, then send the whole core to the server.
        this.method_37063(class_4185.method_46430(this.modelLabel(), b -> {
            this.adjustCore(TileEntityFerrisWheel::toggleShowModel);
            b.method_25355(this.modelLabel());
            this.syncCore();
        }).method_46434(W - 192, 4, 60, 13).method_46431());
        this.method_37063(class_4185.method_46430(this.coreLabel(), b -> {
            this.adjustCore(TileEntityFerrisWheel::toggleShowCore);
            b.method_25355(this.coreLabel());
            this.syncCore();
        }).method_46434(W - 130, 4, 60, 13).method_46431());
        this.method_37063(class_4185.method_46430(this.soundLabel(), b -> {
            this.adjustCore(TileEntityFerrisWheel::toggleSound);
            b.method_25355(this.soundLabel());
            this.syncCore();
        }).method_46434(W - 68, 4, 60, 13).method_46431());
        this.nameBox = new class_342(
                this.field_22793, W / 2 - 60, 4, 120, 12,
                class_2561.method_43471("gui.mineferriswheel.core.name"));
        // The name field's text is limited to 32 characters; the core's current name is put into
        // it only when a core was found at init time.
        this.nameBox.method_1880(32);
        if (c != null) {
            this.nameBox.method_1852(c.name);
        }
        // The responder looks the core up again and writes only the local object; this callback
        // sends no packet itself.
        this.nameBox.method_1863(s -> {
            var cc = this.core();
            if (cc != null) {
                cc.name = s;
            }
        });
        this.method_37063(this.nameBox);
        // ゴンドラスロット画面を開く
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.mineferriswheel.core.gondolas"),
                b -> this.openGondolaSlots()).method_46434(6, 20, 92, 13).method_46431());

        // プロパティ: Pro=縦3ブロック(Scale/Rotate/Offset 各X,Y,Z)、無料=Scaleのみ
        int fx = W - 6 - FIELD_W;
        // With the fixed field width of 54, fx sits 60 pixels in from the right edge and captions
        // sit 12 further left; for a width of 400, fields start at 340, axis letters at 328 and
        // block titles at 322.
        int cx = fx - 12;
        if (pro) {
            // Blocks are 54 pixels apart: the title at y0 and three fields at y0+10, y0+24 and
            // y0+38, each 12 high. The Scale block therefore ends at 74, just above the Rotate
            // title at 78, and Offset starts at 132.
            this.vec3(cx, fx, 24, "Scale", "%.2f", 0.02, a -> this.core() != null ? this.core().scale[a] : 1.0,
                    (a, v) -> this.adjustCore(k -> k.setScale(a, (float) v)));
            this.vec3(cx, fx, 78, "Rotate", "%.0f", 0.5, a -> this.core() != null ? this.core().tilt[a] : 0.0,
                    (a, v) -> this.adjustCore(k -> k.setTilt(a, (float) v)));
            this.vec3(cx, fx, 132, "Offset", "%.2f", 0.05, a -> this.core() != null ? this.core().offset[a] : 0.0,
                    (a, v) -> this.adjustCore(k -> k.setOffset(a, (float) v)));
        } else {
            // Without Pro, a single field shows the X scale, and each edit writes the same value
            // to all three axes, so the free layout can only set a uniform scale.
            this.label("Scale", cx - 6, 24);
            this.insp(fx, 34, "%.2f", 0.02,
                    () -> this.core() != null ? this.core().scale[0] : 1.0,
                    v -> this.adjustCore(k -> { k.setScale(0, (float) v); k.setScale(1, (float) v); k.setScale(2, (float) v); }));
        }

        // 下段（Pro=2行・無料=1行 構成に合わせて配置）
        // 再生/一時停止(最左・やや下寄せ)
        this.method_37063(class_4185.method_46430(this.playLabel(), b -> {
            // The play button flips the active flag directly in the lambda instead of going
            // through a toggle method on the entity.
            this.adjustCore(k -> k.active = !k.active);
            b.method_25355(this.playLabel());
            this.syncCore();
        }).method_46434(8, H - 54, 30, 26).method_46431());
        // 回転軸 / 反転
        this.method_37063(class_4185.method_46430(this.axisLabel(), b -> {
            // Axis and reverse use adjust rather than adjustCore because cycleAxis and
            // toggleReverse are declared on the spinner base type.
            this.adjust(TileEntityModelSpinnerBase::cycleAxis);
            b.method_25355(this.axisLabel());
            this.syncCore();
        }).method_46434(42, H - 54, 62, 12).method_46431());
        this.method_37063(class_4185.method_46430(this.reverseLabel(), b -> {
            this.adjust(TileEntityModelSpinnerBase::toggleReverse);
            b.method_25355(this.reverseLabel());
            this.syncCore();
        }).method_46434(42, H - 40, 62, 12).method_46431());
        // Accel is shown in both layouts; Weight, which edits the resist value with a finer step
        // of 0.005, is added only in Pro.
        this.label("Accel", 112, H - 50);
        this.insp(150, H - 54, "%.1f", 0.1, () -> this.core() != null ? this.core().accel : 0.0,
                v -> this.adjustCore(k -> k.setAccel((float) v)));
        if (pro) {
            this.label("Weight", 112, H - 36);
            this.insp(150, H - 40, "%.3f", 0.005, () -> this.core() != null ? this.core().resist : 0.0,
                    v -> this.adjustCore(k -> k.setResist((float) v)));
        }
        // RS制御モード（中央寄せ）
        this.method_37063(class_4185.method_46430(this.rsModeLabel(), b -> {
            // The button text is rebuilt from rsFlag after cycling, and the render pass shows the
            // signal line only while rsFlag is not zero.
            this.adjustCore(TileEntityFerrisWheel::cycleRsFlag);
            b.method_25355(this.rsModeLabel());
            this.syncCore();
        }).method_46434(W / 2 - 45, H - 54, 90, 13).method_46431());

        // 動力機構メニュー（右端・縦並び）
        int dtx = W - 84;
        // The three mechanism toggles call method_41843 after syncing because the detail widgets
        // further down are added only when their flag was already set during initCore.
        this.method_37063(class_4185.method_46430(this.pendulumLabel(), b -> {
            this.adjustCore(TileEntityFerrisWheel::togglePendulum);
            this.syncCore();
            this.method_41843();
        }).method_46434(dtx, 186, 78, 13).method_46431());
        this.method_37063(class_4185.method_46430(this.syncLabel(), b -> {
            this.adjustCore(TileEntityFerrisWheel::toggleSync);
            this.syncCore();
            this.method_41843();
        }).method_46434(dtx, 202, 78, 13).method_46431());
        this.method_37063(class_4185.method_46430(this.storyLabel(), b -> {
            this.adjustCore(TileEntityFerrisWheel::toggleStoryboard);
            this.syncStory();
            this.syncCore();
            this.method_41843();
        }).method_46434(dtx, 218, 78, 13).method_46431());
        // モード詳細(機構ON時のみ再構築): ストーリー→タイムライン / 同期→相/比率・親連携 / Pendulum→振幅/位相
        if (c != null && c.enableStoryboard) {
            // The chain is else-if, so only one detail set appears: storyboard wins over sync, and
            // sync wins over pendulum, even when more than one flag is on.
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("gui.mineferriswheel.core.story.timeline"),
                    b -> this.openStoryboard()).method_46434(112, H - 92, 120, 14).method_46431());
        } else if (c != null && c.enableSync) {
            // 同期: 親登録(マーク→登録/クリア)・モード・比率・位相
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("gui.mineferriswheel.core.sync.mark"),
                    b -> this.markSyncParent()).method_46434(112, H - 92, 92, 12).method_46431());
            // Registering uses the position saved by the mark button, possibly from another
            // wheel's screen; see linkSyncParent for when it is ignored.
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("gui.mineferriswheel.core.sync.register"),
                    b -> this.linkSyncParent()).method_46434(112, H - 76, 92, 12).method_46431());
            this.method_37063(class_4185.method_46430(this.syncModeLabel(), b -> {
                this.adjustCore(TileEntityFerrisWheel::toggleSyncMode);
                b.method_25355(this.syncModeLabel());
                this.syncCore();
            }).method_46434(208, H - 92, 104, 12).method_46431());
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43471("gui.mineferriswheel.core.sync.clear"),
                    b -> this.clearSyncParent()).method_46434(208, H - 76, 56, 12).method_46431());
            // The ratio and phase fields fall back to 1.0 and 0.0 when no core is found, matching
            // what a neutral sync would show.
            this.label("Ratio", 318, H - 90);
            this.insp(348, H - 92, "%.2f", 0.02, () -> this.core() != null ? this.core().syncRatio : 1.0,
                    v -> this.adjustCore(k -> k.setSyncRatio((float) v)));
            this.label("Phase", 318, H - 74);
            this.insp(348, H - 76, "%.1f", 0.5, () -> this.core() != null ? this.core().syncPhase : 0.0,
                    v -> this.adjustCore(k -> k.setSyncPhase((float) v)));
        } else if (c != null && c.pendulum) {
            // Amplitude falls back to 45.0 when the core is missing, unlike the other fields,
            // which fall back to zero or one.
            this.label("Amp", 112, H - 90);
            this.insp(150, H - 92, "%.1f", 0.5, () -> this.core() != null ? this.core().amplitude : 45.0,
                    v -> this.adjustCore(k -> k.setAmplitude((float) v)));
            this.label("Phase", 230, H - 90);
            this.insp(270, H - 92, "%.1f", 0.5, () -> this.core() != null ? this.core().phase : 0.0,
                    v -> this.adjustCore(k -> k.setPhase((float) v)));
        }

        // Reset / Done
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.core.reset"), b -> {
            // The local reset runs before the message is built, so the packet carries the entity
            // state after the reset.
            this.adjustCore(TileEntityFerrisWheel::reset);
            // The server resets too, so its angle and speed match the client's at once.
            this.adjustCore(k -> PacketHandler.sendToServer(new MessageSyncCore(this.pos, k, true)));
            // Called after the reset so that the button texts, which are computed only once at
            // init, match the reset entity.
            this.method_41843();
        }).method_46434(W - 92, H - 18, 42, 14).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419())
                .method_46434(W - 48, H - 18, 42, 14).method_46431());
    }

    /** X/Y/Z 各軸のベクトル入力ブロック（左に軸ラベル）。 */
    private void vec3(int capX, int fx, int y0, String title, String fmt, double step,
                      IntToDoubleFunction get,
                      AxisSetter set) {
        // The title caption is drawn 6 pixels left of the axis letters so it reads as a heading
        // over the three rows.
        this.label(title, capX - 6, y0);
        for (int a = 0; a < 3; a++) {
            // The loop counter is copied into an effectively final local because the getter and
            // setter lambdas capture it; each field is bound to its own axis 0, 1 or 2.
            int aa = a;
            int fy = y0 + 10 + a * 14;
            this.label(AXIS[a], capX, fy + 2);
            // Every field gets syncCore as its third callback and the one shared group that
            // initCore clears before building.
            this.method_37063(new ScrubField(
                    this.field_22793, fx, fy, FIELD_W, FIELD_H, fmt, step,
                    () -> get.applyAsDouble(aa), v -> set.accept(aa, v), this::syncCore, group));
        }
    }

    /** 単一値の入力フィールド。 */
    private void insp(int fx, int fy, String fmt, double step,
                      DoubleSupplier get,
                      DoubleConsumer set) {
        // Single-value fields share the size, callback and group with the vec3 fields; only
        // position, format, step and accessors differ.
        this.method_37063(new ScrubField(
                this.field_22793, fx, fy, FIELD_W, FIELD_H, fmt, step, get, set, this::syncCore, group));
    }

    private void label(String text, int x, int y) {
        // Only records the caption; nothing is drawn until renderCorePanels walks the two lists.
        this.caps.add(new int[]{x, y});
        this.capText.add(text);
    }

    /** 同期親としてマークした座標（別の観覧車から登録する用）。 */
    private static class_2338 markedSyncParent;

    /**
     * The field is static, so the mark outlives this screen and can be read by the screen opened
     * on a different wheel, where Register links to it.
     */
    private void markSyncParent() {
        markedSyncParent = this.pos;
    }

    private void linkSyncParent() {
        // Registration is skipped when nothing has been marked or when the mark is this wheel's
        // own position, so a wheel can never become its own parent.
        if (markedSyncParent != null && !markedSyncParent.equals(this.pos)) {
            // The parent is set on the local core, and a dedicated MessageSyncParent is sent for
            // it instead of going through syncCore.
            this.adjustCore(k -> k.setSyncParent(markedSyncParent));
            PacketHandler.sendToServer(
                    new MessageSyncParent(this.pos, markedSyncParent));
        }
    }

    private void clearSyncParent() {
        // Clearing sets the local parent to null and sends a MessageSyncParent with null as the
        // parent position.
        this.adjustCore(k -> k.setSyncParent(null));
        PacketHandler.sendToServer(
                new MessageSyncParent(this.pos, null));
    }

    @Override
    public void method_25432() {
        if (this.isCore) {
            // Only the core layout sends its state here, as a final sync when the screen is left;
            // the workbench syncs its box on every size change instead.
            this.syncCore();
        }
        super.method_25432();
    }

    private void openGondolaSlots() {
        // The current core state is sent before the gondola menu is requested, so unsent edits are
        // not lost when the server opens the other menu.
        this.syncCore();
        PacketHandler.sendToServer(
                new MessageOpenGondolaMenu(this.pos));
    }

    /** フルスクリーンのタイムラインエディタを開く。 */
    private void openStoryboard() {
        // Replaces this screen with the storyboard editor for the same position; it does nothing
        // if the client handle is null.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new ScreenStoryboard(this.pos));
        }
    }

    /** 現在のTE状態をサーバーへ同期。 */
    private void syncCore() {
        // Sends the complete current state rather than a single changed value, so every button and
        // field can share this one call.
        var c = this.core();
        if (c != null) {
            PacketHandler.sendToServer(
                    new MessageSyncCore(this.pos, c));
        }
    }

    /** The storyboard's enable flag travels in MessageStoryboard, not in the core sync. */
    private void syncStory() {
        // Sends the enable flag together with the storyboard's serialised form, taken from the
        // local core after the toggle.
        this.adjustCore(k -> PacketHandler.sendToServer(
                new MessageStoryboard(this.pos, k.enableStoryboard, k.storyboard.toSerial())));
    }

    private class_2561 proLabel() {
        return class_2561.method_43470("Pro: " + (ProGuiConfig.isPro() ? "ON" : "OFF"));
    }

    private class_2561 playLabel() {
        var c = this.core();
        boolean running = c != null && c.active;
        return class_2561.method_43470(running ? "||" : "|>");
    }

    private class_2561 syncLabel() {
        var c = this.core();
        boolean on = c != null && c.enableSync;
        return class_2561.method_43471("gui.mineferriswheel.core.sync.enable")
                .method_27693(": " + (on ? "ON" : "OFF"));
    }

    /** 同期モード（相対/絶対）のラベル。 */
    private class_2561 syncModeLabel() {
        // With no core the label shows relative, and it also shows relative whenever syncSpeedMode
        // is true.
        var c = this.core();
        boolean rel = (c == null) || c.syncSpeedMode;
        return class_2561.method_43471("gui.mineferriswheel.core.sync.mode")
                .method_27693(": ").method_10852(class_2561.method_43471(rel
                        ? "gui.mineferriswheel.core.sync.relative"
                        : "gui.mineferriswheel.core.sync.absolute"));
    }

    private class_2561 storyLabel() {
        var c = this.core();
        boolean on = c != null && c.enableStoryboard;
        return class_2561.method_43471("gui.mineferriswheel.core.story.enable")
                .method_27693(": " + (on ? "ON" : "OFF"));
    }

    private class_2561 pendulumLabel() {
        var c = this.core();
        boolean on = c != null && c.pendulum;
        return class_2561.method_43471("gui.mineferriswheel.core.pendulum")
                .method_27693(": " + (on ? "ON" : "OFF"));
    }

    private class_2561 modelLabel() {
        var c = this.core();
        // Model and core visibility read ON when no core is found, while sound, sync, story and
        // pendulum read OFF in that case.
        boolean on = c == null || c.showModel;
        return class_2561.method_43471("gui.mineferriswheel.core.model")
                .method_27693(": " + (on ? "ON" : "OFF"));
    }

    private class_2561 coreLabel() {
        var c = this.core();
        boolean on = c == null || c.showCore;
        return class_2561.method_43471("gui.mineferriswheel.core.core")
                .method_27693(": " + (on ? "ON" : "OFF"));
    }

    private class_2561 soundLabel() {
        var c = this.core();
        boolean on = c != null && c.soundOn;
        return class_2561.method_43471("gui.mineferriswheel.core.sound")
                .method_27693(": " + (on ? "ON" : "OFF"));
    }

    /** コア(Ferris)TE。別種の場合はnull。 */
    private TileEntityFerrisWheel core() {
        // Returns null both when no spinner entity exists and when the spinner is not a ferris
        // wheel, so every core handler guarded by this call does nothing in the workbench case.
        return this.spinner() instanceof TileEntityFerrisWheel w ? w : null;
    }

    /** コアTEに変更を適用（クライアントで即時反映）。 */
    private void adjustCore(Consumer<TileEntityFerrisWheel> op) {
        // Applies the change to the client-side entity only; sending to the server is left to the
        // caller, usually through syncCore right after.
        var c = this.core();
        if (c != null) {
            op.accept(c);
        }
    }

    private class_2561 rsModeLabel() {
        var c = this.core();
        // The translation key is built by appending the flag number; for example, rsFlag 2 gives
        // the key ending in rsmode2, and a missing core uses 0.
        int m = c != null ? c.rsFlag : 0;
        return class_2561.method_43471("gui.mineferriswheel.core.rsmode")
                .method_27693(": ").method_10852(class_2561.method_43471("gui.mineferriswheel.core.rsmode" + m));
    }

    private class_2561 runLabel() {
        var c = this.core();
        boolean on = c != null && c.active;
        return class_2561.method_43471("gui.mineferriswheel.core.running")
                .method_27693(": " + (on ? "ON" : "OFF"));
    }

    /**
     * The six deltas produce one button each in every axis row; the label gets a plus sign only
     * for positive steps, giving -100, -10, -2, +2, +10, +100.
     */
    private static final int[] STEPS = new int[]{-100, -10, -2, 2, 10, 100};
    /**
     * The four panel bounds are set only by initWorkbench and read by the workbench branch of
     * method_25394.
     */
    private int panelW;
    private int left;
    private int top;
    private int panelH;
    /**
     * Also used by initCore to right-align the property column.
     */
    private static final int FIELD_W = 54;
    private static final int FIELD_H = 12;
    /**
     * Indexed by axis number 0 to 2 for captions, and by the entity's axis value in axisLabel.
     */
    private static final String[] AXIS = TileEntityModelSpinnerBase.AXIS_NAMES;
    /** スキャン範囲内のコネクタブロック数。 */
    private int wbConnectorCount = 0;

    private void initWorkbench() {
        // The 280 by 170 panel is centred; for a 480 by 270 window, left is 100 and top is 50.
        this.panelW = 280;
        this.panelH = 170;
        this.left = (this.field_22789 - this.panelW) / 2;
        this.top = (this.field_22790 - this.panelH) / 2;

        // +/- row per axis
        for (int axis = 0; axis < 3; ++axis) {
            // The rows sit at top+30, top+54 and top+78; buttons start at left+42, every 38
            // pixels, so the sixth button ends at left+266, inside the 280-wide panel.
            int a = axis;
            int y = this.top + 30 + axis * 24;
            for (int i = 0; i < STEPS.length; ++i) {
                int step = STEPS[i];
                int x = this.left + 42 + i * 38;
                this.method_37063(class_4185.method_46430(class_2561.method_43470(step > 0 ? "+" + step : Integer.toString(step)),
                        b -> { this.adjust(c -> c.addSize(a, step)); this.recountWorkbenchConnectors(); this.syncScanBox(); })
                        .method_46434(x, y, 34, 20).method_46431());
            }
        }
        // Counted once at init, so the count is shown before any size button is pressed; each size
        // button recounts before syncing the box.
        this.recountWorkbenchConnectors();
        // Scan + Done
        int scanY = this.top + 30 + 72 + 12;
        // scanY is top+114, leaving room below the three rows and the connector line drawn at
        // scanY-11; Done at scanY+22 ends at top+156, inside the panel.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.constructor.scan"),
                b -> this.scan()).method_46434(this.left + 16, scanY, this.panelW - 32, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419())
                .method_46434(this.left + 16, scanY + 22, this.panelW - 32, 20).method_46431());
    }

    /** サイズ変更後の箱値をサーバーへ同期。 */
    private void syncScanBox() {
        // Sends the three box sizes read back from the entity after addSize, so any limit the
        // entity applies is what the server receives.
        TileEntityModelSpinnerBase c = this.spinner();
        if (c != null) {
            PacketHandler.sendToServer(
                    new MessageSyncScanBox(
                            this.pos, c.boxSize(0), c.boxSize(1), c.boxSize(2)));
        }
    }

    /** スキャン範囲の箱全体を走査し、コネクタブロックの数を数え直す。 */
    private void recountWorkbenchConnectors() {
        // The count is reset before the guard, so a missing entity or world shows 0 instead of an
        // old count.
        this.wbConnectorCount = 0;
        TileEntityModelSpinnerBase c = this.spinner();
        if (c == null || this.field_22787 == null || this.field_22787.field_1687 == null) {
            return;
        }
        // Walks every block of a w by h by d box from scanBase, checking each state for the
        // connector block; a 10 by 10 by 10 box means 1000 lookups, and a zero size on any axis
        // gives 0.
        class_2338 base = c.scanBase();
        int w = c.boxSize(0);
        int h = c.boxSize(1);
        int d = c.boxSize(2);
        for (int x = 0; x < w; ++x) {
            for (int y = 0; y < h; ++y) {
                for (int z = 0; z < d; ++z) {
                    if (this.field_22787.field_1687.method_8320(base.method_10069(x, y, z))
                            .method_27852(MineFerrisWheel.CONNECTOR)) {
                        this.wbConnectorCount++;
                    }
                }
            }
        }
    }

    /**
     * Adds a minus and a plus button, each 20 by 20, that pass their fixed delta to apply.
     */
    private void addPlusMinus(int xMinus, int xPlus, int y, int minusD, int plusD, IntConsumer apply) {
        this.method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> apply.accept(minusD))
                .method_46434(xMinus, y, 20, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> apply.accept(plusD))
                .method_46434(xPlus, y, 20, 20).method_46431());
    }

    private void scan() {
        // The scan request carries the box's minimum corner and size on all three axes, read from
        // the entity.
        TileEntityModelSpinnerBase c = this.spinner();
        if (c != null) {
            PacketHandler.sendToServer(
                    new MessageScanToCore(this.pos,
                            c.boxMin(0), c.boxMin(1), c.boxMin(2),
                            c.boxSize(0), c.boxSize(1), c.boxSize(2)));
        }
        // The screen closes after the request even when no spinner was found and nothing was sent.
        this.method_25419();
    }

    private TileEntityModelSpinnerBase spinner() {
        // Null is returned when the client or world is not available, which all callers treat as
        // no entity.
        if (this.field_22787 == null || this.field_22787.field_1687 == null) {
            return null;
        }
        class_2586 be = this.field_22787.field_1687.method_8321(this.pos);
        return be instanceof TileEntityModelSpinnerBase c ? c : null;
    }

    private void adjust(Consumer<TileEntityModelSpinnerBase> op) {
        // Works for both layouts because it accepts any spinner, unlike adjustCore.
        TileEntityModelSpinnerBase c = this.spinner();
        if (c != null) {
            op.accept(c);
        }
    }

    private class_2561 axisLabel() {
        TileEntityModelSpinnerBase c = this.spinner();
        // The axis name comes from the entity's axis index; with no entity the label falls back to
        // Z.
        String a = c != null ? AXIS[c.axis] : "Z";
        return class_2561.method_43471("gui.mineferriswheel.constructor.axis").method_27693(": " + a);
    }

    private class_2561 reverseLabel() {
        TileEntityModelSpinnerBase c = this.spinner();
        boolean r = c != null && c.reverse;
        return class_2561.method_43471("gui.mineferriswheel.constructor.reverse").method_27693(": " + (r ? "ON" : "OFF"));
    }

    // 背景の暗転は行わない
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Panels and captions are drawn before the super call, so widgets added during init appear
        // on top of them.
        if (this.isCore) {
            this.renderCorePanels(g);
        } else {
            // The workbench draws its own translucent panel, border and centred title, because the
            // background method above is left empty.
            g.method_25294(this.left, this.top, this.left + this.panelW, this.top + this.panelH, 0xC0101018);
            g.method_73198(this.left, this.top, this.panelW, this.panelH, 0xFF505060);
            g.method_27534(this.field_22793, this.field_22785, this.left + this.panelW / 2, this.top + 10, 0xFFFFFFFF);
            TileEntityModelSpinnerBase c = this.spinner();
            if (c != null) {
                for (int a = 0; a < 3; a++) {
                    // Each size is padded to two characters and placed 6 pixels below its row's
                    // top, level with the middle of that row's 20-high buttons.
                    g.method_25303(this.field_22793, AXIS[a] + " " + String.format("%2d", c.boxSize(a)),
                            this.left + 12, this.top + 30 + a * 24 + 6, LABEL_COLOR);
                }
            }
            // Recomputed the same way as in initWorkbench so the connector count stays 11 pixels
            // above the Scan button.
            int scanY = this.top + 30 + 72 + 12;
            g.method_27534(this.field_22793,
                    class_2561.method_43471("gui.mineferriswheel.core.connectors").method_27693(": " + this.wbConnectorCount),
                    this.left + this.panelW / 2, scanY - 11, 0xFFFFD27F);
        }
        super.method_25394(g, mouseX, mouseY, partialTick);
    }

    /** コアGUI: caps/capText に蓄積したラベルと状態表示を描く。 */
    private void renderCorePanels(class_332 g) {
        // Uses the parallel caps and capText lists filled by label() during initCore.
        for (int i = 0; i < this.caps.size(); i++) {
            int[] p = this.caps.get(i);
            g.method_51433(this.field_22793, this.capText.get(i), p[0], p[1], LABEL_COLOR, true);
        }
        var c = this.core();
        // 接続コネクタ数
        if (c != null) {
            // The connector count is taken from the core on every frame, unlike the workbench
            // count, which is refreshed only by the size buttons.
            g.method_51439(this.field_22793,
                    class_2561.method_43471("gui.mineferriswheel.core.connectors")
                            .method_27693(": " + c.connectorCount()),
                    6, 36, 0xFFFFD27F, true);
            // RSモード時だけ下端中央に現在のRS信号を表示（信号ありは赤）
            if (c.rsFlag != 0) {
                int sig = c.getRsSignal();
                // The colour shows whether the signal is above zero; the value is printed out of
                // 15.
                int col = sig > 0 ? 0xFFFF6060 : 0xFF808080;
                g.method_27534(this.field_22793,
                        class_2561.method_43471("gui.mineferriswheel.core.rssignal")
                                .method_27693(": " + sig + " / 15"),
                        this.field_22789 / 2, this.field_22790 - 40, col);
            }
            // 同期登録中の親表示＋外部接続マークの表示
            if (c.enableSync) {
                String st;
                // A registered parent takes priority over a pending mark; a mark is shown only
                // when it is another wheel's position, otherwise a dash is shown.
                if (c.syncParentPos != null) {
                    st = "-> " + c.syncParentPos.method_10263() + "," + c.syncParentPos.method_10264() + "," + c.syncParentPos.method_10260();
                } else if (markedSyncParent != null && !markedSyncParent.equals(this.pos)) {
                    st = "mark " + markedSyncParent.method_10263() + "," + markedSyncParent.method_10264() + "," + markedSyncParent.method_10260();
                } else {
                    st = "-";
                }
                g.method_51439(this.field_22793, class_2561.method_43471("gui.mineferriswheel.core.sync.parent")
                        .method_27693(" " + st), 112, this.field_22790 - 104, 0xFFFFD27F, true);
            }
        }
    }

    @Override
    public boolean method_25421() {
        // Returns false in every case, whichever layout is open.
        return false;
    }

    /** 軸番号(0..2)ごとの値の setter。 */
    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    private interface AxisSetter {
        /**
         * Receives the axis number 0 to 2 with the new value, so vec3 can bind one setter to all
         * three fields.
         */
        void accept(int axis, double value);
    }
}
