// Working replacement for Brigadier's CommandDispatcher: holds the registered command trees and runs a command
// line through them word by word, literals by name before arguments; an argument parses its word, and a greedy
// one takes the rest of the line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns nothing and keeps same-named roots apart, where Brigadier returns the built node and
     * merges a repeated literal into the existing one.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        String rest = input;
        while (true) {
            String word = rest.split(" ", 2)[0];
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                    next = child;
                    break;
                }
            }
            // Only the first argument child is tried; Brigadier tries each argument child and
            // keeps one that parses.
            for (ArgumentBuilder<S, ?> child : children) {
                if (next == null && child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    word = argument.getType().isGreedy() ? rest : word;
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incorrect argument '" + word + "' in: " + input);
            }
            node = next;
            children = node.getArguments();
            rest = rest.substring(word.length());
            if (rest.isEmpty()) {
                break;
            }
            // Words are parted by one space.
            rest = rest.substring(1);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
