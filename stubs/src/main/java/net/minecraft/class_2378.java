/* Stand-in for Minecraft's Registry (class_2378): static register helpers and the lookups the host needs. */
package net.minecraft;

import java.util.List;
import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
	/** register(registry, id, value): returns value. */
	static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
		return registry.register(id, value);
	}

	/** register(registry, key, value): returns value. */
	static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
		return registry.register(key.method_29177(), value);
	}

	/** Host: adds value under id (an id or value can be registered only once). */
	<U extends T> U register(class_2960 id, U value);

	/** Host: the key of this registry. */
	class_5321<? extends class_2378<T>> key();

	/** Host: value registered under id, or null. */
	T get(class_2960 id);

	/** Host: id of a registered value, or null. */
	class_2960 getKey(T value);

	/** Host: values in registration order. */
	List<T> values();

	/** Host: ids in registration order. */
	Set<class_2960> keySet();

	@Override
	default java.util.Iterator<T> iterator() {
		return values().iterator();
	}
}
