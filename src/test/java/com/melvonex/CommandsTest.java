/*
 * Drives each melvonex chat subcommand through the client and checks three effects: the chat lines
 * it answers with, the value saved in the config file, and the next utterance in the speech log.
 * type() clears the chat before each command, so each assertion sees only that command's replies.
 * The client and the speech log are shared by the whole class. For that reason, tests that change
 * the rate, voice or enabled flag set it back and call speech() to consume the confirmation,
 * leaving the next test with the usual settings and an empty log.
 */
package com.melvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonObject;

import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {
    /**
     * The copy is needed because the chat is cleared again on the next call; it holds only the
     * lines the command answered with.
     */
    private static List<String> type(String command) {
        client.chat.clear();
        client.sendCommand(command);
        return List.copyOf(client.chat);
    }

    @Test
    void enabledSavesAnswersAndSpeaksOnOrStopsSpeechOff() throws Exception {
        // Starts an utterance, which reaches the log only once spoken in full, so the empty
        // silence() below shows that disabling cut it off.
        type("melvonex test");
        assertEquals(List.of("MelvoNex disabled"), type("melvonex enabled false"));
        assertEquals(false, config().get("enabled").getAsBoolean());
        assertEquals("", silence());

        assertEquals(List.of("MelvoNex enabled"), type("melvonex enabled true"));
        assertEquals(true, config().get("enabled").getAsBoolean());
        // Rate 175 and -a 200 are the values every test here expects when nothing has changed
        // them, so tests that alter the rate put it back.
        assertEquals("-s 175 -a 200 MelvoNex enabled", speech());
    }

    @Test
    void voiceTakesTheTrimmedRestOfTheLineAndBlankIsTheDefault() throws Exception {
        // The spaces inside and around the name show that the argument is the whole rest of the
        // line, trimmed at both ends, not a single word.
        assertEquals(List.of("Voice set to Eva Sky"), type("melvonex voice   Eva Sky  "));
        assertEquals("Eva Sky", config().get("voice").getAsString());
        assertEquals("-s 175 -a 200 -v Eva Sky Voice set to Eva Sky", speech());

        // A voice argument of only spaces saves an empty voice, and the speech line then carries
        // no -v flag.
        assertEquals(List.of("Voice set to the system default"), type("melvonex voice  "));
        assertEquals("", config().get("voice").getAsString());
        assertEquals("-s 175 -a 200 Voice set to the system default", speech());
    }

    @Test
    void configOpensTheSettingsOnTheNextTickOverTheOpenScreen() {
        Screen pause = new Screen(Component.literal("Game Menu"));
        client.setScreen(pause);
        // The command answers nothing and leaves the current screen in place until the next tick.
        assertEquals(List.of(), type("melvonex config"));
        assertSame(pause, client.screen);

        client.tick();
        // The settings screen keeps the pause screen as its parent, the screen it returns to.
        assertSame(pause, assertInstanceOf(ClothConfigScreen.class, client.screen).parent);
        client.setScreen(null);
    }

    @Test
    void rateSavesAnswersAndSpeaksAtTheNewRate() throws Exception {
        assertEquals(List.of("Speech rate set to 250"), type("melvonex rate 250"));
        assertEquals(250, config().get("rate").getAsInt());
        assertEquals("-s 250 -a 200 Speech rate set to 250", speech());
        type("melvonex rate 175");
        speech();
    }

    @Test
    void testAnswersAndSpeaksOnlyWhileReadingIsOn() throws Exception {
        assertEquals(List.of("This is a MelvoNex speech test"), type("melvonex test"));
        assertEquals("-s 175 -a 200 This is a MelvoNex speech test", speech());

        type("melvonex enabled false");
        assertEquals(List.of("This is a MelvoNex speech test"), type("melvonex test"));
        assertEquals("", silence());
        type("melvonex enabled true");
        speech();
    }

    @Test
    void repeatSpeaksTheFocusWithNoChatLine() throws Exception {
        client.setScreen(new Screen(Component.literal("Crafting")));
        assertEquals(List.of(), type("melvonex repeat"));
        client.setScreen(null);
        assertEquals("-s 175 -a 200 Crafting", speech());
    }

    @Test
    void stopEndsSpeechAndConfirmsInEitherState() throws Exception {
        type("melvonex test");
        assertEquals(List.of("Speech stopped"), type("melvonex stop"));
        assertEquals("", silence());

        type("melvonex enabled false");
        assertEquals(List.of("Speech stopped"), type("melvonex stop"));
        type("melvonex enabled true");
        speech();
    }

    @Test
    void mistakesAnswerWithAnErrorAndChangeNothing() throws Exception {
        JsonObject before = config();
        // The bounds 80 and 1000 are inclusive: 79 and 1001 are each one step outside and are
        // answered with the parser's message.
        assertEquals(List.of("Integer must not be less than 80, found 79"), type("melvonex rate 79"));
        assertEquals(List.of("Integer must not be more than 1000, found 1001"), type("melvonex rate 1001"));
        assertEquals(List.of("Invalid boolean, expected true or false but found 'maybe'"), type("melvonex enabled maybe"));
        assertEquals(List.of("Unknown or incorrect argument 'louder' in: melvonex louder"), type("melvonex louder"));
        // Comparing the parsed file with the snapshot taken before shows that no rejected command
        // wrote anything.
        assertEquals(before, config());
        assertEquals("", silence());
    }
}
