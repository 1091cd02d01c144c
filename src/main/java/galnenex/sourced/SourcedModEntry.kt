/*
 * Common entry point: it loads the config, registers the custom stats and the payload-based
 * version check, and hooks living-entity jumps to SourcedPlayer.
 */
package galnenex.sourced

import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.common.Mod
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.living.LivingEvent
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent

@Mod(SourcedMod.ID)
class SourcedModEntry(
    modBus: IEventBus,
    container: ModContainer
) {
    init {
        // Assigned first so the lateinit config exists before anything that reads it can run; the
        // file is sourced.json in the loader's config directory.
        SourcedMod.config = SourcedConfig.load(FMLPaths.CONFIGDIR.get().resolve("${SourcedMod.ID}.json"))
        SourcedStats.register(modBus)
        // Read now and captured for when payload handlers are registered later.
        val modVersion = container.modInfo.version.toString()
        modBus.addListener(RegisterPayloadHandlersEvent::class.java) { event ->
            VersionCheck.register(event, modVersion)
        }
        NeoForge.EVENT_BUS.addListener(LivingEvent.LivingJumpEvent::class.java, SourcedPlayer::onLivingJump)
        SourcedMod.logger.info("${SourcedMod.NAME} initialized!")
    }
}
