// Stand-in for Minecraft's player inventory: the hotbar items and the selected slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Only the nine hotbar slots; Minecraft's inventory has 36 main slots.
     */
    public final ItemStack[] items = new ItemStack[9];
    public int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getSelectedSlot() {
        return selected;
    }
}
