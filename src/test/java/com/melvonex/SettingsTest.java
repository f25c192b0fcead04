/*
 * Exercises the settings screen and the config file. Opening shows each option with its value over
 * a parent screen, and saving writes the changed values and returns to that parent. Invalid values
 * are refused and leave the file untouched, and loading creates, repairs or leaves a file alone.
 * The two ordered tests run first, in order: the first expects default values apart from the voice
 * it sets, and the second then changes several options. Values are set directly on the screen's
 * entries, as a player would set them.
 */
package com.melvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.melvonex.config.ConfigManager;
import com.melvonex.config.MelvoNexConfig;
import com.melvonex.config.SpeechBackend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.slf4j.LoggerFactory;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsTest extends GameTest {
    private static final Gson GSON = new Gson();

    @Test
    @Order(1)
    void openConfigScreenShowsEveryOptionWithItsValueOverTheParent() {
        // The voice is set by command first, so the voice entry shows a saved value that is not
        // one of the system voices.
        client.sendCommand("melvonex voice Eva Sky");
        Screen parent = new Screen(Component.literal("Options"));
        MelvoNexClient.openConfigScreen(parent);
        ClothConfigScreen settings = assertInstanceOf(ClothConfigScreen.class, client.screen);
        assertSame(parent, settings.parent);
        assertEquals(List.of("Enabled=true", "Speech backend=SYSTEM_VOICE", "Voice=Eva Sky", "Speech rate=175",
                "Read blocks=true", "Read inventory items=true", "Read creatures=true", "Read menus=true",
                "Read held item=true", "Repeat cooldown (ms)=0", "Maximum block distance=20.0"),
                settings.categories.stream().flatMap(category -> category.entries.stream())
                        .map(entry -> entry.label.getString() + "=" + entry.value).toList());

        FieldBuilder<Object> voice = entry(settings, "voice");
        // The empty string, shown as System default, leads the choices, and the saved voice, not
        // found among the system voices, is added at the end.
        assertEquals(List.of("", "gmw/af", "gmw/de", "gmw/en", "gmw/en-US", "gmw/nl", "roa/es", "roa/fr", "roa/it",
                "zle/ru", "Eva Sky"), voice.selections);
        assertEquals("System default", voice.textGetter.apply("").getString());
        // The tooltip names the first eight of the nine voices and ends with an ellipsis.
        assertEquals(List.of("Available voices:", "gmw/af, gmw/de, gmw/en, gmw/en-US, gmw/nl, roa/es, roa/fr, roa/it, ..."),
                Stream.of(voice.tooltip).map(Component::getString).toList());
        FieldBuilder<Object> backend = entry(settings, "speech_backend");
        assertEquals(List.of("System voice", "Low latency"),
                backend.selections.stream().map(value -> backend.textGetter.apply(value).getString()).toList());
        client.setScreen(null);
    }

    @Test
    @Order(2)
    void savingWritesTheChangedValuesAndReturnsToTheParent() throws Exception {
        Screen parent = new Screen(Component.literal("Options"));
        client.setScreen(parent);
        // The command opens the screen only on the next tick, hence the tick before client.screen
        // is read.
        client.sendCommand("melvonex config");
        client.tick();
        ClothConfigScreen settings = (ClothConfigScreen) client.screen;
        entry(settings, "speech_backend").value = SpeechBackend.LOW_LATENCY;
        // The voice is given with spaces around it and is expected back trimmed in the file.
        entry(settings, "voice").value = " gmw/nl ";
        entry(settings, "rate").value = 300;
        entry(settings, "announce_gui").value = false;
        entry(settings, "repeat_cooldown").value = 250L;
        entry(settings, "max_distance").value = 8.5;
        // A successful save returns true and hands the screen back to the parent.
        assertTrue(settings.save());
        assertSame(parent, client.screen);

        MelvoNexConfig saved = new MelvoNexConfig();
        saved.speechBackend = SpeechBackend.LOW_LATENCY;
        saved.voice = "gmw/nl";
        saved.rate = 300;
        saved.announceGui = false;
        saved.repeatCooldownMs = 250L;
        saved.maxDistance = 8.5;
        // The file must equal a default config with only these six fields changed, serialised with
        // the same Gson.
        assertEquals(GSON.toJsonTree(saved), config());
    }

    @Test
    void aNegativeCooldownOrADistanceBelowOneIsRefused() throws Exception {
        String before = Files.readString(file());
        MelvoNexClient.openConfigScreen(null);
        ClothConfigScreen settings = (ClothConfigScreen) client.screen;
        // A cooldown of -1 is negative and is refused.
        entry(settings, "repeat_cooldown").value = -1L;
        assertFalse(settings.save());
        entry(settings, "repeat_cooldown").value = 0L;
        // The cooldown is set back to 0, so only the distance of 0.5, below 1, causes this
        // refusal.
        entry(settings, "max_distance").value = 0.5;
        assertFalse(settings.save());
        // A refused save keeps the settings screen open.
        assertSame(settings, client.screen);
        assertEquals(before, Files.readString(file()));
        client.setScreen(null);
    }

    @Test
    void loadingCreatesRepairsAndRewritesTheFile() throws Exception {
        JsonElement defaults = GSON.toJsonTree(new MelvoNexConfig());
        // null stands for no file and the empty string for an empty file; both load as defaults
        // and the file is rewritten with them.
        for (String content : new String[] {null, ""}) {
            Files.deleteIfExists(file());
            if (content != null) {
                Files.writeString(file(), content);
            }
            assertEquals(defaults, GSON.toJsonTree(load()));
            assertEquals(defaults, config());
        }
        // A missing comma makes this invalid JSON: loading returns defaults but leaves the
        // hand-edited text in the file.
        String handEdited = "{\"rate\": 300 \"voice\": \"gmw/nl\"}";
        Files.writeString(file(), handEdited);
        assertEquals(defaults, GSON.toJsonTree(load()));
        assertEquals(handEdited, Files.readString(file()));

        // The rate of 5000 is clamped to 1000 and the distance of 0.5 raised to 1.0. The cooldown
        // of -5, the false held-item switch in this version-1 file and the padded System default
        // voice all come back equal to the defaults.
        Files.writeString(file(), "{\"configVersion\": 1, \"announceHeldItem\": false, \"rate\": 5000,"
                + " \"repeatCooldownMs\": -5, \"maxDistance\": 0.5, \"voice\": \" System default \"}");
        MelvoNexConfig repaired = new MelvoNexConfig();
        repaired.rate = 1000;
        repaired.maxDistance = 1.0;
        // The repaired values are both returned and written back to the file.
        assertEquals(GSON.toJsonTree(repaired), GSON.toJsonTree(load()));
        assertEquals(GSON.toJsonTree(repaired), config());

        // At configVersion 2 a false held-item switch is kept, unlike in the version-1 file above.
        Files.writeString(file(), "{\"configVersion\": 2, \"announceHeldItem\": false}");
        assertFalse(load().announceHeldItem);
    }

    private static Path file() {
        return gameDir.resolve("config/melvonex.json");
    }

    private static MelvoNexConfig load() {
        // Each call builds a new manager, so the file is read afresh every time.
        return new ConfigManager(LoggerFactory.getLogger(MelvoNexClient.MOD_ID)).load();
    }
}
