/* Stand-in for Minecraft's PoseStack (class_4587) on JOML: a stack of poses (position matrix and
   normal matrix) with push/pop, translate, scale and rotate. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** pushPose. */
    public void method_22903() {
        stack.addLast(stack.getLast().copy());
    }

    /** popPose. */
    public void method_22909() {
        if (stack.size() <= 1) throw new IllegalStateException("Pose stack underflow");
        stack.removeLast();
    }

    /** translate(double, double, double). */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** translate(float, float, float). */
    public void method_46416(float x, float y, float z) {
        stack.getLast().pose.translate(x, y, z);
    }

    /** scale: the normal matrix gets the inverse scale (only its sign when uniform). */
    public void method_22905(float x, float y, float z) {
        class_4665 p = stack.getLast();
        p.pose.scale(x, y, z);
        if (Math.abs(x) == Math.abs(y) && Math.abs(y) == Math.abs(z)) {
            if (x < 0.0F || y < 0.0F || z < 0.0F) p.normal.scale(Math.signum(x), Math.signum(y), Math.signum(z));
        } else {
            p.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    /** mulPose(rotation). */
    public void method_22907(Quaternionf rotation) {
        class_4665 p = stack.getLast();
        p.pose.rotate(rotation);
        p.normal.rotate(rotation);
    }

    /** last: the current pose. */
    public class_4665 method_23760() {
        return stack.getLast();
    }

    /** Host: number of poses on the stack (1 when balanced). */
    public int depth() {
        return stack.size();
    }

    /** Pose: position matrix and normal matrix. */
    public static final class class_4665 {
        final Matrix4f pose;
        final Matrix3f normal;

        public class_4665(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose. */
        public Matrix4f method_23761() {
            return pose;
        }

        /** normal. */
        public Matrix3f method_23762() {
            return normal;
        }

        /** Host: an independent copy. */
        public class_4665 copy() {
            return new class_4665(new Matrix4f(pose), new Matrix3f(normal));
        }
    }
}
