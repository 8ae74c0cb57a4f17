// Stand-in for Minecraft's key binding.
package net.minecraft.client;

public class KeyMapping {
    public final String name;
    public final int keyCode;
    public boolean down;

    /**
     * The category is dropped here, unlike in Minecraft.
     */
    public KeyMapping(String name, int keyCode, String category) { this.name = name; this.keyCode = keyCode; }

    public boolean m_90857_() { return down; }
}
