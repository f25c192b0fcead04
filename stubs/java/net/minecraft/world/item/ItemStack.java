// Stand-in for Minecraft's item stack: an item's name; EMPTY is the one empty stack.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Component.literal("Air"));

    private final Component name;

    public ItemStack(Component name) {
        this.name = name;
    }

    /**
     * Only EMPTY counts; Minecraft also treats air or a zero count as empty.
     */
    public boolean isEmpty() {
        return this == EMPTY;
    }

    public Component getHoverName() {
        return name;
    }
}
