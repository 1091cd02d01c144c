// Stand-in for Minecraft's Registry type (the host, not shipped): names a registry's element type.
package net.minecraft.core;

public interface Registry<T> {}
