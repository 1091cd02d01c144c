// Stand-in for Minecraft's MobEffects (the host, not shipped): the effects the mod reads.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect JUMP = new MobEffect("jump_boost");
    public static final MobEffect LEVITATION = new MobEffect("levitation");
    public static final MobEffect SLOW_FALLING = new MobEffect("slow_falling");
}
