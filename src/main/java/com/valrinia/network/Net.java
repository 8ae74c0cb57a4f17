/*
 * Creates the mod's network channel and registers BoatControlPacket on it; CH stays null until
 * init runs.
 */
package com.valrinia.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class Net {
    private static final String PROTOCOL = "1";
    public static SimpleChannel CH;

    public static void init() {
        CH = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("valrinia", "main"),
                () -> PROTOCOL,
                s -> PROTOCOL.equals(s),
                s -> PROTOCOL.equals(s)
        );
        // id++ hands out ids in registration order, so this packet gets 0 and both sides must
        // register in the same order.
        int id = 0;
        CH.messageBuilder(BoatControlPacket.class, id++)
                .encoder(BoatControlPacket::encode)
                .decoder(BoatControlPacket::decode)
                .consumerMainThread(BoatControlPacket::handle)
                .add();
    }
}
