/*
 * Checks the QUAKE movement mode: air-strafe speed gain, the soft and hard jump speed caps and
 * their uncapped setting, the jump cooldown, and trimping. quakePlayer() builds a fresh player and
 * only then selects QUAKE. Every other setting is changed after that call, so it applies to the
 * ticks that follow. Speeds are compared as horizontal speed after the ticks.
 */
package galnenex.sourced

import net.minecraft.core.BlockPos
import net.minecraft.stats.Stats
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.Vec3
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class QuakeTest {
    private fun quakePlayer() = freshPlayer().also { SourcedMod.config.movementMode = MovementMode.QUAKE }

    /** Horizontal speed after one jump from the ground at [speed], without input. */
    private fun jumpFrom(speed: Double, uncapped: Boolean): Double {
        val player = quakePlayer()
        SourcedMod.config.uncappedBunnyhop = uncapped
        player.deltaMovement = Vec3(0.0, 0.0, speed)
        player.tick(jump = true)
        return player.horizontalSpeed()
    }

    @Test
    fun `air strafing while turning gains speed`() {
        val player = quakePlayer()
        // Starting at y=20 and not on the ground, the player cannot jump, so the whole run is
        // spent in the air.
        player.setPos(0.5, 20.0, 0.5)
        player.setOnGround(false)
        player.deltaMovement = Vec3(0.0, 0.0, 0.3)
        // Ten ticks of left strafe at 5 degrees of turn each, 50 degrees in all, have to lift the
        // speed from 0.3 to above 0.4.
        repeat(10) { player.tick(strafe = -1f, turn = 5f) }
        assertTrue(player.horizontalSpeed() > 0.4, "${player.horizontalSpeed()}")
    }

    @Test
    fun `jumps cap the speed softly, then hard, and not when uncapped`() {
        // The wish speed is 0.1 * 2.16 = 0.216, which makes the soft cap 1.2 * 0.216 = 0.2592.
        val wish = 0.1 * 2.16
        val soft = 1.2 * wish
        // From 0.3, which is above the soft cap, only 80% of the excess survives the jump: 0.2592
        // + 0.0408 * 0.8 = 0.29184.
        assertEquals(soft + (0.3 - soft) * 0.8, jumpFrom(0.3, uncapped = false), 1e-6)
        // From 1.0 the hard cap applies instead: 1.7 * 0.216 = 0.3672.
        assertEquals(1.7 * wish, jumpFrom(1.0, uncapped = false), 1e-6)
        // With the cap off, a jump from 1.0 keeps all of its speed.
        assertEquals(1.0, jumpFrom(1.0, uncapped = true), 1e-6)
    }

    @Test
    fun `a held jump waits the cooldown unless it is off`() {
        fun jumps(noCooldown: Boolean): Int? {
            val player = quakePlayer()
            SourcedMod.config.noJumpCooldown = noCooldown
            // A low ceiling brings each jump straight back to the ground
            for (x in -2..2) for (z in -2..2) player.level().setBlockAndUpdate(BlockPos(x, 3, z), Blocks.STONE.defaultBlockState())
            player.tick()
            repeat(20) { player.tick(jump = true) }
            return player.stats[Stats.JUMP]
        }
        // Twenty held ticks give only 2 jumps while the cooldown is active, and more than 4
        // without it.
        assertEquals(2, jumps(noCooldown = false))
        assertTrue(jumps(noCooldown = true)!! > 4)
    }

    @Test
    fun `a crouched jump at speed trimps`() {
        val player = quakePlayer()
        player.deltaMovement = Vec3(0.0, 0.0, 0.5)
        player.tick(jump = true, sneak = true)
        assertEquals(1, player.stats[SourcedStats.TRIMPS])
        // The crouched jump from 0.5 leaves 0.5 / 1.8, about 0.278, of horizontal speed.
        assertEquals(0.5 / 1.8, player.horizontalSpeed(), 1e-6)
        assertTrue(player.y > 1.6)
    }
}
