/*
 * Checks how utterances reach the speech log: the rate, the volume flag taken from the voice
 * volume setting, the voice flag, a new utterance replacing one still playing, the language
 * fallback, and the low-latency backend handing text to the narrator. The last test calls
 * VoiceModel directly, with no client involved.
 */
package com.melvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melvonex.config.SpeechBackend;
import com.melvonex.config.VoiceModel;

import java.util.Arrays;
import java.util.List;

import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.Test;

class SpeechTest extends GameTest {
    @Test
    void theSystemEngineSpeaksAtTheRateVolumeAndVoiceSet() throws Exception {
        // A voice volume of 0.5 halves the -a value, from the 200 seen when no voice volume is set
        // to 100.
        client.options.volumes.put(SoundSource.VOICE, 0.5F);
        client.sendCommand("melvonex voice gmw/de");
        speech();
        client.sendCommand("melvonex rate 250");
        assertEquals("-s 250 -a 100 -v gmw/de Speech rate set to 250", speech());

        client.options.volumes.remove(SoundSource.VOICE);
        client.sendCommand("melvonex voice ");
        client.sendCommand("melvonex rate 175");
        speech();
    }

    @Test
    void aNewUtteranceEndsTheOneBefore() throws Exception {
        // The test utterance is cut off by the next one, so only the rate confirmation appears in
        // the log.
        client.sendCommand("melvonex test");
        client.sendCommand("melvonex rate 175");
        assertEquals("-s 175 -a 200 Speech rate set to 175", speech());
    }

    @Test
    void withNoVoiceSetChineseFindsNoneOfItsVoicesHereAndUsesTheDefault() throws Exception {
        // With Chinese as the language and no voice set, the speech line carries no -v flag, so
        // the engine's default voice is used.
        client.options.languageCode = "zh_cn";
        client.sendCommand("melvonex voice System default");
        assertEquals("-s 175 -a 200 Voice set to the system default", speech());
        client.options.languageCode = "en_us";
    }

    @Test
    void aVoiceVolumeOfZeroSpeaksNothingAndStopsSpeech() throws Exception {
        client.sendCommand("melvonex test");
        client.options.volumes.put(SoundSource.VOICE, 0F);
        // At volume 0 the second test is not spoken and the first, still playing, is stopped, so
        // the log stays empty.
        client.sendCommand("melvonex test");
        assertEquals("", silence());
        client.options.volumes.remove(SoundSource.VOICE);
    }

    @Test
    void theLowLatencyBackendSpeaksThroughTheNarratorAndStopsTheEngine() throws Exception {
        client.sendCommand("melvonex test");
        set("speech_backend", SpeechBackend.LOW_LATENCY);
        client.sendCommand("melvonex rate 175");
        // The narrator's line has a narrator prefix and no engine flags, and the engine utterance
        // started above has been stopped, so this is all that was logged.
        assertEquals("narrator: Speech rate set to 175", silence());
        set("speech_backend", SpeechBackend.SYSTEM_VOICE);
    }

    @Test
    void voiceModelsRoundAndClampRatesAndFindTheirNames() {
        // Each model maps a rate to another whole number within the 80 to 1000 range the rate
        // command accepts: CLEAR turns 101 into 86, and SLOW turns 100 into 80.
        assertEquals(List.of(175, 86, 250, 1000, 80), List.of(VoiceModel.NATURAL.applyToRate(175),
                VoiceModel.CLEAR.applyToRate(101), VoiceModel.FAST.applyToRate(200),
                VoiceModel.VERY_FAST.applyToRate(1000), VoiceModel.SLOW.applyToRate(100)));
        // Names match regardless of case, and an unknown or null name falls back to NATURAL.
        assertEquals(List.of(VoiceModel.VERY_FAST, VoiceModel.NATURAL, VoiceModel.NATURAL),
                Arrays.asList(VoiceModel.byName("very_Fast"), VoiceModel.byName("loud"), VoiceModel.byName(null)));
        assertEquals(List.of("Natural", "Clear", "Fast", "Very fast", "Slow"),
                Arrays.stream(VoiceModel.values()).map(model -> model.displayName().getString()).toList());
    }
}
