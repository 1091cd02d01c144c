// Stand-in for Minecraft's LivingEntity (the host, not shipped): effects kept in a map, the jump and a
// plain vanilla walk (ground friction from the block's friction, gravity 0.08, air drag 0.98).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;

/**
 * Keeps effects in a map and runs a simplified jump and walk; attributes give only their defaults.
 */
public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    protected boolean fallFlying;
    public LivingEntity(Level level) { super(level); }
    public void addEffect(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public double getAttributeValue(Attribute attribute) { return attribute.defaultValue(); }
    /**
     * Fixed speeds, unlike Minecraft, where this follows the movement speed attribute.
     */
    public float getSpeed() { return isSprinting() ? 0.13f : 0.1f; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    /**
     * Always false, unlike Minecraft, which checks ladders and vines.
     */
    public boolean onClimbable() { return false; }
    public boolean isFallFlying() { return fallFlying; }
    public float maxUpStep() { return 0.6f; }
    /** One tick: the jump from the ground or the rise in water, then travel. */
    public void aiStep() {
        // No ten-tick delay between held jumps, unlike Minecraft.
        if (jumping && onGround()) {
            jumpFromGround();
        } else if (jumping && isInWater()) {
            setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0));
        }
        travel(new Vec3(xxa, yya, zza));
    }

    /**
     * Sprinting adds no forward push here, unlike Minecraft's sprint jump.
     */
    public void jumpFromGround() {
        MobEffectInstance boost = getEffect(MobEffects.JUMP);
        double power = 0.42 + (boost == null ? 0.0 : 0.1 * (boost.getAmplifier() + 1));
        Vec3 v = getDeltaMovement();
        setDeltaMovement(new Vec3(v.x, Math.max(power, v.y), v.z));
        hasImpulse = true;
        CommonHooks.onLivingJump(this);
    }

    public void travel(Vec3 input) {
        if (isInWater()) {
            moveRelative(0.02, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            setDeltaMovement(new Vec3(v.x * 0.8, v.y * 0.8 - 0.02, v.z * 0.8));
            return;
        }
        BlockPos below = BlockPos.containing(getX(), getBoundingBox().minY - 0.5, getZ());
        float slip = onGround() ? level().getBlockState(below).getBlock().getFriction() : 1.0f;
        double drag = slip * 0.91;
        moveRelative(onGround() ? getSpeed() * (0.216 / (slip * slip * slip)) : 0.02, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double gravity = isNoGravity() ? 0.0 : 0.08;
        setDeltaMovement(new Vec3(v.x * drag, (v.y - gravity) * 0.98, v.z * drag));
    }

    /** Adds the input, turned by the yaw and scaled to [speed], to the velocity. */
    private void moveRelative(double speed, Vec3 input) {
        double length = Math.sqrt(input.x * input.x + input.z * input.z);
        if (length < 1.0E-7) return;
        double scale = speed / Math.max(length, 1.0);
        double sin = Math.sin(Math.toRadians(getYRot()));
        double cos = Math.cos(Math.toRadians(getYRot()));
        double x = input.x * scale;
        double z = input.z * scale;
        setDeltaMovement(getDeltaMovement().add(x * cos - z * sin, 0.0, z * cos + x * sin));
    }
}
