package jp.zenrolix.mfw._mc.tileEntity;

import java.util.ArrayList;
import java.util.List;

import jp.zenrolix.core._mc.world.MTYBlockAccess;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The part hierarchy of one ferris wheel, flattened to world-space frames with orientation.
 */
public final class WheelFrames {
    private WheelFrames() {}

    /**
     * One part's world-space frame.
     *
     * <p>A cell position {@code (cx,cy,cz)} in this part's own grid maps to world as
     * {@code anchor + R * ((c - h) * scale)}, where {@code h} is the model-space centre.
     */
    public static final class Frame {
        public final MTYBlockAccess model;
        /** Child-index path from the master. Empty == the master (root) frame. */
        public final int[] path;
        /** The {@link PartNode} this frame came from; null only for the master (path.length == 0). */
        @Nullable
        public final PartNode node;
        /** Whether this frame takes part in collision. */
        public final boolean solid;

        final double ax, ay, az; // anchor: world position of the model-space centre
        final Quaternionf rot, inv;
        final float sx, sy, sz;  // effective per-axis world scale
        final double hx, hy, hz; // model-space centre (core position + size/2)

        Frame(MTYBlockAccess model, int[] path, @Nullable PartNode node, boolean solid,
              double ax, double ay, double az, Quaternionf rot, float sx, float sy, float sz) {
            this.model = model;
            this.path = path;
            this.node = node;
            this.solid = solid;
            this.ax = ax; this.ay = ay; this.az = az;
            this.rot = rot;
            // The conjugate is the inverse only while rot has unit length. The products of axis
            // rotations built in compute and walk have unit length.
            this.inv = new Quaternionf(rot).conjugate();
            this.sx = sx; this.sy = sy; this.sz = sz;
            this.hx = model.GetLocalCorePosX() + model.getSizeX() / 2.0;
            this.hy = model.GetLocalCorePosY() + model.getSizeY() / 2.0;
            this.hz = model.GetLocalCorePosZ() + model.getSizeZ() / 2.0;
        }

        /** World position of a point given in this part's model-space cell coordinates. */
        public class_243 toWorld(double cx, double cy, double cz) {
            // Only the offset from the centre is rounded to float. The anchor is added back in
            // double.
            Vector3f v = new Vector3f((float)((cx - hx) * sx), (float)((cy - hy) * sy), (float)((cz - hz) * sz));
            rot.transform(v);
            return new class_243(ax + v.x(), ay + v.y(), az + v.z());
        }

        /** Cell-space position of a world point, as doubles. */
        public double[] toCell(double wx, double wy, double wz) {
            // The subtraction is done in double before the cast to float. Large world coordinates
            // then lose precision only in the small offset.
            Vector3f v = new Vector3f((float)(wx - ax), (float)(wy - ay), (float)(wz - az));
            inv.transform(v);
            return new double[]{v.x() / sx + hx, v.y() / sy + hy, v.z() / sz + hz};
        }

        /** Conservative outer radius of the part (scaled) from its anchor, in world blocks. */
        public double radius() {
            // Cells lie in [0, size], so |c − h| ≤ |h| + size on each axis. For size 10 and core
            // 0, h = 5 and dx = 15·sx.
            double dx = (Math.abs(hx) + model.getSizeX()) * sx;
            double dy = (Math.abs(hy) + model.getSizeY()) * sy;
            double dz = (Math.abs(hz) + model.getSizeZ()) * sz;
            return Math.sqrt(dx * dx + dy * dy + dz * dz);
        }

        public double anchorX() { return ax; }
        public double anchorY() { return ay; }
        public double anchorZ() { return az; }
        public Quaternionf rotation() { return rot; }
    }

    // ---- compute ----------------------------------------------------------------------------

    /**
     * Every frame of the wheel, master first then descendants in DFS order. Returns an empty
     * list when the wheel has no level or no model. Frames are built fresh each call.
     */
    public static List<Frame> compute(TileEntityFerrisWheel te, float partialTick) {
        List<Frame> out = new ArrayList<>();
        class_1937 level = te.method_10997();
        MTYBlockAccess root = te.blockModel();
        if (level == null || root == null) return out;
        class_2338 origin = te.method_11016();
        // Tilt X, then Y, then Z, then the spin, which is applied innermost in the model's own
        // axes.
        Quaternionf rootRot = new Quaternionf()
            .mul(new Quaternionf().rotationX((float) Math.toRadians(te.tilt[0])))
            .mul(new Quaternionf().rotationY((float) Math.toRadians(te.tilt[1])))
            .mul(new Quaternionf().rotationZ((float) Math.toRadians(te.tilt[2])))
            .mul(axis(te.axis, te.renderAngle(partialTick)));
        // The master's solid flag is te.showModel. Every child frame is always solid.
        Frame rf = new Frame(root, new int[0], null, te.showModel,
            origin.method_10263() + 0.5 + te.offset[0],
            origin.method_10264() + 0.5 + te.offset[1],
            origin.method_10260() + 0.5 + te.offset[2],
            rootRot, te.scale[0], te.scale[1], te.scale[2]);
        out.add(rf);
        walk(out, level, origin, rf, te.connectors, te.children, partialTick, 0);
        return out;
    }

    private static void walk(List<Frame> out, class_1937 level, class_2338 origin, Frame parent,
                             List<TileEntityFerrisWheel.ConnectorSlot> connectors, List<PartNode> children,
                             float partialTick, int depth) {
        // Parts nested deeper than 6 levels get no frame, so they neither collide nor carry.
        if (depth >= PartNode.MAX_DEPTH) return; // nesting depth cap
        // Connectors and children are paired by index. Any extra entries in the longer list are
        // ignored.
        for (int i = 0; i < connectors.size() && i < children.size(); i++) {
            PartNode c = children.get(i);
            if (c == null) continue;
            MTYBlockAccess cm = c.blockModel(level, origin);
            if (cm == null) continue;
            TileEntityFerrisWheel.ConnectorSlot cs = connectors.get(i);
            class_243 conn = parent.toWorld(cs.x(), cs.y(), cs.z());
            // Anchor = connector position + node offset in parent scale.
            double cx = conn.field_1352 + c.offset[0] * parent.sx;
            double cy = conn.field_1351 + c.offset[1] * parent.sy;
            double cz = conn.field_1350 + c.offset[2] * parent.sz;
            // upright: do not inherit the parent's rotation.
            Quaternionf crot = c.upright ? new Quaternionf() : new Quaternionf(parent.rot);
            if (c.tilt[0] != 0.0f) crot.mul(new Quaternionf().rotationX((float) Math.toRadians(c.tilt[0])));
            if (c.tilt[1] != 0.0f) crot.mul(new Quaternionf().rotationY((float) Math.toRadians(c.tilt[1])));
            if (c.tilt[2] != 0.0f) crot.mul(new Quaternionf().rotationZ((float) Math.toRadians(c.tilt[2])));
            float ang = c.renderAngle(partialTick);
            if (ang != 0.0f) crot.mul(axis(c.axis, ang));
            // Each frame gets its own path array, a copy of its parent's with this index appended.
            int[] path = new int[parent.path.length + 1];
            System.arraycopy(parent.path, 0, path, 0, parent.path.length);
            path[parent.path.length] = i;
            Frame f = new Frame(cm, path, c, true, cx, cy, cz, crot,
                parent.sx * c.scale[0], parent.sy * c.scale[1], parent.sz * c.scale[2]);
            out.add(f);
            // Each child is added before its descendants, which gives the depth-first order.
            walk(out, level, origin, f, c.connectors, c.children, partialTick, depth + 1);
        }
    }

    /** Single-axis quaternion for a part's spin (axis 0/1/other = X/Y/Z). */
    private static Quaternionf axis(int axis, float degrees) {
        float r = (float) Math.toRadians(degrees);
        return switch (axis) {
            case 0 -> new Quaternionf().rotationX(r);
            case 1 -> new Quaternionf().rotationY(r);
            default -> new Quaternionf().rotationZ(r);
        };
    }

    /** Dot-separated key for a {@link WheelFrames.Frame#path path} (e.g. {@code "1.0"};
     *  master is {@code ""}). */
    public static String pathKey(int[] path) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < path.length; i++) {
            if (i > 0) sb.append('.');
            sb.append(path[i]);
        }
        return sb.toString();
    }
}
