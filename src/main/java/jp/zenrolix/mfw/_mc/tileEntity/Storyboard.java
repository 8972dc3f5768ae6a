/*
 * Holds an editable list of animation instructions and plays it, one tick at a time, against a
 * ferris wheel tile entity. After start, tick must be called every tick. advance moves through the
 * list, handling loop markers on the spot and launching parallel keyframes into the async list. It
 * stops at the first blocking panel, which runPanel then steps until it is done. Keyframes add
 * per-tick eased deltas through getTarget/setTarget, so other writes to the same value in between
 * are kept. toSerial and fromSerial turn the program into one text line and back, and fromSerial
 * also ends any run.
 */
package jp.zenrolix.mfw._mc.tileEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * アニメーション・プログラム。
 *
 * <p>プログラム = 命令列。各ティックでエグゼキュータが 1 回走る:
 * <ul>
 *   <li>{@link Kind#KEYFRAME} 対象を duration ティックかけて値へ補間する。
 *       <b>毎ティック現在値へ差分を加算</b>する。
 *       parallel=true なら走らせたまま次へ進む (多重トラック)。</li>
 *   <li>{@link Kind#SET} その場で代入する。</li>
 *   <li>{@link Kind#WAIT} 何もせず待つ (区間の間)。</li>
 *   <li>{@link Kind#LOOP} / {@link Kind#LOOPEND} 区間をネストループ。</li>
 * </ul>
 * 命令列が尽きても並列 KEYFRAME が残っていれば、それらが完了するまで実行を続ける。
 */
public final class Storyboard {

    public enum Kind { KEYFRAME, SET, WAIT, LOOP, LOOPEND }

    /** 0:Pos 1:Accel 2:Scales 3:Amp 4:Phase 5:ScaleX 6:ScaleY 7:ScaleZ */
    public static final String[] TARGETS = {"Position","Accel","Size","Amp","Phase","Size X","Size Y","Size Z"};
    /** 0:Set(絶対値) 1:Add(現在値に加算) */
    public static final String[] MODES = {"Set","Add"};
    /** 0:Linear 1:InSine 2:OutSine 3:InOutSine 4:InBounce 5:OutBounce 6:InBack 7:OutBack 8:InSpring 9:OutSpring */
    public static final String[] INTERPS = {"Linear","InSine","OutSine","InOutSine","InBounce","OutBounce","InBack","OutBack","InSpring","OutSpring"};

    /**
     * One mutable record serves every kind, and each kind reads only some fields. For example,
     * WAIT uses only tick and LOOP uses only loopCount.
     */
    public static final class Instruction {
        public Kind kind;
        public boolean parallel;
        public int target;
        /** SET / KEYFRAME の Set(0)/Add(1)。0:絶対値代入 1:現在値に加算 */
        public int mode;
        public int interp;
        public float to;
        public int tick = 20;
        public int loopCount = 2;

        public Instruction(Kind kind) { this.kind = kind; }

        /** 命令列リスト表示用の 1 行記述。 */
        public String describe() {
            switch (kind) {
                case KEYFRAME: return TARGETS[target] + " " + MODES[mode].toLowerCase() + " " + fmt(to) + " / " + tick + "t "
                        + INTERPS[interp] + (parallel ? " ∥" : "");
                case SET:      return TARGETS[target] + " " + MODES[mode].toLowerCase() + " " + fmt(to);
                case WAIT:     return "Wait " + tick + "t";
                case LOOP:     return "Loop ×" + loopCount;
                case LOOPEND:  return "Loop end";
            }
            return kind.name();
        }
        /**
         * Always two decimals, so 1.5 prints as "1.50"; the separator follows the default locale.
         */
        private static String fmt(float v) { return String.format("%.2f", v); }
    }

    private final List<Instruction> program = new ArrayList<>();

    // 実行状態
    private int index;
    /**
     * current is the single blocking panel the program waits on. async holds parallel keyframes
     * that step on their own every tick until they finish.
     */
    private RunningPanel current;
    private final List<RunningPanel> async = new ArrayList<>();
    /**
     * The innermost loop is on top; remaining counts the passes left, including the current one.
     */
    private final Deque<int[]> loopStack = new ArrayDeque<>(); // {startIndex, remaining}
    private boolean running;

    public List<Instruction> program() { return program; }
    public boolean isRunning() { return running; }

    private static final class RunningPanel {
        final Instruction ins;
        int tickCount;
        /** キーフレームの開始値から目標値までの変化量。毎ティックの差分はここから求める。 */
        float distance;
        boolean finished;
        RunningPanel(Instruction ins) { this.ins = ins; }
    }

    public void add(Instruction ins) { program.add(ins); }

    public void remove(int i) {
        if (i >= 0 && i < program.size()) program.remove(i);
    }

    /**
     * Swaps entry i with its neighbour i+dir. Nothing happens if either index is out of range, so
     * move(0, -1) is a no-op.
     */
    public void move(int i, int dir) {
        int j = i + dir;
        if (i < 0 || i >= program.size() || j < 0 || j >= program.size()) return;
        Instruction tmp = program.get(i);
        program.set(i, program.get(j));
        program.set(j, tmp);
    }

    // ════════════ 実行エグゼキュータ ════════════

    public void start(TileEntityFerrisWheel te) {
        // Only resets the cursor and state; the first instruction is read by the next tick call.
        index = 0; current = null; async.clear(); loopStack.clear(); running = true;
    }

    public void stop() {
        running = false; current = null; async.clear(); loopStack.clear(); index = 0;
    }

    /** 毎ティック呼ぶ。 */
    public void tick(TileEntityFerrisWheel te) {
        if (!running) return;
        // When the current panel finishes, advance runs again in the same tick, so the next panel
        // begins (and a SET is applied) without losing a tick. The new panel is first stepped on
        // the next call.
        if (current == null) advance(te);
        if (current != null && runPanel(te, current)) {
            current = null;
            advance(te);
        }
        // Parallel panels run after the current one, including any that advance launched in this
        // same tick. Finished ones are dropped.
        async.removeIf(p -> runPanel(te, p));
        // The run ends only when the list is used up and every parallel keyframe has completed.
        if (current == null && async.isEmpty()) running = false;
    }

    /**
     * index から次の「実行すべきパネル」へ進める。制御命令 (LOOP/LOOPEND) は即時処理して
     * そのまま次へ進む。
     * KEYFRAME は起動、SET は即時代入、WAIT はウェイトパネルに。
     */
    private void advance(TileEntityFerrisWheel te) {
        // 制御命令と並列 KEYFRAME の間は続けて次の命令を処理する
        int guard = 0;
        while (true) {
            // After 100000 instructions are handled in one call, this returns with no current
            // panel. If no parallel panels remain, tick then ends the run.
            if (++guard > 100_000) { current = null; return; } // 無限ループ防止
            if (index >= program.size()) { current = null; return; }
            Instruction ins = program.get(index);
            int here = index++;
            switch (ins.kind) {
                case LOOP -> {
                    // Counts below 1 become 1, so L:0 runs its body once.
                    loopStack.push(new int[]{here, Math.max(1, ins.loopCount)});
                    continue;
                }
                case LOOPEND -> {
                    // A LOOPEND with no open LOOP is skipped.
                    if (loopStack.isEmpty()) continue;
                    int[] top = loopStack.peek();
                    // Trace with loopCount 2: the first LOOPEND drops remaining to 1 and jumps to
                    // the instruction after LOOP. The second drops it to 0, pops, and falls
                    // through, so the body runs twice.
                    if (--top[1] > 0) index = top[0] + 1; else loopStack.pop();
                    continue;
                }
                default -> {
                    RunningPanel panel = new RunningPanel(ins);
                    beginPanel(te, panel);
                    // Parallel keyframes do not stop the walk, so several of them and the next
                    // blocking instruction all start in the same tick.
                    if (ins.kind == Kind.KEYFRAME && ins.parallel) {
                        async.add(panel); // 並列トラックとして走らせたまま次へ進む
                        continue;
                    }
                    // A SET was already applied in beginPanel and sits here only until runPanel
                    // returns true on its first call.
                    current = panel;
                    return;
                }
            }
        }
    }

    /** パネル開始時の準備。SET はここで即適用。 */
    private void beginPanel(TileEntityFerrisWheel te, RunningPanel p) {
        p.tickCount = 0;
        p.finished = false;
        Instruction ins = p.ins;
        if (ins.kind == Kind.KEYFRAME) {
            float from = getTarget(te, ins.target);
            // Add moves relative to the start value. For example, from 3 with to 2 gives distance
            // 2; Set gives to minus from.
            float to = (ins.mode == 0) ? ins.to : ins.to + from; // Set=絶対値, Add=現在値に加算した値へ収束
            p.distance = to - from;
        } else if (ins.kind == Kind.SET) {
            float from = getTarget(te, ins.target);
            setTarget(te, ins.target, (ins.mode == 0) ? ins.to : ins.to + from);
            p.finished = true;
        }
    }

    /** 1 ティック実行。完了したら true。 */
    private boolean runPanel(TileEntityFerrisWheel te, RunningPanel p) {
        Instruction ins = p.ins;
        switch (ins.kind) {
            case KEYFRAME -> {
                // A tick below 1 counts as one step, so the whole distance is added in a single
                // tick.
                int steps = Math.max(1, ins.tick);
                if (p.tickCount >= steps) return true;
                p.tickCount++;
                float t = ease(ins.interp, (float) p.tickCount / steps);
                float t0 = ease(ins.interp, (float) (p.tickCount - 1) / steps);
                // The delta is distance × (ease(k/n) − ease((k−1)/n)), so the sum over all steps
                // is distance × (ease(1) − ease(0)). Linear, with distance 8 over 4 ticks, adds 2
                // each tick. Overlapping keyframes on one target add up.
                addTarget(te, ins.target, p.distance * (t - t0)); // 毎ティック現在値へ加算する差分
                return p.tickCount >= steps;
            }
            case SET -> { return true; } // 起動時に適用済み
            case WAIT -> {
                // A WAIT with tick 0 or less finishes on its first call; tick 20 takes 20 calls.
                if (p.tickCount >= ins.tick) return true;
                p.tickCount++;
                return p.tickCount >= ins.tick;
            }
            // LOOP and LOOPEND never become panels, since advance handles them itself.
            default -> { return true; }
        }
    }

    // ════════════ ターゲット ↔ TE 状態 ════════════

    private static float getTarget(TileEntityFerrisWheel te, int t) {
        // Targets 2 and 5 both read scale[0]; an unknown index reads 0.
        return switch (t) {
            case 0 -> te.getClientPos();
            case 1 -> te.accel;
            case 2, 5 -> te.scale[0];
            case 3 -> te.amplitude;
            case 4 -> te.phase;
            case 6 -> te.scale[1];
            case 7 -> te.scale[2];
            default -> 0f;
        };
    }

    private static void setTarget(TileEntityFerrisWheel te, int t, float v) {
        switch (t) {
            case 0 -> te.setClientPos(v);
            case 1 -> te.setAccel(v);
            case 2 -> { te.setScale(0, v); te.setScale(1, v); te.setScale(2, v); } // 等倍
            case 3 -> te.setAmplitude(v);
            case 4 -> te.setPhase(v);
            case 5 -> te.setScale(0, v);
            case 6 -> te.setScale(1, v);
            case 7 -> te.setScale(2, v);
        }
    }

    private static void addTarget(TileEntityFerrisWheel te, int t, float d) {
        // For target 2 this reads scale[0], adds d and writes the result to all three axes, so
        // earlier differences between X, Y and Z are lost.
        setTarget(te, t, getTarget(te, t) + d);
    }

    // ════════════ 補間カーブ ════════════

    private static float ease(int idx, float base) {
        // base is the step progress k/n in [0, 1]. Index 0, or any unknown index, is linear.
        return switch (idx) {
            case 1 -> (float) -Math.cos(base * Math.PI * 0.5) + 1.0f;
            case 2 -> (float) Math.sin(base * Math.PI * 0.5);
            case 3 -> (float) -Math.cos(base * Math.PI) * 0.5f + 0.5f;
            case 4 -> (float) (Math.abs(Math.sin(Math.pow(base, 0.5) * 3.5 * Math.PI)) * base);
            case 5 -> { float b = 1f - base;
                yield (float) (1.0 - Math.abs(Math.sin(Math.pow(b, 0.5) * 3.5 * Math.PI)) * b); }
            case 6 -> (float) (-(Math.cos(1.2 * Math.PI * base) - 1.0) * (-0.7 + 1.25 * base));
            case 7 -> { float b = base - 1f;
                yield (float) (1.0 + (Math.cos(1.2 * Math.PI * b) - 1.0) * (-0.7 - 1.25 * b)); }
            case 8 -> (float) (Math.sin(4.5f * Math.PI * base) * base * base);
            case 9 -> (float) (1.0 - Math.sin(4.5f * Math.PI * (base - 1f)) * (Math.pow(base, 0.4) - 1.0));
            default -> base;
        };
    }

    // ════════════ 文字列シリアライズ (1 行) ════════════
    // 行ごとに ';' 区切り / フィールドは ':' 区切り。kind 先頭文字で種別判定。

    public String toSerial() {
        // Example: a parallel Add keyframe on Position, Linear, to 2.5 over 40 ticks gives
        // "K:1:0:1:0:2.5:40;". A SET gives "S:2:0:1.0;", a WAIT "W:20;", a LOOP "L:2;" and a
        // LOOPEND "l;". Float.toString output has no ':' or ';', so fromSerial can split on them.
        StringBuilder sb = new StringBuilder();
        for (Instruction i : program) {
            switch (i.kind) {
                case KEYFRAME -> sb.append("K:").append(i.parallel ? 1 : 0).append(':')
                        .append(i.target).append(':').append(i.mode).append(':').append(i.interp).append(':')
                        .append(i.to).append(':').append(i.tick).append(';');
                case SET -> sb.append("S:").append(i.target).append(':').append(i.mode)
                        .append(':').append(i.to).append(';');
                case WAIT -> sb.append("W:").append(i.tick).append(';');
                case LOOP -> sb.append("L:").append(i.loopCount).append(';');
                case LOOPEND -> sb.append("l;");
            }
        }
        return sb.toString();
    }

    /**
     * Pins an index into [0, len−1]: clampIdx(12, 8) is 7 and clampIdx(-3, 8) is 0.
     */
    private static int clampIdx(int v, int len) { return v < 0 ? 0 : (v >= len ? len - 1 : v); }

    public void fromSerial(String src) {
        program.clear();
        // Stopping matters because a run's index and panels would otherwise point into the old
        // program.
        stop();
        if (src == null || src.isEmpty()) return;
        for (String tok : src.split(";")) {
            if (tok.isEmpty()) continue;
            String[] p = tok.split(":");
            try {
                // "L" (LOOP) and "l" (LOOPEND) differ only by case. Unknown prefixes are ignored
                // without error.
                switch (p[0]) {
                    case "K" -> {
                        Instruction i = new Instruction(Kind.KEYFRAME);
                        // Anything other than "1" means not parallel.
                        i.parallel = "1".equals(p[1]);
                        i.target = clampIdx(Integer.parseInt(p[2]), TARGETS.length);
                        i.mode = clampIdx(Integer.parseInt(p[3]), MODES.length);
                        i.interp = clampIdx(Integer.parseInt(p[4]), INTERPS.length);
                        i.to = Float.parseFloat(p[5]);
                        // tick and loopCount are not clamped here; the executor applies its own
                        // minimums.
                        i.tick = Integer.parseInt(p[6]);
                        program.add(i);
                    }
                    case "S" -> {
                        Instruction i = new Instruction(Kind.SET);
                        i.target = clampIdx(Integer.parseInt(p[1]), TARGETS.length);
                        i.mode = clampIdx(Integer.parseInt(p[2]), MODES.length);
                        i.to = Float.parseFloat(p[3]);
                        program.add(i);
                    }
                    case "W" -> {
                        Instruction i = new Instruction(Kind.WAIT);
                        i.tick = Integer.parseInt(p[1]);
                        program.add(i);
                    }
                    case "L" -> {
                        Instruction i = new Instruction(Kind.LOOP);
                        i.loopCount = Integer.parseInt(p[1]);
                        program.add(i);
                    }
                    case "l" -> program.add(new Instruction(Kind.LOOPEND));
                }
            } catch (RuntimeException ignored) { // 壊れた行は飛ばす
            }
        }
    }
}
