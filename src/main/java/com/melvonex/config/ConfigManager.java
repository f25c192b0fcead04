/*
 * Keeps one MelvoNexConfig in memory, backed by melvonex.json in the Fabric config directory and
 * read and written as pretty-printed UTF-8 JSON with Gson. get() loads lazily on first use. load()
 * writes defaults when the file is missing, and otherwise normalizes what it read and writes it
 * back. save() normalizes before each write.
 */
package com.melvonex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Logger logger;
    private final Path path;
    /**
     * Stays null until the first load(), and get() uses that null to decide whether to load.
     */
    private MelvoNexConfig config;

    public ConfigManager(Logger logger) {
        this.logger = logger;
        this.path = FabricLoader.getInstance().getConfigDir().resolve("melvonex.json");
    }

    public MelvoNexConfig load() {
        if (!Files.exists(path)) {
            config = new MelvoNexConfig();
            // A missing file is created at once, holding the defaults.
            save();
            return config;
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            config = GSON.fromJson(reader, MelvoNexConfig.class);
            // Gson yields null for an empty document, so an empty file falls back to defaults.
            if (config == null) {
                config = new MelvoNexConfig();
            }
        } catch (IOException | RuntimeException exception) {
            logger.warn("Could not read MelvoNex config, using defaults", exception);
            config = new MelvoNexConfig();
            // The file is left as it is, so a slip in a hand edit does not erase the other settings.
            return config;
        }

        config.normalize();
        // Writes back a file that was read, so it holds normalized values and the current version.
        save();
        return config;
    }

    public MelvoNexConfig get() {
        if (config == null) {
            return load();
        }
        return config;
    }

    public void save() {
        try {
            // Creates the config directory if it is absent, so the first write does not fail.
            Files.createDirectories(path.getParent());
            get().normalize();
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(get(), writer);
            }
        } catch (IOException exception) {
            // A failed write is only logged, and the in-memory config keeps its values.
            logger.warn("Could not save MelvoNex config", exception);
        }
    }
}
