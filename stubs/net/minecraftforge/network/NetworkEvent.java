// Stand-in for Forge's network event context.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        public void enqueueWork(Runnable work) { sender.m_284548_().m_7654_().execute(work); }

        public ServerPlayer getSender() { return sender; }

        /**
         * Ignored here; Forge records the flag.
         */
        public void setPacketHandled(boolean handled) {}
    }
}
