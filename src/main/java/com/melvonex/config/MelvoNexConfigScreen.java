/*
 * Builds a Cloth Config screen with a speech category and an announcement category, with each
 * entry starting from the shared config object's current values. Each save consumer writes
 * straight into that object. The saving runnable then calls ConfigManager.save(), which normalizes
 * the object and writes the file. The voice dropdown offers the engine's voices plus the default
 * and the configured voice, and its tooltip previews up to eight names.
 */
package com.melvonex.config;

import com.melvonex.speech.SpeechEngine;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class MelvoNexConfigScreen {
    /**
     * The empty string stands for the system default voice, matching what
     * MelvoNexConfig.normalizeVoice stores for default labels.
     */
    private static final String DEFAULT_VOICE = "";

    private MelvoNexConfigScreen() {
    }

    public static Screen create(Screen parent, ConfigManager configManager, SpeechEngine speechEngine) {
        MelvoNexConfig config = configManager.get();
        // Normalizing first keeps the shown values inside the ranges the entries accept, such as
        // the rate slider's bounds.
        config.normalize();

        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable("config.melvonex.title"));
        ConfigEntryBuilder entries = builder.entryBuilder();

        ConfigCategory speech = builder.getOrCreateCategory(Component.translatable("config.melvonex.category.speech"));
        speech.addEntry(entries.startBooleanToggle(Component.translatable("config.melvonex.enabled"), config.enabled)
                .setDefaultValue(true)
                .setTooltip(Component.translatable("config.melvonex.enabled.tooltip"))
                .setSaveConsumer(value -> config.enabled = value)
                .build());
        speech.addEntry(entries.startEnumSelector(
                        Component.translatable("config.melvonex.speech_backend"),
                        SpeechBackend.class,
                        config.speechBackend)
                .setDefaultValue(SpeechBackend.SYSTEM_VOICE)
                .setEnumNameProvider(value -> ((SpeechBackend) value).displayName())
                .setTooltip(Component.translatable("config.melvonex.speech_backend.tooltip"))
                .setSaveConsumer(value -> config.speechBackend = value)
                .build());
        // Computed once, when the screen opens, so voices the engine reports later are not listed.
        List<String> voices = voiceSelections(speechEngine, config.voice);
        speech.addEntry(entries.startStringDropdownMenu(
                        Component.translatable("config.melvonex.voice"),
                        config.voice,
                        MelvoNexConfigScreen::voiceLabel)
                .setDefaultValue(DEFAULT_VOICE)
                .setSelections(voices)
                .setSuggestionMode(true)
                .setTooltip(voiceTooltip(voices))
                .setSaveConsumer(value -> config.voice = value == null ? "" : value.trim())
                .build());
        speech.addEntry(entries.startIntSlider(
                        Component.translatable("config.melvonex.rate"),
                        config.rate,
                        SpeechRate.MIN,
                        SpeechRate.MAX)
                .setDefaultValue(175)
                .setTextGetter(value -> Component.translatable("config.melvonex.rate.value", value))
                .setSaveConsumer(value -> config.rate = value)
                .build());

        ConfigCategory reader = builder.getOrCreateCategory(Component.translatable("config.melvonex.category.reader"));
        reader.addEntry(entries.startBooleanToggle(Component.translatable("config.melvonex.announce_blocks"), config.announceBlocks)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.announceBlocks = value)
                .build());
        reader.addEntry(entries.startBooleanToggle(Component.translatable("config.melvonex.announce_inventory_items"), config.announceInventoryItems)
                .setDefaultValue(true)
                .setTooltip(Component.translatable("config.melvonex.announce_inventory_items.tooltip"))
                .setSaveConsumer(value -> config.announceInventoryItems = value)
                .build());
        reader.addEntry(entries.startBooleanToggle(Component.translatable("config.melvonex.announce_entities"), config.announceEntities)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.announceEntities = value)
                .build());
        reader.addEntry(entries.startBooleanToggle(Component.translatable("config.melvonex.announce_gui"), config.announceGui)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.announceGui = value)
                .build());
        reader.addEntry(entries.startBooleanToggle(Component.translatable("config.melvonex.announce_held_item"), config.announceHeldItem)
                .setDefaultValue(true)
                .setTooltip(Component.translatable("config.melvonex.announce_held_item.tooltip"))
                .setSaveConsumer(value -> config.announceHeldItem = value)
                .build());
        reader.addEntry(entries.startLongField(Component.translatable("config.melvonex.repeat_cooldown"), config.repeatCooldownMs)
                .setDefaultValue(0L)
                .setMin(0L)
                .setSaveConsumer(value -> config.repeatCooldownMs = value)
                .build());
        reader.addEntry(entries.startDoubleField(Component.translatable("config.melvonex.max_distance"), config.maxDistance)
                .setDefaultValue(20.0D)
                .setMin(1.0D)
                .setSaveConsumer(value -> config.maxDistance = value)
                .build());

        // The save consumers have already written into config, which is the object configManager
        // holds because get() returned it, so save() writes the edited values.
        builder.setSavingRunnable(configManager::save);
        return builder.build();
    }

    private static List<String> voiceSelections(SpeechEngine speechEngine, String configuredVoice) {
        // Copies the engine's list so the insertions below do not change it.
        List<String> voices = new ArrayList<>(speechEngine.listVoices());
        if (!voices.contains(DEFAULT_VOICE)) {
            // The default goes first if the engine did not list it, so the result always has at
            // least one entry.
            voices.add(0, DEFAULT_VOICE);
        }
        // A configured voice the engine does not report is appended so the dropdown can still show
        // it: engine [A, B] with configured C gives ["", A, B, C].
        if (configuredVoice != null && !configuredVoice.isBlank() && !voices.contains(configuredVoice)) {
            voices.add(configuredVoice);
        }
        return voices;
    }

    private static Component voiceLabel(String voice) {
        // Null or blank means the default voice, which is shown with its translated label.
        if (voice == null || voice.isBlank()) {
            return Component.translatable("config.melvonex.voice.default");
        }
        return Component.literal(voice);
    }

    private static Component[] voiceTooltip(List<String> voices) {
        // A single entry can only be the default, so there are no named voices to preview.
        if (voices.size() <= 1) {
            return new Component[]{Component.translatable("config.melvonex.voice.tooltip.empty")};
        }
        List<String> namedVoices = voices.stream()
                .filter(voice -> !voice.isBlank())
                .toList();
        // With ten named voices, the first eight are joined by commas and ", ..." is added.
        String preview = String.join(", ", namedVoices.subList(0, Math.min(namedVoices.size(), 8)));
        if (namedVoices.size() > 8) {
            preview += ", ...";
        }
        return new Component[]{
                Component.translatable("config.melvonex.voice.tooltip"),
                Component.literal(preview)
        };
    }
}
