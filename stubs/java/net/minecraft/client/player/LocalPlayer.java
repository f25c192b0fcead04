// Stand-in for Minecraft's local player: an entity with an inventory, whose selected hotbar slot is the main hand.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Entity {
    public final Inventory inventory = new Inventory();
    public ItemStack offhand = ItemStack.EMPTY;

    public LocalPlayer() {
        super(0, Component.literal("Player"));
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.items[inventory.getSelectedSlot()];
    }

    public ItemStack getOffhandItem() {
        return offhand;
    }
}
