package com.melvonex;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Starts the game stand-in once for each test class, ticks it, and reads what was said from the speech log. */
abstract class GameTest {
    /**
     * The run must set SPEECH_LOG. Without it Path.of gets null and the class fails to load.
     */
    private static final Path SPEECH_LOG = Path.of(System.getenv("SPEECH_LOG"));
    private static int heard;

    @TempDir
    static Path gameDir;
    static Minecraft client;

    @BeforeAll
    static void start() throws IOException {
        // Counting starts at the log's current length because the log is shared with earlier test
        // classes.
        heard = read().length;
        client = new Minecraft(gameDir);
    }

    /** The next utterance spoken in full, waiting up to five seconds for it. */
    static String speech() throws Exception {
        // Polls every 100 ms up to 50 times, which is five seconds. If nothing arrives it returns
        // "" rather than failing.
        for (int wait = 0; wait < 50 && read().length == heard; wait++) {
            Thread.sleep(100);
        }
        return next();
    }

    /** What was spoken in the next second: empty when nothing was. */
    static String silence() throws Exception {
        // Always waits the full second so that late speech is still caught.
        Thread.sleep(1000);
        return next();
    }

    /** Ticks the game ten times, as it does in a fifth of a second. */
    static void tick() throws InterruptedException {
        for (int tick = 0; tick < 10; tick++) {
            client.tick();
            Thread.sleep(20);
        }
    }

    /** Changes one option on the settings screen, as a player does there, and saves it. */
    static void set(String option, Object value) {
        // Opens over the current screen, so saving returns to that screen.
        MelvoNexClient.openConfigScreen(client.screen);
        ClothConfigScreen settings = (ClothConfigScreen) client.screen;
        entry(settings, option).value = value;
        settings.save();
    }

    @SuppressWarnings("unchecked")
    static FieldBuilder<Object> entry(ClothConfigScreen settings, String option) {
        // Matches by translated label, so option is the key suffix after "config.melvonex.". An
        // unknown option throws NoSuchElementException.
        String label = Component.translatable("config.melvonex." + option).getString();
        return (FieldBuilder<Object>) settings.categories.stream().flatMap(category -> category.entries.stream())
                .filter(entry -> entry.label.getString().equals(label)).findFirst().orElseThrow();
    }

    static JsonObject config() throws IOException {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/melvonex.json"))).getAsJsonObject();
    }

    private static String next() throws IOException {
        byte[] log = read();
        // Decodes only the bytes added since the last read. Trimming drops the trailing line
        // break.
        String text = new String(log, heard, log.length - heard, StandardCharsets.UTF_8).trim();
        heard = log.length;
        return text;
    }

    private static byte[] read() throws IOException {
        // A log not yet created counts as empty.
        return Files.exists(SPEECH_LOG) ? Files.readAllBytes(SPEECH_LOG) : new byte[0];
    }
}
