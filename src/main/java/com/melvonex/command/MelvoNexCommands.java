/*
 * Registers the client-side /melvonex command tree, whose subcommands change, list or test speech
 * settings using the same config manager, speech engine and focus reader that the client
 * initializer built. Setting commands write into the shared config object, save it, echo a
 * translated message to chat and speak that message only while speech is active. The stop, voices
 * and config subcommands act regardless of that state, while repeat does nothing when inactive.
 */
package com.melvonex.command;

import com.melvonex.MelvoNexClient;
import com.melvonex.config.ConfigManager;
import com.melvonex.config.MelvoNexConfig;
import com.melvonex.config.MelvoNexConfigScreen;
import com.melvonex.config.SpeechRate;
import com.melvonex.reader.FocusReader;
import com.melvonex.speech.SpeechEngine;
import com.melvonex.speech.SpeechOutput;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class MelvoNexCommands {
	private MelvoNexCommands() {
	}

	public static void register(ConfigManager configManager, SpeechEngine speechEngine, FocusReader focusReader) {
		// The tree is built inside the registration callback, and each executes lambda captures
		// the three objects passed in.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
				ClientCommands.literal("melvonex")
						.then(ClientCommands.literal("enabled")
								.then(ClientCommands.argument("value", BoolArgumentType.bool())
										.executes(context -> {
											MelvoNexConfig config = configManager.get();
											config.enabled = BoolArgumentType.getBool(context, "value");
											configManager.save();
											Component message = Component.translatable(config.enabled ? "message.melvonex.enabled" : "message.melvonex.disabled");
											feedback(context.getSource(), message);
											// The enabled flag is already updated, so enabling
											// speaks the confirmation while disabling stops any
											// speech in progress instead of announcing it.
											if (MelvoNexClient.isActive(config, Minecraft.getInstance())) {
												SpeechOutput.speak(speechEngine, message, config);
											} else {
												SpeechOutput.stop(speechEngine);
											}
											return 1;
										})))
						.then(ClientCommands.literal("voice")
								.then(ClientCommands.argument("name", StringArgumentType.greedyString())
										.executes(context -> {
											MelvoNexConfig config = configManager.get();
											// The greedy argument takes the rest of the command
											// line, spaces included; it is trimmed, and a blank
											// result is reported with the default-voice message.
											config.voice = StringArgumentType.getString(context, "name").trim();
											configManager.save();
											Component message = config.voice.isBlank()
													? Component.translatable("message.melvonex.voice_default")
													: Component.translatable("message.melvonex.voice_set", config.voice);
											feedback(context.getSource(), message);
											speakIfActive(speechEngine, message, config);
											return 1;
										})))
						.then(ClientCommands.literal("voices")
								.executes(context -> {
									List<String> voices = speechEngine.listVoices();
									if (voices.isEmpty()) {
										feedback(context.getSource(), Component.translatable("message.melvonex.no_system_voices"));
									} else {
										feedback(context.getSource(), Component.translatable("message.melvonex.available_voices", String.join(", ", voices)));
									}
									// The voice count is the command's result, so it is 0 when the
									// engine lists no voices.
									return voices.size();
								}))
						.then(ClientCommands.literal("config")
								.executes(context -> {
									Minecraft client = Minecraft.getInstance();
									// Opening is handed to client.execute, and the parent screen
									// is read when the task runs.
									client.execute(() -> client.setScreen(MelvoNexConfigScreen.create(client.screen, configManager, speechEngine)));
									return 1;
								}))
						.then(ClientCommands.literal("rate")
								.then(ClientCommands.argument("value", IntegerArgumentType.integer(SpeechRate.MIN, SpeechRate.MAX))
										.executes(context -> {
											MelvoNexConfig config = configManager.get();
											config.rate = IntegerArgumentType.getInteger(context, "value");
											configManager.save();
											Component message = Component.translatable("message.melvonex.rate_set", config.rate);
											feedback(context.getSource(), message);
											speakIfActive(speechEngine, message, config);
											return 1;
										})))
						.then(ClientCommands.literal("test")
								.executes(context -> {
									MelvoNexConfig config = configManager.get();
									Component message = Component.translatable("message.melvonex.speech_test");
									feedback(context.getSource(), message);
									speakIfActive(speechEngine, message, config);
									return 1;
								}))
						.then(ClientCommands.literal("repeat")
								.executes(context -> {
									MelvoNexConfig config = configManager.get();
									// While inactive, repeat stays silent and sends no chat
									// feedback, yet still returns 1.
									if (MelvoNexClient.isActive(config, Minecraft.getInstance())) {
										focusReader.getCurrentAnnouncement(config).ifPresent(text -> SpeechOutput.speak(speechEngine, text, config));
									}
									return 1;
								}))
						.then(ClientCommands.literal("stop")
								.executes(context -> {
									// Stopping is allowed even while disabled, and chat feedback
									// is always sent.
									SpeechOutput.stop(speechEngine);
									feedback(context.getSource(), Component.translatable("message.melvonex.speech_stopped"));
									return 1;
								}))
		));
	}

	private static void feedback(FabricClientCommandSource source, Component message) {
		source.sendFeedback(message);
	}

	/**
	 * Shared gate for the subcommands that only speak their message while speech is enabled.
	 */
	private static void speakIfActive(SpeechEngine speechEngine, Component message, MelvoNexConfig config) {
		if (MelvoNexClient.isActive(config, Minecraft.getInstance())) {
			SpeechOutput.speak(speechEngine, message, config);
		}
	}
}
