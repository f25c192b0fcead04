/*
 * Checks what the mod reads on menus: the recipe book part under the mouse, the visible widget
 * with a real label, the screen title once per screen, and a hovered slot's item ahead of any
 * widget. point() opens a screen, places the mouse in window pixels and ticks, so the reading
 * happens on those ticks. closeScreen() clears the screen before each test so the next screen
 * counts as new. The player and level are put in place once for the whole class.
 */
package com.melvonex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreensTest extends GameTest {
    private static final String SAYS = "-s 175 -a 200 ";

    @BeforeAll
    static void enterWorld() {
        client.player = new LocalPlayer();
        client.level = new ClientLevel();
    }

    @BeforeEach
    void closeScreen() throws Exception {
        // Clearing the screen and ticking makes the next point() open a fresh screen whose title
        // is read once.
        client.setScreen(null);
        tick();
    }

    /** Opens the screen and moves the mouse to a point given in GUI units, at GUI scale 2. */
    private static void point(Screen screen, int x, int y) throws Exception {
        client.setScreen(screen);
        // Window pixels are twice the GUI units because the GUI scale is 2; a point at (15, 15)
        // becomes pixel (30, 30).
        client.mouseHandler.x = x * 2;
        client.mouseHandler.y = y * 2;
        tick();
    }

    private static Slot slot(int index, String item) {
        Slot slot = new Slot(index);
        slot.item = new ItemStack(Component.literal(item));
        return slot;
    }

    @Test
    void theHoveredRecipeBookPartIsRead() throws Exception {
        AbstractRecipeBookScreen<?> crafting = new AbstractRecipeBookScreen<>(Component.literal("Crafting"));
        RecipeBookComponent<?> book = crafting.recipeBookComponent;
        book.recipeBookPage.buttons.add(new RecipeButton(10, 10, new ItemStack(Component.literal("Crafting Table"))));
        book.searchBox = new EditBox(10, 40, 80, 14, Component.literal("Search"));
        book.filterButton = new CycleButton<>(100, 40, 26, 16, Component.literal("Showing craftable"));
        book.tabButtons.add(new RecipeBookTabButton(10, 60, 35, 27, Component.literal("Building Blocks")));
        book.recipeBookPage.backButton = new ImageButton(10, 100, 12, 17, Component.literal("Previous page"));
        book.recipeBookPage.forwardButton = new ImageButton(30, 100, 12, 17, Component.literal("Next page"));

        // Each point lies inside its matching part: (15, 15) is 5 units into the recipe button at
        // (10, 10), and (105, 45) is inside the 26 by 16 filter button at (100, 40).
        int[][] points = {{15, 15}, {15, 45}, {105, 45}, {15, 65}, {15, 105}, {35, 105}};
        String[] labels = {"Crafting Table", "Search", "Showing craftable", "Building Blocks", "Previous page", "Next page"};
        for (int part = 0; part < points.length; part++) {
            point(crafting, points[part][0], points[part][1]);
            assertEquals(SAYS + labels[part], speech());
        }

        // With the book hidden, the same point over the recipe button reads the screen title
        // instead.
        book.visible = false;
        point(crafting, 15, 15);
        assertEquals(SAYS + "Crafting", speech());
    }

    @Test
    void theVisibleLabelledWidgetUnderTheMouseIsRead() throws Exception {
        Screen menu = new Screen(Component.literal("Game Menu"));
        AbstractWidget hidden = new AbstractWidget(200, 10, 100, 20, Component.literal("Disconnect"));
        hidden.visible = false;
        // The hidden widget covers the same area as Back to Game, so the visible one is read and
        // the hidden one passed over.
        menu.children().add(hidden);
        menu.children().add(new AbstractWidget(200, 10, 100, 20, Component.literal("Back to Game")));
        // This image button's label is a single space and it lies over Options..., yet Options...
        // is read, so a blank label does not count.
        menu.children().add(new ImageButton(200, 100, 20, 20, Component.literal(" ")));
        menu.children().add(new AbstractWidget(200, 100, 100, 20, Component.literal("Options...")));

        point(menu, 205, 15);
        assertEquals(SAYS + "Back to Game", speech());
        point(menu, 205, 105);
        assertEquals(SAYS + "Options...", speech());
    }

    @Test
    void theTitleIsReadOnceForEachScreen() throws Exception {
        point(new Screen(Component.literal("Options")), 0, 0);
        assertEquals(SAYS + "Options", speech());
        // Another tick on the same screen adds nothing, since its title was already read.
        tick();
        assertEquals("", silence());

        point(new Screen(Component.literal("Controls")), 0, 0);
        assertEquals(SAYS + "Controls", speech());
    }

    /** A chest whose sort button covers the screen, with the mouse over a slot holding oak planks. */
    private static AbstractContainerScreen<?> chest() throws Exception {
        AbstractContainerScreen<?> chest = new AbstractContainerScreen<>(Component.literal("Chest"));
        // The Sort widget covers the whole 427 by 240 GUI area, so any mouse point is over it, and
        // only the slot taking priority lets the item be read.
        chest.children().add(new AbstractWidget(0, 0, 427, 240, Component.literal("Sort")));
        chest.hoveredSlot = slot(3, "Oak Planks");
        point(chest, 5, 5);
        return chest;
    }

    @Test
    void theHoveredSlotsItemIsReadBeforeTheWidgets() throws Exception {
        chest();
        assertEquals(SAYS + "Oak Planks", speech());
    }

    @Test
    void emptySlotsAndTheSwitchesLeaveTheSlotOrTheRestUnread() throws Exception {
        AbstractContainerScreen<?> chest = chest();
        speech();
        // A slot holding no item gives way to the widget under the mouse.
        chest.hoveredSlot = new Slot(4);
        point(chest, 5, 5);
        assertEquals(SAYS + "Sort", speech());
        set("announce_inventory_items", false);
        // With item reading off, a filled slot is not read and does not fall through to the Sort
        // widget either, so nothing is said.
        chest.hoveredSlot = slot(5, "Cobblestone");
        point(chest, 5, 5);
        assertEquals("", silence());
        set("announce_inventory_items", true);
        point(chest, 5, 5);
        assertEquals(SAYS + "Cobblestone", speech());

        set("announce_gui", false);
        // With menu reading off, an empty slot yields nothing, while a filled slot is still read
        // below because item reading is on.
        chest.hoveredSlot = new Slot(4);
        point(chest, 5, 5);
        assertEquals("", silence());
        chest.hoveredSlot = slot(3, "Oak Planks");
        point(chest, 5, 5);
        assertEquals(SAYS + "Oak Planks", speech());
        set("announce_gui", true);
    }
}
