// Stand-in for Minecraft's MobEffect (the host, not shipped).
package net.minecraft.world.effect;

public record MobEffect(String name) {}
