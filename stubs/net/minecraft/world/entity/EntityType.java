// Stand-in for Minecraft's entity type.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Boat> f_20552_ = new EntityType<>(Boat::new);
    private final Function<Level, T> factory;

    private EntityType(Function<Level, T> factory) { this.factory = factory; }

    public T m_20615_(Level level) { return factory.apply(level); }
}
