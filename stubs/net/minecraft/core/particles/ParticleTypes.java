// Stand-in for Minecraft's particle types (the host, not shipped).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions CLOUD = new ParticleOptions("cloud");
}
