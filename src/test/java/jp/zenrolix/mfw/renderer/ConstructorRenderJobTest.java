package jp.zenrolix.mfw.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisConstructor;

import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_4588;
import net.minecraft.class_7923;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** The constructor's renderer, run by the host's render frame. */
class ConstructorRenderJobTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    @Test
    void constructorDrawsItsBoxAndSpinsTheCapturedModel() {
        class_2338 c = new class_2338(0, 64, 3);
        for (int x = -1; x <= 1; x++)
            host.setBlock(c.method_10069(x, 0, 1), class_2246.field_10340.method_9564());
        host.setBlock(c.method_10069(2, 0, 1), class_7923.field_41175
                .get(class_2960.method_60655("mineferriswheel", "ferrisconnector")).method_9564());
        host.hold(new class_1799(class_7923.field_41178
                .get(class_2960.method_60655("mineferriswheel", "itemferriscoreconstructor"))));
        host.placeHeld(c);
        host.hold(class_1799.field_8037);
        // The player narrows the box on X: 11 → 9.
        host.use(c);
        assertTrue(host.client.field_1755.press("-2"));
        host.runTasks();

        // Inactive: only the frame, its corners at the box's min and max relative to the block.
        class_11659.Recording frame = host.client.renderFrame();
        assertEquals(0, frame.geometry(class_12249.method_75965()).size());
        assertBox(frame.vertices(class_12249.field_64042), c, -4, -5, -5, 5, 6, 6);

        TileEntityFerrisConstructor be = (TileEntityFerrisConstructor) host.clientLevel.method_8321(c);
        be.buildFromWorld(host.clientLevel);
        host.ticks(7);
        float angle = host.clientLevel.method_75260() * be.speed;
        frame = host.client.renderFrame();
        assertBox(frame.vertices(class_12249.field_64042), c, -4, -5, -5, 5, 6, 6);
        List<class_4588.Vertex> spun = frame.vertices(class_12249.method_75965());
        // Three stones in a row: 18 faces, 4 between them, 1 against the constructor; the connector
        // and the constructor are not drawn.
        assertEquals(13 * 4, spun.size());
        assertEquals(0, frame.vertices(class_12249.method_75972()).size());
        // Turned back about Z through the block centre, the stones stand at their cells.
        assertUnturnedAt(spun, c, angle);

        // Reverse turns the other way.
        be.toggleReverse();
        assertUnturnedAt(host.client.renderFrame().vertices(class_12249.method_75965()), c, -angle);

        // After many days of world time the turn still takes the tick fraction.
        host.clientLevel.setGameTime(20_000_001L);
        float late = (float) ((20_000_001.5 * -be.speed) % 360.0);
        assertUnturnedAt(host.client.renderFrame(0.5f).vertices(class_12249.method_75965()), c, late);

        be.stop();
        frame = host.client.renderFrame();
        assertEquals(0, frame.geometry(class_12249.method_75965()).size());
        assertEquals(24, frame.vertices(class_12249.field_64042).size());
    }

    /** 24 line ends, each at a corner of the box; together they reach every min and max. */
    private static void assertBox(List<class_4588.Vertex> lines, class_2338 c, int x0, int y0, int z0, int x1, int y1, int z1) {
        assertEquals(24, lines.size());
        Set<Float> xs = new TreeSet<>(), ys = new TreeSet<>(), zs = new TreeSet<>();
        for (class_4588.Vertex v : lines) {
            xs.add(v.x - c.method_10263());
            ys.add(v.y - c.method_10264());
            zs.add(v.z - c.method_10260());
            assertEquals(0xFF000000, v.color);
        }
        assertEquals(List.of(Set.of((float) x0, (float) x1), Set.of((float) y0, (float) y1), Set.of((float) z0, (float) z1)),
                List.of(Set.copyOf(xs), Set.copyOf(ys), Set.copyOf(zs)));
    }

    /** Turns the vertices back by -angle about Z through the block centre: they must span the stones' cells. */
    private static void assertUnturnedAt(List<class_4588.Vertex> vs, class_2338 c, float angle) {
        assertTrue(vs.size() > 0);
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE}, max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (class_4588.Vertex v : vs) {
            Vector3f p = new Vector3f(v.x - c.method_10263() - 0.5f, v.y - c.method_10264() - 0.5f, v.z - c.method_10260() - 0.5f)
                    .rotateZ((float) Math.toRadians(-angle)).add(0.5f, 0.5f, 0.5f);
            float[] a = {p.x, p.y, p.z};
            for (int i = 0; i < 3; i++) {
                assertEquals(Math.round(a[i]), a[i], 1e-3f, v.toString());
                min[i] = Math.min(min[i], a[i]);
                max[i] = Math.max(max[i], a[i]);
            }
        }
        float[] exp = {-1, 0, 1, 2, 1, 2};
        float[] got = {min[0], min[1], min[2], max[0], max[1], max[2]};
        for (int i = 0; i < 6; i++) assertEquals(exp[i], got[i], 1e-3f);
    }
}
