/* Stand-in for Minecraft's ResourceKey (class_5321): a registry name plus a location. */
package net.minecraft;

public final class class_5321<T> {
	private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

	private final class_2960 registry;
	private final class_2960 location;

	private class_5321(class_2960 registry, class_2960 location) {
		this.registry = registry;
		this.location = location;
	}

	/** create(registryKey, location) */
	public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registryKey, class_2960 location) {
		return new class_5321<>(registryKey.location, location);
	}

	/** createRegistryKey(location) (host: the keys in class_7924) */
	public static <T> class_5321<class_2378<T>> method_29180(class_2960 location) {
		return new class_5321<>(ROOT, location);
	}

	/** location() */
	public class_2960 method_29177() { return location; }

	/** registry(): the location of the registry this key belongs to (host). */
	public class_2960 registry() { return registry; }

	@Override
	public boolean equals(Object o) {
		return o instanceof class_5321<?> k && k.registry.equals(registry) && k.location.equals(location);
	}

	@Override
	public int hashCode() {
		return 31 * registry.hashCode() + location.hashCode();
	}

	@Override
	public String toString() {
		return "ResourceKey[" + registry + " / " + location + "]";
	}
}
