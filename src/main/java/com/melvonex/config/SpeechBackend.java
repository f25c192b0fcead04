/*
 * Lists the speech output choices stored in the config, each with a translated display name.
 */
package com.melvonex.config;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum SpeechBackend {
    SYSTEM_VOICE,
    LOW_LATENCY;

    public Component displayName() {
        // LOW_LATENCY gives the key config.melvonex.speech_backend.low_latency.
        return Component.translatable("config.melvonex.speech_backend." + name().toLowerCase(Locale.ROOT));
    }
}
