/* Stand-in for Minecraft's CompoundTag (class_2487): a real tag tree, ordered map of key -> value. */
package net.minecraft;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Entries keep insertion order, so keys iterate and print in the order they were put, while the
 * game's compound is backed by a hash map with no set order.
 */
public final class class_2487 implements class_2520 {
	/** CODEC: a compound encodes as (a copy of) itself. */
	public static final Codec<class_2487> field_25128 = new Codec<>() {
		@Override
		public class_2520 encode(class_2487 value) { return value.copy(); }

		@Override
		public class_2487 decode(class_2520 tag) {
			if (tag instanceof class_2487 c) return c.copy();
			throw new IllegalArgumentException("Not a compound tag: " + tag);
		}
	};

	/** Values: Byte, Integer, Float, String, byte[], class_2487, class_2499. */
	private final Map<String, Object> map = new LinkedHashMap<>();

	public class_2487() {}

	// ----- writers -----

	/** putInt */
	public void method_10569(String key, int v) { map.put(key, v); }

	/** putFloat */
	public void method_10548(String key, float v) { map.put(key, v); }

	/** putBoolean (stored as a byte, as the game does) */
	public void method_10556(String key, boolean v) { map.put(key, (byte) (v ? 1 : 0)); }

	/** putString */
	public void method_10582(String key, String v) { map.put(key, java.util.Objects.requireNonNull(v)); }

	/** putByteArray */
	public void method_10570(String key, byte[] v) { map.put(key, v); }

	/** put(key, tag): returns the previous tag under key, if it was one. */
	public class_2520 method_10566(String key, class_2520 tag) {
		Object prev = map.put(key, java.util.Objects.requireNonNull(tag));
		// After a typed put (int, float, boolean, string or bytes) this returns null, since raw
		// values are not tags, while the game returns the replaced tag.
		return prev instanceof class_2520 t ? t : null;
	}

	// ----- readers -----

	/** getIntOr */
	public int method_68083(String key, int def) {
		return map.get(key) instanceof Number n ? n.intValue() : def;
	}

	/** getFloatOr */
	public float method_66563(String key, float def) {
		return map.get(key) instanceof Number n ? n.floatValue() : def;
	}

	/** getFloat */
	public Optional<Float> method_10583(String key) {
		return map.get(key) instanceof Number n ? Optional.of(n.floatValue()) : Optional.empty();
	}

	/** getBooleanOr */
	public boolean method_68566(String key, boolean def) {
		return map.get(key) instanceof Number n ? n.byteValue() != 0 : def;
	}

	/** getStringOr */
	public String method_68564(String key, String def) {
		return map.get(key) instanceof String s ? s : def;
	}

	/** getCompound */
	public Optional<class_2487> method_10562(String key) {
		return map.get(key) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
	}

	/** getList */
	public Optional<class_2499> method_10554(String key) {
		return map.get(key) instanceof class_2499 l ? Optional.of(l) : Optional.empty();
	}

	/** getByteArray */
	public Optional<byte[]> method_10547(String key) {
		return map.get(key) instanceof byte[] b ? Optional.of(b) : Optional.empty();
	}

	/** getListOrEmpty */
	public class_2499 method_68569(String key) {
		return method_10554(key).orElseGet(class_2499::new);
	}

	/** sizeInBytes */
	public int method_47988() {
		return sizeInBytes();
	}

	/** copy */
	public class_2487 method_10553() {
		return copy();
	}

	// ----- host -----

	/** Host: the keys in insertion order. */
	public Set<String> keySet() {
		return Collections.unmodifiableSet(map.keySet());
	}

	/** Host: the raw value under key (Byte, Integer, Float, String, byte[] or a tag), or null. */
	public Object get(String key) {
		return map.get(key);
	}

	/** Host: stores a raw value (as read back from bytes). */
	void putRaw(String key, Object v) {
		map.put(key, v);
	}

	@Override
	public class_2487 copy() {
		class_2487 c = new class_2487();
		for (Map.Entry<String, Object> e : map.entrySet()) c.map.put(e.getKey(), copyValue(e.getValue()));
		return c;
	}

	static Object copyValue(Object v) {
		if (v instanceof class_2520 t) return t.copy();
		if (v instanceof byte[] b) return b.clone();
		return v;
	}

	static int valueSize(Object v) {
		if (v instanceof class_2520 t) return t.sizeInBytes();
		if (v instanceof Byte) return 9;
		if (v instanceof Integer || v instanceof Float) return 12;
		if (v instanceof String s) return 36 + 2 * s.length();
		if (v instanceof byte[] b) return 24 + b.length;
		return 8;
	}

	@Override
	public int sizeInBytes() {
		int size = 48;
		for (Map.Entry<String, Object> e : map.entrySet())
			size += 28 + 2 * e.getKey().length() + 36 + valueSize(e.getValue());
		return size;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof class_2487 c) || c.map.size() != map.size()) return false;
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object other = c.map.get(e.getKey());
			if (!valueEquals(e.getValue(), other)) return false;
		}
		return true;
	}

	static boolean valueEquals(Object a, Object b) {
		if (a instanceof byte[] x && b instanceof byte[] y) return Arrays.equals(x, y);
		return a != null && a.equals(b);
	}

	static int valueHash(Object v) {
		return v instanceof byte[] b ? Arrays.hashCode(b) : v.hashCode();
	}

	@Override
	public int hashCode() {
		int h = 0;
		for (Map.Entry<String, Object> e : map.entrySet()) h += e.getKey().hashCode() ^ valueHash(e.getValue());
		return h;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : map.entrySet()) {
			if (sb.length() > 1) sb.append(',');
			sb.append(e.getKey()).append(':').append(valueString(e.getValue()));
		}
		return sb.append('}').toString();
	}

	static String valueString(Object v) {
		if (v instanceof Byte b) return b + "b";
		if (v instanceof Float f) return f + "f";
		// Only double quotes are escaped here; the game's text form also escapes backslashes and
		// can quote with single quotes.
		if (v instanceof String s) return '"' + s.replace("\"", "\\\"") + '"';
		// A byte array prints just its length, while the game lists each byte.
		if (v instanceof byte[] b) return "[B;" + b.length + " bytes]";
		return String.valueOf(v);
	}
}
