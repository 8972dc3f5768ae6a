/*
 * Turns a ferris wheel block entity into per-frame render state and then draws that state. The
 * extraction method copies the wheel's transform fields into State. When a captured model and a
 * level are both present, it walks the connector tree through collectParts. That walk builds each
 * attached part's position, rotation and scale, and records at most one link-mode highlight. The
 * draw method reads only State, in this order: the core block, the wheel through
 * SpinnerRender.renderCore, every collected Part with its cached mesh, and finally the highlight
 * box.
 */
package jp.zenrolix.mfw.renderer;

import java.util.ArrayList;
import java.util.List;

import jp.zenrolix.core._mc.renderer.BlocksRenderer;
import jp.zenrolix.core._mc.renderer.CachedBlockMesh;
import jp.zenrolix.core._mc.world.MTYBlockAccess;
import jp.zenrolix.mfw._mc.message.PartPath;
import jp.zenrolix.mfw._mc.tileEntity.PartNode;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;
import jp.zenrolix.mfw.client.ConnectorHighlight;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11659;
import net.minecraft.class_11683;
import net.minecraft.class_11954;
import net.minecraft.class_12075;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_5614;
import net.minecraft.class_6880;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * 観覧車の BER。原点のコアブロック、ホイール本体、接続パーツ、リンクモードの選択枠を描画する。
 */
@Environment(EnvType.CLIENT)
public class RenderFerrisWheel implements class_827<TileEntityFerrisWheel, RenderFerrisWheel.State> {

    // リンクモード中の選択枠の色。
    private static final int HIGHLIGHT_COLOR = 0xFFFFE040;

    public RenderFerrisWheel(class_5614.class_5615 ctx) {}

    // 範囲外カリング無効。
    public boolean method_3563() { return true; }

    // 描画距離。
    public int method_33893() { return 512; }

    @Override
    public State method_74335() { return new State(); }

    // フレームごとに描画状態を抽出する。partialTick で補間。
    @Override
    public void method_74331(TileEntityFerrisWheel be, State state, float partialTick,
            class_243 cameraPos, class_11683.class_11792 crumbling) {
        // The inherited State fields are filled first; everything assigned after this is this
        // renderer's own data.
        class_11954.method_74399(be, state, crumbling);
        class_1937 level = be.method_10997();
        if (level != null) {
            // With no level, field_62676 is left as it was, and biome and the parts walk below are
            // skipped too.
            state.field_62676 = BlocksRenderer.structureLight(level, be.method_11016());
        }
        state.angle = be.renderAngle(partialTick);
        state.axis = be.axis;
        state.sx = be.scale[0]; state.sy = be.scale[1]; state.sz = be.scale[2];
        state.ox = be.offset[0]; state.oy = be.offset[1]; state.oz = be.offset[2];
        state.tiltX = be.tilt[0]; state.tiltY = be.tilt[1]; state.tiltZ = be.tilt[2];
        state.partialTick = partialTick;
        state.showCore = be.showCore;
        // Only the wheel drawn by renderCore depends on showModel; the parts walk below calls
        // clientCaptured again, so attached parts still appear when the wheel model is hidden.
        state.wheel = be.showModel ? be.clientCaptured() : null;
        state.level = level;
        state.origin = be.method_11016();
        state.biome = (level != null) ? level.method_23753(be.method_11016()) : null;
        // State may outlive one frame, so parts and highlight are reset here; otherwise a frame
        // with no model or level would redraw the previous frame's parts.
        state.parts.clear();
        state.highlight = null;
        MTYBlockAccess wheel = be.clientCaptured();
        if (wheel != null && level != null) {
            // ring の累積回転 root = tilt → axis(angle)。各階層はローカル tilt→axis を自身の基準回転に掛ける。
            Quaternionf rootRot = new Quaternionf();
            // Each mul right-multiplies, so a local vector gets the spin first and then the Z, Y
            // and X tilts. The spin axis is therefore carried along by the tilt.
            rootRot.mul(class_7833.field_40714.rotationDegrees(be.tilt[0]));
            rootRot.mul(class_7833.field_40716.rotationDegrees(be.tilt[1]));
            rootRot.mul(class_7833.field_40718.rotationDegrees(be.tilt[2]));
            rootRot.mul(axisRotation(be.axis).rotationDegrees(state.angle));
            // The root sits at the block centre (0.5 each way) plus offset, with depth 0 and an
            // empty path that PartPath.child extends per slot.
            collectParts(state, level, be.method_11016(), wheel, be.connectors, be.children,
                    new Vector3f(0.5f + be.offset[0], 0.5f + be.offset[1], 0.5f + be.offset[2]),
                    rootRot, be.scale[0], be.scale[1], be.scale[2], partialTick, 0,
                    new int[0]);
        }
    }

    // 接続スロットの子パーツを再帰的に集め、ワールド姿勢を計算する。深度 6 で打ち止め。
    private static void collectParts(State state, class_1937 level, class_2338 origin, MTYBlockAccess parentModel,
            List<TileEntityFerrisWheel.ConnectorSlot> connectors, List<PartNode> children,
            Vector3f parentPos, Quaternionf parentRot, float psx, float psy, float psz, float partialTick,
            int depth, int[] path) {
        if (depth >= PartNode.MAX_DEPTH || connectors.isEmpty()) return;
        double w = parentModel.getSizeX(), h = parentModel.getSizeY(), d = parentModel.getSizeZ();
        // Slot grid coordinates become mesh-local ones as -size/2 + (slot - core). For example,
        // width 5, core x 2 and slot x 4 give -2.5 + 2 = -0.5.
        double ccx = parentModel.GetLocalCorePosX(), ccy = parentModel.GetLocalCorePosY(), ccz = parentModel.GetLocalCorePosZ();
        // リンクモード中：このノードで選択中のスロットの枠。
        int hl = ConnectorHighlight.slotFor(origin, path);
        // An index outside the slot list draws nothing. Only one highlight survives: a later node
        // in this depth-first walk overwrites an earlier one.
        if (hl >= 0 && hl < connectors.size()) {
            TileEntityFerrisWheel.ConnectorSlot hcs = connectors.get(hl);
            state.highlight = new Highlight(new Vector3f(parentPos), new Quaternionf(parentRot),
                    psx, psy, psz,
                    (float) (-w / 2 + (hcs.x() - ccx)), (float) (-h / 2 + (hcs.y() - ccy)), (float) (-d / 2 + (hcs.z() - ccz)));
        }
        // Slots and children are paired by index up to the shorter list; a null child or a null
        // client model skips that slot and its whole subtree.
        for (int i = 0; i < connectors.size() && i < children.size(); i++) {
            PartNode c = children.get(i);
            if (c == null) continue;
            MTYBlockAccess cm = c.clientModel(level, origin);
            if (cm == null) continue;
            TileEntityFerrisWheel.ConnectorSlot cs = connectors.get(i);
            // 格子 -> mesh ローカル -> parentRot で回して parentPos に置く（スケールして）
            Vector3f v = new Vector3f(
                    (float) ((-w / 2 + (cs.x() - ccx)) * psx),
                    (float) ((-h / 2 + (cs.y() - ccy)) * psy),
                    (float) ((-d / 2 + (cs.z() - ccz)) * psz));
            // The slot position is scaled and rotated into the parent frame. c.offset is added
            // afterwards, so it is scaled by the parent but moves along world axes unrotated.
            parentRot.transform(v);
            float cx = parentPos.x() + v.x() + c.offset[0] * psx;
            float cy = parentPos.y() + v.y() + c.offset[1] * psy;
            float cz = parentPos.z() + v.z() + c.offset[2] * psz;
            // upright は親の回転を継がない。再帰の基準回転にも渡す（この子の子も upright から始まる）。
            Quaternionf crot = c.upright ? new Quaternionf() : new Quaternionf(parentRot);
            // Zero tilts and a zero angle are skipped; they would only multiply by an identity
            // rotation.
            if (c.tilt[0] != 0) crot.mul(class_7833.field_40714.rotationDegrees(c.tilt[0]));
            if (c.tilt[1] != 0) crot.mul(class_7833.field_40716.rotationDegrees(c.tilt[1]));
            if (c.tilt[2] != 0) crot.mul(class_7833.field_40718.rotationDegrees(c.tilt[2]));
            float ang = c.renderAngle(partialTick);
            if (ang != 0) crot.mul(axisRotation(c.axis).rotationDegrees(ang));
            // Scale compounds down the tree: a parent at 2 with a child factor of 0.5 draws the
            // child at 1.
            float sx = psx * c.scale[0], sy = psy * c.scale[1], sz = psz * c.scale[2];
            state.parts.add(new Part(cm, cx, cy, cz, crot, sx, sy, sz));
            // 再帰: 子自身の姿勢を基準に path を 1 段進めて子の connectors を展開。
            collectParts(state, level, origin, cm, c.connectors, c.children, new Vector3f(cx, cy, cz), crot, sx, sy, sz, partialTick, depth + 1,
                    PartPath.child(path, i));
        }
    }

    /**
     * Axis 0 and 1 select the rotations also used for tilt[0] and tilt[1]; every other value,
     * including negatives, falls to the third.
     */
    private static class_7833 axisRotation(int axis) {
        return switch (axis) {
            case 0 -> class_7833.field_40714;
            case 1 -> class_7833.field_40716;
            default -> class_7833.field_40718;
        };
    }

    /**
     * Draws strictly from State and never touches the block entity, so everything needed must have
     * been copied during extraction.
     */
    @Override
    public void method_3569(State state, class_4587 pose, class_11659 collector, class_12075 camera) {
        // 原点のコアブロック。showCore 有効時のみ。
        if (state.showCore && state.level != null) {
            // CORE_BLOCK is placed at the block-entity position using the biome captured during
            // extraction.
            BlocksRenderer.submitSingle(CORE_BLOCK, pose, collector, state.level, state.biome, state.origin);
        }

        // ホイール本体。
        SpinnerRender.renderCore(state.wheel, pose, collector, state.angle, state.axis,
                state.sx, state.sy, state.sz, state.ox, state.oy, state.oz, state.tiltX, state.tiltY, state.tiltZ,
                state.level, state.biome, state.origin, state.partialTick, camera, state.field_62676);

        // 接続パーツの mesh（collect で計算済みのワールド姿勢で、キャッシュ済み mesh を描画）。
        if (state.level != null) {
            // Each part is translated to its stored centre, then rotated and scaled. It is then
            // shifted back by half its size so the mesh, whose coordinates begin at a corner, ends
            // up centred on that point. The paired calls around it keep one part's transforms from
            // reaching the next.
            for (Part part : state.parts) {
                double gw = part.model().getSizeX(), gh = part.model().getSizeY(), gd = part.model().getSizeZ();
                pose.method_22903();
                pose.method_46416(part.x(), part.y(), part.z());
                pose.method_22907(part.rot());
                pose.method_22905(part.sx(), part.sy(), part.sz());
                pose.method_22904(-gw / 2.0, -gh / 2.0, -gd / 2.0);
                // Meshes are looked up by model and baked only when absent, so unchanged parts
                // reuse their geometry each frame.
                CachedBlockMesh gmesh = CachedBlockMesh.getOrBake(part.model());
                BlocksRenderer.submitCached(gmesh, part.model(), pose, collector, state.level, state.origin,
                        state.partialTick, camera, state.field_62676);
                pose.method_22909();
            }
        }

        // リンクモード中の選択枠（ワイヤーフレーム）。push → 枠を描画 → pop。
        Highlight h = state.highlight;
        if (h != null) {
            pose.method_22903();
            pose.method_46416(h.pos().x(), h.pos().y(), h.pos().z());
            pose.method_22907(h.rot());
            pose.method_22905(h.sx(), h.sy(), h.sz());
            // The box spans 1.16 cells in parent-local units and is drawn after the scale, so it
            // grows and shrinks with the parent part.
            WireframeRender.box(collector, pose,
                    h.lx() - 0.08, h.ly() - 0.08, h.lz() - 0.08,
                    h.lx() + 1.08, h.ly() + 1.08, h.lz() + 1.08,
                    HIGHLIGHT_COLOR);
            pose.method_22909();
        }
    }

    @Environment(EnvType.CLIENT)
    private record Part(MTYBlockAccess model, float x, float y, float z, Quaternionf rot,
            float sx, float sy, float sz) { }

    // リンクモード選択枠：親のワールド姿勢（pos / rot / scale）+ スロットのローカル座標。
    // セルより 0.08 外側に枠を描く。
    @Environment(EnvType.CLIENT)
    private record Highlight(Vector3f pos, Quaternionf rot, float sx, float sy, float sz,
            float lx, float ly, float lz) { }

    /**
     * The block state drawn at the origin when showCore is set.
     */
    private static final class_2680 CORE_BLOCK =
            class_2246.field_10201.method_9564();

    /**
     * Per-frame snapshot filled by the extraction method and read by the draw method; no logic
     * lives here.
     */
    @Environment(EnvType.CLIENT)
    public static class State extends class_11954 {
        public float angle;
        public int axis;
        /**
         * Scale starts at 1 and showCore at true, so a state not yet filled draws unscaled with
         * the core visible.
         */
        public float sx = 1f, sy = 1f, sz = 1f;
        public float ox, oy, oz, tiltX, tiltY, tiltZ, partialTick;
        public boolean showCore = true;
        public MTYBlockAccess wheel;
        public class_1937 level;
        public class_6880<class_1959> biome;
        public class_2338 origin;
        /**
         * Final and reused: extraction clears it and refills it in depth-first order, parents
         * before their children.
         */
        public final List<Part> parts = new ArrayList<>();
        public Highlight highlight; // リンクモード時のみ（それ以外 null）
    }
}
