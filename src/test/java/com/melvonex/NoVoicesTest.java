/*
 * Starts a client while the os.name property names a system the mod has no speech engine for. It
 * then checks that the voices command answers with one line and returns 0, the number of voices
 * found.
 */
package com.melvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.system.Platform;

class NoVoicesTest {
    @Test
    void voicesSaysSoWhenTheSystemHasNone(@TempDir Path gameDir) throws Exception {
        // LWJGL reads the system's name before the mod's speech engine finds it unknown.
        Platform.get();
        // The old name is kept and restored as soon as the client has started, so only startup
        // sees the unknown system.
        String system = System.setProperty("os.name", "Plan 9");
        Minecraft client = new Minecraft(gameDir);
        System.setProperty("os.name", system);

        assertEquals(0, client.sendCommand("melvonex voices"));
        assertEquals(List.of("No system voices found"), client.chat);
    }
}
