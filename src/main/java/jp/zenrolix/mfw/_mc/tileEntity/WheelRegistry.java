package jp.zenrolix.mfw._mc.tileEntity;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;

/**
 * The registered ferris wheels, per level. Levels are held weakly, so unloaded levels drop
 * out of the map.
 */
public final class WheelRegistry {
    private WheelRegistry() {}

    /**
     * Levels are weak keys. The per-level sets are concurrent so they can be iterated while wheels
     * are added or removed.
     */
    private static final Map<class_1937, Set<TileEntityFerrisWheel>> BY_LEVEL =
        Collections.synchronizedMap(new WeakHashMap<>());

    public static void add(TileEntityFerrisWheel te) {
        class_1937 level = te.method_10997();
        // computeIfAbsent runs under the synchronized map's lock.
        if (level != null) BY_LEVEL.computeIfAbsent(level,
            k -> ConcurrentHashMap.newKeySet()).add(te);
    }

    public static void remove(TileEntityFerrisWheel te) {
        class_1937 level = te.method_10997();
        if (level == null) return;
        Set<TileEntityFerrisWheel> set = BY_LEVEL.get(level);
        // An emptied set stays in the map until its level is collected.
        if (set != null) set.remove(te);
    }

    /** Live view of this level's wheels; iterating it is safe against concurrent
     *  add/remove (concurrent key set underneath). */
    public static Collection<TileEntityFerrisWheel> in(class_1937 level) {
        Set<TileEntityFerrisWheel> set = BY_LEVEL.get(level);
        return set == null ? List.of() : set;
    }
}
