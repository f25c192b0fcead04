// Stand-in for Minecraft's widget: a labelled rectangle in GUI units that the mouse can be over while visible.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class AbstractWidget implements GuiEventListener {
    public boolean visible = true;
    /**
     * Position and size are fixed at construction here, unlike Minecraft's widget, whose position
     * can be changed later.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public Component getMessage() {
        return message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
