/*
 * Holds the mod's settings as public fields that Gson fills from JSON and writes back; the field
 * initializers give the defaults for new files and for keys a file lacks. normalize() repairs
 * nulls and out-of-range values and stamps the current version.
 */
package com.melvonex.config;

public final class MelvoNexConfig {
    /**
     * normalize() writes this into configVersion, so a file saved after normalizing skips the
     * upgrade step next time.
     */
    private static final int CURRENT_CONFIG_VERSION = 3;

    public int configVersion = CURRENT_CONFIG_VERSION;
    public boolean enabled = true;
    public SpeechBackend speechBackend = SpeechBackend.SYSTEM_VOICE;
    public String voice = "";
    /**
     * normalize() keeps this between SpeechRate.MIN and MAX, so 50 becomes 80.
     */
    public int rate = 175;
    public boolean announceBlocks = true;
    public boolean announceInventoryItems = true;
    public boolean announceEntities = true;
    public boolean announceGui = true;
    public boolean announceHeldItem = true;
    public long repeatCooldownMs = 0L;
    /**
     * normalize() raises anything below 1.0 to 1.0, so 0.5 becomes 1.0.
     */
    public double maxDistance = 20.0D;

    public void normalize() {
        // Configs older than version 2 predate the held item option; turn it on for them.
        if (configVersion < 2) {
            announceHeldItem = true;
        }
        if (speechBackend == null) {
            speechBackend = SpeechBackend.SYSTEM_VOICE;
        }
        if (voice == null) {
            voice = "";
        }
        voice = normalizeVoice(voice);
        rate = SpeechRate.clamp(rate);
        if (repeatCooldownMs < 0L) {
            repeatCooldownMs = 0L;
        }
        if (maxDistance < 1.0D) {
            maxDistance = 1.0D;
        }
        configVersion = CURRENT_CONFIG_VERSION;
    }

    public int speechRate() {
        // Normalizes the whole object, not just the rate, so other fields may change as a side
        // effect.
        normalize();
        return rate;
    }

    // Labels for the system default voice are stored as the empty string.
    private static String normalizeVoice(String value) {
        String trimmed = value.trim();
        // The English label is matched ignoring case, and the other three labels must match
        // exactly after trimming.
        if (trimmed.equalsIgnoreCase("system default")
                || trimmed.equals("\u7cfb\u7edf\u9ed8\u8ba4")
                || trimmed.equals("\u7cfb\u7d71\u9810\u8a2d")
                || trimmed.equals("\u7cfb\u7d71\u9ed8\u8a8d")) {
            return "";
        }
        return trimmed;
    }
}
