/*
 * Turns whatever the player is pointing at into a short label to be spoken. With a screen open it
 * tries the hovered inventory slot, then the recipe book, then hovered child widgets, and falls
 * back to the screen title. With no screen it reads the block or entity under the crosshair. Each
 * result pairs a key that identifies the target with its spoken text. The changed-announcement
 * methods compare that key against lastKey, so one target is reported only once, and reset clears
 * lastKey so the next read speaks again.
 */
package com.melvonex.reader;

import com.melvonex.config.MelvoNexConfig;
import com.melvonex.mixin.AbstractRecipeBookScreenAccessor;
import com.melvonex.mixin.HandledScreenAccessor;
import com.melvonex.mixin.RecipeBookComponentAccessor;
import com.melvonex.mixin.RecipeBookPageAccessor;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeBookTabButton;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class FocusReader {
    private final Minecraft client;
    /**
     * Key of the last announcement returned by getChangedText; the empty string means nothing is
     * remembered, so any focus counts as new.
     */
    private String lastKey = "";

    public FocusReader(Minecraft client) {
        this.client = client;
    }

    /**
     * Returns the current text on every call, without reading or updating lastKey.
     */
    public Optional<String> getCurrentAnnouncement(MelvoNexConfig config) {
        return getCurrentFocus(config).map(FocusAnnouncement::text);
    }

    /**
     * Returns text only when the focus key differs from the one stored by the previous
     * changed-announcement call.
     */
    public Optional<String> getChangedAnnouncement(MelvoNexConfig config) {
        return getChangedText(getCurrentFocus(config));
    }

    /**
     * Shares lastKey with getChangedAnnouncement, so each call compares against whatever key
     * either method stored last.
     */
    public Optional<String> getChangedEntityAnnouncement(MelvoNexConfig config) {
        return getChangedText(readWorldEntity(config));
    }

    private Optional<String> getChangedText(Optional<FocusAnnouncement> announcement) {
        // Clearing the key when nothing is focused means looking away and back at the same target
        // announces it again.
        if (announcement.isEmpty()) {
            this.lastKey = "";
            return Optional.empty();
        }

        FocusAnnouncement focus = announcement.get();
        // Hovering one slot for many ticks yields the same key each time, so only the first call
        // returns text.
        if (focus.key().equals(this.lastKey)) {
            return Optional.empty();
        }

        this.lastKey = focus.key();
        return Optional.of(focus.text());
    }

    private Optional<FocusAnnouncement> getCurrentFocus(MelvoNexConfig config) {
        // An open screen takes precedence, so world targets are ignored while any screen is shown.
        if (this.client.screen != null) {
            return readScreen(config, this.client.screen);
        }

        return readWorld(config);
    }

    public void reset() {
        this.lastKey = "";
    }

    private Optional<FocusAnnouncement> readWorld(MelvoNexConfig config) {
        HitResult hitResult = this.client.hitResult;
        if (hitResult == null || hitResult.getType() == HitResult.Type.MISS) {
            return Optional.empty();
        }

        // If announceBlocks is off, a block hit falls through to readWorldEntity, which returns
        // empty because the hit type is not ENTITY.
        if (hitResult.getType() == HitResult.Type.BLOCK && config.announceBlocks) {
            BlockHitResult blockHit = (BlockHitResult) hitResult;
            BlockPos pos = blockHit.getBlockPos();
            if (!isWithinDistance(pos, config.maxDistance)) {
                return Optional.empty();
            }

            BlockState state = this.client.level.getBlockState(pos);
            // Keying on the packed position makes two blocks of the same kind count as a change.
            return Optional.of(new FocusAnnouncement("block:" + pos.asLong(), state.getBlock().getName().getString()));
        }

        return readWorldEntity(config);
    }

    private Optional<FocusAnnouncement> readWorldEntity(MelvoNexConfig config) {
        HitResult hitResult = this.client.hitResult;
        // The hit is checked again here because getChangedEntityAnnouncement calls this method
        // directly.
        if (
            hitResult != null
                && hitResult.getType() == HitResult.Type.ENTITY
                && config.announceEntities
        ) {
            Entity entity = ((EntityHitResult) hitResult).getEntity();
            // Keyed by entity id, so two entities with the same name are still told apart.
            return Optional.of(new FocusAnnouncement("entity:" + entity.getId(), entity.getDisplayName().getString()));
        }

        return Optional.empty();
    }

    private Optional<FocusAnnouncement> readScreen(MelvoNexConfig config, Screen screen) {
        // The slot is checked before announceGui, so items are read even with GUI announcements
        // off, as long as announceInventoryItems is on.
        Optional<FocusAnnouncement> slotText = readFocusedSlot(config, screen);
        if (slotText.isPresent()) {
            return slotText;
        }

        if (!config.announceGui) {
            return Optional.empty();
        }

        Optional<FocusAnnouncement> recipeBookText = readRecipeBook(screen);
        if (recipeBookText.isPresent()) {
            return recipeBookText;
        }

        // Converts the cursor from window pixels to GUI-scaled units: xpos 960 on a 1920-pixel
        // window with a scaled width of 480 gives 240.
        double mouseX = this.client.mouseHandler.xpos()
            * this.client.getWindow().getGuiScaledWidth()
            / this.client.getWindow().getScreenWidth();
        double mouseY = this.client.mouseHandler.ypos()
            * this.client.getWindow().getGuiScaledHeight()
            / this.client.getWindow().getScreenHeight();

        // The first hovered child with a non-blank message wins, in children() order; later
        // overlapping children are never checked.
        for (GuiEventListener element : screen.children()) {
            if (!element.isMouseOver(mouseX, mouseY)) {
                continue;
            }

            Optional<FocusAnnouncement> elementText = describeElement(element);
            if (elementText.isPresent()) {
                return elementText;
            }
        }

        // Reached whenever nothing hovered has text, so the title is spoken once for each screen
        // until focus changes.
        return Optional.of(new FocusAnnouncement("screen:" + System.identityHashCode(screen), screen.getTitle().getString()));
    }

    /**
     * Acts only on recipe-book screens whose book is visible, checking recipe and page buttons,
     * then the search box, the filter button and the tabs, in that order.
     */
    private Optional<FocusAnnouncement> readRecipeBook(Screen screen) {
        if (!(screen instanceof AbstractRecipeBookScreen<?> recipeBookScreen)) {
            return Optional.empty();
        }

        RecipeBookComponent<?> recipeBook =
            ((AbstractRecipeBookScreenAccessor) recipeBookScreen).melvonex$getRecipeBookComponent();
        if (recipeBook == null || !recipeBook.isVisible()) {
            return Optional.empty();
        }

        // Same GUI-scaled cursor conversion as in readScreen.
        double mouseX = this.client.mouseHandler.xpos()
            * this.client.getWindow().getGuiScaledWidth()
            / this.client.getWindow().getScreenWidth();
        double mouseY = this.client.mouseHandler.ypos()
            * this.client.getWindow().getGuiScaledHeight()
            / this.client.getWindow().getScreenHeight();
        RecipeBookComponentAccessor recipeBookAccessor = (RecipeBookComponentAccessor) recipeBook;

        Optional<FocusAnnouncement> recipeButton =
            readRecipeButton(recipeBookAccessor.melvonex$getRecipeBookPage(), mouseX, mouseY);
        if (recipeButton.isPresent()) {
            return recipeButton;
        }

        Optional<FocusAnnouncement> recipeWidget =
            describeWidget(recipeBookAccessor.melvonex$getSearchBox(), mouseX, mouseY);
        if (recipeWidget.isPresent()) {
            return recipeWidget;
        }

        recipeWidget = describeWidget(recipeBookAccessor.melvonex$getFilterButton(), mouseX, mouseY);
        if (recipeWidget.isPresent()) {
            return recipeWidget;
        }

        for (RecipeBookTabButton tabButton : recipeBookAccessor.melvonex$getTabButtons()) {
            recipeWidget = describeWidget(tabButton, mouseX, mouseY);
            if (recipeWidget.isPresent()) {
                return recipeWidget;
            }
        }

        return Optional.empty();
    }

    private static Optional<FocusAnnouncement> readRecipeButton(RecipeBookPage page, double mouseX, double mouseY) {
        if (page == null) {
            return Optional.empty();
        }

        RecipeBookPageAccessor pageAccessor = (RecipeBookPageAccessor) page;
        for (RecipeButton button : pageAccessor.melvonex$getButtons()) {
            // Skips null, hidden and unhovered buttons, so only the button under the cursor is
            // considered.
            if (button == null || !button.visible || !button.isMouseOver(mouseX, mouseY)) {
                continue;
            }

            ItemStack stack = button.getDisplayStack();
            // Buttons with an empty display stack are skipped rather than announced with an empty
            // name.
            if (stack.isEmpty()) {
                continue;
            }

            String name = stack.getHoverName().getString();
            // The key holds the position and item name, so moving to another button, or a button
            // cycling to a different item, counts as a change.
            String key = "recipe:" + button.getX() + ":" + button.getY() + ":" + name;
            return Optional.of(new FocusAnnouncement(key, name));
        }

        // The page arrows are checked only when no recipe button is hovered.
        Optional<FocusAnnouncement> pageButton =
            describeWidget(pageAccessor.melvonex$getBackButton(), mouseX, mouseY);
        if (pageButton.isPresent()) {
            return pageButton;
        }

        return describeWidget(pageAccessor.melvonex$getForwardButton(), mouseX, mouseY);
    }

    private Optional<FocusAnnouncement> readFocusedSlot(MelvoNexConfig config, Screen screen) {
        if (!(screen instanceof AbstractContainerScreen<?> handledScreen)) {
            return Optional.empty();
        }

        // The accessor exposes the screen's hovered slot; an empty slot yields nothing so later
        // checks can run.
        Slot slot = ((HandledScreenAccessor) handledScreen).melvonex$getHoveredSlot();
        if (slot == null || !slot.hasItem()) {
            return Optional.empty();
        }

        if (!config.announceInventoryItems) {
            return Optional.empty();
        }

        ItemStack stack = slot.getItem();
        String name = stack.getHoverName().getString();
        // The key combines screen class, slot index and item name, so a different stack in the
        // same slot is announced again.
        String key = "slot:" + screen.getClass().getName() + ":" + slot.index + ":" + name;
        return Optional.of(new FocusAnnouncement(key, name));
    }

    private static Optional<FocusAnnouncement> describeElement(GuiEventListener element) {
        // Listeners that are not widgets have no message and produce nothing.
        if (element instanceof AbstractWidget widget) {
            return describeWidget(widget);
        }

        return Optional.empty();
    }

    private static Optional<FocusAnnouncement> describeWidget(AbstractWidget widget, double mouseX, double mouseY) {
        // Returns empty for a null, hidden or unhovered widget, so callers can pass accessor
        // results straight in.
        if (widget == null || !widget.visible || !widget.isMouseOver(mouseX, mouseY)) {
            return Optional.empty();
        }

        return describeWidget(widget);
    }

    private static Optional<FocusAnnouncement> describeWidget(AbstractWidget widget) {
        String message = widget.getMessage().getString();
        // A blank message returns empty, so the caller keeps searching and may fall back to the
        // title.
        if (message.isBlank()) {
            return Optional.empty();
        }

        // Including the message in the key means a widget whose label changes is announced again.
        return Optional.of(new FocusAnnouncement("widget:" + System.identityHashCode(widget) + ":" + message, message));
    }

    private boolean isWithinDistance(BlockPos pos, double maxDistance) {
        // With no player, every block is treated as out of range and nothing is announced.
        if (this.client.player == null) {
            return false;
        }

        // Compares squared distances from the block centre: with maxDistance 5 the limit is 25, so
        // a centre at offsets 3, 4, 0 (25) is still within range.
        return this.client.player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D)
            <= maxDistance * maxDistance;
    }

    /**
     * Key identifies the target for change detection; text is what gets spoken.
     */
    private record FocusAnnouncement(String key, String text) {
    }
}
