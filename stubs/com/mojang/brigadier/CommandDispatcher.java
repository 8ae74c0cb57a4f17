// Stand-in for Brigadier's command dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) {
        CommandContext<S> ctx = new CommandContext<>(source);
        ArgumentBuilder<S> node = root;
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children) {
                if (!child.requirement.test(source)) continue;
                if (child.type != null) {
                    ctx.arguments.put(child.name, child.type.parse(word));
                } else if (!child.name.equals(word)) {
                    continue;
                }
                next = child;
                break;
            }
            // Bad input fails with IllegalArgumentException here, where Brigadier throws its
            // checked CommandSyntaxException.
            if (next == null) throw new IllegalArgumentException("Unknown command at '" + word + "'");
            node = next;
        }
        if (node.command == null) throw new IllegalArgumentException("Incomplete command");
        return node.command.run(ctx);
    }
}
