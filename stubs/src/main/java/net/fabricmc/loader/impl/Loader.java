/* Stand-in for Fabric Loader's start-up: reads every fabric.mod.json on the class path and runs the "main"
   entrypoints (onInitialize), then the "client" ones (onInitializeClient); once per JVM. */
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Loader {
    private static boolean loaded;
    private static final List<String> modIds = new ArrayList<>();

    private Loader() {
    }

    /** Loads the mods on the class path; later calls do nothing. */
    public static synchronized void loadMods() {
        if (loaded)
            return;
        loaded = true;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null)
            cl = Loader.class.getClassLoader();
        List<String> main = new ArrayList<>();
        List<String> client = new ArrayList<>();
        try {
            Enumeration<URL> urls = cl.getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(r).getAsJsonObject();
                    if (mod.has("id"))
                        modIds.add(mod.get("id").getAsString());
                    JsonObject eps = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
                    collect(eps, "main", main);
                    collect(eps, "client", client);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Reading fabric.mod.json", e);
        }
        for (String name : main)
            instantiate(cl, name, ModInitializer.class).onInitialize();
        // Runs the client entrypoints unconditionally, unlike Fabric Loader, which runs them only
        // on the physical client.
        for (String name : client)
            instantiate(cl, name, ClientModInitializer.class).onInitializeClient();
    }

    /** Host: ids of the loaded mods. */
    public static List<String> modIds() {
        return Collections.unmodifiableList(modIds);
    }

    private static void collect(JsonObject eps, String key, List<String> out) {
        if (!eps.has(key))
            return;
        for (JsonElement e : eps.getAsJsonArray(key)) {
            // The adapter key of an object entry is ignored here, whereas Fabric Loader uses it to
            // choose the language adapter that builds the entrypoint.
            String value = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
            out.add(value);
        }
    }

    private static <T> T instantiate(ClassLoader cl, String name, Class<T> type) {
        // Fabric Loader's default adapter accepts Class::member references to a static field or
        // method, but this stub rejects them.
        if (name.contains("::"))
            throw new IllegalArgumentException("Entrypoint member references are not supported: " + name);
        try {
            Class<?> c = Class.forName(name, true, cl);
            return type.cast(c.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not create entrypoint " + name, e);
        }
    }
}
