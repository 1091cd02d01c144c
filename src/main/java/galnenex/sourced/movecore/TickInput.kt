package galnenex.sourced.movecore

/**
 * Everything one movement tick reads; keeping both jump flags lets a fresh press be told apart
 * from a held key.
 */
class TickInput(
    val velocity: Velocity,
    val touchingGround: Boolean,
    /** Jump key is currently held this tick. */
    val jumpHeld: Boolean,
    /** Jump key was held last tick. */
    val jumpHeldBefore: Boolean,
    /** Yaw at the start of this tick. */
    val yawStart: Double,
    /** Yaw at the end of this tick. */
    val yawEnd: Double,
    val strafe: Double,
    val forward: Double,
    /** Crouch modifier active. */
    val crouching: Boolean,
    /** Per-input target speed. */
    val targetSpeed: Double,
    val extraJumpSpeed: Double,
    val tickSeconds: Double,
)
