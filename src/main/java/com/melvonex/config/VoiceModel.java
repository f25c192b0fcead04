/*
 * Client-only voice presets, each scaling a speech rate by a fixed multiplier and naming itself
 * through a translation key.
 */
package com.melvonex.config;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.network.chat.Component;

@Environment(EnvType.CLIENT)
public enum VoiceModel {
	NATURAL(1.0f),
	CLEAR(0.85f),
	FAST(1.25f),
	VERY_FAST(1.45f),
	SLOW(0.7f);

	private final float rateMultiplier;

	VoiceModel(float rateMultiplier) {
		this.rateMultiplier = rateMultiplier;
	}

	/**
	 * Scales then clamps, e.g. FAST with rate 200 gives round(250.0) = 250 before
	 * SpeechRate.clamp.
	 */
	public int applyToRate(int rate) {
		int adjustedRate = Math.round(rate * this.rateMultiplier);
		return SpeechRate.clamp(adjustedRate);
	}

	public Component displayName() {
		// Locale.ROOT keeps the key stable under locales such as Turkish.
		return Component.translatable("config.melvonex.voice_model." + name().toLowerCase(Locale.ROOT));
	}

	/**
	 * Case-insensitive match; unknown or null names fall back to NATURAL instead of failing.
	 */
	public static VoiceModel byName(String name) {
		for (VoiceModel model : values()) {
			if (model.name().equalsIgnoreCase(name)) {
				return model;
			}
		}

		return NATURAL;
	}
}
