/*
 * Carries the up and down flags from client to server; handle passes both to the sending player's
 * persistent data on the server thread.
 */
package com.valrinia.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BoatControlPacket {
    public boolean up, down;

    public BoatControlPacket(boolean up, boolean down) {
        this.up = up;
        this.down = down;
    }

    public static void encode(BoatControlPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.up);
        buf.writeBoolean(msg.down);
    }

    public static BoatControlPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first boolean read becomes up, matching
        // the write order in encode.
        return new BoatControlPacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(BoatControlPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            // A null sender means no player sent this, so nothing is stored.
            if (sp == null) return;
            sp.getPersistentData().m_128379_("valrinia_up", msg.up);
            sp.getPersistentData().m_128379_("valrinia_down", msg.down);
        });
        ctx.get().setPacketHandled(true);
    }
}
