// Stand-in for Minecraft's powder snow (the host, not shipped): entities sink into it.
package net.minecraft.world.level.block;

import net.minecraft.world.entity.Entity;

public class PowderSnowBlock extends Block {
    public PowderSnowBlock() { super(0.6f, false); }
    /** Every entity here counts as wearing leather boots. */
    public static boolean canEntityWalkOnPowderSnow(Entity entity) { return true; }
}
