// Stand-in for Minecraft's ImageButton: a widget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class ImageButton extends AbstractWidget {
    public ImageButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }
}
