package com.melvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.melvonex.config.MelvoNexConfig;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path gameDir;

    @Test
    void gameStartsTheModWithDefaultConfigKeysAndCommands() throws IOException {
        Minecraft client = new Minecraft(gameDir);

        assertEquals(new Gson().toJsonTree(new MelvoNexConfig()),
                JsonParser.parseString(Files.readString(gameDir.resolve("config/melvonex.json"))));
        assertEquals(InputConstants.KEY_J, KeyMapping.get("key.melvonex.toggle_enabled").getKey());
        for (String name : List.of("repeat_focus", "stop_speech", "cycle_voice", "open_config")) {
            assertEquals(InputConstants.UNKNOWN.getValue(), KeyMapping.get("key.melvonex." + name).getKey());
        }

        client.sendCommand("melvonex voices");
        assertEquals(List.of("Available voices: gmw/de, gmw/en, gmw/en-US, roa/fr"), client.chat);
    }
}
