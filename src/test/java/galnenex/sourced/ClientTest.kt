/*
 * Drives the started mod through its key mappings and HUD, checking the config, the player's
 * messages and the saved JSON. Each test starts from freshPlayer, which gives it a new config file
 * and reset movement state. press clicks a mapping and then posts a client tick, through which the
 * click takes effect. SourcedMod.config and SourcedPlayer are shared global state, so a test that
 * changes them resets what later tests would read.
 */
package galnenex.sourced

import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.gui.YACLScreen
import java.nio.file.Files
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.network.chat.MutableComponent
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RenderGuiEvent
import net.neoforged.neoforge.common.NeoForge
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ClientTest {
    private fun press(key: String) {
        Host.key(key).click()
        NeoForge.EVENT_BUS.post(ClientTickEvent.Pre())
    }

    /**
     * Reads the file of the last freshPlayer, showing what actually reached disk.
     */
    private fun savedFile() = Files.readString(configFile)

    @Test
    fun `the toggle key switches custom movement, says so and saves`() {
        val player = freshPlayer()
        press("key.sourced.toggle")
        assertFalse(SourcedMod.config.quakeMovementEnabled)
        assertEquals("Sourced movement disabled", player.messages.last().text.string)
        assertTrue(player.messages.last().actionBar)
        assertTrue(savedFile().contains("\"quakeMovementEnabled\": false"))
        press("key.sourced.toggle")
        assertEquals("Sourced movement enabled", player.messages.last().text.string)
    }

    @Test
    fun `the cycle key goes HL1, HL2, HL1MOV, QUAKE and back, naming the mode`() {
        val player = freshPlayer()
        val seen = (1..4).map {
            press("key.sourced.cycle_mode")
            SourcedMod.config.movementMode to player.messages.last().text.string
        }
        assertEquals(listOf(MovementMode.HL2, MovementMode.HL1MOV, MovementMode.QUAKE, MovementMode.HL1), seen.map { it.first })
        assertEquals("Movement mode: Quake", seen[2].second)
        assertTrue(savedFile().contains("\"movementMode\": \"hl1\""))
    }

    @Test
    fun `the config key opens the screen, whose save writes a changed option`() {
        freshPlayer()
        press("key.sourced.config")
        val screen = Minecraft.getInstance().screen as YACLScreen
        val option = screen.config.categories().flatMap { c -> c.groups().flatMap { it.options() } }
            .first { (it.name() as MutableComponent).key == "sourced.opt.trimp_multiplier" }
        @Suppress("UNCHECKED_CAST")
        (option as Option<Double>).requestSet(2.5)
        // requestSet only stages the value, so the config keeps its default of 1.8 until
        // finishOrSave writes the value to both the config and the file.
        assertEquals(1.8, SourcedMod.config.trimpMultiplier)
        screen.finishOrSave()
        assertEquals(2.5, SourcedMod.config.trimpMultiplier)
        assertTrue(savedFile().contains("\"trimpMultiplier\": 2.5"))
    }

    @Test
    fun `the speed indicator shows from the threshold, hides under 90 percent, in gain and loss colours`() {
        val player = freshPlayer()
        SourcedMod.config.speedDeltaIndicatorEnabled = true
        SourcedPlayer.jumping = true
        fun hud(speed: Double): List<GuiGraphics.Drawn> {
            SourcedPlayer.recordSpeed(player, speed / 20)
            return NeoForge.EVENT_BUS.post(RenderGuiEvent.Post(GuiGraphics())).guiGraphics.drawn
        }
        assertEquals(emptyList<GuiGraphics.Drawn>(), hud(5.0))
        assertEquals(emptyList<GuiGraphics.Drawn>(), hud(5.9))
        val gain = hud(6.0)
        assertEquals(listOf("6.00", "0.10"), gain.map { it.text })
        assertEquals(SourcedMod.config.speedGainColor, gain[0].color)
        val loss = hud(5.5)
        assertEquals("5.50", loss[0].text)
        assertEquals(SourcedMod.config.speedLossColor, loss[1].color)
        assertEquals(emptyList<GuiGraphics.Drawn>(), hud(5.3))
        assertEquals(emptyList<GuiGraphics.Drawn>(), hud(5.8))
        // With the diff indicator off, only the speed element is drawn.
        SourcedMod.config.speedDiffIndicatorEnabled = false
        assertEquals(1, hud(7.0).size)
        SourcedPlayer.setSwimming(true)
        assertEquals(emptyList<GuiGraphics.Drawn>(), hud(7.0))
        // jumping is global state, so it is reset for later tests.
        SourcedPlayer.jumping = false
    }
}
