// Stand-in for Minecraft's MobEffectInstance (the host, not shipped): an effect and its amplifier.
package net.minecraft.world.effect;

/**
 * There is no duration, so an effect here never runs out.
 */
public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int amplifier) {
        this.effect = effect;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() { return effect; }
    public int getAmplifier() { return amplifier; }
}
