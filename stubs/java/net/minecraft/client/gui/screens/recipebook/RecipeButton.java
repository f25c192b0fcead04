// Stand-in for Minecraft's recipe button: an unlabelled widget that shows a recipe's result.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class RecipeButton extends AbstractWidget {
    private final ItemStack displayStack;

    public RecipeButton(int x, int y, ItemStack displayStack) {
        super(x, y, 25, 25, Component.literal(""));
        this.displayStack = displayStack;
    }

    public ItemStack getDisplayStack() {
        return displayStack;
    }
}
