/*
 * Mixin accessor for private parts of the recipe book component: the current page, the category
 * tab buttons, the filter toggle and the search field. Callers cast a component to this interface,
 * and each getter returns the field itself.
 */
package com.melvonex.mixin;

import java.util.List;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecipeBookComponent.class)
public interface RecipeBookComponentAccessor {
    @Accessor("recipeBookPage")
    RecipeBookPage melvonex$getRecipeBookPage();

    @Accessor("tabButtons")
    List<RecipeBookTabButton> melvonex$getTabButtons();

    /**
     * The Boolean value of this cycle button is the filter's on or off state.
     */
    @Accessor("filterButton")
    CycleButton<Boolean> melvonex$getFilterButton();

    @Accessor("searchBox")
    EditBox melvonex$getSearchBox();
}
