// Stand-in for Minecraft's entity type.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(Function<Level, T> factory) {
    public static final EntityType<Boat> f_20552_ = new EntityType<>(Boat::new);

    public T m_20615_(Level level) { return factory.apply(level); }
}
