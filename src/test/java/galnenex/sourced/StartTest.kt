/*
 * Checks what mod startup leaves in the test host. That covers the config file written to the game
 * directory, the three custom stats and their formatters, the version payload, the three key
 * mappings, and the config screen factory with its categories. Most checks read the registrations
 * Host captured at startup. The server case builds its own registration event and switches the
 * shared FMLEnvironment.dist for its duration.
 */
package galnenex.sourced

import java.nio.file.Files
import net.minecraft.stats.StatFormatter
import net.minecraft.stats.Stats
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.neoforge.client.gui.IConfigScreenFactory
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import dev.isxander.yacl3.gui.YACLScreen
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    @Test
    fun `mod start writes the config and registers stats and the version payload`() {
        assertTrue(Files.exists(Host.gameDir.resolve("config/sourced.json")))
        // The stats come from a single registration, and their keys must be in the order shown.
        val stats = Host.registered.registered.values.single().keys
        assertEquals(listOf(SourcedStats.BHOP_ONE_CM, SourcedStats.SHARK_ONE_CM, SourcedStats.TRIMPS), stats.toList())
        // The bunny-hop distance is kept in centimetres and shown with the distance formatter,
        // while the trimp count uses the default one.
        assertEquals(StatFormatter.DISTANCE, Stats.CUSTOM.registered[SourcedStats.BHOP_ONE_CM])
        assertEquals(StatFormatter.DEFAULT, Stats.CUSTOM.registered[SourcedStats.TRIMPS])
        val payload = Host.payloads.payloads.single()
        assertEquals("sourced:version", payload.id.toString())
        assertEquals("1.2.3", payload.version)
        // On the client the version payload is optional.
        assertTrue(payload.optional)
    }

    @Test
    fun `the version payload is required on a server`() {
        // The dist is static and shared, so the finally block sets it back to CLIENT to keep later
        // tests running as a client.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER
        try {
            val event = RegisterPayloadHandlersEvent()
            VersionCheck.register(event, "1")
            assertFalse(event.payloads.single().optional)
        } finally {
            FMLEnvironment.dist = Dist.CLIENT
        }
    }

    @Test
    fun `client start registers three keys and the config screen factory`() {
        assertEquals(listOf("key.sourced.toggle", "key.sourced.config", "key.sourced.cycle_mode"), Host.keys.mappings.map { it.name })
        freshPlayer()
        val factory = Host.container.getCustomExtension(IConfigScreenFactory::class.java).get()
        val screen = factory.createScreen(Host.container, null) as YACLScreen
        // The factory's screen must hold the three categories in this order.
        assertEquals(listOf("General", "Constants", "Half-Life"), screen.config.categories().map { it.name().string })
    }
}
