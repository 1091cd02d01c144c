package galnenex.sourced

import galnenex.sourced.HalfLifeMovement.TICK_SECONDS
import galnenex.sourced.HalfLifeMovement.VANILLA_GROUND_DRAG
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random
import net.minecraft.core.BlockPos
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.resources.ResourceLocation
import net.minecraft.stats.Stats
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.MoverType
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.entity.player.Player
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.common.CommonHooks
import net.neoforged.neoforge.event.entity.living.LivingEvent

/**
 * The player side of the mod: the travel hook's dispatcher, the HUD's speed record, trimping,
 * sharking and Quake movement. Velocities are in blocks per tick.
 */
object SourcedPlayer {
    /** Player speed → Quake wish speed: steady walking and sprinting reach vanilla's top speeds. */
    private const val QUAKE_SPEED_SCALE = 2.16

    /** Quake's ground friction. */
    private const val QUAKE_FRICTION = 4.0

    /** Quake's stop speed (100 u/s) in blocks per tick. */
    private const val QUAKE_STOP_SPEED = 0.127

    /**
     * Vertical jump speed in blocks per tick.
     */
    private const val JUMP_SPEED = 0.42

    /** Vanilla's wait between jumps while jump is held, in ticks. */
    private const val JUMP_DELAY = 10

    /**
     * Gravity per tick while skimming the water surface.
     */
    private const val WATER_GRAVITY = 0.02

    /** How far the steering input turns the skimming direction each tick. */
    private const val SHARK_STEER = 0.2

    /** The local player's jump key, set each client tick. */
    var jumping = false

    /** True while the player is in water; the HUD hides then. */
    var swimming = false
        /**
         * Changed only through setSwimming.
         */
        private set

    /** The local player's horizontal speed this tick and the last. */
    var currentSpeed = 0.0
        private set
    var previousSpeed = 0.0
        private set

    /** Ticks until Quake's next jump, per side and player. */
    private val jumpCooldown = ConcurrentHashMap<Pair<Boolean, UUID>, Int>()

    /** The key of a player's own movement state: the client's and the integrated server's copies share an entity id. */
    internal fun stateKey(player: Player) = player.level().isClientSide to player.uuid

    fun setSwimming(value: Boolean) {
        swimming = value
    }

    /** The travel hook: true when the mod moved the player and vanilla travel is skipped. */
    fun travel(player: Player, movementInput: Vec3): Boolean {
        // Set before the runsMovement check, so the HUD hides in water even with custom movement
        // off.
        setSwimming(player.isInWater)
        if (!runsMovement(player)) return false
        val mode = SourcedMod.config.movementMode
        return if (mode.isHalfLife) HalfLifeMovement.travel(player, movementInput, mode) else quakeTravel(player, movementInput)
    }

    /** Whether the mod's movement runs for [player]: custom movement on, not flying or gliding. */
    fun runsMovement(player: Player): Boolean =
        SourcedMod.config.quakeMovementEnabled && !player.abilities.flying && !player.isFallFlying

    /** Whether the mod's movement jumps for [player]: it runs on land, not climbing or in a fluid. */
    fun jumpsFor(player: Player): Boolean =
        runsMovement(player) && !player.onClimbable() && !player.isVisuallySwimming() && !player.isInFluidType()

    /** [hlStepHeight][SourcedConfig.hlStepHeight] while Half-Life movement runs, else [vanilla]. */
    fun stepHeight(entity: LivingEntity, vanilla: Float): Float =
        if (entity is Player && runsMovement(entity) && SourcedMod.config.movementMode.isHalfLife) {
            SourcedMod.config.hlStepHeight.toFloat()
        } else {
            vanilla
        }

    /** Jump particles at the feet of a player whose jump the mod's movement made. */
    fun onLivingJump(event: LivingEvent.LivingJumpEvent) {
        val player = event.entity as? Player ?: return
        if (!jumpsFor(player)) return
        repeat(SourcedMod.config.jumpParticles) {
            player.level().addParticle(
                ParticleTypes.CLOUD, player.x, player.y, player.z,
                Random.nextDouble(-0.05, 0.05), 0.0, Random.nextDouble(-0.05, 0.05),
            )
        }
    }

    /** The local player's speed feeds the HUD; airborne distance counts as bunny-hop distance. */
    fun recordSpeed(player: Player, speed: Double) {
        // Only the local player's client copy feeds the HUD; both copies still award the distance
        // below.
        if (player.level().isClientSide && player.isLocalPlayer) {
            previousSpeed = currentSpeed
            currentSpeed = speed
        }
        if (!player.onGround()) awardDistance(player, SourcedStats.BHOP_ONE_CM, speed)
    }

    private fun awardDistance(player: Player, stat: ResourceLocation, blocks: Double) {
        // Rounded to centimetres: 0.28 blocks gives 28 cm. Under 0.005 blocks rounds to 0, and
        // nothing is awarded.
        val cm = (blocks * 100).roundToInt()
        if (cm > 0) player.awardStat(stat, cm)
    }

    /**
     * Skims the water surface while jump is held: the horizontal speed is kept but for the
     * sharking friction, sinking is held back by the surface tension. False: vanilla swimming.
     */
    fun sharkingTravel(player: Player, strafe: Double, forward: Double): Boolean {
        val cfg = SourcedMod.config
        // In water but not under it: skimming works only at the surface.
        if (!cfg.sharkingEnabled || !jumping || !player.isInWater || player.isUnderWater) return false
        val v = player.deltaMovement
        val horizontal = sqrt(v.x * v.x + v.z * v.z)
        val wish = wishDirection(player, strafe, forward)
        // The current heading's unit vector plus 0.2 times the wish direction, rescaled to the
        // slowed speed. Moving +Z at 0.5 with wish +X gives (0.2, 1), length 1.0198; with friction
        // 0.995 the speed is 0.4975, so the result is (0.0976, 0, 0.4878).
        var dx = wish.x * SHARK_STEER
        var dz = wish.z * SHARK_STEER
        if (horizontal > 0.0) {
            dx += v.x / horizontal
            dz += v.z / horizontal
        }
        val length = sqrt(dx * dx + dz * dz)
        val speed = horizontal * cfg.sharkingFriction
        // Neither motion nor input leaves the horizontal speed at zero.
        val scale = if (length > 0.0) speed / length else 0.0
        // With tension 0.5 and v.y 0, y becomes (0 - 0.02) × 0.5 = -0.01.
        player.deltaMovement = Vec3(dx * scale, (v.y - WATER_GRAVITY) * (1.0 - cfg.sharkingSurfaceTension), dz * scale)
        player.move(MoverType.SELF, player.deltaMovement)
        // Awards the intended speed, not the distance move actually covered.
        awardDistance(player, SourcedStats.SHARK_ONE_CM, speed)
        return true
    }

    /**
     * A crouched jump faster than [fullSpeed] trimps: part of the horizontal speed turns into
     * upward speed, more the faster the player goes. Null: a regular jump. Any unit.
     */
    fun tryTrimpUnits(player: Player, velocity: Vec3, fullSpeed: Double): Vec3? {
        val cfg = SourcedMod.config
        val horizontal = sqrt(velocity.x * velocity.x + velocity.z * velocity.z)
        // Only strictly faster than fullSpeed.
        if (!cfg.trimpingEnabled || !player.isShiftKeyDown || horizontal <= fullSpeed) return null
        player.awardStat(SourcedStats.TRIMPS)
        // h = 0.4, full = 0.2, multiplier 1.8 gives upward 0.16 / 0.6 × 1.8 = 0.48, and horizontal
        // speed 0.4 / 1.8 ≈ 0.222.
        val upward = horizontal * horizontal / (horizontal + fullSpeed) * cfg.trimpMultiplier
        return Vec3(velocity.x / cfg.trimpMultiplier, upward, velocity.z / cfg.trimpMultiplier)
    }

    /** The movement input's unit direction in the player's yaw; zero without input. */
    private fun wishDirection(player: Player, strafe: Double, forward: Double): Vec3 {
        val length = sqrt(strafe * strafe + forward * forward)
        if (length == 0.0) return Vec3.ZERO
        // At yaw 0, forward is +Z and positive strafe is +X; at yaw 90, forward is -X.
        val rad = Math.toRadians(player.yRot.toDouble())
        val s = strafe / length
        val f = forward / length
        return Vec3(s * cos(rad) - f * sin(rad), 0.0, f * cos(rad) + s * sin(rad))
    }

    /** Quake movement; false hands the tick to vanilla (climbing, swimming, lava, other fluids). */
    private fun quakeTravel(player: Player, movementInput: Vec3): Boolean {
        val cfg = SourcedMod.config
        // Lava is checked before water, so lava never reaches sharking.
        if (player.onClimbable() || player.isVisuallySwimming() || player.isInLava) return false
        if (player.isInWater) return sharkingTravel(player, movementInput.x, movementInput.z)
        // Other fluid types are checked after water, which sharking handles.
        if (player.isInFluidType()) return false

        val wishSpeed = player.speed * QUAKE_SPEED_SCALE
        // Input length is capped at 1, so a diagonal (1, 1), length 1.414, is no faster than a
        // straight one.
        val wanted = wishSpeed * min(sqrt(movementInput.x * movementInput.x + movementInput.z * movementInput.z), 1.0)
        val wish = wishDirection(player, movementInput.x, movementInput.z)
        val key = stateKey(player)
        // Counts down only while jump is held; releasing resets it, so a fresh press jumps at
        // once.
        val cooldown = if (jumping) max((jumpCooldown[key] ?: 0) - 1, 0) else 0
        jumpCooldown[key] = cooldown

        var v = player.deltaMovement
        val airAccel = min(cfg.airAcceleration * wanted * TICK_SECONDS, cfg.maxAAccPerTick)
        // The jump tick uses air acceleration and skips ground friction, so a hop keeps its speed.
        v = if (player.onGround() && jumping && (cfg.noJumpCooldown || cooldown == 0)) {
            accelerate(quakeJump(player, v, wishSpeed), wish, wanted, airAccel)
        } else if (player.onGround()) {
            accelerate(quakeFriction(player, v), wish, wanted, cfg.acceleration * wanted * TICK_SECONDS)
        } else {
            accelerate(v, wish, wanted, airAccel)
        }

        player.deltaMovement = v
        player.move(MoverType.SELF, v)
        // Read back after move, so whatever move changed, such as a collision, carries into the
        // next tick.
        val moved = player.deltaMovement
        // Gravity, then 0.98 vertical drag, for the next tick: with gravity 0.08 and y 0, y
        // becomes -0.0784.
        player.deltaMovement = Vec3(moved.x, (moved.y - player.getAttributeValue(Attributes.GRAVITY)) * 0.98, moved.z)
        recordSpeed(player, sqrt(moved.x * moved.x + moved.z * moved.z))
        return true
    }

    /** Quake acceleration: adds up to [accel] toward [dir] until the speed along it reaches [wanted]. */
    private fun accelerate(v: Vec3, dir: Vec3, wanted: Double, accel: Double): Vec3 {
        // Adds only the shortfall along dir: speed already at or above wanted in that direction
        // adds nothing. Vertical speed is untouched.
        val add = wanted - (v.x * dir.x + v.z * dir.z)
        if (add <= 0.0) return v
        val step = min(accel, add)
        return Vec3(v.x + dir.x * step, v.y, v.z + dir.z * step)
    }

    /** Quake ground friction, scaled by the block's friction (ice slides). */
    private fun quakeFriction(player: Player, v: Vec3): Vec3 {
        val speed = sqrt(v.x * v.x + v.z * v.z)
        // Avoids dividing by zero below.
        if (speed == 0.0) return v
        val below = BlockPos.containing(player.x, player.boundingBox.minY - 1.0, player.z)
        val slip = player.level().getBlockState(below).block.friction
        val surface = (1.0 - 0.91 * slip) / (1.0 - VANILLA_GROUND_DRAG)
        // Below the stop speed, the stop speed sets the drop, so slow sliding ends; k never goes
        // below 0.
        val drop = max(speed, QUAKE_STOP_SPEED) * QUAKE_FRICTION * surface * TICK_SECONDS
        val k = max(speed - drop, 0.0) / speed
        return Vec3(v.x * k, v.y, v.z * k)
    }

    /** The mod's own jump: a trimp when crouched at speed, else vanilla's jump speed with the speed caps. */
    private fun quakeJump(player: Player, v: Vec3, wishSpeed: Double): Vec3 {
        val cfg = SourcedMod.config
        // Each jump restarts the cooldown.
        jumpCooldown[stateKey(player)] = JUMP_DELAY
        player.hasImpulse = true
        // Fires the jump event, which onLivingJump answers with particles.
        CommonHooks.onLivingJump(player)
        player.awardStat(Stats.JUMP)
        player.causeFoodExhaustion(if (player.isSprinting) 0.2f else 0.05f)
        // A trimp returns before the jump boost and the speed caps.
        tryTrimpUnits(player, v, wishSpeed)?.let { return it }
        // Amplifier 0 (Jump Boost I) adds 0.1.
        val boost = player.getEffect(MobEffects.JUMP)?.let { (it.amplifier + 1) * 0.1 } ?: 0.0
        val speed = sqrt(v.x * v.x + v.z * v.z)
        var capped = speed
        if (!cfg.uncappedBunnyhop) {
            val soft = cfg.softCapThreshold * wishSpeed
            // With wish 0.2, soft threshold 1.5, degen 0.5 and hard threshold 1.8: speed 0.5 goes
            // to 0.3 + 0.2 × 0.5 = 0.4, then to the hard cap 0.36.
            if (capped > soft) capped = soft + (capped - soft) * cfg.softCapDegen
            capped = min(capped, cfg.hardCapThreshold * wishSpeed)
        }
        // Scales only the horizontal speed; the vertical speed is replaced by the jump speed.
        val k = if (speed > 0.0) capped / speed else 0.0
        return Vec3(v.x * k, JUMP_SPEED + boost, v.z * k)
    }
}
