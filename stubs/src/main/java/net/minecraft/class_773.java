/* Stand-in for Minecraft's BlockModelShaper (class_773): every non-air block state's model is one
   part with a unit quad per face, each culled by its own face; air has no parts. */
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

/**
 * Models here ignore which block a state belongs to and are cached per state, unlike the game,
 * whose baked models come from the resource packs' block model files.
 */
public class class_773 {
    private final Map<class_2680, class_1087> models = new HashMap<>();
    private static final class_1087 EMPTY = (random, out) -> { };
    private static final class_1087 CUBE = cube();

    /** getBlockModel(state). */
    public class_1087 method_3335(class_2680 state) {
        return models.computeIfAbsent(state, s -> s.method_26215() ? EMPTY : CUBE);
    }

    private static class_1087 cube() {
        Map<class_2350, List<class_777>> byFace = new EnumMap<>(class_2350.class);
        for (class_2350 d : class_2350.values()) byFace.put(d, List.of(unitQuad(d)));
        class_10889 part = face -> face == null ? List.of() : byFace.get(face);
        return (random, out) -> out.add(part);
    }

    /** A unit-cube face, corners counter-clockwise seen from outside, UV 0..1. */
    private static class_777 unitQuad(class_2350 d) {
        int sx = d.method_10148(), sy = d.method_10164(), sz = d.method_10165();
        float[][] c;
        if (sy < 0) c = new float[][]{{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}};
        else if (sy > 0) c = new float[][]{{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}};
        else if (sz < 0) c = new float[][]{{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}};
        else if (sz > 0) c = new float[][]{{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}};
        else if (sx < 0) c = new float[][]{{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}};
        else c = new float[][]{{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}};
        List<Vector3f> v = new ArrayList<>();
        for (float[] p : c) v.add(new Vector3f(p[0], p[1], p[2]));
        return new class_777(v.get(0), v.get(1), v.get(2), v.get(3),
                class_777.packUv(0, 0), class_777.packUv(0, 1), class_777.packUv(1, 1), class_777.packUv(1, 0),
                -1, d, true);
    }
}
