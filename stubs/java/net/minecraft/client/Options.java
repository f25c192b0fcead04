// Stand-in for Minecraft's options: the language and the sound volumes (1.0 until the player sets one).
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class Options {
    public String languageCode = "en_us";
    public final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);

    /**
     * Unlike Minecraft, this does not multiply the volume by the master volume.
     */
    public float getFinalSoundSourceVolume(SoundSource source) {
        return volumes.getOrDefault(source, 1.0F);
    }
}
