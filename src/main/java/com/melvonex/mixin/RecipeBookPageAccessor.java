/*
 * Mixin accessor for a recipe book page's private recipe buttons and its forward and back paging
 * buttons. The page to cast comes from RecipeBookComponentAccessor's page getter.
 */
package com.melvonex.mixin;

import java.util.List;

import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecipeBookPage.class)
public interface RecipeBookPageAccessor {
    @Accessor("buttons")
    List<RecipeButton> melvonex$getButtons();

    @Accessor("forwardButton")
    ImageButton melvonex$getForwardButton();

    @Accessor("backButton")
    ImageButton melvonex$getBackButton();
}
