// Stand-in for Minecraft's block list.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block();
    public static final Block f_50126_ = new Block();
}
