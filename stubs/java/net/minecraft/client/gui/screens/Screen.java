// Stand-in for Minecraft's screen: a title and the child widgets that the host adds.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen {
    private final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();

    public Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public List<GuiEventListener> children() {
        return children;
    }
}
