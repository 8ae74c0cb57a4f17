// Stand-in for Minecraft's command source: the entity running the command.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public record CommandSourceStack(Entity m_81373_) {
}
