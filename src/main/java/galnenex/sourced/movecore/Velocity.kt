package galnenex.sourced.movecore

/** A velocity in the kernel's unit. */
public data class Velocity(
    public val x: Double,
    public val y: Double,
    public val z: Double,
)
