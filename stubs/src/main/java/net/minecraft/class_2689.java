/* Stand-in for Minecraft's StateDefinition (class_2689): every combination of an owner's property values. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2689<O, S> {
    /** Host: makes one state of the owner from its property values. */
    @FunctionalInterface
    public interface Factory<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> values, class_2689<O, S> definition);
    }

    private final O owner;
    private final List<class_2769<?>> properties;
    private final List<S> states = new ArrayList<>();
    private final Map<Map<class_2769<?>, Comparable<?>>, S> byValues = new HashMap<>();

    private class_2689(O owner, List<class_2769<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        // Properties keep their add order, so states and value maps follow it; the game sorts
        // properties by name.
        this.properties = List.copyOf(properties);
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (class_2769<?> p : this.properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        for (Map<class_2769<?>, Comparable<?>> c : combos) {
            Map<class_2769<?>, Comparable<?>> values = Collections.unmodifiableMap(c);
            S state = factory.create(owner, values, this);
            states.add(state);
            byValues.put(values, state);
        }
    }

    /** any: the first state. */
    public S method_11664() {
        return states.get(0);
    }

    /** getPossibleStates */
    public List<S> method_11662() {
        return Collections.unmodifiableList(states);
    }

    /** Host: the state with exactly these values, or null. */
    public S lookup(Map<class_2769<?>, Comparable<?>> values) {
        return byValues.get(values);
    }

    /** Builder */
    public static final class class_2690<O, S> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        /** add */
        public class_2690<O, S> method_11667(class_2769<?>... props) {
            // Only duplicate names are rejected; the game's builder also rejects names beyond
            // lowercase letters, digits and underscores, and properties with under two values.
            for (class_2769<?> p : props) {
                for (class_2769<?> q : properties)
                    if (q.method_11899().equals(p.method_11899()))
                        throw new IllegalArgumentException("Duplicate property " + p + " on " + owner);
                properties.add(p);
            }
            return this;
        }

        /** Host: builds the definition (the game's create(defaultState, factory)). */
        public class_2689<O, S> create(Factory<O, S> factory) {
            return new class_2689<>(owner, properties, factory);
        }
    }
}
