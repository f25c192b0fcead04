/*
 * Turns Minecraft client state into spoken output. Initialization loads the config, picks the
 * system speech engine, builds the focus reader, registers five key mappings and the chat
 * commands, then hooks the end of every client tick. Each tick first drains key presses, then
 * either resets all tracking state while inactive, or speaks in one of two modes: with no screen
 * open it reads hotbar slot changes and the pointed world target, and with a screen open it reads
 * GUI focus changes. The shared config object from the manager is mutated in place and saved after
 * each change.
 */
package com.melvonex;

import com.melvonex.command.MelvoNexCommands;
import com.melvonex.config.ConfigManager;
import com.melvonex.config.MelvoNexConfig;
import com.melvonex.config.MelvoNexConfigScreen;
import com.melvonex.reader.FocusReader;
import com.melvonex.speech.SpeechEngine;
import com.melvonex.speech.SpeechOutput;
import com.melvonex.speech.SystemSpeechEngine;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MelvoNexClient implements ClientModInitializer {
	public static final String MOD_ID = "melvonex";
	private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	private static MelvoNexClient instance;

	private ConfigManager configManager;
	private SpeechEngine speechEngine;
	private FocusReader focusReader;

	private KeyMapping repeatFocusKey;
	private KeyMapping stopSpeechKey;
	private KeyMapping cycleVoiceKey;
	private KeyMapping openConfigKey;
	private KeyMapping toggleEnabledKey;
	private boolean wasLeftMouseDown;
	private boolean wasRightMouseDown;
	/**
	 * Holds -1 while no baseline slot has been recorded, so the first tick after activation only
	 * stores the slot and speaks nothing.
	 */
	private int lastSelectedHotbarSlot = -1;

	@Override
	public void onInitializeClient() {
		// Stored so the static openConfigScreen can reach this instance's config manager and
		// speech engine.
		instance = this;
		configManager = new ConfigManager(LOGGER);
		configManager.load();
		speechEngine = new SystemSpeechEngine(LOGGER);
		focusReader = new FocusReader(Minecraft.getInstance());

		repeatFocusKey = registerKey("key.melvonex.repeat_focus");
		stopSpeechKey = registerKey("key.melvonex.stop_speech");
		cycleVoiceKey = registerKey("key.melvonex.cycle_voice");
		openConfigKey = registerKey("key.melvonex.open_config");
		// Only the toggle key gets a default binding; the other four start unbound through the
		// one-argument overload.
		toggleEnabledKey = registerKey("key.melvonex.toggle_enabled", InputConstants.KEY_J);

		MelvoNexCommands.register(configManager, speechEngine, focusReader);
		ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);

		if (!speechEngine.isAvailable()) {
			LOGGER.warn("MelvoNex could not find a supported system speech engine");
		}
	}

	private void onEndClientTick(Minecraft client) {
		MelvoNexConfig config = configManager.get();
		// Keys are handled before the activity check so the toggle key can still turn speech back
		// on while disabled.
		handleKeys(config);
		if (!isActive(config, client) || client.player == null || client.level == null) {
			// Resetting here means that on reactivation the reader reports fresh changes, a mouse
			// button still held is not taken as a new press, and the hotbar baseline is taken
			// again.
			focusReader.reset();
			wasLeftMouseDown = false;
			wasRightMouseDown = false;
			lastSelectedHotbarSlot = -1;
			return;
		}

		if (client.screen == null) {
			// A hotbar change wins the tick: the pointed target is not read and the mouse edge
			// flags are not updated until a later tick.
			if (speakHeldItemOnHotbarChange(client, config)) {
				return;
			}
			speakPointedWorldTargetInWorld(client, config);
			return;
		}

		focusReader.getChangedAnnouncement(config).ifPresent(text -> SpeechOutput.speak(speechEngine, text, config));
	}

	private void speakPointedWorldTargetInWorld(Minecraft client, MelvoNexConfig config) {
		boolean leftMouseDown = client.mouseHandler.isLeftPressed();
		boolean rightMouseDown = client.mouseHandler.isRightPressed();
		// Because && binds tighter than ||, this is a new left press, or a new right press made
		// with both hands empty; holding a button down triggers only once.
		boolean shouldReadInteraction = (leftMouseDown && !wasLeftMouseDown)
				|| rightMouseDown && !wasRightMouseDown && hasEmptyHands(client);

		if (shouldReadInteraction) {
			// An interaction reads the full current announcement, while otherwise only a change of
			// pointed entity is spoken.
			focusReader.getCurrentAnnouncement(config).ifPresent(text -> SpeechOutput.speak(speechEngine, text, config));
		} else {
			focusReader.getChangedEntityAnnouncement(config).ifPresent(text -> SpeechOutput.speak(speechEngine, text, config));
		}

		wasLeftMouseDown = leftMouseDown;
		wasRightMouseDown = rightMouseDown;
	}

	private boolean speakHeldItemOnHotbarChange(Minecraft client, MelvoNexConfig config) {
		if (!config.announceHeldItem || client.player == null) {
			lastSelectedHotbarSlot = -1;
			return false;
		}

		int selectedSlot = client.player.getInventory().getSelectedSlot();
		if (lastSelectedHotbarSlot == -1) {
			lastSelectedHotbarSlot = selectedSlot;
			return false;
		}

		if (selectedSlot == lastSelectedHotbarSlot) {
			return false;
		}

		// The baseline is updated before the empty check, so moving to an empty slot is silent and
		// still lets the world target be read this tick.
		lastSelectedHotbarSlot = selectedSlot;
		ItemStack stack = client.player.getMainHandItem();
		if (stack.isEmpty()) {
			return false;
		}

		SpeechOutput.speak(speechEngine, stack.getHoverName(), config);
		return true;
	}

	private static boolean hasEmptyHands(Minecraft client) {
		return client.player != null
				&& client.player.getMainHandItem().isEmpty()
				&& client.player.getOffhandItem().isEmpty();
	}

	private void handleKeys(MelvoNexConfig config) {
		// The toggle key only takes effect while the modifier key is held.
		while (toggleEnabledKey.consumeClick()) {
			if (isToggleModifierDown()) {
				toggleEnabled(config);
			}
		}

		while (repeatFocusKey.consumeClick()) {
			// Pending repeat presses are still consumed while inactive, so they cannot speak later
			// when speech is re-enabled.
			if (!isActive(config, Minecraft.getInstance())) {
				continue;
			}
			focusReader.getCurrentAnnouncement(config).ifPresent(text -> SpeechOutput.speak(speechEngine, text, config));
		}

		while (stopSpeechKey.consumeClick()) {
			SpeechOutput.stop(speechEngine);
		}

		while (cycleVoiceKey.consumeClick()) {
			cycleVoice(config);
		}

		while (openConfigKey.consumeClick()) {
			Minecraft client = Minecraft.getInstance();
			// The screen that is open now becomes the parent of the config screen.
			client.setScreen(MelvoNexConfigScreen.create(client.screen, configManager, speechEngine));
		}
	}

	private void toggleEnabled(MelvoNexConfig config) {
		// Speech in progress is stopped first, then the disabled message is spoken before the flag
		// is cleared, because isActive gates speech.
		if (config.enabled) {
			SpeechOutput.stop(speechEngine);
			SpeechOutput.speak(speechEngine, Component.translatable("message.melvonex.disabled"), config);
			config.enabled = false;
			configManager.save();
			return;
		}

		config.enabled = true;
		configManager.save();
		SpeechOutput.speak(speechEngine, Component.translatable("message.melvonex.enabled"), config);
	}

	private void cycleVoice(MelvoNexConfig config) {
		List<String> voices = speechEngine.listVoices();
		if (voices.isEmpty()) {
			speak(Component.translatable("message.melvonex.no_voices"), config);
			return;
		}

		int currentIndex = voices.indexOf(config.voice);
		// An unlisted current voice gives indexOf -1 and so the first voice, e.g. with 3 voices
		// (-1+1+3)%3 = 0; from index 2 the step wraps as (2+1+3)%3 = 0.
		String nextVoice = voices.get((currentIndex + 1 + voices.size()) % voices.size());
		config.voice = nextVoice;
		configManager.save();
		speak(Component.translatable("message.melvonex.voice_set", nextVoice), config);
	}

	/**
	 * Speaks only while active, so no confirmation is heard when cycling voices with speech
	 * disabled.
	 */
	private void speak(Component text, MelvoNexConfig config) {
		if (isActive(config, Minecraft.getInstance())) {
			SpeechOutput.speak(speechEngine, text, config);
		}
	}

	/**
	 * The result depends only on the enabled flag; the client argument is not read.
	 */
	public static boolean isActive(MelvoNexConfig config, Minecraft client) {
		return config.enabled;
	}

	public static void openConfigScreen(Screen parent) {
		Minecraft client = Minecraft.getInstance();
		// Returns without opening anything when called before onInitializeClient has set the
		// instance.
		if (instance == null) {
			return;
		}
		client.setScreen(MelvoNexConfigScreen.create(parent, instance.configManager, instance.speechEngine));
	}

	private static KeyMapping registerKey(String translationKey) {
		return registerKey(translationKey, InputConstants.UNKNOWN.getValue());
	}

	private static KeyMapping registerKey(String translationKey, int defaultKey) {
		return KeyMappingHelper.registerKeyMapping(
				new KeyMapping(translationKey, defaultKey, KeyMapping.Category.MISC)
		);
	}

	/**
	 * Polls the physical X key state through GLFW directly, so this modifier is not a rebindable
	 * key mapping, and it reads false when there is no client or window.
	 */
	private static boolean isToggleModifierDown() {
		Minecraft client = Minecraft.getInstance();
		return client != null
				&& client.getWindow() != null
				&& GLFW.glfwGetKey(client.getWindow().handle(), InputConstants.KEY_X) == GLFW.GLFW_PRESS;
	}
}
