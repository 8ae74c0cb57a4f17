// Stand-in for Minecraft's packet buffer, over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf bytes;

    public FriendlyByteBuf(ByteBuf bytes) { this.bytes = bytes; }

    public void writeBoolean(boolean value) { bytes.writeBoolean(value); }

    public boolean readBoolean() { return bytes.readBoolean(); }
}
