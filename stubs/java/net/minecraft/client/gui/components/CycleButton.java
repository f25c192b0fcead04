// Stand-in for Minecraft's CycleButton: a widget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    public CycleButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }
}
