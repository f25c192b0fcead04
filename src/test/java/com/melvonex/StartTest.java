/*
 * Checks the state a new client starts in. The config file holds the defaults, only the toggle has
 * a key (J) while the other four mappings are unbound, and the voices command lists nine system
 * voices in one chat line. The command's return value is 9, the number of voices listed.
 */
package com.melvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.melvonex.config.MelvoNexConfig;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void gameStartsTheModWithDefaultConfigKeysAndCommands() throws IOException {
        assertEquals(new Gson().toJsonTree(new MelvoNexConfig()), config());
        assertEquals(InputConstants.KEY_J, KeyMapping.get("key.melvonex.toggle_enabled").getKey());
        for (String name : List.of("repeat_focus", "stop_speech", "cycle_voice", "open_config")) {
            assertEquals(InputConstants.UNKNOWN.getValue(), KeyMapping.get("key.melvonex." + name).getKey());
        }

        assertEquals(9, client.sendCommand("melvonex voices"));
        assertEquals(List.of("Available voices: gmw/af, gmw/de, gmw/en, gmw/en-US, gmw/nl, roa/es, roa/fr, roa/it, zle/ru"), client.chat);
    }
}
