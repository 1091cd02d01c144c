/*
 * Client-only entry point: when the loader constructs it, it exposes the config screen to the mods
 * list. It also wires SourcedModClient's handlers to key registration on the mod bus and to ticks
 * and HUD rendering on the game bus.
 */
package galnenex.sourced

import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.event.RenderGuiEvent
import net.neoforged.neoforge.client.gui.IConfigScreenFactory
import net.neoforged.neoforge.common.NeoForge
import java.util.function.Supplier

@Mod(SourcedMod.ID, dist = [Dist.CLIENT])
class SourcedModClientEntry(
    modBus: IEventBus,
    container: ModContainer
) {
    init {
        // The factory ignores its first argument and builds a fresh screen each time, with the
        // calling screen as parent.
        container.registerExtensionPoint(IConfigScreenFactory::class.java, Supplier {
            IConfigScreenFactory { _, parent ->
                generateConfigScreen(parent)
            }
        })
        modBus.addListener(RegisterKeyMappingsEvent::class.java, SourcedModClient::onRegisterKeyMappings)
        // Registered on ClientTickEvent.Pre, so the handler runs at the start of every client
        // tick.
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Pre::class.java) { _ ->
            SourcedModClient.onEndClientTick()
        }
        NeoForge.EVENT_BUS.addListener(RenderGuiEvent.Post::class.java, SourcedModClient::onRenderHud)
    }
}
