// Stand-in for Minecraft's client (a host program, not rebuilt here): the fields and calls that the mod uses,
// and the host's part: it opens the window, starts the client mods that fabric.mod.json files name, registers
// their chat commands, ticks, and runs typed chat commands into a list of chat lines.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.HitResult;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Options options = new Options();
    public final List<String> chat = new ArrayList<>();
    private final Window window;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();

    public Minecraft(Path gameDir) {
        instance = this;
        window = new Window();
        for (ClientModInitializer mod : new FabricLoader(gameDir).getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void setScreen(Screen screen) {
        // Only stores it; Minecraft also removes the old screen and initializes the new one.
        this.screen = screen;
    }

    public void execute(Runnable task) {
        // Always waits for the next tick here; Minecraft runs it at once on its own thread outside
        // a task.
        tasks.add(task);
    }

    public void tick() {
        GLFW.glfwPollEvents();
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Runs a command typed into the chat, without its slash; feedback and errors go to the chat. Gives its result. */
    public int sendCommand(String command) {
        FabricClientCommandSource source = new FabricClientCommandSource(this);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException exception) {
            source.sendError(Component.literal(exception.getMessage()));
            return 0;
        }
    }
}
