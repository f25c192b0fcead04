/*
 * Contract for a closeable text-to-speech backend that reports availability and voices, speaks
 * with a voice, rate and volume, and stops.
 */
package com.melvonex.speech;

import java.util.List;

public interface SpeechEngine extends AutoCloseable {
    boolean isAvailable();

    List<String> listVoices();

    default String resolveVoice(String configuredVoice, String languageCode) {
        return configuredVoice == null ? "" : configuredVoice;
    }

    void speak(String text, String voice, int rate, float volume);

    void stop();

    @Override
    void close();
}
