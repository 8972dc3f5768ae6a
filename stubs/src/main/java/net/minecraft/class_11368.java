/* Stand-in for Minecraft's ValueInput (class_11368): reads named values from a CompoundTag. */
package net.minecraft;

import java.util.Optional;

public class class_11368 {
	private final class_2487 tag;
	private final class_7225.class_7874 provider;

	private class_11368(class_2487 tag, class_7225.class_7874 provider) {
		this.tag = tag;
		this.provider = provider;
	}

	/** Host: an input that reads from tag. */
	public static class_11368 of(class_2487 tag, class_7225.class_7874 provider) {
		return new class_11368(tag, provider);
	}

	/** getIntOr */
	public int method_71424(String key, int def) { return tag.method_68083(key, def); }

	/** getFloatOr */
	public float method_71423(String key, float def) { return tag.method_66563(key, def); }

	/** getBooleanOr */
	public boolean method_71433(String key, boolean def) { return tag.method_68566(key, def); }

	/** getStringOr */
	public String method_71428(String key, String def) { return tag.method_68564(key, def); }

	/** read(key, codec): empty when missing or not decodable. */
	public <T> Optional<T> method_71426(String key, Codec<T> codec) {
		if (!(tag.get(key) instanceof class_2520 t)) return Optional.empty();
		try {
			return Optional.of(codec.decode(t));
		} catch (IllegalArgumentException e) {
			return Optional.empty();
		}
	}
}
