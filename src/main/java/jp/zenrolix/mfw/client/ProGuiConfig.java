/*
 * Client-only on/off flag for the pro GUI, stored in a one-key properties file in the Fabric
 * config directory. The file is read lazily on the first isPro call, and toggle flips the flag and
 * rewrites the file.
 */
package jp.zenrolix.mfw.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class ProGuiConfig {

	private ProGuiConfig() {
	}

	private static final Path FILE = FabricLoader.getInstance().getConfigDir()
			.resolve("mineferriswheel-client.properties");
	private static final String KEY = "proGui";

	private static boolean loaded = false;
	private static boolean proGui = false;

	public static boolean isPro() {
		if (!loaded) {
			// Runs at most once: load sets loaded before it reads, so a missing or unreadable file
			// is not retried and the flag stays false.
			load();
		}
		return proGui;
	}

	public static void toggle() {
		// Goes through isPro so the stored value is loaded before it is flipped.
		proGui = !isPro();
		save();
	}

	private static void load() {
		loaded = true;
		if (!Files.exists(FILE)) {
			return;
		}
		Properties props = new Properties();
		try (InputStream in = Files.newInputStream(FILE)) {
			props.load(in);
			proGui = Boolean.parseBoolean(props.getProperty(KEY, "false"));
		} catch (IOException ignored) {
		}
	}

	private static void save() {
		Properties props = new Properties();
		props.setProperty(KEY, Boolean.toString(proGui));
		// Writes a new properties object holding only this key, which replaces the whole file;
		// write errors are ignored, and the in-memory value still holds for this session.
		try (OutputStream out = Files.newOutputStream(FILE)) {
			props.store(out, "MineFerrisWheel client display settings");
		} catch (IOException ignored) {
		}
	}
}
