// Stand-in for Forge's mount and dismount event.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMountEvent {
    private final Entity mounting, mounted;
    private final boolean isMounting;

    public EntityMountEvent(Entity mounting, Entity mounted, boolean isMounting) {
        this.mounting = mounting;
        this.mounted = mounted;
        this.isMounting = isMounting;
    }

    public boolean isMounting() { return isMounting; }

    public Entity getEntityMounting() { return mounting; }

    public Entity getEntityBeingMounted() { return mounted; }
}
