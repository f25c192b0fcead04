// Stand-in for Minecraft's GUI element: what a screen's children are.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }
}
