/*
 * Sends real key events to the game's X11 window with the xdotool program and checks what the
 * mod's key bindings do: toggle reading, repeat the focus, stop speech, cycle voices and open the
 * settings. After each xdotool call, tick() runs ten ticks so the client polls the keys before the
 * config file or the speech log is checked. Only the toggle is bound by default, to J, and it acts
 * only with X held. The other tests first give their mapping a key with bind().
 */
package com.melvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;

class KeysTest extends GameTest {
    /** Sends the keys to the game's window as a player types them, then lets the game tick. */
    private static void xdotool(String action, String... keys) throws Exception {
        // The window id comes from GLFW's X11 handle, so xdotool addresses the keys to the game's
        // own window.
        List<String> command = new ArrayList<>(List.of("xdotool", action, "--window",
                Long.toString(GLFWNativeX11.glfwGetX11Window(client.getWindow().handle()))));
        command.addAll(List.of(keys));
        // Waits for xdotool to exit before ticking, so the events have been sent by the time the
        // client next polls the keys.
        new ProcessBuilder(command).inheritIO().start().waitFor();
        tick();
    }

    private static void bind(String mapping, int key) {
        // Looks the mapping up by its translation key and gives it a key, since these mappings
        // start unbound.
        KeyMapping.get("key.melvonex." + mapping).setKey(key);
    }

    private static boolean enabled() throws Exception {
        return config().get("enabled").getAsBoolean();
    }

    @Test
    void toggleWorksOnlyWithXHeld() throws Exception {
        // J alone is ignored: the flag stays true and nothing is spoken.
        xdotool("key", "j");
        assertEquals(true, enabled());
        assertEquals("", silence());

        xdotool("keydown", "x");
        xdotool("key", "j");
        assertEquals(false, enabled());
        assertEquals("-s 175 -a 200 MelvoNex disabled", speech());
        // A second J while X is still down toggles reading back on.
        xdotool("key", "j");
        xdotool("keyup", "x");
        assertEquals(true, enabled());
        assertEquals("-s 175 -a 200 MelvoNex enabled", speech());
    }

    @Test
    void repeatFocusSpeaksTheFocusAndDropsPressesMadeWhileOff() throws Exception {
        bind("repeat_focus", GLFW.GLFW_KEY_R);
        BlockPos pos = new BlockPos(2, 0, 0);
        client.player = new LocalPlayer();
        client.level = new ClientLevel();
        client.level.setBlock(pos, new BlockState(new Block(Component.literal("Stone"))));
        client.hitResult = new BlockHitResult(pos);
        // The aimed-at Stone block is the focus, so R speaks its name.
        xdotool("key", "r");
        assertEquals("-s 175 -a 200 Stone", speech());

        client.sendCommand("melvonex enabled false");
        // This press comes while reading is off, and after re-enabling only the confirmation is
        // spoken, so the press was dropped, not queued.
        xdotool("key", "r");
        client.sendCommand("melvonex enabled true");
        tick();
        client.player = null;
        assertEquals("-s 175 -a 200 MelvoNex enabled", speech());
    }

    @Test
    void stopSpeechEndsSpeechAlsoWhileReadingIsOff() throws Exception {
        bind("stop_speech", GLFW.GLFW_KEY_S);
        xdotool("keydown", "x");
        // J turns reading off and S, in the same xdotool call, stops the confirmation before it is
        // spoken in full, so it never reaches the log.
        xdotool("key", "j", "s");
        xdotool("keyup", "x");
        assertEquals(false, enabled());
        assertEquals("", silence());
        client.sendCommand("melvonex enabled true");
        speech();
    }

    @Test
    void cycleVoicePicksTheNextListedVoiceAndWraps() throws Exception {
        bind("cycle_voice", GLFW.GLFW_KEY_V);
        // With no voice set, the first press picks the first listed voice.
        xdotool("key", "v");
        assertEquals("gmw/af", config().get("voice").getAsString());
        assertEquals("-s 175 -a 200 -v gmw/af Voice set to gmw/af", speech());

        client.sendCommand("melvonex voice zle/ru");
        speech();
        // zle/ru is the last voice the voices command lists, so the next press wraps round to the
        // first.
        xdotool("key", "v");
        assertEquals("gmw/af", config().get("voice").getAsString());
        assertEquals("-s 175 -a 200 -v gmw/af Voice set to gmw/af", speech());
        // A voice argument of a single space restores the system default for later tests.
        client.sendCommand("melvonex voice ");
        speech();
    }

    @Test
    void openSettingsOpensOverTheOpenScreen() throws Exception {
        bind("open_config", GLFW.GLFW_KEY_O);
        Screen inventory = new Screen(Component.literal("Inventory"));
        client.setScreen(inventory);
        xdotool("key", "o");
        assertSame(inventory, assertInstanceOf(ClothConfigScreen.class, client.screen).parent);
        client.setScreen(null);
    }
}
