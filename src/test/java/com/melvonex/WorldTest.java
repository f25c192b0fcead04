/*
 * Checks what the mod reads in the world: the held item when the hotbar slot changes, the block
 * hit by a left click or by a right click with both hands empty, a creature when the aim first
 * lands on it, and nothing while reading is off. The level holds Stone two blocks away and Dirt
 * thirty blocks away. Before each test, join() removes and re-adds the player with ticks in
 * between. Every test therefore starts on slot 0, holding the torch, and aiming at nothing.
 */
package com.melvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldTest extends GameTest {
    private static final BlockPos NEAR = new BlockPos(2, 0, 0);
    /**
     * Thirty blocks is past the maximum block distance of 20 that the settings show by default.
     */
    private static final BlockPos FAR = new BlockPos(30, 0, 0);
    private static final EntityHitResult ZOMBIE = new EntityHitResult(new Entity(7, Component.literal("Zombie")));

    @BeforeAll
    static void buildLevel() {
        client.level = new ClientLevel();
        client.level.setBlock(NEAR, new BlockState(new Block(Component.literal("Stone"))));
        client.level.setBlock(FAR, new BlockState(new Block(Component.literal("Dirt"))));
    }

    /** Joins the world with a torch in the first hotbar slot and bread in the second, aiming at nothing. */
    @BeforeEach
    void join() throws Exception {
        // A tick with no player before the new one appears makes this a join, and the first test
        // shows that a join is not announced.
        client.player = null;
        tick();
        client.player = new LocalPlayer();
        client.player.inventory.items[0] = new ItemStack(Component.literal("Torch"));
        client.player.inventory.items[1] = new ItemStack(Component.literal("Bread"));
        client.hitResult = new HitResult(HitResult.Type.MISS);
        tick();
    }

    /**
     * Holds one button for a tick and then releases both for a tick, so each call is one separate
     * click.
     */
    private static void press(boolean left) throws Exception {
        client.mouseHandler.leftPressed = left;
        client.mouseHandler.rightPressed = !left;
        tick();
        client.mouseHandler.leftPressed = false;
        client.mouseHandler.rightPressed = false;
        tick();
    }

    @Test
    void changingTheHotbarSlotSpeaksTheNewItemButJoiningDoesNot() throws Exception {
        assertEquals("", silence());
        // Moving to slot 1 speaks Bread, the item held there.
        client.player.inventory.selected = 1;
        tick();
        assertEquals("-s 175 -a 200 Bread", speech());
    }

    @Test
    void aLeftClickReadsTheBlockOncePerPress() throws Exception {
        client.hitResult = new BlockHitResult(NEAR);
        client.mouseHandler.leftPressed = true;
        tick();
        assertEquals("-s 175 -a 200 Stone", speech());
        // Holding the button for another tick does not read the block again; a new press is
        // needed.
        tick();
        client.mouseHandler.leftPressed = false;
        assertEquals("", silence());
    }

    @Test
    void aCreatureIsReadWhenAimedAtAndAgainOnlyAfterLeavingIt() throws Exception {
        client.hitResult = ZOMBIE;
        tick();
        assertEquals("-s 175 -a 200 Zombie", speech());
        tick();
        // Staying on the same creature says nothing more.
        assertEquals("", silence());

        // Aiming away for a tick lets the next aim at the zombie count as new.
        client.hitResult = new HitResult(HitResult.Type.MISS);
        tick();
        client.hitResult = ZOMBIE;
        tick();
        assertEquals("-s 175 -a 200 Zombie", speech());
    }

    @Test
    void nothingIsReadWhileOffNorReplayedAfter() throws Exception {
        client.sendCommand("melvonex enabled false");
        client.player.inventory.selected = 1;
        client.hitResult = ZOMBIE;
        tick();
        client.hitResult = new BlockHitResult(NEAR);
        // A right click and then a left click on Stone, together with the slot change and the
        // zombie aim above, all pass unread while reading is off.
        press(false);
        press(true);
        assertEquals("", silence());

        client.sendCommand("melvonex enabled true");
        tick();
        // After turning back on only the confirmation is spoken, so none of the events from while
        // it was off is replayed.
        assertEquals("-s 175 -a 200 MelvoNex enabled", speech());
    }

    @Test
    void distanceSwitchesEmptySlotAndEmptyHands() throws Exception {
        client.hitResult = new BlockHitResult(FAR);
        // Dirt at thirty blocks is past the maximum distance, so the click reads nothing.
        press(true);
        assertEquals("", silence());
        client.hitResult = new BlockHitResult(NEAR);
        set("announce_blocks", false);
        press(true);
        assertEquals("", silence());
        set("announce_blocks", true);

        // Right clicks read only with both hands empty.
        press(false);
        // Slot 0 holds the torch, so this right click reads nothing.
        assertEquals("", silence());
        // Slot 2 is empty, but the shield in the off hand still blocks the read.
        client.player.inventory.selected = 2;
        client.player.offhand = new ItemStack(Component.literal("Shield"));
        press(false);
        assertEquals("", silence());
        client.player.offhand = ItemStack.EMPTY;
        press(false);
        assertEquals("-s 175 -a 200 Stone", speech());

        // An empty slot says nothing and lets the creature be read on the same tick.
        client.player.inventory.selected = 0;
        tick();
        // Returning to the torch speaks its name, and this call consumes that line.
        speech();
        client.player.inventory.selected = 2;
        client.hitResult = ZOMBIE;
        // A single client.tick() keeps the slot change and the new aim on the same tick.
        client.tick();
        assertEquals("-s 175 -a 200 Zombie", speech());

        set("announce_entities", false);
        // Aiming away and back would normally read the zombie again, but creature reading is now
        // off.
        client.hitResult = new HitResult(HitResult.Type.MISS);
        tick();
        client.hitResult = ZOMBIE;
        set("announce_held_item", false);
        client.player.inventory.selected = 1;
        tick();
        // With creature and held-item reading both off, neither the zombie nor the Bread in slot 1
        // is spoken.
        assertEquals("", silence());
        set("announce_entities", true);
        set("announce_held_item", true);
    }
}
