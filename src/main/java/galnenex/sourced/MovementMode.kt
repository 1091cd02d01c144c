package galnenex.sourced

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Selectable movement modes.
 */
@Serializable
enum class MovementMode {
    /**
     * These names are the serialized form; changing one stops previously saved values of that mode
     * from decoding.
     */
    @SerialName("hl1")
    HL1,

    @SerialName("hl2")
    HL2,

    @SerialName("hl1mov")
    HL1MOV,

    @SerialName("quake")
    QUAKE,

    /**
     * The semicolon ends the constant list so members can follow.
     */
    ;

    /** True when the Half-Life movement path should handle this mode. */
    val isHalfLife: Boolean get() = this == HL1 || this == HL2 || this == HL1MOV

    val translationKey: String
        get() = when (this) {
            HL1 -> "sourced.mode.hl1"
            HL2 -> "sourced.mode.hl2"
            HL1MOV -> "sourced.mode.hl1mov"
            QUAKE -> "sourced.mode.quake"
        }

    /** Cycles mode → next mode, wrapping. */
    fun next(): MovementMode = entries[(ordinal + 1) % entries.size]
}
