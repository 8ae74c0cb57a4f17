// Stand-in for Forge's mount and dismount event.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public record EntityMountEvent(Entity getEntityMounting, Entity getEntityBeingMounted, boolean isMounting) {
}
