// Stand-in for Minecraft's block: its name.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;

public class Block {
    private final Component name;

    public Block(Component name) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }
}
