package galnenex.sourced

import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.common.Mod
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent

@Mod(SourcedMod.ID)
class SourcedModEntry(
    modBus: IEventBus,
    container: ModContainer
) {
    init {
        SourcedMod.config = SourcedConfig.load(FMLPaths.CONFIGDIR.get().resolve("${SourcedMod.ID}.json"))
        SourcedStats.register(modBus)
        val modVersion = container.modInfo.version.toString()
        modBus.addListener(RegisterPayloadHandlersEvent::class.java) { event ->
            VersionCheck.register(event, modVersion)
        }
        SourcedMod.logger.info("${SourcedMod.NAME} initialized!")
    }
}
