package galnenex.sourced.movecore

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Host-agnostic movement step, without any Minecraft reference.
 *
 * The core owns: input shaping, direction steering, ground/air acceleration, friction, jump
 * and the forward boost. The host owns everything around it: reading the movement input,
 * running collision and ground detection, and applying the result.
 *
 * The host converts the incoming motion to/from the core's unit system using its own ratio;
 * all speeds, friction/stopspeed, the full speed and jump height must be in the same unit.
 */
public object MoveCore {

    /** Upper bound for commandsPerTick. */
    private const val MAX_COMMANDS: Int = 20

    /**
     * One movement step. Runs [Preset.commandsPerTick] command ticks, each with dt = tickSeconds /
     * commands, and splits the yaw rotation linearly from [TickInput.yawStart] to [TickInput.yawEnd].
     * Order per command tick: half-step gravity, a pending jump, ground friction, acceleration,
     * half-step gravity. Air acceleration is passed through [Surroundings.filterGain].
     */
    public fun tick(preset: Preset, rules: Rules, input: TickInput, world: Surroundings): TickResult {
        val body = Body(input.velocity)
        var grounded = input.touchingGround

        // On the ground no downward velocity carries into the tick.
        if (input.touchingGround && body.y < 0.0) body.y = 0.0
        // A held jump counts as airborne for friction and acceleration.
        if (grounded && input.jumpHeld) grounded = false

        // The clamp makes a zero or negative setting still run one command. For example, 0.05 s
        // over 5 commands gives dt = 0.01.
        val commands = preset.commandsPerTick.coerceIn(1, MAX_COMMANDS)
        val dt = input.tickSeconds / commands
        val control = shapeInput(preset, input)
        // The wrap keeps a turn across the ±180 seam on the short way: from 170 to -170, turn =
        // 20, not -340.
        val turn = wrapDegrees(input.yawEnd - input.yawStart)
        // A pending jump fires once, in the first command tick.
        var jumpPending = input.jumpHeld && input.touchingGround &&
            (rules.autoHop || !input.jumpHeldBefore)
        var jumped = false
        var boost = 0.0
        for (k in 1..commands) {
            // alpha reaches 1 on the last command, so the final command steers at yawEnd. With 3
            // commands the steps are 1/3, 2/3 and 1.
            val alpha = k.toDouble() / commands
            val yaw = input.yawStart + turn * alpha
            val (dirX, dirZ) = steeringDirection(control, yaw)

            val g = preset.gravity * world.gravityScale(body.y)
            body.y -= 0.5 * g * dt            // half-step gravity carries between commands
            body.bound(preset.maxVelocity)

            if (jumpPending) {
                boost = jump(preset, rules, input, world, body, control, g, dt)
                jumpPending = false
                grounded = false
                jumped = true
            }

            if (grounded) {
                // y is zeroed before friction because friction uses the 3D length. With y = 0, the
                // speed and the dropAhead direction are horizontal.
                body.y = 0.0
                groundFriction(preset, world, body, control.wanted, dt)
            }
            body.bound(preset.maxVelocity)

            if (grounded) {
                groundAccelerate(preset, body, dirX, dirZ, control.wanted, input.targetSpeed, dt)
                body.y = 0.0
            } else {
                // Only air gains pass through filterGain. Ground acceleration bypasses it.
                val before = body.toVelocity()
                val after = airAccelerate(preset, before, dirX, dirZ, control.wanted, dt)
                body.set(world.filterGain(before, after))   // pre-gravity
            }

            body.y -= 0.5 * g * dt
            body.bound(preset.maxVelocity)
            // A grounded body ends each command at y = 0, so ground ticks never accumulate
            // gravity.
            if (grounded) body.y = 0.0
        }
        // boost comes only from the first command, since the jump fires at most once.
        return TickResult(body.toVelocity(), jumped, boost)
    }

    private class Control(val strafe: Double, val forward: Double, val wanted: Double)

    /**
     * Input shaping: the raw strafe/forward input times the preset's input scale, with the
     * combined length clamped to the target speed.
     */
    private fun shapeInput(preset: Preset, input: TickInput): Control {
        var strafe = input.strafe * preset.inputScale
        var forward = input.forward * preset.inputScale
        val length = sqrt(strafe * strafe + forward * forward)
        /**
         * Example with inputScale 400, forward 1 and strafe 1: the length is 565.7. A target of
         * 320 gives k = 0.566, so each axis becomes 226.3.
         */
        if (length > input.targetSpeed && length != 0.0) {
            val k = input.targetSpeed / length
            strafe *= k
            forward *= k
        }
        /**
         * wanted is 0 without input, which is what switches idle friction on.
         */
        return Control(strafe, forward, min(sqrt(strafe * strafe + forward * forward), input.targetSpeed))
    }

    private fun wrapDegrees(angle: Double): Double {
        // % keeps the sign of angle, so both corrections are needed to land in [-180, 180).
        var a = angle % 360.0
        if (a >= 180.0) a -= 360.0
        if (a < -180.0) a += 360.0
        return a
    }

    /**
     * Direction from the input in the given yaw (0 = +Z, +90 = -X): the turned right/forward
     * vectors times strafe/forward, normalized; zero without input.
     */
    private fun steeringDirection(control: Control, yaw: Double): Pair<Double, Double> {
        val rad = yaw * PI / 180.0
        val sin = sin(rad)
        val cos = cos(rad)
        // At yaw 90 with forward input only, ax = -forward and az = 0, so the direction is -X.
        val ax = control.strafe * cos - control.forward * sin
        val az = control.forward * cos + control.strafe * sin
        val length = sqrt(ax * ax + az * az)
        return if (length == 0.0) 0.0 to 0.0 else ax / length to az / length
    }

    /** Ground friction: stopspeed floor below, idle friction without input optional,
     *  surface and edge friction from [world]. */
    private fun groundFriction(preset: Preset, world: Surroundings, body: Body, wanted: Double, dt: Double) {
        val speed = body.length()
        // Below 0.1 the step is skipped. This also keeps the later divisions by speed away from
        // zero.
        if (speed < 0.1) return

        if (preset.idleFriction > 0.0 && wanted <= 0.0) {
            // Without input, idle friction replaces the regular and edge friction.
            val loss = speed * preset.idleFriction * world.surfaceFriction() * dt
            // The factor is clamped at 0, so strong friction or a long dt stops the body instead
            // of reversing it.
            body.scale(max(speed - loss, 0.0) / speed)
            return
        }

        var friction = preset.friction * world.surfaceFriction()
        // The edge only counts if a drop lies ahead in the direction of travel.
        if (preset.edgeFriction != 1.0 && world.dropAhead(body.x / speed, body.z / speed)) {
            friction *= preset.edgeFriction
        }
        // Below stopSpeed the loss is computed from stopSpeed. For example, speed 50, friction 4
        // and dt 0.01 give a loss of 100 × 4 × 0.01 = 4, leaving 46.
        val control = if (speed >= preset.stopSpeed) speed else preset.stopSpeed
        val loss = control * friction * dt
        body.scale(max(speed - loss, 0.0) / speed)
    }

    /** Ground acceleration: ramp into the direction at [Preset.groundAcceleration] per second,
     *  scaled by the target speed, up to the wanted speed. */
    private fun groundAccelerate(
        preset: Preset, body: Body, dirX: Double, dirZ: Double,
        wanted: Double, targetSpeed: Double, dt: Double
    ) {
        val current = body.x * dirX + body.z * dirZ
        var add = wanted - current
        if (add <= 0.0) return
        // For example, 10 × 0.01 × 320 = 32 per command, trimmed so the projected speed does not
        // pass wanted.
        var accel = preset.groundAcceleration * dt * targetSpeed
        if (accel > add) accel = add
        body.x += accel * dirX
        body.z += accel * dirZ
    }

    /** Air acceleration: additive toward the direction, wish magnitude capped
     *  at [Preset.airSpeedCap]. */
    private fun airAccelerate(
        preset: Preset, v: Velocity, dirX: Double, dirZ: Double,
        wanted: Double, dt: Double
    ): Velocity {
        // The cap limits only the speed projected onto the direction, not the total speed.
        // Steering across the velocity therefore keeps adding up to 30 per command.
        val wishSpeed = if (wanted > preset.airSpeedCap) preset.airSpeedCap else wanted
        val current = v.x * dirX + v.z * dirZ
        val add = wishSpeed - current
        if (add <= 0.0) return v
        var accel = preset.airAcceleration * preset.fullSpeed * dt
        if (accel > add) accel = add
        return Velocity(v.x + accel * dirX, v.y, v.z + accel * dirZ)
    }

    /** Jump: optional hop clip and soft speed cap, crouch launch from [world], the jump impulse
     *  and the forward boost in the view direction, bounded by [world]. Returns the boost. */
    private fun jump(
        preset: Preset, rules: Rules, input: TickInput, world: Surroundings,
        body: Body, control: Control, g: Double, dt: Double
    ): Double {
        val full = preset.fullSpeed

        // Optional hop clip: above 1.7 × full speed the speed is cut hard before the jump.
        if (preset.hopClip) {
            val limit = 1.7 * full
            val length = body.length()
            // The speed is cut to 0.65 of the limit, not to the limit. With full speed 320 the
            // limit is 544 and the result is 353.6. The length includes y.
            if (limit > 0.0 && length > limit) body.scale((limit / length) * 0.65)
        }

        // Optional diminishing return above the soft speed cap: keep the softCapKeep share
        // of the horizontal overshoot.
        if (preset.softSpeedCap && rules.softCapKeep != 1.0) {
            val capSpeed = input.targetSpeed * rules.softCapThreshold
            val current = body.horizontalLength()
            if (current > capSpeed && current > 0.0) {
                // For example, cap 1920, current 2420 and keep 0.7 give 1920 + 500 × 0.7 = 2270.
                val kept = capSpeed + (current - capSpeed) * rules.softCapKeep
                val k = kept / current
                body.x *= k
                body.z *= k
            }
        }

        // The host may replace the jump with a crouch launch.
        val crouch = world.crouchLaunch(body.toVelocity(), full)
        if (crouch != null) {
            // The crouch launch still gets the half-step gravity that the regular path subtracts
            // at the end.
            body.set(Velocity(crouch.x, crouch.y - 0.5 * g * dt, crouch.z))
            return 0.0
        }

        // Jump impulse from gravity and jump height; added to the vertical speed only for
        // additive jumps while not crouching.
        val base = sqrt(2.0 * preset.gravity * preset.jumpHeight) + input.extraJumpSpeed
        body.y = if (preset.additiveJump && !input.crouching) body.y + base else base

        // Forward boost: half the forward input along the view direction, backwards for
        // negative forward input, limited by the boost ceiling and filtered by [world].
        var boost = 0.0
        val wantedForward = control.forward
        val wantedStrafe = sqrt(
            max(control.wanted * control.wanted - wantedForward * wantedForward, 0.0)
        )
        // The boost needs backward input, or a sideways share of the wanted speed of at least 1.
        val strafeOk = wantedForward < 0.0 || wantedStrafe >= 1.0
        if (preset.forwardBoost && strafeOk && rules.forwardBoostEnabled) {
            val rad = input.yawEnd * PI / 180.0
            val fx = -sin(rad)
            val fz = cos(rad)
            val current = body.horizontalLength()
            var add = abs(wantedForward * 0.5)
            val limit = if (rules.boostCeiling > 0.0) full * rules.boostCeiling else Double.MAX_VALUE
            // add is trimmed so that current + add lands on the limit. For example, limit 480,
            // current 400 and add 160 give add = 80. Already above the limit, add drops to 0.
            if (add + current > limit) add -= (add + current) - limit
            if (add < 0.0) add = 0.0
            // The sign is applied after the clamp, so a backward boost is trimmed the same way.
            if (wantedForward < 0.0) add = -add
            val before = body.toVelocity()
            val raw = Velocity(before.x + fx * add, before.y, before.z + fz * add)
            body.set(world.filterGain(before, raw))
            boost = add
        }
        body.y -= 0.5 * g * dt     // half-step gravity of the jumping command
        return boost
    }

    private class Body(start: Velocity) {
        var x = start.x
        var y = start.y
        var z = start.z

        fun length(): Double = sqrt(x * x + y * y + z * z)
        fun horizontalLength(): Double = sqrt(x * x + z * z)
        fun scale(k: Double) { x *= k; y *= k; z *= k }
        /**
         * Each axis is clamped separately, so the total length can reach limit × √3.
         */
        fun bound(limit: Double) {
            x = min(max(x, -limit), limit)
            y = min(max(y, -limit), limit)
            z = min(max(z, -limit), limit)
        }
        fun set(v: Velocity) { x = v.x; y = v.y; z = v.z }
        fun toVelocity(): Velocity = Velocity(x, y, z)
    }
}
