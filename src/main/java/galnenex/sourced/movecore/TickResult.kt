package galnenex.sourced.movecore

/**
 * Outcome of one tick: new velocity, jump flag and total boost added.
 */
class TickResult(
    val velocity: Velocity,
    /** True if a jump was initiated this tick. */
    val jumped: Boolean,
    /** Total boost added. */
    val boost: Double,
)
