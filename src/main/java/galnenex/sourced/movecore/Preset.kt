package galnenex.sourced.movecore

/**
 * Sets the movement flavor. All values must be in the same unit as the host's speeds.
 */
public class Preset(
    /** Downward acceleration. */
    public val gravity: Double,
    /** Reference speed for air acceleration, hop clip, boost ceiling and crouch launch. */
    public val fullSpeed: Double,
    /** Multiplier applied to the raw strafe/forward input. */
    public val inputScale: Double,
    /** Ground acceleration rate per second, scaled by the target speed. */
    public val groundAcceleration: Double,
    /** Air acceleration rate per second, scaled by [fullSpeed]. */
    public val airAcceleration: Double,
    /** Cap on the wish speed toward the direction in the air. */
    public val airSpeedCap: Double,
    /** Base ground friction. */
    public val friction: Double,
    /** Friction multiplier when a drop lies ahead; 1 = off. */
    public val edgeFriction: Double,
    /** Minimum speed the friction loss is computed from. */
    public val stopSpeed: Double,
    /** Friction used without input instead of the regular one; 0 = off. */
    public val idleFriction: Double,
    /** Bounds all three components. */
    public val maxVelocity: Double,
    /** Jump height; the jump impulse derives from it and [gravity]. */
    public val jumpHeight: Double,
    /** Command ticks per physics tick, clamped to 1..20. */
    public val commandsPerTick: Int,
    /** On jump, speeds above 1.7 × [fullSpeed] are cut hard. */
    public val hopClip: Boolean,
    /** The forward nudge of half the forward input in the view direction on a jump
     *  (off in the halfLife flavor). */
    public val forwardBoost: Boolean,
    /** Additive jump impulse: keeps the vertical speed instead of resetting it. */
    public val additiveJump: Boolean,
    /** The diminishing return above the soft cap. */
    public val softSpeedCap: Boolean,
) {
    /**
     * Each factory returns a new Preset. All three share gravity 1260 and jump height 58.7, giving
     * a jump impulse of about 384.6. With tickSeconds 0.05, halfLife's 5 commands give dt = 0.01.
     * Air gain is then 10 × 320 × 0.01 = 32 per command, trimmed to at most 30 by airSpeedCap. The
     * 3 commands of the other two give dt ≈ 0.0167. That gives an air gain of 53.3 for halfLife2
     * and 160 for hl1Movement, both trimmed to 30. So the higher air acceleration shows only when
     * the wish speed left is already under 30.
     */
    public companion object {
        /** Base preset: full speed 320, air cap 30, friction 4, stopspeed 100,
         *  accel 10, edge friction 2. */
        public fun halfLife(): Preset = Preset(
            gravity = 1260.0,
            fullSpeed = 320.0,
            inputScale = 400.0,
            groundAcceleration = 10.0,
            airAcceleration = 10.0,
            airSpeedCap = 30.0,
            friction = 4.0,
            edgeFriction = 2.0,
            stopSpeed = 100.0,
            idleFriction = 10.96,
            maxVelocity = 2000.0,
            jumpHeight = 58.7,
            commandsPerTick = 5,
            hopClip = false,
            forwardBoost = false,
            additiveJump = false,
            softSpeedCap = false,
        )

        /**
         * Like [halfLife], with input scale 450, no edge friction, maxVelocity 3500,
         * 3 command ticks, forward boost and additive jump.
         */
        public fun halfLife2(): Preset = Preset(
            gravity = 1260.0,
            fullSpeed = 320.0,
            inputScale = 450.0,
            groundAcceleration = 10.0,
            airAcceleration = 10.0,
            airSpeedCap = 30.0,
            friction = 4.0,
            edgeFriction = 1.0,
            stopSpeed = 100.0,
            idleFriction = 10.96,
            maxVelocity = 3500.0,
            jumpHeight = 58.7,
            commandsPerTick = 3,
            hopClip = false,
            forwardBoost = true,
            additiveJump = true,
            softSpeedCap = false,
        )

        /**
         * Like [halfLife2], with air acceleration 30 and without forward boost
         * and additive jump.
         */
        public fun hl1Movement(): Preset = Preset(
            gravity = 1260.0,
            fullSpeed = 320.0,
            inputScale = 450.0,
            groundAcceleration = 10.0,
            airAcceleration = 30.0,
            airSpeedCap = 30.0,
            friction = 4.0,
            edgeFriction = 1.0,
            stopSpeed = 100.0,
            idleFriction = 10.96,
            maxVelocity = 3500.0,
            jumpHeight = 58.7,
            commandsPerTick = 3,
            hopClip = false,
            forwardBoost = false,
            additiveJump = false,
            softSpeedCap = false,
        )
    }
}
