/*
 * Mixin accessor for the slot under the mouse in container screens; callers cast the screen to
 * this interface to read it.
 */
package com.melvonex.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface HandledScreenAccessor {
    @Accessor("hoveredSlot")
    Slot melvonex$getHoveredSlot();
}
