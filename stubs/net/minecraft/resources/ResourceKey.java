// Stand-in for Minecraft's ResourceKey (the host, not shipped): the key of a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
