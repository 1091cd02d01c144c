// Stand-in for Minecraft's particle type (the host, not shipped).
package net.minecraft.core.particles;

public record ParticleOptions(String name) {}
