package galnenex.sourced

import galnenex.sourced.movecore.MoveCore
import galnenex.sourced.movecore.Preset
import galnenex.sourced.movecore.Surroundings
import galnenex.sourced.movecore.TickInput
import galnenex.sourced.movecore.Velocity
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.sqrt
import net.minecraft.core.BlockPos
import net.minecraft.core.SectionPos
import net.minecraft.stats.Stats
import net.minecraft.util.Mth
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.MoverType
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.PowderSnowBlock
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.common.CommonHooks

/**
 * Half-Life movement, computed by the [MoveCore] kernel and driven here on
 * both the client and the server.
 *
 * The kernel works in HL units per second (1u = 0.0254 m); the player's
 * velocity is in blocks per tick. Every conversion goes through
 * [toUnits]/[toBlocks].
 */
internal object HalfLifeMovement {
    private const val METERS_PER_UNIT = 0.0254

    /**
     * One Minecraft tick is 1/20 s; this is the frame time handed to the kernel.
     */
    const val TICK_SECONDS = 0.05

    /** Player velocity (blocks/tick) → kernel velocity (u/s): 1 / (METERS_PER_UNIT × TICK_SECONDS). */
    private const val VEL_SCALE = 787.4015748031496

    /** Gravity fraction kept while slow falling. */
    private const val SLOW_FALLING_RATIO = 0.125

    /** Vanilla ground drag on a default block (0.6 slipperiness × 0.91). */
    const val VANILLA_GROUND_DRAG = 0.546

    /** How far ahead (blocks) to sample when probing for a drop. */
    private const val LEDGE_PROBE_AHEAD = 0.5

    /** How far down (blocks) to search for the floor when probing for a drop. */
    private const val LEDGE_PROBE_DEPTH = 1.05

    /** Whether jump was held last tick, per side and player. */
    private val jumpHeldLastTick = ConcurrentHashMap<Pair<Boolean, UUID>, Boolean>()

    /** Last tick's yaw of the local player, client-side; NaN until first set. */
    private var lastYaw = Double.NaN

    /** Per-tick diagnostic log on the client. Enable with `-Dsourced.debug`. */
    private val DEBUG = System.getProperty("sourced.debug") != null
    /**
     * Counts logged ticks only; it advances only when DEBUG is on and on the client.
     */
    private var debugTick = 0L

    private fun toUnits(v: Vec3) = Velocity(
        v.x * VEL_SCALE,
        v.y * VEL_SCALE,
        v.z * VEL_SCALE,
    )

    private fun toBlocks(v: Velocity) = Vec3(
        v.x / VEL_SCALE,
        v.y / VEL_SCALE,
        v.z / VEL_SCALE,
    )

    /**
     * toVec and toVelocity copy components without scaling, so the vector keeps whatever units it
     * had.
     */
    private fun toVec(v: Velocity) = Vec3(v.x, v.y, v.z)

    private fun toVelocity(v: Vec3) = Velocity(v.x, v.y, v.z)

    /**
     * Runs one Half-Life movement tick. Returns `true` when it handled the
     * movement (the caller should skip vanilla `travel()`); `false` when vanilla
     * must take over (climbing, swimming, lava, other fluids).
     */
    fun travel(player: Player, movementInput: Vec3, mode: MovementMode): Boolean {
        val cfg = SourcedMod.config
        // These early returns skip updating jumpHeldLastTick and lastYaw, so the first tick back
        // on this path compares against values stored before the vanilla ticks.
        if (player.onClimbable() || player.isVisuallySwimming()) return false
        if (player.isInLava()) return false
        if (player.isInWater()) {
            return if (cfg.sharkingEnabled) {
                SourcedPlayer.sharkingTravel(player, movementInput.x, movementInput.z)
            } else {
                false
            }
        }
        if (player.isInFluidType()) return false

        SourcedPlayer.setSwimming(false)

        val preset = cfg.preset(mode)
        val rules = cfg.rules()

        // player.speed is in blocks per tick; for example 0.1 with multiplier 1.0 gives about 78.7
        // u/s.
        val targetSpeed = if (cfg.hlUseVanillaSpeed) {
            player.speed * cfg.hlVanillaSpeedMult * VEL_SCALE
        } else {
            preset.fullSpeed
        }

        val client = player.level().isClientSide
        val currentYaw = player.yRot.toDouble()
        // The local player steers from the previous tick's yaw; everyone else
        // (and the first client tick) reports no turn.
        val prevYaw = when {
            // lastYaw is one shared field, so only the local player can use it.
            client && player.isLocalPlayer -> if (lastYaw.isNaN()) currentYaw else lastYaw
            else -> currentYaw
        }
        if (client && player.isLocalPlayer) lastYaw = currentYaw

        val jumpHeld = SourcedPlayer.jumping
        // put returns last tick's value; a player's first tick has none and counts as not held.
        val jumpHeldBefore = jumpHeldLastTick.put(SourcedPlayer.stateKey(player), jumpHeld) ?: false

        val jumpBoost = player.getEffect(MobEffects.JUMP)?.let { (it.amplifier + 1) * 0.1 * VEL_SCALE } ?: 0.0

        val velBefore = toUnits(player.deltaMovement)
        val groundBefore = player.onGround()

        val surroundings = PlayerSurroundings(player, preset, targetSpeed)
        val input = TickInput(
            velBefore,
            player.onGround(),
            jumpHeld,
            jumpHeldBefore,
            prevYaw,
            currentYaw,
            movementInput.x,
            movementInput.z,
            player.isShiftKeyDown(),
            targetSpeed,
            jumpBoost,
            TICK_SECONDS,
        )

        val result = MoveCore.tick(preset, rules, input, surroundings)

        val groundJump = result.jumped

        var vel = toVec(result.velocity)
        // Standing on the ground without jumping: one tick of gravity as the downward pull.
        if (player.onGround() && !groundJump) {
            vel = Vec3(vel.x, -preset.gravity * surroundings.gravityScale(vel.y) * TICK_SECONDS, vel.z)
        }
        val afterVanilla = applyVanillaVerticalEffects(player, vel)

        // afterVanilla is in u/s; toVelocity keeps those numbers and toBlocks scales them down.
        player.deltaMovement = toBlocks(toVelocity(afterVanilla))
        if (groundJump) {
            // These mirror vanilla's jump side effects: the impulse flag, the jump event, the stat
            // and food exhaustion.
            player.hasImpulse = true
            CommonHooks.onLivingJump(player)
            player.awardStat(Stats.JUMP)
            player.causeFoodExhaustion(if (player.isSprinting) 0.2f else 0.05f)
        }
        // Kept because move() cuts y at the floor.
        val handedY = player.deltaMovement.y
        player.move(MoverType.SELF, player.deltaMovement)

        if (player.onGround() && !groundJump) {
            val dm = player.deltaMovement
            // Puts back the handed-in downward pull, reduced by 0.98, in place of the y left by
            // the floor collision.
            player.deltaMovement = Vec3(dm.x, handedY * 0.98, dm.z)
        }

        // Ramps against blocks: keep the horizontal speed lost to the collision,
        // or lift the player when nearly all of it was stopped.
        if (cfg.hlBlockRamps && player.horizontalCollision) {
            // Both kept and afterVanilla are in u/s here.
            val kept = toUnits(player.deltaMovement)
            val beforeH = sqrt(afterVanilla.x * afterVanilla.x + afterVanilla.z * afterVanilla.z)
            val keptH = sqrt(kept.x * kept.x + kept.z * kept.z)
            if (beforeH > preset.fullSpeed) {
                // Above 1 u/s the sliding direction is kept and stretched back to the
                // pre-collision speed; 600 before and 300 kept gives a scale of 2. The threshold
                // also keeps the division away from zero.
                if (keptH > 1.0) {
                    val scale = beforeH / keptH
                    player.deltaMovement = toBlocks(Velocity(kept.x * scale, kept.y, kept.z * scale))
                } else {
                    // Near head-on stop: restore the pre-collision horizontal velocity and rise at
                    // least beforeH × hlBlockRampLift.
                    val climb = beforeH * cfg.hlBlockRampLift
                    player.deltaMovement = toBlocks(Velocity(afterVanilla.x, kept.y.coerceAtLeast(climb), afterVanilla.z))
                }
            }
        }

        val afterUnits = toUnits(player.deltaMovement)

        if (DEBUG && client) {
            val before2d = sqrt(velBefore.x * velBefore.x + velBefore.z * velBefore.z)
            val after2d = sqrt(afterUnits.x * afterUnits.x + afterUnits.z * afterUnits.z)
            SourcedMod.logger.info(
                String.format(
                    Locale.ROOT,
                    "t=%d ground=%b->%b jump=%b fired=%b spd=%.2f->%.2f m/s yawd=%.3f side=%.2f fwd=%.2f boost=%.1f ledge=%d gain=%.3f",
                    debugTick++,
                    groundBefore,
                    player.onGround(),
                    jumpHeld,
                    groundJump,
                    before2d * METERS_PER_UNIT,
                    after2d * METERS_PER_UNIT,
                    Mth.wrapDegrees(currentYaw - prevYaw),
                    movementInput.x,
                    movementInput.z,
                    result.boost,
                    surroundings.ledgeHits,
                    surroundings.smallestGainFactor,
                ),
            )
        }

        val afterHorSpeed = sqrt(afterUnits.x * afterUnits.x + afterUnits.z * afterUnits.z)
        // recordSpeed takes blocks per tick.
        SourcedPlayer.recordSpeed(player, afterHorSpeed / VEL_SCALE)

        return true
    }

    /**
     * The live-world answers the pure kernel can't give. Every method is a
     * direct read of the player's state.
     */
    private class PlayerSurroundings(private val player: Player, private val preset: Preset, private val targetSpeed: Double) : Surroundings {

        override fun gravityScale(verticalVelocity: Double): Double {
            // Levitation's own lift is applied in applyVanillaVerticalEffects, so gravity is off
            // here.
            if (player.isNoGravity || player.hasEffect(MobEffects.LEVITATION)) return 0.0

            // No gravity on the client while the player's chunk isn't loaded.
            if (player.level().isClientSide) {
                val pos = player.blockPosition()
                val chunkX = SectionPos.blockToSectionCoord(pos.x)
                val chunkZ = SectionPos.blockToSectionCoord(pos.z)
                if (!player.level().chunkSource.hasChunk(chunkX, chunkZ)) return 0.0
            }

            // Gravity attribute relative to vanilla's default 0.08.
            var scale = player.getAttributeValue(Attributes.GRAVITY) / 0.08

            // Only while falling or still; rising keeps full gravity. The default attribute 0.08
            // gives 1.0, or 0.125 with slow falling.
            if (verticalVelocity <= 0.0 && player.hasEffect(MobEffects.SLOW_FALLING)) scale *= SLOW_FALLING_RATIO
            return scale
        }

        override fun surfaceFriction(): Double {
            if (!player.onGround()) return 1.0
            // Samples the block one block below the feet.
            val below = BlockPos.containing(player.x, player.boundingBox.minY - 1.0, player.z)
            val friction = player.level().getBlockState(below).block.friction
            // A non-positive friction counts as 1. Otherwise default friction 0.6 gives 1.0 and
            // 0.98 gives about 0.24; results are clamped to 0..4.
            if (friction <= 0) return 1.0
            // Block drag relative to the default block's drag.
            return ((1.0 - 0.91 * friction) / (1.0 - VANILLA_GROUND_DRAG)).coerceIn(0.0, 4.0)
        }

        /**
         * A new instance is made per travel call, so these counters cover one tick; they only feed
         * the debug log.
         */
        var ledgeHits = 0
        var smallestGainFactor = 1.0

        /**
         * Casts down from a point 0.5 × dir ahead of the feet, against colliders only; no hit
         * within 1.05 blocks counts as a drop.
         */
        override fun dropAhead(dirX: Double, dirZ: Double): Boolean {
            val origin = Vec3(
                player.x + dirX * LEDGE_PROBE_AHEAD,
                player.boundingBox.minY,
                player.z + dirZ * LEDGE_PROBE_AHEAD,
            )
            val target = origin.subtract(0.0, LEDGE_PROBE_DEPTH, 0.0)
            val hit = player.level().clip(
                ClipContext(origin, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player),
            )
            val miss = hit.type == HitResult.Type.MISS
            if (miss) ledgeHits++
            return miss
        }

        /**
         * Velocities cross unscaled, in kernel units; null means no launch.
         */
        override fun crouchLaunch(velocity: Velocity, fullSpeed: Double): Velocity? = SourcedPlayer.tryTrimpUnits(player, toVec(velocity), fullSpeed)?.let { toVelocity(it) }

        override fun filterGain(
            before: Velocity,
            after: Velocity,
        ): Velocity {
            val cfg = SourcedMod.config
            if (!cfg.hlGainFalloff) return after
            val hBuilt = sqrt(before.x * before.x + before.z * before.z)
            val hNew = sqrt(after.x * after.x + after.z * after.z)
            // Only gains are damped; this also keeps hNew above zero for the division below.
            if (hNew <= hBuilt) return after
            // Example: targetSpeed 320 with start 1.0 and scale 1.0 gives range 320; hBuilt 480
            // gives over 160, so the curve is read at 0.5. A factor of 0.5 with hNew 500 yields
            // 490.
            val range = targetSpeed * cfg.hlGainFalloffScale
            val over = hBuilt - targetSpeed * cfg.hlGainFalloffStart
            if (over <= 0.0 || range <= 0.0) return after
            val factor = cfg.hlGainFalloffCurve.factor(over / range)
            if (factor >= 1.0) return after
            smallestGainFactor = minOf(smallestGainFactor, factor)
            val hFinal = hBuilt + (hNew - hBuilt) * factor
            val s = hFinal / hNew
            return Velocity(after.x * s, after.y, after.z * s)
        }
    }

    /**
     * Works in u/s. Levitation moves y 20% of the way to its target each tick, which is about 39.4
     * u/s at level I.
     */
    private fun applyVanillaVerticalEffects(player: Player, velocity: Vec3): Vec3 {
        var y = velocity.y

        if ((player.horizontalCollision || SourcedPlayer.jumping) &&
            player.inBlockState.`is`(Blocks.POWDER_SNOW) &&
            PowderSnowBlock.canEntityWalkOnPowderSnow(player)
        ) {
            // Powder-snow climb: 0.2 blocks/tick in kernel units.
            y += 0.2 * VEL_SCALE
        }

        val levitation = player.getEffect(MobEffects.LEVITATION)
        if (levitation != null) {
            val targetY = 0.05 * (levitation.amplifier + 1) * VEL_SCALE
            y += (targetY - y) * 0.2
            player.resetFallDistance()
        } else if (y <= 0.0 && player.hasEffect(MobEffects.SLOW_FALLING)) {
            player.resetFallDistance()
        }

        return Vec3(velocity.x, y, velocity.z)
    }

    fun reset() {
        // Clears per-player jump state and the local yaw so the next tick starts fresh.
        jumpHeldLastTick.clear()
        lastYaw = Double.NaN
    }
}
