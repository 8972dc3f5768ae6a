/*
 * Bakes the visible blocks of an MTYBlockAccess into per-layer CPU arrays once, then replays them
 * through a pose and collector each frame. getOrBake keeps one mesh per access object in a weak
 * map. bake walks the non-air blocks, picks a layer builder for each block, culls faces against
 * neighbours and stores tinted, shaded quads offset from the core position. submit transforms
 * those arrays by the current pose, layer by layer, so block changes only appear after invalidate
 * and a new getOrBake.
 */
package jp.zenrolix.core._mc.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import jp.zenrolix.core._mc.world.MTYBlockAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_10889;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_324;
import net.minecraft.class_4587;
import net.minecraft.class_4696;
import net.minecraft.class_5819;
import net.minecraft.class_773;
import net.minecraft.class_777;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * ブロックモデル（ModelPart）ベースのブロックメッシュキャッシュ。
 * <p>
 * ブロックモデルのquad頂点データをモデル空間でCPU側に焼き込み、
 * solid/cutout/translucentの3レイヤーでVertexConsumer経由で描画する。
 */
@Environment(EnvType.CLIENT)
public final class CachedBlockMesh {

    /**
     * Keys are held weakly, so a mesh lives only as long as something else still references its
     * access object; apart from that, only invalidate removes entries.
     */
    private static final WeakHashMap<MTYBlockAccess, CachedBlockMesh> CACHE = new WeakHashMap<>();

    public static CachedBlockMesh getOrBake(MTYBlockAccess ba) {
        // The mesh is baked inside the mapping function, so a cached mesh is fully built before it
        // is returned; a later call with the same key returns the old arrays even if the blocks
        // changed.
        return CACHE.computeIfAbsent(ba, key -> {
            CachedBlockMesh mesh = new CachedBlockMesh();
            mesh.bake(ba);
            return mesh;
        });
    }

    /**
     * Only drops the map entry; the next getOrBake rebakes from the current block data, while
     * meshes already handed out keep their old arrays.
     */
    public static void invalidate(MTYBlockAccess ba) {
        CACHE.remove(ba);
    }

    /**
     * 1レイヤー分のpre-baked quad頂点データ。
     */
    @Environment(EnvType.CLIENT)
    static final class LayerData {
        // 頂点座標: (x,y,z)、4頂点×quad数、core位置からの相対
        float[] positions;    // quadCount * 4 * 3
        // UV: (u,v)、4頂点×quad数
        float[] uvs;          // quadCount * 4 * 2
        // 頂点カラー: ARGB packed
        int[] colors;         // quadCount * 4
        // 法線: (nx,ny,nz)、面あたり1、モデル空間
        float[] normals;      // quadCount * 3
        // quad枚数
        int quadCount;
    }

    /**
     * Null until bake runs; isEmpty and submit dereference all three, so they need a baked mesh
     * such as one returned by getOrBake.
     */
    private LayerData solid;
    private LayerData cutout;
    private LayerData translucent;

    /**
     * Cached once so the culling loop does not allocate a new values() array for every model part.
     */
    private static final class_2350[] CULL_FACES = class_2350.values();
    private static final class_5819 RANDOM = class_5819.method_43053();

    /**
     * レイヤーデータビルダー。可変長リストをfloat[]/int[]に効率的にパックする。
     */
    @Environment(EnvType.CLIENT)
    private static final class LayerBuilder {
        // 初期容量32quad、不足時は倍に拡張
        float[] pos = new float[32 * 4 * 3];
        float[] uvs = new float[32 * 4 * 2];
        int[] cols = new int[32 * 4];
        float[] norms = new float[32 * 3];
        int count = 0;

        /**
         * Grows all four arrays together when the next quad would not fit. With the starting 384
         * floats, adding quad 33 (count 32) gives 32*12 = 384 >= 384, so pos doubles to 768 and
         * uvs, cols and norms follow at 512, 256 and 192, keeping 12:8:4:3 slots per quad. One
         * doubling is enough because count rises by one per call.
         */
        void ensureCapacity() {
            int posCap = count * 4 * 3;
            if (posCap >= pos.length) {
                int newLen = pos.length * 2;
                pos = Arrays.copyOf(pos, newLen);
                uvs = Arrays.copyOf(uvs, newLen / 3 * 2);
                cols = Arrays.copyOf(cols, newLen / 3);
                norms = Arrays.copyOf(norms, newLen / 4);
            }
        }

        /**
         * Writes one quad at slot count: four corner positions shifted by the block's offset from
         * the core, four UV pairs, one color on all four corners and one face normal; count
         * advances only after every slot is written.
         */
        void addQuad(class_777 quad, float ox, float oy, float oz, int color) {
            ensureCapacity();
            int pi = count * 4 * 3;
            int ui = count * 4 * 2;
            int ci = count * 4;
            int ni = count * 3;

            // 頂点座標展開
            pos[pi]     = quad.comp_5238().x() + ox;
            pos[pi + 1] = quad.comp_5238().y() + oy;
            pos[pi + 2] = quad.comp_5238().z() + oz;
            pos[pi + 3] = quad.comp_5239().x() + ox;
            pos[pi + 4] = quad.comp_5239().y() + oy;
            pos[pi + 5] = quad.comp_5239().z() + oz;
            pos[pi + 6] = quad.comp_5240().x() + ox;
            pos[pi + 7] = quad.comp_5240().y() + oy;
            pos[pi + 8] = quad.comp_5240().z() + oz;
            pos[pi + 9] = quad.comp_5241().x() + ox;
            pos[pi + 10] = quad.comp_5241().y() + oy;
            pos[pi + 11] = quad.comp_5241().z() + oz;

            // UV展開 (long packed)
            long uv0 = quad.comp_5242();
            long uv1 = quad.comp_5243();
            long uv2 = quad.comp_5244();
            long uv3 = quad.comp_5245();
            uvs[ui]     = unpackU(uv0);
            uvs[ui + 1] = unpackV(uv0);
            uvs[ui + 2] = unpackU(uv1);
            uvs[ui + 3] = unpackV(uv1);
            uvs[ui + 4] = unpackU(uv2);
            uvs[ui + 5] = unpackV(uv2);
            uvs[ui + 6] = unpackU(uv3);
            uvs[ui + 7] = unpackV(uv3);

            // カラー (4頂点分同じ、tint・陰影乗算済み)
            cols[ci] = cols[ci + 1] = cols[ci + 2] = cols[ci + 3] = color;

            // 法線: quadの向きから
            class_2350 d = quad.comp_3723();
            // The direction's three integer components become a flat normal stored once per quad;
            // submitLayer reuses it for all four vertices.
            norms[ni]     = d.method_10148();
            norms[ni + 1] = d.method_10164();
            norms[ni + 2] = d.method_10165();

            count++;
        }

        /**
         * Trims each array to exactly count quads, so every LayerData array length matches
         * quadCount.
         */
        LayerData build() {
            LayerData data = new LayerData();
            data.quadCount = count;
            if (count == 0) {
                // 空レイヤーはsubmitLayerで描画されないため空配列で十分
                float[] fs = new float[0];
                // The three float fields share one zero-length array; the shown code only reads
                // LayerData arrays.
                data.normals = fs;
                data.uvs = fs;
                data.positions = fs;
                data.colors = new int[0];
            } else {
                data.positions = Arrays.copyOf(pos, count * 4 * 3);
                data.uvs = Arrays.copyOf(uvs, count * 4 * 2);
                data.colors = Arrays.copyOf(cols, count * 4);
                data.normals = Arrays.copyOf(norms, count * 3);
            }
            return data;
        }
    }

    private static float unpackU(long packed) {
        // U is the float whose bit pattern sits in the high 32 bits of the packed long; unpackV
        // reads the low 32 bits the same way.
        return Float.intBitsToFloat((int) (packed >>> 32));
    }

    private static float unpackV(long packed) {
        return Float.intBitsToFloat((int) packed);
    }

    public void bake(MTYBlockAccess ba) {
        class_773 modelShaper = class_310.method_1551().method_1541().method_3351();
        class_324 blockColors = class_310.method_1551().method_1505();
        // level may be null; computeColor then skips tint and shading and leaves the quad white at
        // full brightness.
        class_1937 level = ba.getWorld();
        float cx = ba.GetLocalCorePosX();
        float cy = ba.GetLocalCorePosY();
        float cz = ba.GetLocalCorePosZ();

        List<MTYBlockAccess.BlockEntry> blocks = ba.getNonAirBlocks();

        // 描画すべきModelPart（ブロック状態ごと）を集めるバッファ
        // ブロック状態から複数ModelPartが生成される場合があるのでListで管理
        List<class_10889> parts = new ArrayList<>();

        LayerBuilder solidB = new LayerBuilder();
        LayerBuilder cutoutB = new LayerBuilder();
        LayerBuilder translucentB = new LayerBuilder();

        int len = blocks.size();
        for (int i = 0; i < len; i++) {
            MTYBlockAccess.BlockEntry entry = blocks.get(i);
            if (BlocksRenderer.isHidden(entry.state()))
                continue;

            class_2680 state = entry.state();
            int bx = entry.x(), by = entry.y(), bz = entry.z();
            // Offsets are relative to the core position, e.g. a block at (5,2,3) with core (4,0,3)
            // gives (1,2,0), so the mesh sits in core-relative space and the pose supplies
            // placement.
            float ox = bx - cx;
            float oy = by - cy;
            float oz = bz - cz;

            // The layer is chosen per block state, so every quad of one block goes to the same
            // builder.
            class_1921 layerType = class_4696.method_29359(state);
            LayerBuilder target = resolveBuilder(layerType, solidB, cutoutB, translucentB);

            // ModelPartリストを取得
            class_1087 blockModel = modelShaper.method_3335(state);
            // The list is reused for every block, so it must be cleared before the model appends
            // this block's parts.
            parts.clear();
            blockModel.method_68513(RANDOM, parts);

            int plen = parts.size();
            for (int pi = 0; pi < plen; pi++) {
                class_10889 part = parts.get(pi);

                // 隣接ブロックで隠れる面はスキップ
                for (class_2350 dir : CULL_FACES) {
                    // Reads the neighbour one step along dir in local coordinates; that
                    // direction's quads are kept only when class_2248.method_9607 returns true for
                    // this state, neighbour and direction.
                    class_2680 neighbor = ba.getBlockStateLocal(
                            bx + dir.method_10148(),
                            by + dir.method_10164(),
                            bz + dir.method_10165());

                    if (class_2248.method_9607(state, neighbor, dir)) {
                        addQuads(part.method_68509(dir), target, ox, oy, oz, state, blockColors, level);
                    }
                }
                // cullFace=nullのquadは隣接に関係なく常に描画
                addQuads(part.method_68509(null), target, ox, oy, oz, state, blockColors, level);
            }
        }

        // The layers are replaced only after the whole loop, so a second bake rebuilds everything
        // instead of appending.
        this.solid = solidB.build();
        this.cutout = cutoutB.build();
        this.translucent = translucentB.build();
    }

    private static void addQuads(List<class_777> quads, LayerBuilder target,
                                  float ox, float oy, float oz,
                                  class_2680 state, class_324 blockColors,
                                  class_1937 level) {
        int len = quads.size();
        for (int i = 0; i < len; i++) {
            class_777 quad = quads.get(i);
            // Color is computed per quad because tint index and face shading can differ between
            // quads of one block.
            int color = computeColor(quad, state, blockColors, level);
            target.addQuad(quad, ox, oy, oz, color);
        }
    }

    /**
     * tintカラーに面の向きによる陰影を掛けた頂点カラーを計算する。
     */
    private static int computeColor(class_777 quad, class_2680 state,
                                     class_324 blockColors,
                                     class_1937 level) {
        int rgb = 0xFFFFFF;
        // Tint is looked up only for a non-negative tint index and a known level; the lookup uses
        // the fixed position class_2338.field_10980, not the block's own position, and the
        // returned alpha byte is masked off.
        if (quad.comp_3722() >= 0 && level != null) {
            try {
                rgb = blockColors.method_1697(state, level, class_2338.field_10980, quad.comp_3722()) & 0x00FFFFFF;
            } catch (Exception e) {
                rgb = 0xFFFFFF;
            }
        }
        float shade = level != null ? level.method_24852(quad.comp_3723(), quad.comp_3725()) : 1.0f;
        // Each channel is scaled and truncated, e.g. 0x80FF40 with shade 0.5 gives 64, 127 and 32,
        // i.e. 0x407F20; alpha is forced opaque on return.
        if (shade < 1.0f) {
            int r = (int) (((rgb >> 16) & 0xFF) * shade);
            int g = (int) (((rgb >> 8) & 0xFF) * shade);
            int b = (int) ((rgb & 0xFF) * shade);
            rgb = (r << 16) | (g << 8) | b;
        }
        return 0xFF000000 | rgb;
    }

    private static LayerBuilder resolveBuilder(class_1921 layer,
                                                LayerBuilder solid,
                                                LayerBuilder cutout,
                                                LayerBuilder translucent) {
        // Sends method_76009 to cutout as well, which submit draws with the method_75972 render
        // type; any layer not matched here falls back to solid.
        if (layer == class_12249.method_75977()) return translucent;
        if (layer == class_12249.method_75972() || layer == class_12249.method_76009()) return cutout;
        return solid;
    }

    public boolean isEmpty() {
        return solid.quadCount == 0 && cutout.quadCount == 0 && translucent.quadCount == 0;
    }

    /**
     * Draws in the fixed order solid, cutout, translucent with one pose and light value; empty
     * layers are skipped inside submitLayer.
     */
    public void submit(class_4587 pose, class_11659 collector, int light) {
        submitLayer(solid, class_12249.method_75965(), pose, collector, light);
        submitLayer(cutout, class_12249.method_75972(), pose, collector, light);
        submitLayer(translucent, class_12249.method_75977(), pose, collector, light);
    }

    /**
     * 1レイヤー分をVertexConsumer経由で描画。
     */
    private static void submitLayer(LayerData data, class_1921 renderType,
                                     class_4587 pose, class_11659 collector, int light) {
        // Empty layers return before touching the collector, so nothing is queued for them.
        if (data.quadCount == 0) return;

        float[] p = data.positions;
        float[] u = data.uvs;
        int[] c = data.colors;
        float[] n = data.normals;
        int qc = data.quadCount;

        collector.method_73483(pose, renderType, (poseEntry, vc) -> {
            Matrix4f mat = poseEntry.method_23761();
            Matrix3f nm = poseEntry.method_23762();
            // Matrix elements are copied to locals once per callback rather than read for every
            // vertex.
            float m00 = mat.m00(), m01 = mat.m01(), m02 = mat.m02();
            float m10 = mat.m10(), m11 = mat.m11(), m12 = mat.m12();
            float m20 = mat.m20(), m21 = mat.m21(), m22 = mat.m22();
            float m30 = mat.m30(), m31 = mat.m31(), m32 = mat.m32();
            float n00 = nm.m00(), n01 = nm.m01(), n02 = nm.m02();
            float n10 = nm.m10(), n11 = nm.m11(), n12 = nm.m12();
            float n20 = nm.m20(), n21 = nm.m21(), n22 = nm.m22();

            for (int q = 0; q < qc; q++) {
                int pi = q * 4 * 3; // position base
                int ui = q * 4 * 2; // uv base
                int ci = q * 4;     // color base
                int ni = q * 3;     // normal base

                float nx = n[ni], ny = n[ni + 1], nz = n[ni + 2];
                // The normal is multiplied by the 3x3 normal matrix once per quad and shared by
                // its four vertices; it is not renormalised here.
                float tnx = n00 * nx + n10 * ny + n20 * nz;
                float tny = n01 * nx + n11 * ny + n21 * nz;
                float tnz = n02 * nx + n12 * ny + n22 * nz;

                for (int v = 0; v < 4; v++) {
                    int pv = pi + v * 3;
                    int uv = ui + v * 2;
                    float x = p[pv], y = p[pv + 1], z = p[pv + 2];
                    // Applies the affine pose matrix, with m30, m31 and m32 as translation, to the
                    // core-relative baked position.
                    float tx = m00 * x + m10 * y + m20 * z + m30;
                    float ty = m01 * x + m11 * y + m21 * z + m31;
                    float tz = m02 * x + m12 * y + m22 * z + m32;
                    // overlayは0（オーバーレイなし）
                    vc.method_23919(tx, ty, tz,
                                  c[ci + v], u[uv], u[uv + 1],
                                   0, light,
                                  tnx, tny, tnz);
                }
            }
        });
    }
}
