// Stand-in for Minecraft's recipe book tab: a widget.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class RecipeBookTabButton extends AbstractWidget {
    public RecipeBookTabButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }
}
