/* Stand-in for Minecraft's Holder (class_6880) and Holder.Reference (class_6883). */
package net.minecraft;

public interface class_6880<T> {
	/** value() */
	T comp_349();

	/** direct(value) */
	static <T> class_6880<T> method_40223(T value) {
		return () -> value;
	}

	/** Holder.Reference: a holder that knows its registry key. */
	final class class_6883<T> implements class_6880<T> {
		private final class_2378<T> registry;
		private class_5321<T> key;
		private final T value;

		/** Host: a reference with a known key. */
		public class_6883(class_5321<T> key, T value) {
			this.registry = null;
			this.key = key;
			this.value = value;
		}

		/** Host: a reference whose key is looked up in the registry once the value is registered. */
		public class_6883(class_2378<T> registry, T value) {
			this.registry = registry;
			this.value = value;
		}

		@Override
		public T comp_349() { return value; }

		/** key() */
		@SuppressWarnings("unchecked")
		public class_5321<T> method_40237() {
			if (key == null) {
				class_2960 id = registry.getKey(value);
				if (id == null) throw new IllegalStateException("Trying to access unbound value " + value);
				key = class_5321.method_29179((class_5321<? extends class_2378<T>>) registry.key(), id);
			}
			return key;
		}

		@Override
		public String toString() {
			return "Reference{" + (key != null ? key : "?") + "=" + value + "}";
		}
	}
}
