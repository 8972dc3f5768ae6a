/* Stand-in for Minecraft's ValueOutput (class_11372): writes named values into a CompoundTag. */
package net.minecraft;

public class class_11372 {
	private final class_2487 tag;
	private final class_7225.class_7874 provider;

	private class_11372(class_2487 tag, class_7225.class_7874 provider) {
		this.tag = tag;
		this.provider = provider;
	}

	/** Host: an output that writes into tag. */
	public static class_11372 of(class_2487 tag, class_7225.class_7874 provider) {
		return new class_11372(tag, provider);
	}

	/** putInt */
	public void method_71465(String key, int v) { tag.method_10569(key, v); }

	/** putFloat */
	public void method_71464(String key, float v) { tag.method_10548(key, v); }

	/** putBoolean */
	public void method_71472(String key, boolean v) { tag.method_10556(key, v); }

	/** putString */
	public void method_71469(String key, String v) { tag.method_10582(key, v); }

	/** store(key, codec, value) */
	public <T> void method_71468(String key, Codec<T> codec, T value) {
		tag.method_10566(key, codec.encode(value));
	}
}
