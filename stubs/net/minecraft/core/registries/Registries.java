// Stand-in for Minecraft's registry keys (the host, not shipped).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registries {
    public static final ResourceKey<Registry<ResourceLocation>> CUSTOM_STAT =
        new ResourceKey<>(ResourceLocation.withDefaultNamespace("custom_stat"));
}
