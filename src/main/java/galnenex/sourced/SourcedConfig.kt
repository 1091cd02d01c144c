/*
 * Keeps every option of the mod as a mutable field that kotlinx.serialization maps to one JSON
 * object, each field seeded from a companion default or a built-in Preset or Rules value. load
 * reads the file, or creates and writes a default instance when it is missing, and records the
 * path that save later writes back to. save does nothing on an instance that did not come from
 * load. preset and rules turn the flat fields into movecore Preset and Rules values, with preset
 * picking one of three parallel groups of Half-Life fields by movement mode.
 */
package galnenex.sourced

import galnenex.sourced.movecore.Preset
import galnenex.sourced.movecore.Rules
import java.awt.Color
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json

/**
 * The mod's options, saved as JSON. Defaults match the config screen's.
 */
@Serializable
class SourcedConfig {
    var quakeMovementEnabled: Boolean = true
    var movementMode: MovementMode = DEFAULT_MOVEMENT_MODE
    var trimpingEnabled: Boolean = true
    var sharkingEnabled: Boolean = true
    var uncappedBunnyhop: Boolean = true
    var noJumpCooldown: Boolean = true
    var jumpParticles: Int = 4

    var speedDeltaIndicatorEnabled: Boolean = false
    var speedDiffIndicatorEnabled: Boolean = true
    var speedDeltaThreshold: Double = 6.0
    /**
     * Colors are kept as packed ARGB ints so the JSON holds plain numbers; Color.GREEN gives
     * 0xFF00FF00, stored as -16711936.
     */
    var speedGainColor: Int = SPEED_GAIN_COLOR.rgb
    var speedLossColor: Int = SPEED_LOSS_COLOR.rgb
    var speedUnchangedColor: Int = SPEED_UNCHANGED_COLOR.rgb

    var softCapThreshold: Double = 1.2
    var hardCapThreshold: Double = 1.7
    var acceleration: Double = 10.0
    var airAcceleration: Double = 10.0
    var maxAAccPerTick: Double = 0.05
    var softCapDegen: Double = 0.8
    var trimpMultiplier: Double = 1.8
    var sharkingSurfaceTension: Double = 0.8
    var sharkingFriction: Double = 0.995

    /**
     * These five start from Rules.defaults() and are the only fields rules() reads.
     */
    var hlAutoHop: Boolean = RULES_DEFAULTS.autoHop
    var hlForwardBoostEnabled: Boolean = RULES_DEFAULTS.forwardBoostEnabled
    var hlBoostCeiling: Double = RULES_DEFAULTS.boostCeiling
    var hlSoftCapThreshold: Double = RULES_DEFAULTS.softCapThreshold
    var hlSoftCapKeep: Double = RULES_DEFAULTS.softCapKeep
    var hlBlockRamps: Boolean = false
    var hlBlockRampLift: Double = 0.35
    var hlUseVanillaSpeed: Boolean = true
    var hlVanillaSpeedMult: Double = 2.15
    var hlGainFalloff: Boolean = true
    var hlGainFalloffCurve: SpeedGainCurve = DEFAULT_HL_GAIN_FALLOFF_CURVE
    var hlGainFalloffStart: Double = 2.0
    var hlGainFalloffScale: Double = 4.0
    var hlStepHeight: Double = 1.0

    /**
     * The hl1, hl2 and hlmov groups each have the same 17 fields, in the order preset() passes
     * them to the Preset constructor. A new Preset parameter therefore needs a field in all three
     * groups and an argument in each branch there.
     */
    var hl1Gravity: Double = HL1_DEFAULTS.gravity
    var hl1FullSpeed: Double = HL1_DEFAULTS.fullSpeed
    var hl1InputScale: Double = HL1_DEFAULTS.inputScale
    var hl1GroundAcceleration: Double = HL1_DEFAULTS.groundAcceleration
    var hl1AirAcceleration: Double = HL1_DEFAULTS.airAcceleration
    var hl1AirSpeedCap: Double = HL1_DEFAULTS.airSpeedCap
    var hl1Friction: Double = HL1_DEFAULTS.friction
    var hl1EdgeFriction: Double = HL1_DEFAULTS.edgeFriction
    var hl1StopSpeed: Double = HL1_DEFAULTS.stopSpeed
    var hl1IdleFriction: Double = HL1_DEFAULTS.idleFriction
    var hl1MaxVelocity: Double = HL1_DEFAULTS.maxVelocity
    var hl1JumpHeight: Double = HL1_DEFAULTS.jumpHeight
    var hl1CommandsPerTick: Int = HL1_DEFAULTS.commandsPerTick
    var hl1HopClip: Boolean = HL1_DEFAULTS.hopClip
    var hl1ForwardBoost: Boolean = HL1_DEFAULTS.forwardBoost
    var hl1AdditiveJump: Boolean = HL1_DEFAULTS.additiveJump
    var hl1SoftSpeedCap: Boolean = HL1_DEFAULTS.softSpeedCap

    var hl2Gravity: Double = HL2_DEFAULTS.gravity
    var hl2FullSpeed: Double = HL2_DEFAULTS.fullSpeed
    var hl2InputScale: Double = HL2_DEFAULTS.inputScale
    var hl2GroundAcceleration: Double = HL2_DEFAULTS.groundAcceleration
    var hl2AirAcceleration: Double = HL2_DEFAULTS.airAcceleration
    var hl2AirSpeedCap: Double = HL2_DEFAULTS.airSpeedCap
    var hl2Friction: Double = HL2_DEFAULTS.friction
    var hl2EdgeFriction: Double = HL2_DEFAULTS.edgeFriction
    var hl2StopSpeed: Double = HL2_DEFAULTS.stopSpeed
    var hl2IdleFriction: Double = HL2_DEFAULTS.idleFriction
    var hl2MaxVelocity: Double = HL2_DEFAULTS.maxVelocity
    var hl2JumpHeight: Double = HL2_DEFAULTS.jumpHeight
    var hl2CommandsPerTick: Int = HL2_DEFAULTS.commandsPerTick
    var hl2HopClip: Boolean = HL2_DEFAULTS.hopClip
    var hl2ForwardBoost: Boolean = HL2_DEFAULTS.forwardBoost
    var hl2AdditiveJump: Boolean = HL2_DEFAULTS.additiveJump
    var hl2SoftSpeedCap: Boolean = HL2_DEFAULTS.softSpeedCap

    var hlmovGravity: Double = HLMOV_DEFAULTS.gravity
    var hlmovFullSpeed: Double = HLMOV_DEFAULTS.fullSpeed
    var hlmovInputScale: Double = HLMOV_DEFAULTS.inputScale
    var hlmovGroundAcceleration: Double = HLMOV_DEFAULTS.groundAcceleration
    var hlmovAirAcceleration: Double = HLMOV_DEFAULTS.airAcceleration
    var hlmovAirSpeedCap: Double = HLMOV_DEFAULTS.airSpeedCap
    var hlmovFriction: Double = HLMOV_DEFAULTS.friction
    var hlmovEdgeFriction: Double = HLMOV_DEFAULTS.edgeFriction
    var hlmovStopSpeed: Double = HLMOV_DEFAULTS.stopSpeed
    var hlmovIdleFriction: Double = HLMOV_DEFAULTS.idleFriction
    var hlmovMaxVelocity: Double = HLMOV_DEFAULTS.maxVelocity
    var hlmovJumpHeight: Double = HLMOV_DEFAULTS.jumpHeight
    var hlmovCommandsPerTick: Int = HLMOV_DEFAULTS.commandsPerTick
    var hlmovHopClip: Boolean = HLMOV_DEFAULTS.hopClip
    var hlmovForwardBoost: Boolean = HLMOV_DEFAULTS.forwardBoost
    var hlmovAdditiveJump: Boolean = HLMOV_DEFAULTS.additiveJump
    var hlmovSoftSpeedCap: Boolean = HLMOV_DEFAULTS.softSpeedCap
    /**
     * Transient, so the path never reaches the JSON; only load sets it, and save writes to it.
     */
    @Transient
    private var path: Path? = null

    /** The preset of a Half-Life mode, from that mode's fields. */
    fun preset(mode: MovementMode): Preset = when (mode) {
        // HL2 and HL1MOV read their own groups; any other mode, HL1 included, falls to the else
        // branch and gets the hl1 fields.
        MovementMode.HL2 -> Preset(
            hl2Gravity, hl2FullSpeed, hl2InputScale, hl2GroundAcceleration, hl2AirAcceleration, hl2AirSpeedCap,
            hl2Friction, hl2EdgeFriction, hl2StopSpeed, hl2IdleFriction, hl2MaxVelocity, hl2JumpHeight,
            hl2CommandsPerTick, hl2HopClip, hl2ForwardBoost, hl2AdditiveJump, hl2SoftSpeedCap,
        )
        MovementMode.HL1MOV -> Preset(
            hlmovGravity, hlmovFullSpeed, hlmovInputScale, hlmovGroundAcceleration, hlmovAirAcceleration, hlmovAirSpeedCap,
            hlmovFriction, hlmovEdgeFriction, hlmovStopSpeed, hlmovIdleFriction, hlmovMaxVelocity, hlmovJumpHeight,
            hlmovCommandsPerTick, hlmovHopClip, hlmovForwardBoost, hlmovAdditiveJump, hlmovSoftSpeedCap,
        )
        else -> Preset(
            hl1Gravity, hl1FullSpeed, hl1InputScale, hl1GroundAcceleration, hl1AirAcceleration, hl1AirSpeedCap,
            hl1Friction, hl1EdgeFriction, hl1StopSpeed, hl1IdleFriction, hl1MaxVelocity, hl1JumpHeight,
            hl1CommandsPerTick, hl1HopClip, hl1ForwardBoost, hl1AdditiveJump, hl1SoftSpeedCap,
        )
    }

    /**
     * Arguments go by position, so this order must follow the Rules constructor; swapping two of
     * the Double fields would still compile but would mix up their values.
     */
    fun rules(): Rules = Rules(hlAutoHop, hlForwardBoostEnabled, hlBoostCeiling, hlSoftCapThreshold, hlSoftCapKeep)

    /** Writes the options to the file they were loaded from. */
    fun save() {
        // A config built with the constructor has no path, so save returns here without writing.
        val file = path ?: return
        // The absolute form gives a parent even for a bare name such as config.json, whose
        // relative parent is null. Creating the directories lets the first save succeed when the
        // folder does not exist yet.
        Files.createDirectories(file.toAbsolutePath().parent)
        Files.writeString(file, JSON.encodeToString(serializer(), this))
    }

    companion object {
        val DEFAULT_MOVEMENT_MODE = MovementMode.HL1
        val DEFAULT_HL_GAIN_FALLOFF_CURVE = SpeedGainCurve.INVERSE
        val SPEED_GAIN_COLOR: Color = Color.GREEN
        val SPEED_LOSS_COLOR: Color = Color.RED
        val SPEED_UNCHANGED_COLOR: Color = Color.WHITE
        val HL1_DEFAULTS: Preset = Preset.halfLife()
        val HL2_DEFAULTS: Preset = Preset.halfLife2()
        val HLMOV_DEFAULTS: Preset = Preset.hl1Movement()
        val RULES_DEFAULTS: Rules = Rules.defaults()

        /**
         * prettyPrint keeps the file readable by hand, and encodeDefaults writes fields still at
         * their defaults, so the file lists every option. ignoreUnknownKeys lets a file carrying
         * keys this class no longer has still load instead of failing.
         */
        private val JSON = Json {
            prettyPrint = true
            encodeDefaults = true
            ignoreUnknownKeys = true
        }

        /** Loads the options from [path]; a missing file gives the defaults and is written. */
        fun load(path: Path): SourcedConfig {
            val exists = Files.exists(path)
            // Keys absent from the file keep their field initializers, so an older file still
            // loads. Malformed JSON or a value of the wrong type throws from decodeFromString and
            // is not caught here.
            val config = if (exists) JSON.decodeFromString(serializer(), Files.readString(path)) else SourcedConfig()
            // The path must be set before the save below, or that save would return without
            // writing.
            config.path = path
            // Only a missing file is written here; an existing file is left as read, so fields
            // added since then reach it only on the next save.
            if (!exists) config.save()
            return config
        }
    }
}
