/* Stand-in for Minecraft's SubmitNodeCollector (class_11659): where renderers submit geometry, with
   a recording implementation for the host (geometry callbacks run at once into a vertex recorder,
   block submits are kept with their pose and, as the game keeps them for drawing later, with the
   submitted state object itself). */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_11659 {
    /** submitCustomGeometry(pose, renderType, renderer). */
    void method_73483(class_4587 pose, class_1921 renderType, class_11660 renderer);

    /** submitMovingBlock(pose, state). */
    void method_73485(class_4587 pose, class_11791 block);

    /** CustomGeometryRenderer. */
    @FunctionalInterface
    interface class_11660 {
        void render(class_4587.class_4665 pose, class_4588 consumer);
    }

    /** Host: one custom geometry submit with its recorded vertices. */
    record Geometry(class_1921 renderType, class_4587.class_4665 pose, List<class_4588.Vertex> vertices) {
    }

    /** Host: one block submit with a copy of its pose and the submitted state. */
    record BlockSubmit(class_4587.class_4665 pose, class_11791 block) {
        /** Block origin in the submitting pose space (the pose applied to 0,0,0). */
        public org.joml.Vector3f origin() {
            return pose.method_23761().transformPosition(0, 0, 0, new org.joml.Vector3f());
        }
    }

    /** Host: a collector that keeps every submit. */
    class Recording implements class_11659 {
        private final List<Geometry> geometry = new ArrayList<>();
        private final List<BlockSubmit> blocks = new ArrayList<>();

        @Override
        public void method_73483(class_4587 pose, class_1921 renderType, class_11660 renderer) {
            class_4588.Recording vc = new class_4588.Recording();
            class_4587.class_4665 p = pose.method_23760().copy();
            renderer.render(p, vc);
            geometry.add(new Geometry(renderType, p, vc.vertices()));
        }

        @Override
        public void method_73485(class_4587 pose, class_11791 block) {
            blocks.add(new BlockSubmit(pose.method_23760().copy(), block));
        }

        /** Every custom geometry submit, in order. */
        public List<Geometry> geometry() {
            return geometry;
        }

        /** Custom geometry submits with that render type. */
        public List<Geometry> geometry(class_1921 renderType) {
            List<Geometry> out = new ArrayList<>();
            for (Geometry g : geometry) if (g.renderType() == renderType) out.add(g);
            return out;
        }

        /** Every block submit, in order. */
        public List<BlockSubmit> blocks() {
            return blocks;
        }

        /** Every vertex of every geometry submit with that render type. */
        public List<class_4588.Vertex> vertices(class_1921 renderType) {
            List<class_4588.Vertex> out = new ArrayList<>();
            for (Geometry g : geometry) if (g.renderType() == renderType) out.addAll(g.vertices());
            return out;
        }
    }
}
