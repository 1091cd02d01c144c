package galnenex.sourced.movecore

/**
 * Gameplay rules that movement flavors differ on.
 */
public class Rules(
    /**
     *  · on = holding jump keeps hopping
     *  · off = one jump per press */
    public val autoHop: Boolean,
    /**
     *  · off = no forward boost on jump */
    public val forwardBoostEnabled: Boolean,
    /**
     *  · the boost does not push the horizontal speed above this multiple of the full speed;
     *    0 = no ceiling */
    public val boostCeiling: Double,
    /**
     *  Multiple of the target speed above which the soft speed cap applies.
     *  Without soft-speed-cap active, the parameter has no effect.
     */
    public val softCapThreshold: Double,
    /**
     *  Above the threshold, only THIS fraction of the overshoot is kept:
     *  0 = hard cut to the cap, 1 = no cap.
     *  Without soft-speed-cap active, the parameter has no effect.
     */
    public val softCapKeep: Double,
) {
    /**
     * defaults() builds a new Rules each call. With target speed 320 the soft cap sits at 1920,
     * and a horizontal speed of 2420 keeps 2270. The cap only acts when the preset enables
     * softSpeedCap.
     */
    public companion object {
        /**
         * Held auto-hop, forward boost without ceiling, soft cap at 6 × target speed
         * keeping 0.7 of the overshoot.
         */
        public fun defaults(): Rules = Rules(
            autoHop = true,
            forwardBoostEnabled = true,
            boostCeiling = 0.0,
            softCapThreshold = 6.0,
            softCapKeep = 0.7,
        )
    }
}
