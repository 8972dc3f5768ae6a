/*
 * Holds the per-block state of a rotating wheel: transform and motion settings, a tree of gondola
 * nodes hung on connector slots, seat entities, and a collision and render model built from stored
 * NBT. Each tick, serverTick or clientTick integrates the rotation, ticks the child nodes, bumps
 * motionStamp so frames() recomputes, and then places seats at the frame positions. The server
 * spawns and removes seat entities by comparing seatSpots() keys with the seats it holds, while
 * the client only moves seats that registered with it. Setting changes go through pushUpdate, and
 * the NBT write and read carry every setting, the model and the gondola tree between saves and the
 * two sides.
 */
package jp.zenrolix.mfw._mc.tileEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import jp.zenrolix.core._mc.message.PacketHandler;
import jp.zenrolix.core._mc.world.MTYBlockAccess;
import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.entity.EntityFerrisSeat;
import jp.zenrolix.mfw._mc.message.MessageGondolaParamsStC;
import jp.zenrolix.mfw._mc.message.MessageSyncMoverStC;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * 観覧車のブロックエンティティ。
 *
 * <p>{@link TileEntityModelSpinnerBase} を継承し、回転・ゴンドラ（子ノード）ツリー・
 * 座席エンティティの server/client 配置・当たり判定モデルを扱う。</p>
 */
public class TileEntityFerrisWheel extends TileEntityModelSpinnerBase {

    // ===== Transform / motion =====
    public final float[] scale = {1.0f, 1.0f, 1.0f};
    /**
     * Arrays are indexed by axis 0..2: setScale keeps scale in [0.1, 8], setOffset keeps offset in
     * [-16, 16], and setTilt wraps tilt into [0, 360).
     */
    public final float[] offset = {0.0f, 0.0f, 0.0f};
    public final float[] tilt = {0.0f, 0.0f, 0.0f};
    public boolean showModel = true;
    public boolean showCore = true;
    public String name = "";

    /** 接続座標スロット。x,y,zはBE local。 */
    public record ConnectorSlot(int x, int y, int z, String name) {}
    /** コネクタスロット。配列順 = connector インデックス。 */
    public final List<ConnectorSlot> connectors = new ArrayList<>();
    /** コネクタ順で並ぶ直下ゴンドラ（null なら空き）。木構造の根は本BE自身。 */
    public final List<PartNode> children = new ArrayList<>();

    /**
     * With the wheel active, each tick speed is multiplied by (1 - resist) and gains
     * accel*resist*ratio, so it settles at accel*ratio; with accel 0.5 and resist 0.05 it climbs
     * by 0.025 on the first tick from rest.
     */
    public float accel = 0.5f;
    public float resist = 0.05f;
    /**
     * Selects one of RS_FLAG_COUNT redstone modes read by getSpeedRatio: 0 ignores input, 1 runs
     * only when unpowered, 2 runs only when powered, 3 scales speed by power and 4 scales it by
     * inverse power.
     */
    public int rsFlag = 0;
    public static final int RS_FLAG_COUNT = 5;
    public boolean pendulum = false;
    /**
     * Pendulum swing in degrees, clamped to [0, 360]; phase is added to the swing as a fixed
     * offset.
     */
    public float amplitude = 45.0f;
    public float phase = 0.0f;
    /**
     * With enableSync set, integrate follows the wheel at syncParentPos: speed mode copies its
     * speed scaled by syncRatio, and position mode copies its position scaled by syncRatio plus
     * syncPhase.
     */
    public boolean enableSync = false;
    public boolean syncSpeedMode = true;
    public float syncRatio = 1.0f;
    public float syncPhase = 0.0f;
    @Nullable
    public class_2338 syncParentPos;
    /**
     * When set, the storyboard drives motion in place of every other mode, and it runs only while
     * the wheel is active.
     */
    public boolean enableStoryboard = false;
    public final Storyboard storyboard = new Storyboard();
    public boolean soundOn = false;

    // ==== クライアント側シミュレーション ====
    private float clientPos = 0.0f;
    /**
     * integrate advances clientPos and clientSpeed on both sides, because serverTick and
     * clientTick both call it.
     */
    private float clientSpeed = 0.0f;
    /**
     * Position at the start of the current tick, which renderAngle interpolates from.
     */
    private float prevPos = 0.0f;
    /** 振り子モードの位相角（度）。 */
    private float pendulumPhase = 0.0f;
    /**
     * Counts server ticks; at 100 it resets and triggers broadcastMoverSync.
     */
    private int syncInterval = 0;

    // ===== モデル（net.minecraft.class_2487）=====
    @Nullable
    private class_2487 modelNbt;
    /** クライアント描画用の構築済みモデルブロックアクセス（非同期構築の完了時に代入）。 */
    @Nullable
    private volatile MTYBlockAccess clientCache;

    /** 音の hook（クライアント側で設定）。 */
    public static Consumer<TileEntityFerrisWheel> clientSoundHook;
    /** tick ごとに進むフレームキャッシュの世代。 */
    private int motionStamp;

    public TileEntityFerrisWheel(class_2338 pos, class_2680 state) {
        super(MineFerrisWheel.FERRIS_WHEEL_BE, pos, state);
    }

    /**
     * Each add* goes through the matching setter, so increments obey the same clamp or wrap; e.g.
     * addScale(0, 10) starting from 1 yields 8.
     */
    public void addScale(int a, float d) { setScale(a, scale[a] + d); }
    public void addOffset(int a, float d) { setOffset(a, offset[a] + d); }
    public void addTilt(int a, float d) { setTilt(a, tilt[a] + d); }
    public void addAccel(float d) { setAccel(accel + d); }
    public void addResist(float d) { setResist(resist + d); }

    /**
     * a is the axis index 0..2; any other value throws from the array access.
     */
    public void setScale(int a, float v) { scale[a] = clamp(v, 0.1f, 8.0f); }
    public void setOffset(int a, float v) { offset[a] = clamp(v, -16.0f, 16.0f); }
    /**
     * Tilt wraps rather than clamps: 370 becomes 10 and -30 becomes 330.
     */
    public void setTilt(int a, float v) { tilt[a] = wrap(v); }
    public void setAccel(float v) { accel = clamp(v, 0.0f, 10.0f); }
    /**
     * Keeping resist within [0.01, 0.99] means the damping factor 1 - resist is never 0 or 1.
     */
    public void setResist(float v) { resist = clamp(v, 0.01f, 0.99f); }
    public void setAmplitude(float v) { amplitude = clamp(v, 0.0f, 360.0f); }
    /**
     * phase and syncPhase are stored without bounds.
     */
    public void setPhase(float v) { phase = v; }
    public void togglePendulum() { pendulum = !pendulum; }
    public void toggleSync() { enableSync = !enableSync; }
    public void toggleSyncMode() { syncSpeedMode = !syncSpeedMode; }
    public void toggleStoryboard() { enableStoryboard = !enableStoryboard; }
    /**
     * Only the position changes; prevPos keeps its value, so renderAngle interpolates from the old
     * value during this tick.
     */
    public void setClientPos(float v) { clientPos = v; }
    public void toggleSound() { soundOn = !soundOn; }
    /**
     * The sound level is the absolute speed, so turning direction does not matter.
     */
    public float getSoundSourceValue() { return Math.abs(clientSpeed); }
    /**
     * Negative ratios are allowed and make a synced wheel turn opposite to its parent.
     */
    public void setSyncRatio(float v) { syncRatio = clamp(v, -8.0f, 8.0f); }
    public void setSyncPhase(float v) { syncPhase = v; }

    /** 自分自身は連動親にしない。 */
    public void setSyncParent(@Nullable class_2338 p) {
        // Comparing with this block's own position stops a wheel from following itself; syncParent
        // also rejects the same instance.
        syncParentPos = p != null && p.equals(method_11016()) ? null : p;
    }

    /**
     * Cycles 0, 1, 2, 3, 4 and then back to 0.
     */
    public void cycleRsFlag() { rsFlag = (rsFlag + 1) % RS_FLAG_COUNT; }
    public void toggleShowModel() { showModel = !showModel; }
    public void toggleShowCore() { showCore = !showCore; }

    /**
     * Restores default settings and stops the storyboard, but leaves the model, connectors,
     * children, name and seats as they are; it does not call pushUpdate.
     */
    public void reset() {
        for (int i = 0; i < 3; i++) {
            scale[i] = 1.0f;
            offset[i] = 0.0f;
            tilt[i] = 0.0f;
        }
        accel = 0.5f;
        resist = 0.05f;
        rsFlag = 0;
        // axis, reverse and active are inherited from the spinner base.
        axis = 2;
        reverse = false;
        active = false;
        showModel = true;
        showCore = true;
        pendulum = false;
        amplitude = 45.0f;
        phase = 0.0f;
        enableSync = false;
        syncSpeedMode = true;
        syncRatio = 1.0f;
        syncPhase = 0.0f;
        syncParentPos = null;
        enableStoryboard = false;
        storyboard.stop();
        soundOn = false;
        clientPos = 0.0f;
        clientSpeed = 0.0f;
        prevPos = 0.0f;
        pendulumPhase = 0.0f;
    }

    /** 変更を保存し、サーバならブロック更新で両端へ周知する。 */
    private void pushUpdate() {
        // Marking seats dirty makes the next server tick rerun the full seat diff, since a change
        // such as setGondola can add or remove seat cells.
        seatsDirty = true;
        method_5431();
        // Only the server side sends the block update, which carries the new state to clients.
        if (field_11863 != null && !field_11863.method_8608())
            field_11863.method_8413(method_11016(), method_11010(), method_11010(), 3);
    }

    /**
     * Normalises the redstone level to 0..1, e.g. signal 9 gives 0.6; without a world it reports
     * 0.
     */
    public float getRsPower() {
        if (field_11863 == null) return 0.0f;
        return field_11863.method_49804(method_11016()) / 15.0f;
    }

    public int getRsSignal() {
        return field_11863 == null ? 0 : field_11863.method_49804(method_11016());
    }

    /** rsFlag に応じたレッドストーン入力による速度倍率。 */
    public float getSpeedRatio() {
        // The 0.01 threshold separates on from off, so any signal of at least 1 (about 0.067)
        // counts as powered.
        float p = getRsPower();
        switch (rsFlag) {
            case 1: return p > 0.01f ? 0.0f : 1.0f;
            case 2: return p < 0.01f ? 0.0f : 1.0f;
            // Analog modes: signal 9 gives 0.6 in mode 3 and 0.4 in mode 4.
            case 3: return p;
            case 4: return 1.0f - p;
            default: return 1.0f;
        }
    }

    @Nullable
    private TileEntityFerrisWheel syncParent() {
        if (field_11863 == null || syncParentPos == null) return null;
        // Returns null when the position holds no wheel or holds this wheel, so integrate then
        // leaves the position unchanged for that tick.
        return field_11863.method_8321(syncParentPos) instanceof TileEntityFerrisWheel w && w != this ? w : null;
    }

    /** 1 tick 分の回転を進める（ストーリーボード > 連動 > 通常/振り子 の優先順）。 */
    private void integrate() {
        // prevPos is captured first so each branch interpolates from last tick's position; the
        // position-sync branch overwrites it with a value derived from the parent.
        prevPos = clientPos;
        if (enableStoryboard) {
            if (active) {
                // The storyboard starts on the first active tick and stops once the wheel is
                // deactivated; in both cases integrate returns without running the other modes.
                if (!storyboard.isRunning()) storyboard.start(this);
                storyboard.tick(this);
            } else if (storyboard.isRunning()) {
                storyboard.stop();
            }
            return;
        }
        if (enableSync) {
            TileEntityFerrisWheel parent = syncParent();
            if (parent != null) {
                // Redstone still scales a synced wheel, because r combines syncRatio with this
                // wheel's own getSpeedRatio.
                float r = syncRatio * getSpeedRatio();
                if (syncSpeedMode) {
                    // Speed mode copies the parent's speed and integrates it locally, with reverse
                    // applied; e.g. parent speed 2, ratio 0.5 and full power give a step of 1 per
                    // tick.
                    clientSpeed = parent.clientSpeed * r;
                    clientPos += clientSpeed * (reverse ? -1.0f : 1.0f);
                } else {
                    // Position mode locks the angle to parent * r + syncPhase and sets prevPos the
                    // same way so interpolation tracks the parent; this branch reads no reverse
                    // flag. A parent at 90 with ratio 2 and phase 10 gives 190.
                    prevPos = parent.prevPos * r + syncPhase;
                    clientPos = parent.clientPos * r + syncPhase;
                }
            }
            // If no parent is found the wheel holds still at its current position.
            return;
        }
        // Damping applies even when inactive, so speed decays geometrically: speed 1 with resist
        // 0.05 falls to 0.95, then 0.9025.
        clientSpeed *= 1.0f - resist;
        if (active) clientSpeed += accel * resist * getSpeedRatio();
        float dir = reverse ? -1.0f : 1.0f;
        if (pendulum) {
            // In pendulum mode speed advances the phase angle instead of the position, and the
            // position follows its sine.
            pendulumPhase += clientSpeed * dir;
            if (pendulumPhase > 180.0f) pendulumPhase -= 360.0f;
            else if (pendulumPhase < -180.0f) pendulumPhase += 360.0f;
            // Pendulum angle: with pendulumPhase at 90, amplitude 45 and phase 0, the angle is 45.
            // pendulumPhase is kept within about ±180 so the float does not grow without bound.
            clientPos = (float) Math.sin(Math.toRadians(pendulumPhase)) * amplitude + phase;
        } else {
            // Free spin has no wrap, so the position can grow without limit.
            clientPos += clientSpeed * dir;
        }
    }

    // ==== 当たり判定・描画モデルのキャッシュ ====
    private volatile boolean buildingCache;
    /**
     * Bumped on each invalidation; an async client build captures this value and publishes its
     * result only if the value still matches, so a build started for an old model is dropped.
     */
    private volatile int cacheGen;
    /** サーバ用当たり判定モデル。 */
    @Nullable
    private MTYBlockAccess serverCache;

    /** キャッシュを無効化（モデル差替え）。次の参照で再構築。 */
    private void invalidateClientCache() {
        clientCache = null;
        buildingCache = false;          // in-flight ビルドは世代を進めて破棄
        cacheGen++;
        serverCache = null;             // 当たり判定は次の blockModel で再構築
        seatsDirty = true;              // 座席も次 tick で再走査
    }

    /**
     * 当たり判定モデル。クライアントは {@link #clientCaptured()}、
     * サーバはモデル NBT から構築してキャッシュする。
     */
    @Nullable
    public MTYBlockAccess blockModel() {
        // Without a world or a stored model there is nothing to collide with.
        if (field_11863 == null || modelNbt == null) return null;
        // The client side defers to the async render model, which stays null until its build
        // completes.
        if (field_11863.method_8608()) return clientCaptured();
        if (serverCache == null)
            serverCache = PartNode.buildServerModel(modelNbt, field_11863, method_11016());
        return serverCache;
    }

    // ==== 座席エンティティ ====

    /** 現フレームの座席セル位置（ワールド座標）。キーは pathKey:セル番号。 */
    public Map<String, class_243> seatSpots() {
        // Insertion order follows frame order and then cell order, and each key is the frame's
        // pathKey followed by ':' and the cell index, which lets server and client seats find
        // their spot by key.
        Map<String, class_243> spots = new LinkedHashMap<>();
        for (WheelFrames.Frame f : frames(true)) {
            List<MTYBlockAccess.SeatCell> cells = f.model.seatCells;
            String prefix = WheelFrames.pathKey(f.path) + ":";
            for (int i = 0; i < cells.size(); i++) {
                var c = cells.get(i);
                // Adding 0.5 centres the seat in its cell horizontally before the frame maps local
                // cell coordinates to world space.
                spots.put(prefix + i, f.toWorld(c.x() + 0.5, c.y() + SEAT_Y, c.z() + 0.5));
            }
        }

        return spots;
    }

    /** 座席セルからの高さオフセット。 */
    private static final double SEAT_Y = 0.0;

    // ===== フレーム計算（レンダ / 座席）=====
    private int framesStamp = -1;
    /**
     * These cache frames at tick end (1.0) and tick start (0.0); they are recomputed only after
     * motionStamp has advanced.
     */
    private List<WheelFrames.Frame> framesNow = List.of();
    private List<WheelFrames.Frame> framesPrev = List.of();

    /** motionStamp が変わった時のみフレームを再計算する。 */
    public List<WheelFrames.Frame> frames(boolean current) {
        if (framesStamp != motionStamp) {
            framesNow = WheelFrames.compute(this, 1.0f);
            framesPrev = WheelFrames.compute(this, 0.0f);
            // If the two passes disagree in frame count, the start list is replaced by the end
            // list so both lists always have the same size.
            if (framesPrev.size() != framesNow.size()) framesPrev = framesNow;
            framesStamp = motionStamp;
        }

        return current ? framesNow : framesPrev;
    }

    /**
     * Motion and child nodes advance before motionStamp is incremented, so the frames read by
     * tickServerSeats reflect this tick's positions.
     */
    public void serverTick() {
        integrate();
        tickChildren();
        motionStamp++;
        WheelRegistry.add(this);
        tickServerSeats();
        // Every 100 server ticks the rotation state goes to all players in the world; in between,
        // clients integrate on their own.
        if (++syncInterval >= 100) { syncInterval = 0; broadcastMoverSync(); }
    }

    /** ワールド内の各 player へ現在の回転状態を送る。 */
    private void broadcastMoverSync() {
        // Only a server world has a player list to send to.
        if (field_11863 == null || field_11863.method_8608()) return;
        var msg = new MessageSyncMoverStC(method_11016(), this);
        for (var player : ((class_3218) field_11863).method_18456())
            PacketHandler.sendToPlayer(msg, player);
    }

    /**
     * Follows serverTick's order, but only moves seats registered on this side and runs the sound
     * hook instead of spawning seats or broadcasting.
     */
    public void clientTick() {
        integrate();
        tickChildren();
        motionStamp++;
        WheelRegistry.add(this);
        positionClientSeats();
        // The hook is static and set on the client side; when it is null no sound handling runs.
        if (clientSoundHook != null) clientSoundHook.accept(this);
    }

    /** サーバ側座席（key → entity）。 */
    private final Map<String, EntityFerrisSeat> liveSeats = new HashMap<>();
    /** 座席の差分生成/撤去が必要か。 */
    private boolean seatsDirty = true;
    /**
     * Counts ticks since the last full seat diff; at 40 a diff runs even if nothing is dirty,
     * which picks up lost seats and spots that have since become loaded.
     */
    private int seatCheck;
    /**
     * Per-wheel cap on server seat entities; spots beyond it get no seat.
     */
    private static final int MAX_SEATS = 256;

    /** クライアント座席群（weak＝解体で自然消滅）。 */
    private final Set<EntityFerrisSeat> clientSeats =
            Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * The backing WeakHashMap lets a seat drop out of the set once nothing else references it.
     */
    public void registerClientSeat(EntityFerrisSeat s) { clientSeats.add(s); }

    private void positionClientSeats() {
        // Returning early skips computing seatSpots on a wheel that has no client seats.
        if (clientSeats.isEmpty()) return;
        var spots = seatSpots();
        // Removed seats are dropped first so only live entities are moved; a seat whose key has no
        // spot this tick stays where it is.
        clientSeats.removeIf(class_1297::method_31481);
        for (var seat : clientSeats) {
            var p = spots.get(seat.seatKey());
            if (p != null) place(seat, p);
        }
    }

    /** サーバ側座席の生成/撤去（dirty 時か 40 tick 毎）と毎 tick の位置更新。 */
    private void tickServerSeats() {
        if (!(field_11863 instanceof class_3218 sl)) return;
        // Spots are computed once and used both for the diff and for the per-tick placement.
        var spots = seatSpots();
        if (seatsDirty || ++seatCheck >= 40) {
            seatsDirty = false; seatCheck = 0;
            var oldIt = liveSeats.entrySet().iterator();
            while (oldIt.hasNext()) {
                var e = oldIt.next();
                // A seat is torn down when its entity is already removed or its key no longer
                // exists, e.g. after a gondola was taken out; removal goes through the iterator so
                // the map is not modified while it is being iterated.
                if (e.getValue().method_31481() || !spots.containsKey(e.getKey())) {
                    e.getValue().method_5772(); e.getValue().method_31472(); oldIt.remove();
                }
            }
            for (var e : spots.entrySet()) {
                // Seats for existing keys are kept; each new key gets a seat until MAX_SEATS is
                // reached.
                if (liveSeats.containsKey(e.getKey()) || liveSeats.size() >= MAX_SEATS) continue;
                var p = e.getValue();
                if (!sl.method_8477(class_2338.method_49638(p))) continue;     // 未ロード位置には生成しない
                var s = new EntityFerrisSeat(MineFerrisWheel.FERRIS_SEAT, sl);
                s.init(method_11016(), e.getKey());
                s.method_5814(p.field_1352, p.field_1351, p.field_1350);
                // The seat is tracked only if the world accepted the spawn; otherwise a later diff
                // tries again.
                if (sl.method_8649(s)) liveSeats.put(e.getKey(), s);
            }
        }
        // Every live seat is moved every tick, not only on diff ticks.
        for (var e : liveSeats.entrySet()) { var p = spots.get(e.getKey()); if (p != null) place(e.getValue(), p); }
    }

    /** 座席を配置し、騎乗者の位置も追従させる（server/client 共通）。 */
    private static void place(EntityFerrisSeat seat, class_243 p) {
        seat.method_5814(p.field_1352, p.field_1351, p.field_1350);
        seat.markOwned();
        // Each rider is repositioned through the seat so it stays with the seat as it moves.
        for (var rider : seat.method_5685()) seat.method_24201(rider);
    }

    @Override
    public void method_11012() {
        // On removal the wheel unregisters and tears down its server seats; client seats are
        // simply forgotten.
        super.method_11012();
        WheelRegistry.remove(this);
        for (var seat : liveSeats.values()) { seat.method_5772(); seat.method_31472(); }
        liveSeats.clear(); clientSeats.clear();
    }

    // ===== ゴンドラ操作API =====

    private void tickChildren() {
        // Each non-empty slot ticks its own subtree; null marks an empty connector.
        for (var c : children) if (c != null) c.tick(1);
    }

    /** 各子ゴンドラの動きをツリー順に平坦配列で返す。 */
    public float[] collectPartMotion() {
        // Values come slot by slot, then in each subtree's own order, with empty slots skipped;
        // applyPartMotion needs the same tree shape, or values land on the wrong nodes.
        List<Float> out = new ArrayList<>();
        for (var c : children) if (c != null) c.collectMotion(out);
        float[] arr = new float[out.size()];
        for (int i = 0; i < arr.length; i++) arr[i] = out.get(i);
        return arr;
    }

    /** collectPartMotion の平坦配列を同じツリー順で各ノードへ展開する。 */
    public void applyPartMotion(float[] motion) {
        // Null or empty input leaves every node unchanged.
        if (motion == null || motion.length == 0) return;
        List<Float> boxed = new ArrayList<>(motion.length);
        for (float f : motion) boxed.add(f);
        // One shared iterator is passed down the tree, so each node consumes its values in turn.
        var it = boxed.iterator();
        for (var c : children) if (c != null) c.applyMotion(it);
    }

    // ===== クライアント現在角度 =====

    /** 描画 partial 補間角。 */
    public float renderAngle(float partialTick) {
        // Linear interpolation: prevPos 10, clientPos 14 and partial 0.25 give 11.
        return prevPos + (clientPos - prevPos) * partialTick;
    }

    public float getClientPos() { return clientPos; }

    // ===== サーバ→クライアント同期フィールドゲッタ =====

    public float getClientSpeed() { return clientSpeed; }

    public float getPendulumPhase() { return pendulumPhase; }

    /**
     * prevPos is set equal to the new position so rendering does not interpolate from the old
     * angle; no pushUpdate is called.
     */
    public void applySyncMover(float position, float speed, float pendulumPhase, boolean active, boolean pendulum) {
        clientPos = position;
        prevPos = position;
        clientSpeed = speed;
        this.pendulumPhase = pendulumPhase;
        this.active = active;
        this.pendulum = pendulum;
    }

    public boolean hasModel() { return modelNbt != null; }

    // ===== 同期適用 =====

    /** 設定を一括適用して両端へ周知する。 */
    public void applySync(float sx, float sy, float sz, float ox, float oy, float oz,
                          float tx, float ty, float tz, boolean showModel, boolean showCore, float accel, float resist,
                          int rsFlag, int axis, boolean reverse, boolean active, String name,
                          boolean pendulum, float amplitude, float phase,
                          boolean enableSync, boolean syncSpeedMode, float syncRatio, float syncPhase, boolean soundOn) {
        // Every value passes through the same setters as manual edits, so out-of-range input is
        // clamped or wrapped.
        setScale(0, sx); setScale(1, sy); setScale(2, sz);
        setOffset(0, ox); setOffset(1, oy); setOffset(2, oz);
        setTilt(0, tx); setTilt(1, ty); setTilt(2, tz);
        this.showModel = showModel;
        this.showCore = showCore;
        setAccel(accel); setResist(resist);
        // Floor-style modulo keeps negatives in range: rsFlag -1 becomes 4 and axis -1 becomes 2.
        this.rsFlag = ((rsFlag % RS_FLAG_COUNT) + RS_FLAG_COUNT) % RS_FLAG_COUNT;
        this.axis = ((axis % 3) + 3) % 3;
        this.reverse = reverse;
        this.active = active;
        this.name = name;
        this.pendulum = pendulum;
        setAmplitude(amplitude); setPhase(phase);
        this.enableSync = enableSync;
        this.syncSpeedMode = syncSpeedMode;
        setSyncRatio(syncRatio); setSyncPhase(syncPhase);
        this.soundOn = soundOn;
        pushUpdate();
    }

    /** 連動親の設定。 */
    public void applySyncParent(@Nullable class_2338 parent) {
        setSyncParent(parent);
        pushUpdate();
    }

    /** ストーリーボードの適用。 */
    public void applyStoryboard(boolean enable, String serial) {
        this.enableStoryboard = enable;
        // The program is rebuilt from its serial form even when it is unchanged, unlike the NBT
        // load path.
        this.storyboard.fromSerial(serial);
        pushUpdate();
    }

    // ===== モデル set/get・コネクタ/子ノード管理 =====

    public void setModel(class_2487 nbt) {
        // Replacing the model stops the wheel, drops the cached models, and rebuilds the
        // connectors; gondolas in slots that still exist are kept.
        modelNbt = nbt;
        active = false;
        invalidateClientCache();
        parseConnectors();
        method_5431();
        if (field_11863 != null && !field_11863.method_8608())
            field_11863.method_8413(method_11016(), method_11010(), method_11010(), 3);
    }

    /** モデル NBT からコネクタを読み、children をコネクタ数に合わせる。 */
    private void parseConnectors() {
        // children is padded with nulls or trimmed from the end to match the connector count, so
        // gondolas on removed trailing slots are discarded; with no model it shrinks to empty.
        connectors.clear();
        if (modelNbt != null) {
            // Connectors come from connectornum and connector<i>x/y/z, with each name defaulting
            // to C<i>; missing integers read as 0.
            int n = modelNbt.method_68083("connectornum", 0);
            for (int i = 0; i < n; i++) {
                int x = modelNbt.method_68083("connector" + i + "x", 0);
                int y = modelNbt.method_68083("connector" + i + "y", 0);
                int z = modelNbt.method_68083("connector" + i + "z", 0);
                String nm = modelNbt.method_68564("connectorName" + i, "C" + i);
                connectors.add(new ConnectorSlot(x, y, z, nm));
            }
        }
        while (children.size() < connectors.size()) children.add(null);
        while (children.size() > connectors.size()) children.remove(children.size() - 1);
    }

    public int connectorCount() { return connectors.size(); }

    /** 空のパスは本BE（根）を指す。 */
    public static boolean isRoot(int[] path) {
        // null and an empty array both mean the root.
        return path == null || path.length == 0;
    }

    public List<ConnectorSlot> connectorsAt(int[] path) {
        if (isRoot(path)) return connectors;
        PartNode n = nodeAt(path);
        // An invalid path yields an immutable empty list rather than null.
        return n != null ? n.connectors : List.of();
    }

    public List<PartNode> childrenAt(int[] path) {
        if (isRoot(path)) return children;
        PartNode n = nodeAt(path);
        return n != null ? n.children : List.of();
    }

    /** スロット番号の列をたどってノードを返す。根・範囲外・空きなら null。 */
    @Nullable
    public PartNode nodeAt(int[] path) {
        // The root is this block entity, not a node, so an empty path yields null.
        if (path == null || path.length == 0) return null;
        List<PartNode> level = children;
        PartNode node = null;
        for (int slot : path) {
            // Example: path {2, 0} takes slot 2 of the root's children, then slot 0 of that node's
            // children; an out-of-range or empty slot at any step gives null.
            if (slot < 0 || slot >= level.size()) return null;
            node = level.get(slot);
            if (node == null) return null;
            level = node.children;
        }
        return node;
    }

    public boolean pathValid(int[] path) {
        return isRoot(path) || nodeAt(path) != null;
    }

    /** ゴンドラを配置（model が null なら解除）し、以前のモデルを返す。 */
    @Nullable
    public class_2487 setGondola(int[] path, int slot, @Nullable class_2487 model) {
        // A path already MAX_DEPTH long cannot take a child, which caps nesting depth; invalid
        // paths or slots return null and change nothing.
        if (!pathValid(path) || (path != null && path.length >= PartNode.MAX_DEPTH)) return null;
        List<PartNode> level = childrenAt(path);
        if (slot < 0 || slot >= level.size()) return null;
        PartNode old = level.get(slot);
        class_2487 previous = old != null ? old.model : null;
        // A fresh PartNode replaces the old one wholesale, so the old subtree goes with it.
        level.set(slot, model == null ? null : new PartNode(model));
        pushUpdate();
        // null means the slot was empty or the call was rejected.
        return previous;
    }

    @Nullable
    public class_2487 getGondolaModel(int[] path, int slot) {
        List<PartNode> level = childrenAt(path);
        if (slot < 0 || slot >= level.size()) return null;
        PartNode c = level.get(slot);
        return c != null ? c.model : null;
    }

    public void applyGondolaParams(int[] path, PartNode params) {
        PartNode n = nodeAt(path);
        // Root and invalid paths are ignored.
        if (n == null) return;
        n.copyParamsFrom(params);
        method_5431();
        // The server sends the node to every player in that world; this path skips pushUpdate, so
        // seats are not marked dirty.
        if (field_11863 instanceof class_3218 server) {
            MessageGondolaParamsStC msg = new MessageGondolaParamsStC(method_11016(), path, n);
            for (class_3222 p : server.method_18456()) PacketHandler.sendToPlayer(msg, p);
        }
    }

    /**
     * Client counterpart: applies the received parameters without saving or resending them.
     */
    public void applyGondolaParamsClient(int[] path, PartNode params) {
        PartNode n = nodeAt(path);
        if (n != null) n.copyParamsFrom(params);
    }

    @Nullable
    public MTYBlockAccess clientGondola(int[] path, int slot) {
        // Always null on the server side.
        if (field_11863 == null || !field_11863.method_8608()) return null;
        List<PartNode> level = childrenAt(path);
        if (slot < 0 || slot >= level.size()) return null;
        PartNode c = level.get(slot);
        return c != null ? c.clientModel(field_11863, method_11016()) : null;
    }

    /** クライアント描画用モデル。未構築なら非同期構築を開始し、完了まで null を返す。 */
    @Nullable
    public MTYBlockAccess clientCaptured() {
        // On the server, or without a model, this returns whatever is cached and starts no build.
        if (modelNbt == null || field_11863 == null || !field_11863.method_8608()) return clientCache;
        if (clientCache == null && !buildingCache) {
            // The flag is set before the build starts so later calls do not start a second build.
            buildingCache = true;
            int gen = cacheGen;
            MTYBlockAccess ba = new MTYBlockAccess();
            ba.setWorld(field_11863);
            class_2338 p = method_11016();
            // The callback publishes only if no invalidation happened in the meantime; if one did,
            // invalidation already cleared buildingCache, so the next call builds the new model.
            ba.constructFromTag(modelNbt, p.method_10263(), p.method_10264(), p.method_10260(), true, () -> {
                // 構築中に無効化された古い世代は捨てる
                if (gen == cacheGen) {
                    clientCache = ba;
                    buildingCache = false;
                }
            });
        }
        // Stays null while the first build is still running.
        return clientCache;
    }

    // ===== NBT =====

    @Override
    protected void method_11007(class_11372 v) {
        // Writes the model, every setting and each non-empty direct child as part<i>; gondolacount
        // includes empty slots so loading restores slot positions.
        super.method_11007(v);
        if (modelNbt != null) v.method_71468("model", class_2487.field_25128, modelNbt);
        v.method_71464("scalex", scale[0]);
        v.method_71464("scaley", scale[1]);
        v.method_71464("scalez", scale[2]);
        v.method_71464("offx", offset[0]);
        v.method_71464("offy", offset[1]);
        v.method_71464("offz", offset[2]);
        v.method_71464("tiltx", tilt[0]);
        v.method_71464("tilty", tilt[1]);
        v.method_71464("tiltz", tilt[2]);
        v.method_71472("showModel", showModel);
        v.method_71472("showCore", showCore);
        v.method_71464("accel", accel);
        v.method_71464("resist", resist);
        v.method_71465("rsflag", rsFlag);
        v.method_71465("axis", axis);
        v.method_71472("reverse", reverse);
        v.method_71472("active", active);
        v.method_71469("name", name);
        v.method_71472("pendulum", pendulum);
        v.method_71464("amplitude", amplitude);
        v.method_71464("phase", phase);
        v.method_71472("enableSync", enableSync);
        v.method_71472("syncSpeedMode", syncSpeedMode);
        v.method_71464("syncRatio", syncRatio);
        v.method_71464("syncPhase", syncPhase);
        // The flag tells loading whether the three coordinates follow.
        v.method_71472("hasSyncParent", syncParentPos != null);
        if (syncParentPos != null) {
            v.method_71465("syncPX", syncParentPos.method_10263());
            v.method_71465("syncPY", syncParentPos.method_10264());
            v.method_71465("syncPZ", syncParentPos.method_10260());
        }
        v.method_71472("enableStory", enableStoryboard);
        v.method_71469("story", storyboard.toSerial());
        v.method_71472("soundOn", soundOn);
        v.method_71465("gondolacount", children.size());   // 直下の子ノード数
        for (int i = 0; i < children.size(); i++) {
            var c = children.get(i);
            if (c != null) v.method_71468("part" + i, class_2487.field_25128, c.toTag());
        }
    }

    @Override
    protected void method_11014(class_11368 v) {
        super.method_11014(v);
        // モデルが変わった時だけキャッシュとコネクタを作り直す
        class_2487 newModel = v.method_71426("model", class_2487.field_25128).orElse(null);
        // Comparing by equality means an unchanged model keeps its built caches and connectors
        // across repeated updates.
        if (!Objects.equals(modelNbt, newModel)) {
            modelNbt = newModel;
            invalidateClientCache();
            parseConnectors();
        }
        // Values are read raw, without the setters' clamping.
        scale[0] = v.method_71423("scalex", 1.0f);
        scale[1] = v.method_71423("scaley", 1.0f);
        scale[2] = v.method_71423("scalez", 1.0f);
        offset[0] = v.method_71423("offx", 0.0f);
        offset[1] = v.method_71423("offy", 0.0f);
        offset[2] = v.method_71423("offz", 0.0f);
        tilt[0] = v.method_71423("tiltx", 0.0f);
        tilt[1] = v.method_71423("tilty", 0.0f);
        tilt[2] = v.method_71423("tiltz", 0.0f);
        showModel = v.method_71433("showModel", true);
        showCore = v.method_71433("showCore", true);
        accel = v.method_71423("accel", 0.5f);
        resist = v.method_71423("resist", 0.05f);
        rsFlag = v.method_71424("rsflag", 0);
        axis = v.method_71424("axis", 2);
        reverse = v.method_71433("reverse", false);
        active = v.method_71433("active", false);
        name = v.method_71428("name", "");
        pendulum = v.method_71433("pendulum", false);
        amplitude = v.method_71423("amplitude", 45.0f);
        phase = v.method_71423("phase", 0.0f);
        enableSync = v.method_71433("enableSync", false);
        syncSpeedMode = v.method_71433("syncSpeedMode", true);
        syncRatio = v.method_71423("syncRatio", 1.0f);
        syncPhase = v.method_71423("syncPhase", 0.0f);
        // The parent position is rebuilt only when hasSyncParent was written as true.
        syncParentPos = v.method_71433("hasSyncParent", false)
                ? new class_2338(v.method_71424("syncPX", 0), v.method_71424("syncPY", 0), v.method_71424("syncPZ", 0)) : null;
        enableStoryboard = v.method_71433("enableStory", false);
        // Only a different program is replaced, so an echo of the same one keeps the instructions
        // (and run state) that an open storyboard screen is editing.
        String story = v.method_71428("story", "");
        if (!story.equals(storyboard.toSerial())) storyboard.fromSerial(story);
        soundOn = v.method_71433("soundOn", false);
        // Each slot's existing node and its saved tag go to PartNode.reconcile, whose result
        // replaces it; part<i> is absent for empty slots, so null is passed.
        int gondolaCount = v.method_71424("gondolacount", 0);
        while (children.size() < gondolaCount) children.add(null);
        while (children.size() > gondolaCount) children.remove(children.size() - 1);
        // After this loop children is resized again to the connector count, so the model's
        // connectors decide the final size over the saved count.
        for (int i = 0; i < gondolaCount; i++) {
            class_2487 tag = v.method_71426("part" + i, class_2487.field_25128).orElse(null);
            children.set(i, PartNode.reconcile(children.get(i), tag, 1));   // 既存ノードと突き合わせて更新
            // Seats are re-diffed whenever at least one slot was read.
            seatsDirty = true;
        }
        while (children.size() < connectors.size()) children.add(null);
        while (children.size() > connectors.size()) children.remove(children.size() - 1);
    }

    @Override
    @Nullable
    public class_2596<class_2602> method_38235() {
        // The update packet for clients is built from this block entity.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 provider) {
        return method_38244(provider);
    }

    // ===== 内部（クランプ・ラップ）=====

    private static float clamp(float v, float lo, float hi) {
        // NaN fails both comparisons and passes through unchanged.
        return v < lo ? lo : v > hi ? hi : v;
    }

    /** 角度を [0, 360) に収める。 */
    private static float wrap(float deg) {
        // Java's float remainder keeps the dividend's sign, so -30 stays -30 and then becomes 330,
        // while 720 becomes 0.
        deg %= 360.0f;
        if (deg < 0.0f) deg += 360.0f;
        return deg;
    }
}
