// Stand-in for Minecraft's recipe book page, with the accessor that the mod's mixin adds to it.
package net.minecraft.client.gui.screens.recipebook;

import com.melvonex.mixin.RecipeBookPageAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.ImageButton;

public class RecipeBookPage implements RecipeBookPageAccessor {
    public final List<RecipeButton> buttons = new ArrayList<>();
    public ImageButton forwardButton;
    public ImageButton backButton;

    @Override
    public List<RecipeButton> melvonex$getButtons() {
        return buttons;
    }

    @Override
    public ImageButton melvonex$getForwardButton() {
        return forwardButton;
    }

    @Override
    public ImageButton melvonex$getBackButton() {
        return backButton;
    }
}
