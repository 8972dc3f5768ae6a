/* Stand-in for Minecraft's Block (class_2248): state definition, default state, global state ids, placement hooks. */
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public class class_2248 extends class_4970 {
    /** Every state of every constructed block, in construction order; the index is the state id (air = 0). */
    private static final List<class_2680> STATE_IDS = new ArrayList<>();

    public static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);

    static {
        // Makes the vanilla blocks (air first, so its state gets id 0) before any other block.
        class_2246.bootstrap();
    }

    /** stateDefinition */
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    private final class_6880.class_6883<class_2248> holder;

    public class_2248(class_4970.class_2251 properties) {
        super(properties);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.create(class_2680::new);
        synchronized (STATE_IDS) {
            for (class_2680 s : field_10647.method_11662()) {
                s.id = STATE_IDS.size();
                STATE_IDS.add(s);
            }
        }
        this.defaultState = field_10647.method_11664();
        this.holder = properties.id != null
                ? new class_6880.class_6883<>(properties.id, this)
                : new class_6880.class_6883<>(class_7923.field_41175, this);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    /** getId(state): the global id of a state (0 for null, like air). */
    public static int method_9507(@Nullable class_2680 state) {
        return state == null || state.id < 0 ? 0 : state.id;
    }

    /** stateById(id): air's default state for unknown ids. */
    public static class_2680 method_9531(int id) {
        synchronized (STATE_IDS) {
            if (id >= 0 && id < STATE_IDS.size()) return STATE_IDS.get(id);
        }
        return class_2246.field_10124.method_9564();
    }

    /** defaultBlockState */
    public final class_2680 method_9564() {
        return defaultState;
    }

    /** registerDefaultState */
    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    /** createBlockStateDefinition: subclasses add their properties. */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    /** builtInRegistryHolder */
    public class_6880.class_6883<class_2248> method_40142() {
        return holder;
    }

    /** setPlacedBy: called after a player placed the block. */
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
    }

    /** animateTick: client-side display ticks (particles). */
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
    }

    /**
     * shouldRenderFace(state, neighbor, face): false only when the neighbour fully occludes the
     * face (a solid, occluding block) or both are the same non-occluding block.
     */
    public static boolean method_9607(class_2680 state, class_2680 neighbor, class_2350 face) {
        if (neighbor.method_26215()) return true;
        if (neighbor.method_26225()) return false;
        return neighbor.method_26204() != state.method_26204();
    }

    /** Host: the registry id as text (for toString). */
    String idString() {
        if (properties.id != null) return properties.id.method_29177().toString();
        class_2960 id = class_7923.field_41175.getKey(this);
        return id != null ? id.toString() : "unregistered";
    }

    @Override
    public String toString() {
        return "Block{" + idString() + "}";
    }
}
