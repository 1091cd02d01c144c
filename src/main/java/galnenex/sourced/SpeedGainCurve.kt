package galnenex.sourced

import kotlin.math.exp
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How bunny-hopping speed gain fades as the speed approaches an upper bound. Each curve is a
 * fade weight over the fraction of that bound already reached; only the shape differs between
 * the curves, not the bound.
 */
@Serializable
public enum class SpeedGainCurve {
    /**
     * At t = 0.5 the weights are INVERSE 0.667, EXPONENTIAL 0.607, QUADRATIC 0.25 and LINEAR 0.5.
     */
    @SerialName("inverse") INVERSE,
    @SerialName("exponential") EXPONENTIAL,
    @SerialName("quadratic") QUADRATIC,
    @SerialName("linear") LINEAR;

    /**
     * Fade weight for a speed that is already at a fraction [t] = speed / bound of the
     * speed-gain bound. QUADRATIC and LINEAR are 0 from t = 1 on; INVERSE and EXPONENTIAL
     * only approach 0.
     */
    public fun factor(t: Double): Double = when (this) {
        // Slow fade: hyperbolic.
        INVERSE -> 1.0 / (1.0 + t)
        // Fast fade: exponential decay.
        EXPONENTIAL -> exp(-t)
        // Quadratic drop, zero from the bound on.
        QUADRATIC -> if (t >= 1.0) 0.0 else (1.0 - t) * (1.0 - t)
        // Linear drop, zero at the bound.
        LINEAR -> if (t >= 1.0) 0.0 else 1.0 - t
    }

    /**
     * Each constant needs its own key here. A new constant also needs a branch in factor, because
     * both whens must cover every constant.
     */
    public val translationKey: String get() = when (this) {
        INVERSE -> "sourced.curve.inverse"
        EXPONENTIAL -> "sourced.curve.exponential"
        QUADRATIC -> "sourced.curve.quadratic"
        LINEAR -> "sourced.curve.linear"
    }
}
