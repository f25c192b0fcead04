// Stand-in for Minecraft's container screen, with the accessor that the mod's mixin adds to it.
package net.minecraft.client.gui.screens.inventory;

import com.melvonex.mixin.HandledScreenAccessor;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;

public class AbstractContainerScreen<T> extends Screen implements HandledScreenAccessor {
    public Slot hoveredSlot;

    public AbstractContainerScreen(Component title) {
        super(title);
    }

    @Override
    public Slot melvonex$getHoveredSlot() {
        return hoveredSlot;
    }
}
