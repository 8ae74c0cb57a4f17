/*
 * On the client, registers two key mappings and, at the end of each client tick while the local
 * player rides a Boat, sends their pressed state to the server as a BoatControlPacket. initClient
 * hooks key registration onto the mod bus and the tick listener onto the Forge bus.
 */
package com.valrinia.client;

import com.valrinia.network.BoatControlPacket;
import com.valrinia.network.Net;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ClientInit {
    private static KeyMapping KEY_UP;
    private static KeyMapping KEY_DOWN;

    /**
     * Last state sent to the server; a packet goes out only when a key differs from these.
     */
    private static boolean lastUp = false;
    private static boolean lastDown = false;

    public static void initClient() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(ClientInit::onRegisterKeys);
        MinecraftForge.EVENT_BUS.addListener(ClientInit::onClientTick);
    }

    private static void onRegisterKeys(RegisterKeyMappingsEvent e) {
        KEY_UP = new KeyMapping("key.valrinia.boat_up", 32, "key.categories.movement"); // SPACE
        KEY_DOWN = new KeyMapping("key.valrinia.boat_down", 341, "key.categories.movement"); // LCTRL
        e.register(KEY_UP);
        e.register(KEY_DOWN);
    }

    private static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        // The keys stay null until the registration event has run, so earlier ticks do nothing.
        if (KEY_UP == null || KEY_DOWN == null) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Leaving the boat returns before the comparison without resetting lastUp/lastDown, so
        // after remounting a packet is sent only once the keys differ from the state last sent.
        if (!(mc.f_91074_.m_20202_() instanceof Boat)) return;

        boolean up = KEY_UP.m_90857_();
        boolean down = KEY_DOWN.m_90857_();
        // 仅在按键状态变化时同步给服务器
        if (up != lastUp || down != lastDown) {
            lastUp = up;
            lastDown = down;
            Net.CH.sendToServer(new BoatControlPacket(up, down));
        }
    }
}
