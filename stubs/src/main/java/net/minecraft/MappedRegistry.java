/* Stand-in for Minecraft's MappedRegistry: a registry backed by ordered maps, id <-> value. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MappedRegistry<T> implements class_2378<T> {
	private final class_5321<? extends class_2378<T>> key;
	private final Map<class_2960, T> byId = new LinkedHashMap<>();
	private final Map<T, class_2960> byValue = new IdentityHashMap<>();

	public MappedRegistry(class_5321<? extends class_2378<T>> key) {
		this.key = key;
	}

	@Override
	public synchronized <U extends T> U register(class_2960 id, U value) {
		if (id == null || value == null) throw new NullPointerException("id/value");
		if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.method_29177());
		if (byValue.containsKey(value)) throw new IllegalStateException("Value " + value + " registered twice in " + key.method_29177());
		byId.put(id, value);
		byValue.put(value, id);
		return value;
	}

	@Override
	public class_5321<? extends class_2378<T>> key() { return key; }

	@Override
	public synchronized T get(class_2960 id) { return byId.get(id); }

	@Override
	public synchronized class_2960 getKey(T value) { return byValue.get(value); }

	@Override
	public synchronized List<T> values() { return Collections.unmodifiableList(new ArrayList<>(byId.values())); }

	@Override
	public synchronized Set<class_2960> keySet() { return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet())); }

	@Override
	public String toString() { return "Registry[" + key.method_29177() + "]"; }
}
