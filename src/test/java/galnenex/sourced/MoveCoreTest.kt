/*
 * Runs MoveCore.tick directly against a stub Surroundings. The stub has fixed gravity scale and
 * friction, an optional drop ahead, no crouch launch, and passes gains through unfiltered.
 * Velocities are in the kernel's unit, so values like 400 stand in for speeds rather than blocks
 * per tick. The helper fills every other TickInput field the same way in each test.
 */
package galnenex.sourced

import galnenex.sourced.movecore.MoveCore
import galnenex.sourced.movecore.Preset
import galnenex.sourced.movecore.Rules
import galnenex.sourced.movecore.Surroundings
import galnenex.sourced.movecore.TickInput
import galnenex.sourced.movecore.Velocity
import kotlin.math.hypot
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MoveCoreTest {
    private class World(val drop: Boolean = false) : Surroundings {
        override fun gravityScale(verticalVelocity: Double) = 1.0
        override fun surfaceFriction() = 1.0
        override fun dropAhead(dirX: Double, dirZ: Double) = drop
        override fun crouchLaunch(velocity: Velocity, fullSpeed: Double): Velocity? = null
        override fun filterGain(before: Velocity, after: Velocity) = after
    }

    /**
     * Uses the Half-Life preset and default rules unless others are given. Only velocity, ground,
     * the jump flags, end yaw and input vary between tests.
     */
    private fun tick(
        velocity: Velocity, ground: Boolean, jump: Boolean = false, jumpBefore: Boolean = false,
        yawEnd: Double = 0.0, strafe: Double = 0.0, forward: Double = 0.0,
        rules: Rules = Rules.defaults(), world: World = World(),
    ) = MoveCore.tick(
        Preset.halfLife(), rules,
        TickInput(velocity, ground, jump, jumpBefore, 0.0, yawEnd, strafe, forward, false, 320.0, 0.0, 0.05),
        world,
    )

    @Test
    fun `air strafing while turning gains speed`() {
        // Moving along +Z, strafing right (-X) while turning right
        val result = tick(Velocity(0.0, 0.0, 400.0), ground = false, yawEnd = 5.0, strafe = -1.0)
        assertTrue(hypot(result.velocity.x, result.velocity.z) > 400.0)
    }

    @Test
    fun `ground friction slows, more before a drop`() {
        // With no input, friction lowers 300. With a drop ahead, the same forward run ends slower
        // than on flat ground.
        val flat = tick(Velocity(0.0, 0.0, 300.0), ground = true, forward = 0.0).velocity.z
        val running = tick(Velocity(0.0, 0.0, 1000.0), ground = true, forward = 1.0).velocity.z
        val edge = tick(Velocity(0.0, 0.0, 1000.0), ground = true, forward = 1.0, world = World(drop = true)).velocity.z
        assertTrue(flat < 300.0)
        assertTrue(edge < running)
    }

    @Test
    fun `a jump on the ground, held jumps only with auto-hop`() {
        val jump = tick(Velocity(0.0, 0.0, 0.0), ground = true, jump = true)
        assertTrue(jump.jumped)
        assertTrue(jump.velocity.y > 0.0)
        // Jump is ignored while airborne.
        assertFalse(tick(Velocity(0.0, 0.0, 0.0), ground = false, jump = true).jumped)
        // With these rules a held jump does not jump again, and only a fresh press does. The
        // default rules jump even while held.
        val oncePerPress = Rules(false, true, 0.0, 6.0, 0.7)
        assertFalse(tick(Velocity(0.0, 0.0, 0.0), ground = true, jump = true, jumpBefore = true, rules = oncePerPress).jumped)
        assertTrue(tick(Velocity(0.0, 0.0, 0.0), ground = true, jump = true, jumpBefore = false, rules = oncePerPress).jumped)
        assertTrue(tick(Velocity(0.0, 0.0, 0.0), ground = true, jump = true, jumpBefore = true).jumped)
    }
}
