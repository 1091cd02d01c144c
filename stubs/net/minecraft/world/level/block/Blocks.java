// Stand-in for Minecraft's Blocks (the host, not shipped): the blocks the example can place.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(0.6f, false);
    public static final Block STONE = new Block(0.6f, true);
    public static final Block ICE = new Block(0.98f, true);
    public static final Block WATER = new Block(0.6f, false);
    public static final Block POWDER_SNOW = new PowderSnowBlock();
}
