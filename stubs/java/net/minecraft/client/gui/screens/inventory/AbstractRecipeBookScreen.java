// Stand-in for Minecraft's container screen with a recipe book, with the accessor that the mod's mixin adds to it.
package net.minecraft.client.gui.screens.inventory;

import com.melvonex.mixin.AbstractRecipeBookScreenAccessor;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;

public class AbstractRecipeBookScreen<T> extends AbstractContainerScreen<T> implements AbstractRecipeBookScreenAccessor {
    public RecipeBookComponent<T> recipeBookComponent = new RecipeBookComponent<>();

    public AbstractRecipeBookScreen(Component title) {
        super(title);
    }

    @Override
    public RecipeBookComponent<?> melvonex$getRecipeBookComponent() {
        return recipeBookComponent;
    }
}
