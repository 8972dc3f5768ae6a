/*
 * Edits the storyboard program of the ferris-wheel block entity at pos, and this screen is the
 * client-side editor for it. A scrollable instruction list sits on the left, and the inspector on
 * the right has rows that depend on the selected instruction's kind. Handlers change the
 * client-side Storyboard in place, send it, then call method_41843 to rebuild. That rebuild also
 * clears the caption lists and the scrub selection, which the next build refills. The block entity
 * is looked up again on each access, so when the world or block entity is missing, most actions do
 * nothing.
 */
package jp.zenrolix.mfw.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import jp.zenrolix.core._mc.message.PacketHandler;
import jp.zenrolix.mfw._mc.message.MessageStoryboard;
import jp.zenrolix.mfw._mc.message.MessageSyncCore;
import jp.zenrolix.mfw._mc.tileEntity.Storyboard;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Storyboard authoring screen.
 *
 * <p>Left column is the instruction list (scrollable); the right panel edits the selected
 * instruction. Every structural change (add / delete / move) and every committed inspector
 * edit pushes the whole serialized program to the server via {@link MessageStoryboard}; the
 * Play / Stop buttons send {@link MessageSyncCore} for the live transport state.
 */
@Environment(EnvType.CLIENT)
public class ScreenStoryboard extends class_437 {

    /** Colour for the static on-screen labels (0xFFE0E0E0). */
    private static final int LABEL_COLOR = 0xFFE0E0E0;

    private static final int LIST_X = 10;
    private static final int LIST_W = 200;
    private static final int ROW_H = 12;
    /**
     * Number of list rows shown at once; rows are placed 14 px apart, so the list panel is VISIBLE
     * * 14 px tall.
     */
    private static final int VISIBLE = 14;

    /** Cycled by the kind button of the add row. */
    private static final Storyboard.Kind[] ADD_KINDS = {
        Storyboard.Kind.KEYFRAME, Storyboard.Kind.SET, Storyboard.Kind.WAIT,
        Storyboard.Kind.LOOP, Storyboard.Kind.LOOPEND
    };

    /**
     * Used both to find the block entity in the client world and to address both outgoing
     * messages.
     */
    private final class_2338 pos;
    /**
     * Index into the program, or -1 for no selection; init and the delete handler pull it back
     * inside the program size.
     */
    private int selected = -1;
    /**
     * Index of the first visible row; clampScroll keeps it within 0..max(0, n - VISIBLE).
     */
    private int scroll = 0;
    /**
     * Index into ADD_KINDS, wrapped by the kind button.
     */
    private int addKindIndex = 0;
    /** Y of the first visible list row; inspector fields stack from here. */
    private int listTop;
    /** X of the inspector column (just right of the list). */
    private int insX;

    public ScreenStoryboard(class_2338 pos) {
        super(class_2561.method_43471("gui.mineferriswheel.core.story.title"));
        this.pos = pos;
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        // Set before the null check so the render pass still has a list position when no block
        // entity is found.
        listTop = 40;
        insX = LIST_X + LIST_W + 16;
        Storyboard sb = storyboard();
        // Without a storyboard the build stops here, before any widget is added, including the
        // Done button.
        if (sb == null) return;
        int n = sb.program().size();
        // Pulls the selection back after the program shrank, e.g. selected 7 with 5 instructions
        // becomes 4; an empty program gives -1.
        if (selected >= n) selected = n - 1;
        clampScroll();

        // --- enable + transport row ---
        method_37063(class_4185.method_46430(enableLabel(), b -> {
            // The enable flag travels inside MessageStoryboard, so it is pushed with the program,
            // and the rebuild refreshes the ON/OFF label.
            adjust(TileEntityFerrisWheel::toggleStoryboard);
            pushProgram();
            method_41843();
        }).method_46434(LIST_X, 20, 96, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.core.story.play"), b -> play(true))
            .method_46434(LIST_X + 100, 20, 50, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.core.story.stop"), b -> play(false))
            .method_46434(LIST_X + 152, 20, 50, 14).method_46431());

        // --- instruction list (scrollable) ---
        int shown = Math.min(VISIBLE, n - scroll);
        // Row r shows instruction scroll + r; with n = 20 and scroll = 6 the 14 rows show
        // instructions 6 to 19.
        for (int r = 0; r < shown; r++) {
            int idx = scroll + r;
            Storyboard.Instruction in = sb.program().get(idx);
            // The selected row gets an arrow marker; the text is cut by trim to fit the 200 px
            // button.
            String text = (idx == selected ? "\u25b6 " : "  ") + idx + ": " + in.describe();
            method_37063(class_4185.method_46430(class_2561.method_43470(trim(text)), b -> {
                // Selecting only rebuilds and sends nothing, since the program is unchanged.
                selected = idx; method_41843();
            }).method_46434(LIST_X, listTop + r * 14, LIST_W, 13).method_46431());
        }
        // scroll + reorder + delete row
        int y = listTop + VISIBLE * 14 + 4;
        // Scroll buttons change only the view; clampScroll stops them at either end of the list.
        method_37063(class_4185.method_46430(class_2561.method_43470("\u25b2"), b -> { scroll--; clampScroll(); method_41843(); })
            .method_46434(LIST_X, y, 24, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("\u25bc"), b -> { scroll++; clampScroll(); method_41843(); })
            .method_46434(LIST_X + 26, y, 24, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.core.story.up"), b -> moveSel(-1))
            .method_46434(LIST_X + 54, y, 40, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.core.story.down"), b -> moveSel(1))
            .method_46434(LIST_X + 96, y, 46, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.core.story.delete"), b -> deleteSel())
            .method_46434(LIST_X + 144, y, 56, 14).method_46431());

        // --- add row ---
        method_37063(class_4185.method_46430(class_2561.method_43470(kindName(ADD_KINDS[addKindIndex])), b -> {
            // Wraps after the fifth kind back to KEYFRAME; the rebuild shows the new kind name.
            addKindIndex = (addKindIndex + 1) % ADD_KINDS.length; method_41843();
        }).method_46434(LIST_X, y + 18, 100, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.core.story.add"), b -> addNew())
            .method_46434(LIST_X + 104, y + 18, 96, 14).method_46431());

        // --- inspector (right panel) ---
        buildInspector();

        // --- done ---
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
            .method_46434(this.field_22789 - 70, this.field_22790 - 24, 60, 16).method_46431());
    }

    /**
     * Stacks the rows for the selected instruction at insX from listTop, 16 px after each cycle
     * row, 20 px before the first scrub row and 18 px per scrub row. It records the instruction in
     * shown so a later click can detect a replaced program. The lambdas capture the Instruction
     * object itself, so edits go to the object selected at build time.
     */
    private void buildInspector() {
        Storyboard.Instruction in = selectedInstruction();
        shown = in;
        if (in == null) return;
        int x = insX;
        int y = listTop;
        int w = 150;
        switch (in.kind) {
            case KEYFRAME -> {
                // Cycle rows step an index field modulo its array length, so the last entry wraps
                // to 0.
                addCycle(x, y, w, () -> "Target: " + Storyboard.TARGETS[in.target],
                    b -> in.target = (in.target + 1) % Storyboard.TARGETS.length); y += 16;
                addCycle(x, y, w, () -> "Mode: " + Storyboard.MODES[in.mode],
                    b -> in.mode = (in.mode + 1) % Storyboard.MODES.length); y += 16;
                addCycle(x, y, w, () -> "Ease: " + Storyboard.INTERPS[in.interp],
                    b -> in.interp = (in.interp + 1) % Storyboard.INTERPS.length); y += 16;
                addCycle(x, y, w, () -> "Parallel: " + (in.parallel ? "ON" : "OFF"),
                    b -> in.parallel = !in.parallel); y += 20;
                // To moves 0.05 per dragged pixel and 0.5 per button press, with no clamp.
                addScrub(x, y, w, "To", "%.2f", 0.05, 0.5, () -> in.to, v -> in.to = (float) v); y += 18;
                // Tick is rounded and kept at least 1, so a value of 0.3 stores 1 and 7.6 stores
                // 8.
                addScrub(x, y, w, "Tick", "%.0f", 0.5, 5.0, () -> in.tick, v -> in.tick = Math.max(1, (int) Math.round(v))); y += 18;
            }
            case SET -> {
                addCycle(x, y, w, () -> "Target: " + Storyboard.TARGETS[in.target],
                    b -> in.target = (in.target + 1) % Storyboard.TARGETS.length); y += 16;
                addCycle(x, y, w, () -> "Mode: " + Storyboard.MODES[in.mode],
                    b -> in.mode = (in.mode + 1) % Storyboard.MODES.length); y += 20;
                addScrub(x, y, w, "To", "%.2f", 0.05, 0.5, () -> in.to, v -> in.to = (float) v); y += 18;
            }
            case WAIT -> {
                addScrub(x, y, w, "Tick", "%.0f", 0.5, 5.0, () -> in.tick, v -> in.tick = Math.max(1, (int) Math.round(v))); y += 18;
            }
            case LOOP -> {
                // Count moves 0.5 per dragged pixel and 1 per button press, rounded and kept at
                // least 1.
                addScrub(x, y, w, "Count", "%.0f", 0.5, 1.0, () -> in.loopCount, v -> in.loopCount = Math.max(1, (int) Math.round(v))); y += 18;
            }
            default -> { /* LOOPEND: nothing to edit */ }
        }
    }

    /** Full-width cycling button. Pushes the program on commit. */
    private void addCycle(int x, int y, int w, Supplier<String> label,
                          Consumer<class_4185> act) {
        // The label is read once at build time; the rebuild after each click is what shows the new
        // value.
        method_37063(class_4185.method_46430(class_2561.method_43470(label.get()), b -> {
            act.accept(b); pushProgram(); method_41843();
        }).method_46434(x, y, w, 14).method_46431());
    }

    /**
     * Caption positions, index-matched with capText; filled by addScrub and drawn in the render
     * pass.
     */
    private final List<int[]> caps = new ArrayList<>();        // x,y for static captions
    private final List<String> capText = new ArrayList<>();
    /**
     * One selection shared by every scrub field of the current build; a rebuild clears it, so a
     * Ctrl-selection does not outlive a push through a cycle button or list action.
     */
    private final ScrubGroup group = new ScrubGroup();

    /**
     * The instruction the inspector edits. A block update that replaces the program leaves it
     * behind, so the next click first rebuilds the screen on the current program.
     */
    private Storyboard.Instruction shown;

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Compared by identity, so the rebuild happens only when the selected slot now holds a
        // different object; the click is then dispatched to the freshly built widgets.
        if (shown != selectedInstruction()) method_41843();
        return super.method_25402(click, doubleClick);
    }

    /** Clear per-build widget lists before re-initializing (resize / rebuild). */
    @Override
    protected void method_41843() {
        // buildInspector sets it again during the re-init that follows.
        shown = null;
        // addScrub appends on every build, so without clearing here each rebuild would draw every
        // caption again.
        caps.clear(); capText.clear();
        group.clear();
        super.method_41843();
    }

    /** Labeled drag-scrub row: caption, "-", a {@link ScrubField}, "+". Pushes on every commit. */
    private void addScrub(int x, int y, int w, String caption, String fmt, double pixelStep, double btnStep,
                          DoubleSupplier get, DoubleConsumer set) {
        // Splits w into a 34 px caption, 12 px buttons and 1 px gaps; for w = 150 the field starts
        // at x + 47, is 90 px wide, and plus sits at x + 138.
        int capW = 34, bw = 12;
        int minusX = x + capW;
        int fieldX = minusX + bw + 1;
        int fieldW = w - capW - 2 * bw - 2;
        int plusX = fieldX + fieldW + 1;
        // Caption is drawn 4 px below the row top to line up with the 16 px row.
        caps.add(new int[]{x, y + 4}); capText.add(caption);
        // Buttons apply btnStep to the live value and push without rebuilding, because the field
        // reads the getter each frame; the setter's own clamps still apply.
        method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> { set.accept(get.getAsDouble() - btnStep); pushProgram(); })
            .method_46434(minusX, y, bw, 16).method_46431());
        // The field commits through pushProgram and shares the screen-wide group.
        method_37063(new ScrubField(this.field_22793, fieldX, y, fieldW, 16,
            fmt, pixelStep, get, set, this::pushProgram, group));
        method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> { set.accept(get.getAsDouble() + btnStep); pushProgram(); })
            .method_46434(plusX, y, bw, 16).method_46431());
    }

    private void addNew() {
        Storyboard sb = storyboard();
        if (sb == null) return;
        // New instruction is appended, selected and scrolled into view, e.g. with 20 instructions
        // the new index 19 gives scroll 6.
        sb.add(new Storyboard.Instruction(ADD_KINDS[addKindIndex]));
        selected = sb.program().size() - 1;
        scroll = Math.max(0, selected - VISIBLE + 1);
        pushProgram();
        method_41843();
    }

    private void moveSel(int dir) {
        Storyboard sb = storyboard();
        if (sb == null || selected < 0) return;
        // The selection follows the moved instruction only when the target index exists, so at
        // either end it stays put.
        sb.move(selected, dir);
        int ni = selected + dir;
        if (ni >= 0 && ni < sb.program().size()) selected = ni;
        clampScroll();
        pushProgram();
        method_41843();
    }

    private void deleteSel() {
        Storyboard sb = storyboard();
        if (sb == null || selected < 0) return;
        sb.remove(selected);
        // Deleting the last instruction moves the selection to the new last one; emptying the list
        // leaves -1.
        if (selected >= sb.program().size()) selected = sb.program().size() - 1;
        clampScroll();
        pushProgram();
        method_41843();
    }

    private void clampScroll() {
        Storyboard sb = storyboard();
        int n = sb == null ? 0 : sb.program().size();
        // With 20 instructions the largest scroll is 6; with 14 or fewer it is 0.
        int max = Math.max(0, n - VISIBLE);
        if (scroll > max) scroll = max;
        if (scroll < 0) scroll = 0;
    }

    private void play(boolean want) {
        TileEntityFerrisWheel w = core();
        if (w == null) return;
        if (want && !w.enableStoryboard) { w.toggleStoryboard(); pushProgram(); }   // playing needs the storyboard enabled
        // Sends MessageSyncCore built from the whole block entity, carrying the new active state.
        w.active = want;
        PacketHandler.sendToServer(new MessageSyncCore(pos, w));
        // Rebuild refreshes the enable label, which play may have changed.
        method_41843();
    }

    // ------------------------------------------------------------------
    //  Sync
    // ------------------------------------------------------------------

    /** Push the whole serialized program (and the enable flag) to the server. */
    private void pushProgram() {
        TileEntityFerrisWheel w = core();
        if (w != null) {
            // Without a block entity nothing is sent.
            PacketHandler.sendToServer(new MessageStoryboard(pos, w.enableStoryboard, w.storyboard.toSerial()));
        }
    }

    @Override
    public void method_25432() {
        // Sends the program once more before the superclass handling, so a value left after the
        // last commit is not lost.
        pushProgram();
        super.method_25432();
    }

    // ------------------------------------------------------------------
    //  Render / helpers
    // ------------------------------------------------------------------

    private class_2561 enableLabel() {
        TileEntityFerrisWheel w = core();
        boolean on = w != null && w.enableStoryboard;
        return class_2561.method_43471("gui.mineferriswheel.core.story.enable").method_27693(": " + (on ? "ON" : "OFF"));
    }

    private static String kindName(Storyboard.Kind k) {
        return switch (k) {
            case KEYFRAME -> "+ KeyFrame";
            case SET -> "+ Set";
            case WAIT -> "+ Wait";
            case LOOP -> "+ Loop";
            case LOOPEND -> "+ Loop End";
        };
    }

    private static String trim(String s) {
        // Strings over 44 characters keep their first 43 plus an ellipsis, so a 50-character row
        // becomes 44 characters.
        return s.length() > 44 ? s.substring(0, 43) + "\u2026" : s;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float dt) {
        // list panel + border
        ctx.method_25294(LIST_X - 4, listTop - 6, LIST_X + LIST_W + 4, listTop + VISIBLE * 14 + 2, 0xC0101018);
        ctx.method_73198(LIST_X - 4, listTop - 6, LIST_W + 8, VISIBLE * 14 + 8, 0xFF505060);

        // Title centred at the top.
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 6, 0xFFFFFFFF);
        Storyboard sb = storyboard();
        int n = sb == null ? 0 : sb.program().size();
        // The instruction count sits 18 px above the first list row, right of the Stop button, where no
        // widget covers it.
        ctx.method_51439(this.field_22793,
            class_2561.method_43471("gui.mineferriswheel.core.story.count").method_27693(": " + n), LIST_X + 206, listTop - 18, 0xFFFFD27F, false);

        // static labels beside the scrub rows (the edit fields are rendered by their own classes)
        for (int i = 0; i < caps.size(); i++) {
            // caps and capText share indices, both filled in addScrub.
            int[] c = caps.get(i);
            ctx.method_51433(this.field_22793, capText.get(i), c[0], c[1], LABEL_COLOR, false);
        }
        // Widgets are drawn after the panel and captions, so they appear on top.
        super.method_25394(ctx, mouseX, mouseY, dt);
    }

    /** No background is drawn behind the screen. */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float dt) {}

    private TileEntityFerrisWheel core() {
        // Returns null while the client or its world is unavailable.
        if (this.field_22787 == null || this.field_22787.field_1687 == null) return null;
        class_2586 be = this.field_22787.field_1687.method_8321(pos);
        // Any other block entity type, or none, yields null.
        return be instanceof TileEntityFerrisWheel w ? w : null;
    }

    private Storyboard storyboard() {
        TileEntityFerrisWheel w = core();
        return w != null ? w.storyboard : null;
    }

    private Storyboard.Instruction selectedInstruction() {
        Storyboard sb = storyboard();
        // Range check keeps a stale selected index from throwing after the program shrank.
        return (sb != null && selected >= 0 && selected < sb.program().size())
            ? sb.program().get(selected) : null;
    }

    /**
     * Runs the action only when the block entity exists.
     */
    private void adjust(Consumer<TileEntityFerrisWheel> action) {
        TileEntityFerrisWheel w = core();
        if (w != null) action.accept(w);
    }
}
