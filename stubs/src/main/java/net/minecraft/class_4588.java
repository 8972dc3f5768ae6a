/* Stand-in for Minecraft's VertexConsumer (class_4588), with a recording implementation for the host. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public interface class_4588 {
    /** addVertex(x, y, z): starts a vertex. */
    class_4588 method_22912(float x, float y, float z);

    /** setColor(r, g, b, a). */
    class_4588 method_1336(int r, int g, int b, int a);

    /** setUv(u, v). */
    class_4588 method_22913(float u, float v);

    /** setOverlay(packed). */
    class_4588 method_22922(int overlay);

    /** setLight(packed). */
    class_4588 method_60803(int light);

    /** setNormal(x, y, z). */
    class_4588 method_22914(float x, float y, float z);

    /** setLineWidth. */
    class_4588 method_75298(float width);

    /** addVertex(pose, x, y, z): the position transformed by the pose. */
    default class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
        Vector3f v = pose.method_23761().transformPosition(x, y, z, new Vector3f());
        return method_22912(v.x, v.y, v.z);
    }

    /** setNormal(pose, x, y, z): the normal transformed by the pose's normal matrix, normalised. */
    default class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z) {
        Vector3f n = pose.method_23762().transform(x, y, z, new Vector3f());
        if (n.lengthSquared() > 0.0F) n.normalize();
        return method_22914(n.x, n.y, n.z);
    }

    /** addVertex(x, y, z, argb, u, v, overlay, light, nx, ny, nz): a whole vertex. */
    default void method_23919(float x, float y, float z, int argb, float u, float v, int overlay, int light,
            float nx, float ny, float nz) {
        method_22912(x, y, z);
        method_1336((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, (argb >>> 24) & 0xFF);
        method_22913(u, v);
        method_22922(overlay);
        method_60803(light);
        method_22914(nx, ny, nz);
    }

    /** Host: one recorded vertex (color is ARGB). */
    final class Vertex {
        public float x, y, z;
        public int color = 0xFFFFFFFF;
        public float u, v;
        public int overlay, light;
        public float nx, ny, nz;
        public float lineWidth;

        @Override
        public String toString() {
            return String.format("(%.3f, %.3f, %.3f) #%08X", x, y, z, color);
        }
    }

    /** Host: a vertex consumer that keeps every vertex. */
    class Recording implements class_4588 {
        private final List<Vertex> vertices = new ArrayList<>();
        private Vertex current;

        public List<Vertex> vertices() {
            return vertices;
        }

        private Vertex cur() {
            if (current == null) throw new IllegalStateException("No vertex started");
            return current;
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            current = new Vertex();
            current.x = x;
            current.y = y;
            current.z = z;
            vertices.add(current);
            return this;
        }

        @Override
        public class_4588 method_1336(int r, int g, int b, int a) {
            cur().color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            cur().u = u;
            cur().v = v;
            return this;
        }

        @Override
        public class_4588 method_22922(int overlay) {
            cur().overlay = overlay;
            return this;
        }

        @Override
        public class_4588 method_60803(int light) {
            cur().light = light;
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            Vertex c = cur();
            c.nx = x;
            c.ny = y;
            c.nz = z;
            return this;
        }

        @Override
        public class_4588 method_75298(float width) {
            cur().lineWidth = width;
            return this;
        }
    }
}
