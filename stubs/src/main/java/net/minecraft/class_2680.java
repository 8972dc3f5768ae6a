/* Stand-in for Minecraft's BlockState (class_2680): a block with property values. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;
    private final class_2689<class_2248, class_2680> definition;
    /** The global state id (Block.getId), set when the block registers its states. */
    int id = -1;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values, class_2689<class_2248, class_2680> definition) {
        this.block = block;
        this.values = values;
        this.definition = definition;
    }

    /** getBlock */
    public class_2248 method_26204() {
        return block;
    }

    /** is(block) */
    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    /** isAir */
    public boolean method_26215() {
        return block.properties.isAir;
    }

    /** canOcclude */
    public boolean method_26225() {
        return block.properties.canOcclude;
    }

    /** getValues (host view of the property map) */
    public Map<class_2769<?>, Comparable<?>> getValues() {
        return values;
    }

    /** getValue */
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null)
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.method_11902().cast(v);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old == null)
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (old.equals(value)) return this;
        Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(property, value);
        class_2680 s = definition.lookup(m);
        if (s == null)
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block + ", it is not an allowed value");
        return s;
    }

    /** getCollisionShape(level, pos): a full cube, or empty for blocks without collision. */
    public class_265 method_26220(class_1922 level, class_2338 pos) {
        return block.properties.hasCollision && !block.properties.isAir
                ? class_259.method_1077()
                : class_259.method_1073();
    }

    /** Host: right-click with the held item (the game's useItemOn on the state). */
    public class_1269 useItemOn(class_1799 stack, class_1937 level, class_1657 player, class_1268 hand, class_3965 hit, class_2338 pos) {
        return block.method_55765(stack, this, level, pos, player, hand, hit);
    }

    /** Host: right-click without using the item (the game's useWithoutItem on the state). */
    public class_1269 useWithoutItem(class_1937 level, class_1657 player, class_3965 hit, class_2338 pos) {
        return block.method_55766(this, level, pos, player, hit);
    }

    /** Host: a neighbour changed (the game's handleNeighborChanged). */
    public void neighborChanged(class_1937 level, class_2338 pos, class_2248 sourceBlock, @Nullable class_9904 orientation, boolean movedByPiston) {
        block.method_9612(this, level, pos, sourceBlock, orientation, movedByPiston);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Block{").append(block.idString()).append('}');
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Map.Entry<class_2769<?>, Comparable<?>> e : values.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(e.getKey().method_11899()).append('=').append(e.getValue());
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
