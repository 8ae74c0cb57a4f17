// Stand-in for Minecraft's boat.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public enum Type { OAK, SPRUCE, BIRCH, JUNGLE, ACACIA, CHERRY, DARK_OAK, MANGROVE, BAMBOO }

    private Type type = Type.OAK;
    public final boolean[] paddles = new boolean[2];

    public Boat(Level level) { super(level); }

    public Type m_28554_() { return type; }

    public void m_28464_(Type type) { this.type = type; }

    /**
     * Paddle state is a plain array here, not the real boat's synced data.
     */
    public boolean m_38313_(int side) { return paddles[side]; }
}
