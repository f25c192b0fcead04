// Working replacement for Brigadier's ArgumentType: parses an argument's word, or the rest of the line if greedy.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String input) throws CommandSyntaxException;

    default boolean isGreedy() {
        return false;
    }
}
