// Stand-in for Minecraft's Stats (the host, not shipped): the jump stat and the custom stat type.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>();
    public static final ResourceLocation JUMP = ResourceLocation.withDefaultNamespace("jump");

    static {
        CUSTOM.get(JUMP, StatFormatter.DEFAULT);
    }
}
