// Stand-in for Minecraft's window: a real GLFW window, hidden and with no client API (nothing is drawn), whose
// key presses go to the key mappings as the game's keyboard handler sends them; the GUI scale is settable.
package com.mojang.blaze3d.platform;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class Window {
    private final long handle;
    private final int width = 854;
    private final int height = 480;
    public int guiScale = 2;

    public Window() {
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start; is there a display?");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft", 0L, 0L);
        GLFW.glfwSetKeyCallback(handle, (window, key, scancode, action, mods) -> {
            if (action == GLFW.GLFW_PRESS) {
                KeyMapping.click(key);
            }
        });
    }

    public long handle() {
        return handle;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        // Truncates; Minecraft rounds up, so 854 at scale 3 gives 284 here but 285 there.
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
