// Stand-in for Minecraft's language table: the assets/<mod id>/lang/en_us.json of each mod on the class path.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (JsonObject mod : FabricLoader.readModFiles()) {
            // Only each mod's en_us.json is read, whatever the language option says; the game also
            // loads its own strings and the chosen language's file.
            String path = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
            try (InputStream stream = Language.class.getClassLoader().getResourceAsStream(path)) {
                if (stream != null) {
                    entries.putAll(new Gson().<Map<String, String>>fromJson(
                            new InputStreamReader(stream, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType()));
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
