/*
 * Drives the mod's movement on a fresh player, both through the travel and step-height hooks and
 * through whole player ticks. It covers handing movement back to vanilla, jump state kept per
 * player, the vanilla jump in water, bunny-hop speed gain, trimping, sharking and jump particles.
 * The checks read their results from the player's stats, speed and position, and from the level's
 * particle list. Each test gets its player from freshPlayer() and changes the shared
 * SourcedMod.config in place for the settings it needs.
 */
package galnenex.sourced

import galnenex.sourced.example.ExamplePlayer
import net.minecraft.client.Minecraft
import net.minecraft.core.BlockPos
import net.minecraft.stats.Stats
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.Vec3
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MovementTest {
    @Test
    fun `the travel hook hands back to vanilla when off or flying, else runs the mode`() {
        val player = freshPlayer()
        SourcedMod.config.quakeMovementEnabled = false
        assertFalse(SourcedPlayer.travel(player, Vec3(0.0, 0.0, 1.0)))
        // With the movement off, stepHeight passes the given vanilla height of 0.6 through
        // unchanged.
        assertEquals(0.6f, SourcedPlayer.stepHeight(player, 0.6f))
        SourcedMod.config.quakeMovementEnabled = true
        player.abilities.flying = true
        assertFalse(SourcedPlayer.travel(player, Vec3(0.0, 0.0, 1.0)))
        // Flying is cleared before the positive case, because a flying player also gets false
        // back.
        player.abilities.flying = false
        assertTrue(SourcedPlayer.travel(player, Vec3(0.0, 0.0, 1.0)))
        // currentSpeed is read from SourcedPlayer itself rather than from the player; the travel
        // call just made has to leave it positive.
        assertTrue(SourcedPlayer.currentSpeed > 0.0)
        // In the default mode the step height is raised from 0.6 to 1.0, while QUAKE mode passes
        // 0.6 through, as the next two lines check.
        assertEquals(1.0f, SourcedPlayer.stepHeight(player, 0.6f))
        SourcedMod.config.movementMode = MovementMode.QUAKE
        assertEquals(0.6f, SourcedPlayer.stepHeight(player, 0.6f))
        // Elytra gliding also hands movement back, even with the mod on and the player not flying.
        player.startFallFlying()
        assertFalse(SourcedPlayer.travel(player, Vec3(0.0, 0.0, 1.0)))
    }

    @Test
    fun `a held jump and the jump cooldown are each player's own`() {
        // Both modes are run, so per-player jump state has to hold in each of them.
        for (mode in listOf(MovementMode.HL1, MovementMode.QUAKE)) {
            val first = freshPlayer()
            val second = freshPlayer()
            // Auto-hop and the no-cooldown option are turned off, so the cooldown stays active and
            // one held-jump tick yields exactly one jump.
            SourcedMod.config.apply { movementMode = mode; hlAutoHop = false; noJumpCooldown = false }
            for (player in listOf(first, second)) {
                // Each player becomes the client's local player before its tick. If a held jump or
                // a cooldown were kept once for all players, the second player's tick would count
                // no jump and the assert would fail.
                Minecraft.getInstance().player = player
                player.tick(jump = true)
                assertEquals(1, player.stats[Stats.JUMP], "$mode")
            }
        }
    }

    @Test
    fun `the vanilla jump is kept where the mod's movement does not jump`() {
        val level = freshPlayer().level()
        // A 3x3 patch of water at y=1 around the origin puts the player's feet in water.
        for (x in -1..1) for (z in -1..1) level.setBlockAndUpdate(BlockPos(x, 1, z), Blocks.WATER.defaultBlockState())
        val player = ExamplePlayer(level).apply { setPos(0.5, 1.0, 0.5); setOnGround(true); setJumping(true) }
        // aiStep runs the vanilla movement path with jump held in water, where the mod's movement
        // does not jump. Rising above 1.05 shows that the vanilla jump still applies there.
        player.aiStep()
        assertTrue(player.y > 1.05)
    }

    @Test
    fun `a strafing bunny hop gains speed over ticks and counts its distance`() {
        val player = freshPlayer()
        // Ten ticks of running forward give the baseline ground speed.
        repeat(10) { player.tick(forward = 1f) }
        val running = player.horizontalSpeed()
        // 36 ticks of strafing left while turning 5 degrees a tick make a 180 degree arc with jump
        // held throughout.
        repeat(36) { player.tick(strafe = -1f, turn = 5f, jump = true) }
        // The bunny hop has to end more than 10% faster than plain running.
        assertTrue(player.horizontalSpeed() > running * 1.1, "${player.horizontalSpeed()} vs $running")
        // The stat counts centimetres, so more than 500 means over 5 blocks were covered while
        // hopping.
        assertTrue(player.stats.getValue(SourcedStats.BHOP_ONE_CM) > 500)
        // Although jump is held for all 36 ticks, only 3 jumps are counted.
        assertEquals(3, player.stats[Stats.JUMP])
    }

    @Test
    fun `a crouched jump at speed trimps, a standing one does not`() {
        val player = freshPlayer()
        player.deltaMovement = Vec3(0.0, 0.0, 0.6)
        // Without sneak the player is standing, so a speed of 0.6 gives no trimp result.
        assertNull(SourcedPlayer.tryTrimpUnits(player, player.deltaMovement, 0.5))
        player.tick(jump = true, sneak = true)
        assertEquals(1, player.stats[SourcedStats.TRIMPS])
        // The trimp trades horizontal speed, from 0.6 to below 0.4, for height: the player ends
        // above y=1.4.
        assertTrue(player.horizontalSpeed() < 0.4)
        assertTrue(player.y > 1.4)
        SourcedMod.config.trimpingEnabled = false
        // With trimping turned off, the same crouched input at 0.6 gives no trimp result.
        assertNull(SourcedPlayer.tryTrimpUnits(player, Vec3(0.0, 0.0, 0.6), 0.5))
    }

    @Test
    fun `sharking keeps the speed at the surface and counts its distance, vanilla swimming slows`() {
        val player = freshPlayer()
        // An 81x81 pool at y=1 keeps the whole run over water.
        for (x in -40..40) for (z in -40..40) player.level().setBlockAndUpdate(BlockPos(x, 1, z), Blocks.WATER.defaultBlockState())
        player.deltaMovement = Vec3(0.0, 0.0, 0.5)
        player.tick(jump = true)
        assertTrue(SourcedPlayer.swimming)
        // One jump tick at the surface keeps 99.5% of the speed: 0.5 * 0.995 = 0.4975.
        assertEquals(0.5 * 0.995, player.horizontalSpeed(), 1e-9)
        // 50 cm is the half block moved at 0.5 blocks a tick.
        assertEquals(50, player.stats[SourcedStats.SHARK_ONE_CM])
        player.tick()
        // The next tick is without jump, so vanilla swimming takes over and drags the speed below
        // 0.45.
        assertTrue(player.horizontalSpeed() < 0.45)
    }

    @Test
    fun `each jump of the mod's movement spawns the configured particles`() {
        val player = freshPlayer()
        // The configured count decides how many particles each of the mod's jumps adds to the
        // level.
        SourcedMod.config.jumpParticles = 3
        player.tick(jump = true)
        assertEquals(3, player.level().particles.size)
        assertEquals(1, player.stats[Stats.JUMP])
        SourcedMod.config.quakeMovementEnabled = false
        val vanilla = freshPlayer().apply { SourcedMod.config.quakeMovementEnabled = false }
        // jumpFromGround is called directly with the mod off, and it adds no particles.
        vanilla.jumpFromGround()
        assertEquals(0, vanilla.level().particles.size)
    }
}
