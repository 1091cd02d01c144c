// Stand-in for Minecraft's player Abilities (the host, not shipped).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
}
