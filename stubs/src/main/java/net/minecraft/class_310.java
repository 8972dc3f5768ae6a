/* Stand-in for Minecraft's Minecraft client (class_310): the members the mod calls, plus the host's
   screen handling, per-tick work and a render-frame action. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_310 {
    private static class_310 instance;

    /** Window size in GUI pixels given to every screen: a 1920x1080 window at GUI scale 4. */
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;

    /** The client level. */
    public class_1937 field_1687;
    /** The client player. */
    public class_1657 field_1724;
    /** The open screen (null when none). */
    public class_437 field_1755;

    private final class_327 font = new class_327();
    private final SoundManager soundManager = new SoundManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final class_324 blockColors = new class_324();
    private final class_824 blockEntityRenderDispatcher = new class_824();
    private class_11659.Recording lastFrame;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen: removed() on the old screen, then init on the new one. */
    public void method_1507(class_437 screen) {
        class_437 old = this.field_1755;
        if (old != null && old != screen) old.method_25432();
        this.field_1755 = screen;
        if (screen != null) screen.method_25423(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Runs the task at once (the stand-in has one thread). */
    public void execute(Runnable task) {
        task.run();
    }

    public SoundManager method_1483() {
        return soundManager;
    }

    public class_324 method_1505() {
        return blockColors;
    }

    public BlockRenderDispatcher method_1541() {
        return blockRenderer;
    }

    public class_824 method_31975() {
        return blockEntityRenderDispatcher;
    }

    /** Host: the GUI font. */
    public class_327 font() {
        return font;
    }

    /** Host: one client tick of the screen and the tickable sounds. */
    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        soundManager.tick();
    }

    /**
     * Host: renders one frame of block entities. For every client block entity whose type has a
     * registered renderer: createRenderState, extractRenderState, submit with a PoseStack translated
     * to the block entity position. Returns the collector (also kept in {@link #lastFrame()}).
     */
    public class_11659.Recording renderFrame(float partialTick) {
        class_11659.Recording collector = new class_11659.Recording();
        // The camera sits at the world origin, so pose space is world space.
        class_12075 camera = new class_12075();
        if (field_1687 != null) {
            List<class_2586> bes = new ArrayList<>(field_1687.blockEntities());
            for (class_2586 be : bes) {
                class_11954 state = blockEntityRenderDispatcher.method_74348(be, partialTick, null);
                if (state == null) continue;
                class_2338 p = be.method_11016();
                class_4587 pose = new class_4587();
                pose.method_22904(p.method_10263(), p.method_10264(), p.method_10260());
                blockEntityRenderDispatcher.method_3555(state, pose, collector, camera);
            }
        }
        lastFrame = collector;
        return collector;
    }

    /** Host: renderFrame with partial tick 0. */
    public class_11659.Recording renderFrame() {
        return renderFrame(0.0F);
    }

    /** Host: the collector of the last rendered frame. */
    public class_11659.Recording lastFrame() {
        return lastFrame;
    }
}
