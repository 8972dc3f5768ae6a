/* Stand-in for Minecraft's Component (class_2561): literal and translatable text with appended siblings.
   Translatable keys resolve through every assets/<ns>/lang/en_us.json on the class path. */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class class_2561 {
	private static volatile Map<String, String> language;

	private final String literal;   // null for a translatable component
	private final String key;
	private final Object[] args;
	private final List<class_2561> siblings = new ArrayList<>();
	private Integer color;

	private class_2561(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	/** translatable(key) */
	public static class_2561 method_43471(String key) {
		return new class_2561(null, key, new Object[0]);
	}

	/** translatable(key, args...) */
	public static class_2561 method_43469(String key, Object... args) {
		return new class_2561(null, key, args.clone());
	}

	/** literal(text) */
	public static class_2561 method_43470(String text) {
		return new class_2561(text, null, null);
	}

	/** empty() */
	public static class_2561 method_43473() {
		return new class_2561("", null, null);
	}

	/** append(String) */
	public class_2561 method_27693(String text) {
		return method_10852(method_43470(text));
	}

	/** append(Component) */
	public class_2561 method_10852(class_2561 sibling) {
		siblings.add(sibling);
		return this;
	}

	/** withColor(rgb) */
	public class_2561 method_54663(int rgb) {
		this.color = rgb & 0xFFFFFF;
		return this;
	}

	/** getVisualOrderText() */
	public class_5481 method_30937() {
		return new class_5481(getString());
	}

	/** The resolved plain text of this component and its siblings. */
	public String getString() {
		StringBuilder sb = new StringBuilder(ownText());
		for (class_2561 s : siblings) sb.append(s.getString());
		return sb.toString();
	}

	/** Host: the colour set by withColor, or null. */
	public Integer color() { return color; }

	/** Host: the translation key, or null for a literal. */
	public String key() { return key; }

	private String ownText() {
		if (literal != null) return literal;
		String pattern = language().getOrDefault(key, key);
		if (args.length == 0) return pattern;
		Object[] resolved = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			resolved[i] = args[i] instanceof class_2561 c ? c.getString() : args[i];
		try {
			return String.format(pattern, resolved);
		} catch (java.util.IllegalFormatException e) {
			return pattern;
		}
	}

	@Override
	public String toString() {
		return getString();
	}

	// ----- language -----

	/** Host: the loaded en_us entries (vanilla keys the mod uses first, then every lang file on the class path). */
	public static Map<String, String> language() {
		Map<String, String> lang = language;
		if (lang == null) {
			synchronized (class_2561.class) {
				if (language == null) language = loadLanguage();
				lang = language;
			}
		}
		return lang;
	}

	private static Map<String, String> loadLanguage() {
		Map<String, String> lang = new HashMap<>();
		lang.put("gui.done", "Done");
		lang.put("gui.cancel", "Cancel");
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) cl = class_2561.class.getClassLoader();
		for (String ns : net.fabricmc.loader.impl.Loader.modIds()) {
			try {
				Enumeration<java.net.URL> urls = cl.getResources("assets/" + ns + "/lang/en_us.json");
				while (urls.hasMoreElements())
					try (InputStream in = urls.nextElement().openStream()) { read(in, lang); }
			} catch (IOException e) {
				throw new java.io.UncheckedIOException("Reading language of " + ns, e);
			}
		}
		return lang;
	}

	private static void read(InputStream in, Map<String, String> lang) throws IOException {
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			JsonObject obj = JsonParser.parseReader(r).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : obj.entrySet()) lang.put(e.getKey(), e.getValue().getAsString());
		}
	}
}
