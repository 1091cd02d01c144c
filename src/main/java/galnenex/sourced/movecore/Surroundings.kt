package galnenex.sourced.movecore

/**
 * Everything the core cannot know by itself about the world; answered by the host.
 */
public interface Surroundings {
    /**
     * Gravity multiplier for the given vertical velocity; 1 = standard gravity.
     */
    public fun gravityScale(verticalVelocity: Double): Double

    /** Surface friction multiplier for this tick; 1 = normal. */
    public fun surfaceFriction(): Double

    /**
     * Whether a drop lies ahead in the given horizontal direction (unit vector).
     */
    public fun dropAhead(dirX: Double, dirZ: Double): Boolean

    /**
     * Velocity for a jump launched while crouching, or null for a regular jump.
     * @param velocity velocity before the jump, @param fullSpeed the preset's full speed.
     */
    public fun crouchLaunch(velocity: Velocity, fullSpeed: Double): Velocity?

    /**
     * Filters a velocity change from [before] to [after].
     * @return the velocity to use.
     */
    public fun filterGain(before: Velocity, after: Velocity): Velocity
}
