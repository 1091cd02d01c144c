/*
 * Builds the mod's settings screen with YetAnotherConfigLib (YACL), binding every option to a
 * field of SourcedMod.config. Each option carries three things: a reset default, a getter that
 * reads the config, and a setter that writes it. YACL calls the setters when the user applies
 * changes, then runs the save callback, which here is SourcedMod.config::save. The small builders
 * at the top give every option the translation keys "sourced.opt.<key>" and
 * "sourced.opt.<key>.desc", plus a matching controller. generateConfigScreen builds the general
 * and constants categories inline, then adds the Half-Life category from halfLifeCategory. The
 * movement-mode setter also resets HalfLifeMovement.
 */
package galnenex.sourced

import galnenex.sourced.movecore.Preset

import dev.isxander.yacl3.api.ConfigCategory
import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.api.OptionDescription
import dev.isxander.yacl3.api.OptionGroup
import dev.isxander.yacl3.api.YetAnotherConfigLib
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder
import dev.isxander.yacl3.api.controller.ColorControllerBuilder
import dev.isxander.yacl3.api.controller.DoubleFieldControllerBuilder
import dev.isxander.yacl3.api.controller.EnumControllerBuilder
import dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder

import java.awt.Color

import kotlin.reflect.KMutableProperty0

import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent

/** Translatable name and description for an option key under "sourced.opt.". */
private fun optName(key: String): MutableComponent = Component.translatable("sourced.opt.$key")

/**
 * The description key is the name key with ".desc" appended, so "gravity" becomes
 * "sourced.opt.gravity.desc". Each language file therefore needs both keys for every option. If a
 * key is missing, Minecraft shows the raw key text instead of a translation.
 */
private fun optDesc(key: String): MutableComponent = Component.translatable("sourced.opt.$key.desc")

/**
 * Builds a double option by pairing a name and description with a binding. The default is the
 * value YACL restores on reset, and the getter and setter are wrapped in lambdas. The controller
 * comes from doubleController, which gives a typed number field. This code sets no minimum,
 * maximum or step, so any value the field accepts reaches the setter unchanged.
 */
private fun doubleOption(
    key: String,
    default: Double,
    get: () -> Double,
    set: (Double) -> Unit,
): Option<Double> = Option.createBuilder<Double>()
    .name(optName(key))
    .description(OptionDescription.of(optDesc(key)))
    .binding(default, { get() }, { set(it) })
    .controller(::doubleController)
    .build()

/**
 * Same shape as doubleOption, but for Boolean values. The controller comes from boolController, so
 * the option shows as an on/off toggle. The default given here is what the reset button restores,
 * not what the config starts with.
 */
private fun boolOption(
    key: String,
    default: Boolean,
    get: () -> Boolean,
    set: (Boolean) -> Unit,
): Option<Boolean> = Option.createBuilder<Boolean>()
    .name(optName(key))
    .description(OptionDescription.of(optDesc(key)))
    .binding(default, { get() }, { set(it) })
    .controller(::boolController)
    .build()

/**
 * Same shape as doubleOption, but for Int values, using an integer entry field from intController.
 * Options such as commands_per_tick and jump_particles go through here. No range is set, so zero
 * and negative numbers are passed to the setter as typed.
 */
private fun intOption(
    key: String,
    default: Int,
    get: () -> Int,
    set: (Int) -> Unit,
): Option<Int> = Option.createBuilder<Int>()
    .name(optName(key))
    .description(OptionDescription.of(optDesc(key)))
    .binding(default, { get() }, { set(it) })
    .controller(::intController)
    .build()

/**
 * Colours are stored in the config as packed Int values but edited as java.awt.Color. The getter
 * wraps the stored int with Color(int), which takes only the low 24 bits and makes the colour
 * fully opaque. The setter stores it.rgb, which always has alpha 0xFF in the top byte. For
 * example, a stored 0x00FF00 reads back as opaque green and is written back as 0xFF00FF00. As a
 * signed Int that is -16711936, so the stored number changes even when the colour does not.
 */
private fun colorOption(
    key: String,
    default: Color,
    get: () -> Int,
    set: (Int) -> Unit,
): Option<Color> = Option.createBuilder<Color>()
    .name(optName(key))
    .description(OptionDescription.of(optDesc(key)))
    .binding(default, { Color(get()) }, { set(it.rgb) })
    .controller(::colorController)
    .build()

/** Property-reference convenience wrappers for plain `var` fields. */
private fun doubleOption(
    key: String,
    default: Double,
    prop: KMutableProperty0<Double>,
) =
    doubleOption(key, default, prop::get, prop::set)

/**
 * Overload that takes a bound property reference such as cfg::hlAutoHop and splits it into its get
 * and set functions. The reference is bound to whichever config object it was taken from, so later
 * reads and writes go to that same object.
 */
private fun boolOption(key: String, default: Boolean, prop: KMutableProperty0<Boolean>) =
    boolOption(key, default, prop::get, prop::set)

/**
 * Integer version of the property-reference overload. It forwards prop::get and prop::set to the
 * lambda-based intOption, so both overloads produce the same option and controller.
 */
private fun intOption(key: String, default: Int, prop: KMutableProperty0<Int>) =
    intOption(key, default, prop::get, prop::set)

/** One collapsible group holding an engine's full tunable set. */
private fun presetGroup(nameKey: String, defaults: Preset, f: PresetFields): OptionGroup =
    OptionGroup.createBuilder()
        .name(Component.translatable(nameKey))
        .collapsed(true)
        .option(doubleOption("gravity", defaults.gravity, f.gravity))
        .option(doubleOption("full_speed", defaults.fullSpeed, f.fullSpeed))
        .option(doubleOption("input_scale", defaults.inputScale, f.inputScale))
        .option(
            doubleOption("ground_acceleration", defaults.groundAcceleration, f.groundAcceleration),
        )
        .option(doubleOption("air_acceleration", defaults.airAcceleration, f.airAcceleration))
        .option(doubleOption("air_speed_cap", defaults.airSpeedCap, f.airSpeedCap))
        .option(doubleOption("friction", defaults.friction, f.friction))
        .option(doubleOption("edge_friction", defaults.edgeFriction, f.edgeFriction))
        .option(doubleOption("stop_speed", defaults.stopSpeed, f.stopSpeed))
        .option(doubleOption("idle_friction", defaults.idleFriction, f.idleFriction))
        .option(doubleOption("max_velocity", defaults.maxVelocity, f.maxVelocity))
        .option(doubleOption("jump_height", defaults.jumpHeight, f.jumpHeight))
        .option(intOption("commands_per_tick", defaults.commandsPerTick, f.commandsPerTick))
        .option(boolOption("hop_clip", defaults.hopClip, f.hopClip))
        .option(boolOption("forward_boost", defaults.forwardBoost, f.forwardBoost))
        .option(boolOption("additive_jump", defaults.additiveJump, f.additiveJump))
        .option(boolOption("soft_speed_cap", defaults.softSpeedCap, f.softSpeedCap))
        .build()

/** Half-Life tunables: a behaviour group plus one preset group per engine (HL1, HLMOV, HL2). */
private fun halfLifeCategory(): ConfigCategory {
    // cfg is read once here, and the cfg::… property references below stay bound to this instance.
    // The lambda-based options in the same group re-read SourcedMod.config on every get and set.
    // The two styles reach the same object only while SourcedMod.config is not reassigned after
    // this category is built.
    val cfg = SourcedMod.config
    // RULES_DEFAULTS supplies the reset defaults for the first five behaviour options. The options
    // after them pass literal defaults inline: false, 0.35, true, 2.15, true, 2.0, 4.0 and 1.0.
    // For those, the value the reset button restores is set here rather than in hl. The
    // gain-falloff curve default comes from SourcedConfig.DEFAULT_HL_GAIN_FALLOFF_CURVE.
    val hl = SourcedConfig.RULES_DEFAULTS
    // The behaviour group starts expanded, while presetGroup builds each engine group collapsed.
    // All three preset groups reuse the same option keys, such as "gravity" and "friction", so
    // HL1, HLMOV and HL2 share labels and descriptions. Only their defaults and bound fields
    // differ. Each PresetFields takes 17 property references by position, and presetGroup reads
    // them back by name (f.gravity, f.friction and so on). Most are Double, so swapping two
    // neighbours such as friction and edge friction would still compile but bind the wrong field.
    // Keep each list in the same order as the constructor.
    return ConfigCategory.createBuilder()
        .name(Component.translatable("sourced.cat.halflife"))
        .tooltip(Component.translatable("sourced.cat.halflife.desc"))
        .group(
            OptionGroup.createBuilder()
                .name(Component.translatable("sourced.group.behaviour"))
                .collapsed(false)
                .option(boolOption("auto_hop", hl.autoHop, cfg::hlAutoHop))
                .option(
                    boolOption("forward_boost_enabled", hl.forwardBoostEnabled, cfg::hlForwardBoostEnabled),
                )
                .option(doubleOption("boost_ceiling", hl.boostCeiling, cfg::hlBoostCeiling))
                .option(doubleOption("soft_cap_threshold", hl.softCapThreshold, cfg::hlSoftCapThreshold))
                .option(doubleOption("soft_cap_keep", hl.softCapKeep, cfg::hlSoftCapKeep))
                .option(boolOption("block_ramps", false, { SourcedMod.config.hlBlockRamps }, { SourcedMod.config.hlBlockRamps = it }))
                .option(doubleOption("ramp_lift", 0.35, { SourcedMod.config.hlBlockRampLift }, { SourcedMod.config.hlBlockRampLift = it }))
                .option(boolOption("use_vanilla_speed", true, { SourcedMod.config.hlUseVanillaSpeed }, { SourcedMod.config.hlUseVanillaSpeed = it }))
                .option(doubleOption("vanilla_speed_mult", 2.15, { SourcedMod.config.hlVanillaSpeedMult }, { SourcedMod.config.hlVanillaSpeedMult = it }))
                .option(boolOption("gain_falloff", true, { SourcedMod.config.hlGainFalloff }, { SourcedMod.config.hlGainFalloff = it }))
                .option(
                    Option.createBuilder<SpeedGainCurve>()
                        .name(optName("gain_falloff_curve"))
                        .description(OptionDescription.of(optDesc("gain_falloff_curve")))
                        .binding(
                            SourcedConfig.DEFAULT_HL_GAIN_FALLOFF_CURVE,
                            { SourcedMod.config.hlGainFalloffCurve },
                            { SourcedMod.config.hlGainFalloffCurve = it },
                        )
                        .controller { opt ->
                            EnumControllerBuilder.create(opt)
                                .enumClass(SpeedGainCurve::class.java)
                                .formatValue { value -> Component.translatable(value.translationKey) }
                        }
                        .build(),
                )
                .option(doubleOption("gain_falloff_start", 2.0, { SourcedMod.config.hlGainFalloffStart }, { SourcedMod.config.hlGainFalloffStart = it }))
                .option(doubleOption("gain_falloff_scale", 4.0, { SourcedMod.config.hlGainFalloffScale }, { SourcedMod.config.hlGainFalloffScale = it }))
                .option(doubleOption("step_height", 1.0, { SourcedMod.config.hlStepHeight }, { SourcedMod.config.hlStepHeight = it }))
                .build(),
        )
        .group(
            presetGroup(
                "sourced.group.hl1",
                SourcedConfig.HL1_DEFAULTS,
                PresetFields(
                    cfg::hl1Gravity, cfg::hl1FullSpeed, cfg::hl1InputScale,
                    cfg::hl1GroundAcceleration, cfg::hl1AirAcceleration, cfg::hl1AirSpeedCap,
                    cfg::hl1Friction, cfg::hl1EdgeFriction, cfg::hl1StopSpeed, cfg::hl1IdleFriction,
                    cfg::hl1MaxVelocity, cfg::hl1JumpHeight, cfg::hl1CommandsPerTick, cfg::hl1HopClip,
                    cfg::hl1ForwardBoost, cfg::hl1AdditiveJump, cfg::hl1SoftSpeedCap,
                ),
            ),
        )
        .group(
            presetGroup(
                "sourced.group.hlmov",
                SourcedConfig.HLMOV_DEFAULTS,
                PresetFields(
                    cfg::hlmovGravity, cfg::hlmovFullSpeed, cfg::hlmovInputScale,
                    cfg::hlmovGroundAcceleration, cfg::hlmovAirAcceleration, cfg::hlmovAirSpeedCap,
                    cfg::hlmovFriction, cfg::hlmovEdgeFriction, cfg::hlmovStopSpeed, cfg::hlmovIdleFriction,
                    cfg::hlmovMaxVelocity, cfg::hlmovJumpHeight, cfg::hlmovCommandsPerTick, cfg::hlmovHopClip,
                    cfg::hlmovForwardBoost, cfg::hlmovAdditiveJump, cfg::hlmovSoftSpeedCap,
                ),
            ),
        )
        .group(
            presetGroup(
                "sourced.group.hl2",
                SourcedConfig.HL2_DEFAULTS,
                PresetFields(
                    cfg::hl2Gravity, cfg::hl2FullSpeed, cfg::hl2InputScale,
                    cfg::hl2GroundAcceleration, cfg::hl2AirAcceleration, cfg::hl2AirSpeedCap,
                    cfg::hl2Friction, cfg::hl2EdgeFriction, cfg::hl2StopSpeed, cfg::hl2IdleFriction,
                    cfg::hl2MaxVelocity, cfg::hl2JumpHeight, cfg::hl2CommandsPerTick, cfg::hl2HopClip,
                    cfg::hl2ForwardBoost, cfg::hl2AdditiveJump, cfg::hl2SoftSpeedCap,
                ),
            ),
        )
        .build()
}

/**
 * Builds the three-category config screen bound to [SourcedMod.config].
 */
fun generateConfigScreen(parent: Screen?): Screen =
    YetAnotherConfigLib.createBuilder()
        .save(SourcedMod.config::save)
        .title(Component.literal("Sourced"))
        .category(
            ConfigCategory.createBuilder()
                .name(Component.translatable("sourced.cat.general"))
                .tooltip(Component.translatable("sourced.cat.general.desc"))
                .group(
                    OptionGroup.createBuilder()
                        .name(Component.translatable("sourced.group.movement"))
                        .collapsed(false)
                        .option(
                            boolOption(
                                "custom_movement", true,
                                { SourcedMod.config.quakeMovementEnabled },
                                { SourcedMod.config.quakeMovementEnabled = it },
                            ),
                        )
                        .option(
                            Option.createBuilder<MovementMode>()
                                .name(optName("movement_mode"))
                                .description(OptionDescription.of(optDesc("movement_mode")))
                                .binding(
                                    SourcedConfig.DEFAULT_MOVEMENT_MODE,
                                    { SourcedMod.config.movementMode },
                                    {
                                        // This setter does not compare the old mode with the new
                                        // one. Every time YACL writes this binding, the mode is
                                        // stored and HalfLifeMovement.reset() runs. The mode is
                                        // assigned before the reset call, so the config already
                                        // holds the new mode when reset runs.
                                        SourcedMod.config.movementMode = it
                                        // Reset Half-Life movement state after a mode change.
                                        HalfLifeMovement.reset()
                                    },
                                )
                                .controller { opt ->
                                    EnumControllerBuilder.create(opt)
                                        .enumClass(MovementMode::class.java)
                                        .formatValue { value ->
                                            Component.translatable(value.translationKey)
                                        }
                                }
                                .build(),
                        )
                        .option(
                            boolOption(
                                "trimping", true,
                                { SourcedMod.config.trimpingEnabled },
                                { SourcedMod.config.trimpingEnabled = it },
                            ),
                        )
                        .option(
                            boolOption(
                                "sharking", true,
                                { SourcedMod.config.sharkingEnabled },
                                { SourcedMod.config.sharkingEnabled = it },
                            ),
                        )
                        .build(),
                )
                .group(
                    OptionGroup.createBuilder()
                        .name(Component.translatable("sourced.group.misc"))
                        .collapsed(false)
                        .option(
                            boolOption(
                                "uncapped_bunnyhop", true,
                                { SourcedMod.config.uncappedBunnyhop },
                                { SourcedMod.config.uncappedBunnyhop = it },
                            ),
                        )
                        .option(
                            boolOption(
                                "no_jump_cooldown", true,
                                { SourcedMod.config.noJumpCooldown },
                                { SourcedMod.config.noJumpCooldown = it },
                            ),
                        )
                        .option(
                            intOption(
                                "jump_particles", 4,
                                { SourcedMod.config.jumpParticles },
                                { SourcedMod.config.jumpParticles = it },
                            ),
                        )
                        .build(),
                )
                .group(
                    OptionGroup.createBuilder()
                        .name(Component.translatable("sourced.group.indicator"))
                        .collapsed(false)
                        .option(
                            boolOption(
                                "show_speed", false,
                                { SourcedMod.config.speedDeltaIndicatorEnabled },
                                { SourcedMod.config.speedDeltaIndicatorEnabled = it },
                            ),
                        )
                        .option(
                            boolOption(
                                "show_change", true,
                                { SourcedMod.config.speedDiffIndicatorEnabled },
                                { SourcedMod.config.speedDiffIndicatorEnabled = it },
                            ),
                        )
                        .option(
                            doubleOption(
                                "speed_threshold", 6.0,
                                { SourcedMod.config.speedDeltaThreshold },
                                { SourcedMod.config.speedDeltaThreshold = it },
                            ),
                        )
                        .option(
                            colorOption(
                                "color_gain", SourcedConfig.SPEED_GAIN_COLOR,
                                { SourcedMod.config.speedGainColor },
                                { SourcedMod.config.speedGainColor = it },
                            ),
                        )
                        .option(
                            colorOption(
                                "color_loss", SourcedConfig.SPEED_LOSS_COLOR,
                                { SourcedMod.config.speedLossColor },
                                { SourcedMod.config.speedLossColor = it },
                            ),
                        )
                        .option(
                            colorOption(
                                "color_steady", SourcedConfig.SPEED_UNCHANGED_COLOR,
                                { SourcedMod.config.speedUnchangedColor },
                                { SourcedMod.config.speedUnchangedColor = it },
                            ),
                        )
                        .build(),
                )
                .build(),
        )
        .category(
            ConfigCategory.createBuilder()
                .name(Component.translatable("sourced.cat.constants"))
                .tooltip(Component.translatable("sourced.cat.constants.desc"))
                .group(
                    OptionGroup.createBuilder()
                        .name(Component.translatable("sourced.group.quake"))
                        .collapsed(false)
                        .option(
                            doubleOption(
                                "quake_soft_cap_threshold",
                                1.2,
                                { SourcedMod.config.softCapThreshold },
                                { SourcedMod.config.softCapThreshold = it },
                            ),
                        )
                        .option(
                            doubleOption(
                                "quake_hard_cap_threshold",
                                1.7,
                                { SourcedMod.config.hardCapThreshold },
                                { SourcedMod.config.hardCapThreshold = it },
                            ),
                        )
                        .option(
                            doubleOption(
                                "quake_acceleration", 10.0,
                                { SourcedMod.config.acceleration },
                                { SourcedMod.config.acceleration = it },
                            ),
                        )
                        .option(
                            doubleOption(
                                "quake_air_acceleration", 10.0,
                                { SourcedMod.config.airAcceleration },
                                { SourcedMod.config.airAcceleration = it },
                            ),
                        )
                        .option(
                            doubleOption(
                                "quake_max_air_accel", 0.05,
                                { SourcedMod.config.maxAAccPerTick },
                                { SourcedMod.config.maxAAccPerTick = it },
                            ),
                        )
                        .option(
                            doubleOption(
                                "quake_soft_cap_degen", 0.8,
                                { SourcedMod.config.softCapDegen },
                                { SourcedMod.config.softCapDegen = it },
                            ),
                        )
                        .build(),
                )
                .group(
                    OptionGroup.createBuilder()
                        .name(Component.translatable("sourced.group.trimping"))
                        .collapsed(false)
                        .option(
                            doubleOption(
                                "trimp_multiplier", 1.8,
                                { SourcedMod.config.trimpMultiplier },
                                { SourcedMod.config.trimpMultiplier = it },
                            ),
                        )
                        .build(),
                )
                .group(
                    OptionGroup.createBuilder()
                        .name(Component.translatable("sourced.group.sharking"))
                        .collapsed(false)
                        .option(
                            doubleOption(
                                "surface_tension", 0.8,
                                { SourcedMod.config.sharkingSurfaceTension },
                                { SourcedMod.config.sharkingSurfaceTension = it },
                            ),
                        )
                        .option(
                            doubleOption(
                                "sharking_friction", 0.995,
                                { SourcedMod.config.sharkingFriction },
                                { SourcedMod.config.sharkingFriction = it },
                            ),
                        )
                        .build(),
                )
                .build(),
        )
        .category(halfLifeCategory())
        .build()
        .generateScreen(parent)

/**
 * Controller factories are passed as function references, for example
 * .controller(::doubleController). Each takes the finished Option and returns the builder YACL
 * uses to draw the entry widget. The double field is created with no range or formatter, so it
 * uses whatever limits DoubleFieldControllerBuilder applies by default.
 */
private fun doubleController(option: Option<Double>): DoubleFieldControllerBuilder =
    DoubleFieldControllerBuilder.create(option)

/**
 * Boolean controller used by every boolOption. It turns the bound Boolean into a toggle, and its
 * state is written through the option's setter only when YACL applies changes.
 */
private fun boolController(option: Option<Boolean>): BooleanControllerBuilder = BooleanControllerBuilder.create(option)

/**
 * Integer field controller used by every intOption. Like the double field, no range is set here,
 * so the library's default limits decide which typed values are accepted.
 */
private fun intController(option: Option<Int>): IntegerFieldControllerBuilder = IntegerFieldControllerBuilder.create(option)

/**
 * Colour controller used by colorOption. It edits the java.awt.Color that colorOption builds from
 * the stored Int. The value is turned back into an Int through Color.rgb when the setter runs, so
 * the stored number always carries a full alpha byte.
 */
private fun colorController(option: Option<Color>): ColorControllerBuilder = ColorControllerBuilder.create(option)
