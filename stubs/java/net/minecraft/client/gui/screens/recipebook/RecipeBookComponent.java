// Stand-in for Minecraft's recipe book, with the accessor that the mod's mixin adds to it.
package net.minecraft.client.gui.screens.recipebook;

import com.melvonex.mixin.RecipeBookComponentAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;

public class RecipeBookComponent<T> implements RecipeBookComponentAccessor {
    public boolean visible = true;
    public RecipeBookPage recipeBookPage = new RecipeBookPage();
    public final List<RecipeBookTabButton> tabButtons = new ArrayList<>();
    /**
     * Both stay null until the host sets them; the game creates these widgets when the recipe book
     * is initialised.
     */
    public CycleButton<Boolean> filterButton;
    public EditBox searchBox;

    public boolean isVisible() {
        return visible;
    }

    @Override
    public RecipeBookPage melvonex$getRecipeBookPage() {
        return recipeBookPage;
    }

    @Override
    public List<RecipeBookTabButton> melvonex$getTabButtons() {
        return tabButtons;
    }

    @Override
    public CycleButton<Boolean> melvonex$getFilterButton() {
        return filterButton;
    }

    @Override
    public EditBox melvonex$getSearchBox() {
        return searchBox;
    }
}
