/*
 * Bundles bound, mutable property references to a set of movement tuning values, so code holding
 * one instance can read and overwrite each value where it actually lives.
 */
package galnenex.sourced

import kotlin.reflect.KMutableProperty0

/**
 * Each field is a KMutableProperty0, so get() and set() act on the owning object's property rather
 * than on a copy; twelve are Double, one Int and four Boolean.
 */
class PresetFields(
    val gravity: KMutableProperty0<Double>,
    val fullSpeed: KMutableProperty0<Double>,
    val inputScale: KMutableProperty0<Double>,
    val groundAcceleration: KMutableProperty0<Double>,
    val airAcceleration: KMutableProperty0<Double>,
    val airSpeedCap: KMutableProperty0<Double>,
    val friction: KMutableProperty0<Double>,
    val edgeFriction: KMutableProperty0<Double>,
    val stopSpeed: KMutableProperty0<Double>,
    val idleFriction: KMutableProperty0<Double>,
    val maxVelocity: KMutableProperty0<Double>,
    val jumpHeight: KMutableProperty0<Double>,
    val commandsPerTick: KMutableProperty0<Int>,
    val hopClip: KMutableProperty0<Boolean>,
    val forwardBoost: KMutableProperty0<Boolean>,
    val additiveJump: KMutableProperty0<Boolean>,
    val softSpeedCap: KMutableProperty0<Boolean>,
)
