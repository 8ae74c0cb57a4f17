// Stand-in for the Minecraft client; its player is the integrated server's player too.
package net.minecraft.client;

import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ServerPlayer f_91074_;

    public static Minecraft m_91087_() { return INSTANCE; }
}
