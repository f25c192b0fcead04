// Stand-in for Minecraft's inventory slot: its index in the menu and the stack it holds.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    public final int index;
    public ItemStack item = ItemStack.EMPTY;

    public Slot(int index) {
        this.index = index;
    }

    public boolean hasItem() {
        return !item.isEmpty();
    }

    public ItemStack getItem() {
        return item;
    }
}
