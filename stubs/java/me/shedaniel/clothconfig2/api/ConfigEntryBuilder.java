// Working replacement for Cloth Config's ConfigEntryBuilder: starts an entry of each kind that the mod uses.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.function.Function;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

/**
 * Each method returns the one generic FieldBuilder, where Cloth Config returns a builder type for
 * each kind of entry.
 */
public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) {
        return new FieldBuilder<>(label, value);
    }

    public <T extends Enum<?>> FieldBuilder<T> startEnumSelector(Component label, Class<T> type, T value) {
        return new FieldBuilder<>(label, value).setSelections(List.of(type.getEnumConstants()));
    }

    public FieldBuilder<String> startStringDropdownMenu(Component label, String value, Function<String, Component> toText) {
        return new FieldBuilder<>(label, value).setTextGetter(toText);
    }

    public FieldBuilder<Integer> startIntSlider(Component label, int value, int min, int max) {
        return new FieldBuilder<>(label, value).setMin(min).setMax(max);
    }

    public FieldBuilder<Long> startLongField(Component label, long value) {
        return new FieldBuilder<>(label, value);
    }

    public FieldBuilder<Double> startDoubleField(Component label, double value) {
        return new FieldBuilder<>(label, value);
    }
}
