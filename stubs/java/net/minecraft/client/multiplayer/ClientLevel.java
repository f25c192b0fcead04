// Stand-in for Minecraft's client level: the blocks placed by the host; every other position holds air.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel {
    private static final BlockState AIR = new BlockState(new Block(Component.literal("Air")));
    private final Map<Long, BlockState> blocks = new HashMap<>();

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos.asLong(), state);
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos.asLong(), AIR);
    }
}
