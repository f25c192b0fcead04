// Working replacement for Cloth Config's settings screen: saving refuses while an entry lies outside its bounds,
// else hands each entry's value to its save consumer, runs the saving runnable and returns to the parent screen.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    public final Screen parent;
    public final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Component title, Screen parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public boolean save() {
        List<FieldBuilder<?>> entries = categories.stream().flatMap(category -> category.entries.stream()).toList();
        if (!entries.stream().allMatch(FieldBuilder::isValid)) {
            return false;
        }
        entries.forEach(FieldBuilder::save);
        savingRunnable.run();
        Minecraft.getInstance().setScreen(parent);
        return true;
    }
}
