// Working replacement for Cloth Config's field builders, one for every kind of entry; build() gives the entry,
// which keeps its label, value, tooltip, selections and bounds until the settings screen saves it.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    public final Component label;
    public T value;
    public T defaultValue;
    public Component[] tooltip = new Component[0];
    public final List<T> selections = new ArrayList<>();
    public Function<T, Component> textGetter = value -> Component.literal(String.valueOf(value));
    private Consumer<T> saveConsumer = value -> { };
    private T min;
    private T max;

    public FieldBuilder(Component label, T value) {
        this.label = label;
        this.value = value;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public FieldBuilder<T> setEnumNameProvider(Function<Enum, Component> nameProvider) {
        this.textGetter = value -> nameProvider.apply((Enum) value);
        return this;
    }

    public FieldBuilder<T> setSelections(Iterable<T> selections) {
        selections.forEach(this.selections::add);
        return this;
    }

    /** Values are set directly here, so any text is taken, as in suggestion mode. */
    public FieldBuilder<T> setSuggestionMode(boolean suggestionMode) {
        return this;
    }

    public FieldBuilder<T> setTextGetter(Function<T, Component> textGetter) {
        this.textGetter = textGetter;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    /**
     * Returns the builder itself, where Cloth Config's build gives a separate list entry.
     */
    public FieldBuilder<T> build() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public boolean isValid() {
        Comparable<T> comparable = (Comparable<T>) value;
        return (min == null || comparable.compareTo(min) >= 0) && (max == null || comparable.compareTo(max) <= 0);
    }

    public void save() {
        saveConsumer.accept(value);
    }
}
