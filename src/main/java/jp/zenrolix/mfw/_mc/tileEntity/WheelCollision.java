package jp.zenrolix.mfw._mc.tileEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import jp.zenrolix.core._mc.world.MTYBlockAccess;
import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.entity.EntityFerrisSeat;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2682;
import net.minecraft.class_3532;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Makes ferris wheels physically solid.
 *
 * <p>Collision comes from each frame's model: every solid cell's collision cuboids are
 * transformed through the frame's {@link Quaternionf} into world space and enclosed in a
 * {@link class_238} so they take part in entity collision.
 */
public final class WheelCollision {
    /** Cap on model cells scanned for one query area. */
    private static final int MAX_CELLS = 16384;

    private WheelCollision() {}

    /** Vanilla shapes for {@code entity} plus every solid ferris-wheel cuboid touching {@code area}.
     *  Returns the incoming list unchanged when no wheel cuboid is found. No-clip entities and
     *  seats are returned untouched. */
    public static List<class_265> extend(class_1297 entity, class_238 area, List<class_265> vanilla) {
        if (entity == null || entity.field_5960 || entity instanceof EntityFerrisSeat) return vanilla;
        Collection<TileEntityFerrisWheel> wheels = WheelRegistry.in(entity.method_73183());
        if (wheels.isEmpty()) return vanilla;
        // A one-element array lets the lambda create the list lazily. The copy of vanilla is made
        // only when the first wheel cuboid turns up, and vanilla itself is never added to.
        List<class_265>[] out = new List[1];
        for (TileEntityFerrisWheel te : wheels) {
            if (te.method_11015()) continue;
            for (WheelFrames.Frame f : te.frames(true)) {
                collectBoxes(f, area, box -> {
                    if (out[0] == null) out[0] = new ArrayList<>(vanilla);
                    out[0].add(class_259.method_1078(box));
                });
            }
        }
        return out[0] == null ? vanilla : out[0];
    }

    /** True when any solid wheel cuboid touches {@code area}. */
    public static boolean touches(class_1937 level, class_238 area) {
        boolean[] hit = {false};
        for (TileEntityFerrisWheel te : WheelRegistry.in(level)) {
            if (te.method_11015()) continue;
            for (WheelFrames.Frame f : te.frames(true)) {
                // The hit is checked only after the whole frame has been scanned, so the rest of
                // that frame's cells are still visited.
                collectBoxes(f, area, box -> hit[0] = true);
                if (hit[0]) return true;
            }
        }
        return false;
    }

    /** Emits the world-space box of every collision cuboid of the frame's cells that overlaps
     *  {@code area}. */
    private static void collectBoxes(WheelFrames.Frame f, class_238 area, Consumer<class_238> sink) {
        if (!f.solid) return;

        // Cheap reject: area centre farther from the anchor than the frame's outer radius plus a margin.
        class_243 c = area.method_1005();
        // 0.87 is just above √3/2, the half-diagonal of a cube per unit of edge. With one block of
        // slack, radius 10 and size 1 give reach 11.87.
        double reach = f.radius() + area.method_995() * 0.87 + 1.0;
        double dx = c.field_1352 - f.anchorX(), dy = c.field_1351 - f.anchorY(), dz = c.field_1350 - f.anchorZ();
        if (dx * dx + dy * dy + dz * dz > reach * reach) return;

        // Project the 8 corners of `area` into cell space and take their bounds as the scan range.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        // Bits 0, 1 and 2 of i choose the min or max side for x, y and z, so the 8 values of i
        // cover every corner. All of them are needed because the frame may be rotated.
        for (int i = 0; i < 8; i++) {
            double[] cell = f.toCell(
                (i & 1) == 0 ? area.field_1323 : area.field_1320,
                (i & 2) == 0 ? area.field_1322 : area.field_1325,
                (i & 4) == 0 ? area.field_1321 : area.field_1324);
            minX = Math.min(minX, cell[0]); maxX = Math.max(maxX, cell[0]);
            minY = Math.min(minY, cell[1]); maxY = Math.max(maxY, cell[1]);
            minZ = Math.min(minZ, cell[2]); maxZ = Math.max(maxZ, cell[2]);
        }
        MTYBlockAccess model = f.model;
        // Each range gets one cell of padding, because a cell's cuboids may reach past its unit
        // cube. Each bound is clamped to the model grid, so minX 3.4 gives x0 = 2.
        int x0 = Math.max(0, class_3532.method_15357(minX) - 1);
        int x1 = Math.min(model.getSizeX() - 1, class_3532.method_15357(maxX) + 1);
        int y0 = Math.max(0, class_3532.method_15357(minY) - 1);
        int y1 = Math.min(model.getSizeY() - 1, class_3532.method_15357(maxY) + 1);
        int z0 = Math.max(0, class_3532.method_15357(minZ) - 1);
        int z1 = Math.min(model.getSizeZ() - 1, class_3532.method_15357(maxZ) + 1);
        // One of these is true when the area lies wholly outside the model grid.
        if (x0 > x1 || y0 > y1 || z0 > z1) return;
        // The long cast keeps the product from overflowing int. Above MAX_CELLS the whole frame is
        // skipped and adds no collision at all, not a partial set: 26×26×26 = 17576 cells is
        // already too many.
        if ((long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1) > MAX_CELLS) return;

        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    class_265 shape = collisionShape(model.getBlockStateLocal(x, y, z));
                    if (shape == null) continue;
                    for (class_238 part : shape.method_1090()) {
                        // The cuboid is offset into cell space by the cell position. Its world box
                        // encloses the rotated cuboid, so on a rotated frame it is larger than the
                        // cuboid itself.
                        class_238 world = enclose(f, x + part.field_1323, y + part.field_1322, z + part.field_1321,
                            x + part.field_1320, y + part.field_1325, z + part.field_1324);
                        // This is tested again against area because the padded scan range and the
                        // enclosing boxes both overshoot.
                        if (world.method_994(area)) sink.accept(world);
                    }
                }
            }
        }
    }

    /** The block's non-empty collision shape in model space, or {@code null} for air, connectors,
     *  constructors and blocks without collision. */
    private static class_265 collisionShape(class_2680 state) {
        if (state.method_26215()
            || state.method_27852(MineFerrisWheel.CONNECTOR) || state.method_27852(MineFerrisWheel.FERRIS_CONSTRUCTOR)) return null;
        // The shape comes from fixed arguments, not the cell's position, so every cell with the
        // same state gets the same shape.
        class_265 shape = state.method_26220(class_2682.field_12294, class_2338.field_10980);
        return shape.method_1110() ? null : shape;
    }

    /** World-space box enclosing the cell-space box spanned by corners a/b (all 8 corners
     *  transformed, because the frame may be rotated). */
    private static class_238 enclose(WheelFrames.Frame f, double ax, double ay, double az, double bx, double by, double bz) {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (int i = 0; i < 8; i++) {
            class_243 p = f.toWorld(
                (i & 1) == 0 ? ax : bx,
                (i & 2) == 0 ? ay : by,
                (i & 4) == 0 ? az : bz);
            minX = Math.min(minX, p.field_1352); maxX = Math.max(maxX, p.field_1352);
            minY = Math.min(minY, p.field_1351); maxY = Math.max(maxY, p.field_1351);
            minZ = Math.min(minZ, p.field_1350); maxZ = Math.max(maxZ, p.field_1350);
        }
        return new class_238(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * Moves an entity standing on a wheel along with it: the first probe point under its feet
     * that lies on a solid cell of the previous frame pose is followed to where that cell is
     * in the current pose, and the entity is shifted by that displacement and turned by the
     * frame's yaw change. Displacements over 2 blocks are ignored.
     */
    public static void carry(class_1297 entity) {
        if (!entity.method_66247() || entity.method_5765() || entity.field_5960 || entity instanceof EntityFerrisSeat) return;
        if (!entity.method_24828()) return;
        Collection<TileEntityFerrisWheel> wheels = WheelRegistry.in(entity.method_73183());
        if (wheels.isEmpty()) return;

        class_238 bb = entity.method_5829();
        // The probe is 0.05 below the feet so it falls inside the supporting cell rather than on
        // its top face.
        double footY = bb.field_1322 - 0.05;
        // The inset is capped at a quarter of the width, so a 0.1-wide box gets 0.025 and its
        // corner probes stay in order.
        double inX = Math.min(0.05, bb.method_17939() / 4), inZ = Math.min(0.05, bb.method_17941() / 4);
        // centre plus 4 slightly inset corner points of the feet
        double[][] probes = {
            {(bb.field_1323 + bb.field_1320) / 2, (bb.field_1321 + bb.field_1324) / 2},
            {bb.field_1323 + inX, bb.field_1321 + inZ}, {bb.field_1320 - inX, bb.field_1321 + inZ},
            {bb.field_1323 + inX, bb.field_1324 - inZ}, {bb.field_1320 - inX, bb.field_1324 - inZ}};

        for (TileEntityFerrisWheel te : wheels) {
            if (te.method_11015()) continue;
            List<WheelFrames.Frame> now = te.frames(true), prev = te.frames(false);
            // Frames of the two poses are paired by index and the loop stops at the shorter list.
            // This relies on compute keeping the same order for both poses.
            for (int fi = 0; fi < now.size() && fi < prev.size(); fi++) {
                WheelFrames.Frame cur = now.get(fi), old = prev.get(fi);
                // Cell coordinates from the old model would not match a different current model.
                if (!cur.solid || cur.model != old.model) continue;
                double reach = old.radius() + 2.0;
                double ex = entity.method_23317() - old.anchorX(), ey = entity.method_23318() - old.anchorY(),
                    ez = entity.method_23321() - old.anchorZ();
                if (ex * ex + ey * ey + ez * ez > reach * reach) continue;
                for (double[] pr : probes) {
                    // The probe is mapped into cells with the old pose. The same fractional cell
                    // point in the current pose is where that surface has moved to.
                    double[] cell = old.toCell(pr[0], footY, pr[1]);
                    int cx = class_3532.method_15357(cell[0]), cy = class_3532.method_15357(cell[1]), cz = class_3532.method_15357(cell[2]);
                    if (collisionShape(cur.model.getBlockStateLocal(cx, cy, cz)) == null) continue;
                    class_243 to = cur.toWorld(cell[0], cell[1], cell[2]);
                    double mx = to.field_1352 - pr[0], my = to.field_1351 - footY, mz = to.field_1350 - pr[1];
                    // 4.0 is 2 blocks squared. The method returns instead of continuing, so a
                    // large jump stops carrying for this call and no other probe or wheel is
                    // tried.
                    if (mx * mx + my * my + mz * mz > 4.0) return;
                    // Only the first probe that lands on a solid cell moves the entity. Later
                    // frames and wheels are not looked at.
                    entity.method_5814(entity.method_23317() + mx, entity.method_23318() + my, entity.method_23321() + mz);
                    turnWith(entity, cur.rotation(), old.rotation());
                    return;
                }
            }
        }
    }

    /**
     * Turns the entity's yaw (and a living entity's head and body yaw) by the yaw part of the
     * rotation between two frame poses. Skipped when the delta tilts the up axis noticeably,
     * and when the resulting yaw change is negligible or larger than 30 degrees.
     */
    private static void turnWith(class_1297 entity, Quaternionf now, Quaternionf before) {
        Quaternionf delta = new Quaternionf(now).mul(new Quaternionf(before).conjugate());
        Vector3f up = delta.transform(new Vector3f(0, 1, 0));
        // A y component below 0.995 means the up axis is tilted by more than about 5.7 degrees.
        if (up.y() < 0.995f) return;
        float yaw = entity.method_36454();
        // Rotate the look direction by the delta and read back its heading.
        double rad = Math.toRadians(yaw);
        // (-sin, 0, cos) is the inverse of the atan2(-x, z) read back below, so an identity delta
        // returns the same yaw.
        Vector3f look = delta.transform(new Vector3f((float) -Math.sin(rad), 0, (float) Math.cos(rad)));
        float newYaw = (float) Math.toDegrees(Math.atan2(-look.x(), look.z()));
        float d = class_3532.method_15393(newYaw - yaw);
        if (Math.abs(d) < 0.0001f || Math.abs(d) > 30f) return;
        entity.method_36456(yaw + d);
        if (entity instanceof class_1309 le) {
            // Head and body yaw get the same d as the yaw, so their offsets from it stay as they
            // were.
            le.method_5847(le.method_5791() + d);
            le.field_6283 += d;
        }
    }

}
