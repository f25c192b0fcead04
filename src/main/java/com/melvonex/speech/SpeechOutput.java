/*
 * Sends text either to the game's narrator or to a given SpeechEngine, at the game's voice volume.
 * Whichever path speaks, it stops the other first so the two never overlap.
 */
package com.melvonex.speech;

import com.melvonex.config.MelvoNexConfig;
import com.melvonex.config.SpeechBackend;
import com.mojang.text2speech.Narrator;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;

public final class SpeechOutput {
    private static final Narrator LOW_LATENCY_NARRATOR = Narrator.getNarrator();

    private SpeechOutput() {
    }

    public static void speak(SpeechEngine speechEngine, String text, MelvoNexConfig config) {
        float volume = voiceVolume();
        // A voice volume of zero or below stops the engine and speaks nothing.
        if (volume <= 0.0F) {
            speechEngine.stop();
            return;
        }

        // The narrator is used only when configured and active; otherwise the engine speaks.
        if (config.speechBackend == SpeechBackend.LOW_LATENCY && LOW_LATENCY_NARRATOR.active()) {
            speechEngine.stop();
            LOW_LATENCY_NARRATOR.clear();
            // Clearing and then saying with interrupt replaces any queued narration.
            LOW_LATENCY_NARRATOR.say(text, true, volume);
            return;
        }

        speechEngine.speak(text, voice(speechEngine, config), config.speechRate(), volume);
    }

    public static void speak(SpeechEngine speechEngine, Component text, MelvoNexConfig config) {
        speak(speechEngine, text.getString(), config);
    }

    public static String voice(SpeechEngine speechEngine, MelvoNexConfig config) {
        return speechEngine.resolveVoice(config.voice, languageCode());
    }

    public static void stop(SpeechEngine speechEngine) {
        speechEngine.stop();
        // The narrator is cleared only when active.
        if (LOW_LATENCY_NARRATOR.active()) {
            LOW_LATENCY_NARRATOR.clear();
        }
    }

    private static String languageCode() {
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.options != null && client.options.languageCode != null) {
            return client.options.languageCode;
        }
        // Falls back to en_us when options or the language code are unavailable.
        return "en_us";
    }

    private static float voiceVolume() {
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.options != null) {
            return client.options.getFinalSoundSourceVolume(SoundSource.VOICE);
        }
        // Defaults to full volume when options are unavailable.
        return 1.0F;
    }
}
