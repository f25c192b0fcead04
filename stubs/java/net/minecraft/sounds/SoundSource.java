// Stand-in for Minecraft's sound categories, of which the mod reads the voice volume.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Minecraft has more categories, such as MASTER and MUSIC.
     */
    VOICE
}
