// Stand-in for Brigadier's double argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class DoubleArgumentType {
    public static ArgumentType<Double> doubleArg(double min, double max) {
        return word -> {
            double value = Double.parseDouble(word);
            // Brigadier reports this as a CommandSyntaxException with its own message.
            if (value < min || value > max) throw new IllegalArgumentException(word + " is not between " + min + " and " + max);
            return value;
        };
    }

    public static double getDouble(CommandContext<?> ctx, String name) { return (Double) ctx.arguments.get(name); }
}
