// Stand-in for Minecraft's entity, with Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public class Entity {
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Entity vehicle;
    private double x, y, z;
    private Vec3 velocity = new Vec3(0, 0, 0);
    private boolean removed;
    public boolean noGravity, onGround;
    public float yRot;
    public float f_19789_;
    public boolean f_19864_;

    public Entity(Level level) { this.level = level; }

    public CompoundTag getPersistentData() { return persistentData; }

    public Entity m_20202_() { return vehicle; }

    /**
     * Mounts every time: force is ignored, the event is not checked for cancellation, and the
     * vehicle gets no passenger list, unlike in Minecraft.
     */
    public void m_7998_(Entity vehicle, boolean force) {
        MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, true));
        this.vehicle = vehicle;
    }

    /**
     * Posts a dismount event even with no vehicle, where Minecraft does nothing in that case.
     */
    public void stopRiding() {
        MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, false));
        vehicle = null;
    }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public Vec3 m_20184_() { return velocity; }

    public void m_20334_(double x, double y, double z) { velocity = new Vec3(x, y, z); }

    public float m_146908_() { return yRot; }

    public UUID m_20148_() { return uuid; }

    public Level m_9236_() { return level; }

    public boolean m_213877_() { return removed; }

    public void m_146870_() { removed = true; }
}
