// Stand-in for the Minecraft client with its integrated server: loads the mod as Forge does and plays typed lines.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.valrinia.ValriniaMod;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Game {
    public final List<KeyMapping> keys = new ArrayList<>();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = new ServerPlayer(level);

    public Game() {
        MinecraftForge.EVENT_BUS = new IEventBus();
        FMLJavaModLoadingContext.modEventBus = new IEventBus();
        new ValriniaMod();
        FMLJavaModLoadingContext.modEventBus.post(new RegisterKeyMappingsEvent(keys));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        player.m_6034_(0.5, 64, 0.5);
        level.m_7967_(player);
        Minecraft.m_91087_().f_91074_ = player;
    }

    /**
     * Entities move by their raw velocity here, with no collision, gravity or drag, which
     * Minecraft entities apply in their own tick.
     */
    public void tick() {
        for (TickEvent.Phase phase : TickEvent.Phase.values()) MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
        level.time++;
        for (Entity e : level.entities) {
            Vec3 v = e.m_20184_();
            e.m_6034_(e.m_20185_() + v.f_82479_, e.m_20186_() + v.f_82480_, e.m_20189_() + v.f_82481_);
        }
        for (TickEvent.Phase phase : TickEvent.Phase.values()) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(phase, level));
        for (Runnable task; (task = level.m_7654_().tasks.poll()) != null; ) task.run();
        level.entities.removeIf(Entity::m_213877_);
        for (Entity e : level.entities) {
            Entity vehicle = e.m_20202_();
            // Riders take the vehicle's exact position, without the seat offset Minecraft adds.
            if (vehicle != null) e.m_6034_(vehicle.m_20185_(), vehicle.m_20186_(), vehicle.m_20189_());
        }
    }

    public String run(String line) {
        String[] words = line.trim().split(" +");
        String arg = words.length > 1 ? words[1] : null;
        Boat boat = player.m_20202_() instanceof Boat b ? b : null;
        try {
            if (line.startsWith("/")) return "returned " + dispatcher.execute(line.substring(1), new CommandSourceStack(player));
            switch (words[0]) {
                case "ride" -> {
                    Boat ridden = EntityType.f_20552_.m_20615_(level);
                    ridden.m_28464_(arg == null ? Boat.Type.OAK : Boat.Type.valueOf(arg.toUpperCase()));
                    ridden.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                    level.m_7967_(ridden);
                    player.m_7998_(ridden, true);
                    return "riding";
                }
                case "press", "release" -> {
                    int code = Integer.parseInt(arg);
                    keys.stream().filter(k -> k.keyCode == code).forEach(k -> k.down = words[0].equals("press"));
                    return "done";
                }
                case "tick" -> {
                    int n = arg == null ? 1 : Integer.parseInt(arg);
                    for (int i = 0; i < n; i++) tick();
                    return "done";
                }
                case "leave", "paddle", "yaw" -> {
                    if (boat == null) return "not riding a boat";
                    if (words[0].equals("paddle")) boat.paddles[0] = boat.paddles[1] = "on".equals(arg);
                    if (words[0].equals("yaw")) boat.yRot = Float.parseFloat(arg);
                    if (words[0].equals("leave")) {
                        // The player stands at the boat's position; Minecraft looks for a dismount
                        // spot beside the boat instead.
                        player.m_6034_(boat.m_20185_(), boat.m_20186_(), boat.m_20189_());
                        player.stopRiding();
                    }
                    return "done";
                }
                default -> { return "unknown line: " + line; }
            }
        } catch (RuntimeException e) {
            return e.getMessage();
        }
    }

    public String state() {
        StringBuilder s = new StringBuilder("time " + level.time + ", boats " + (level.entities.size() - 1) + ", player at " + position(player) + " " + player.getPersistentData());
        if (player.m_20202_() instanceof Boat boat) {
            Vec3 v = boat.m_20184_();
            s.append(String.format("%nboat %s at %s, velocity %.2f %.2f %.2f %s", boat.m_28554_(), position(boat),
                    v.f_82479_, v.f_82480_, v.f_82481_, boat.getPersistentData()));
        }
        s.append("\nice ").append(level.blocks.entrySet().stream()
                .filter(e -> e.getValue().m_60713_(Blocks.f_50126_)).map(e -> e.getKey()).toList());
        return s.toString();
    }

    private static String position(Entity e) { return String.format("%.2f %.2f %.2f", e.m_20185_(), e.m_20186_(), e.m_20189_()); }

    public static void main(String[] args) {
        Game game = new Game();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            if (!line.isBlank()) System.out.println("> " + line + "\n" + game.run(line) + "\n" + game.state());
        }
    }
}
