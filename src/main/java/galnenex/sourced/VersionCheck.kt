package galnenex.sourced

import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent

/**
 * Hello from the server: this mod exists on it. A payload without content, registered under
 * the given network version.
 */
public object VersionCheck {

    /** On the client the payload is registered as optional; its handler does nothing. */
    public fun register(event: RegisterPayloadHandlersEvent, version: String) {
        // On the client the registrar is optional, so a server that never registers this payload
        // still accepts the connection. On the server the registrar stays required.
        val registrar = if (FMLEnvironment.dist.isClient) {
            event.registrar(version).optional()
        } else {
            event.registrar(version)
        }
        // The handler is empty. Only receiving the payload matters, and nothing is read from it.
        registrar.playToClient(VersionPayload.TYPE, VersionPayload.CODEC) { _, _ -> }
    }

    public object VersionPayload : CustomPacketPayload {
        public val TYPE: CustomPacketPayload.Type<VersionPayload> =
            CustomPacketPayload.Type(ResourceLocation.fromNamespaceAndPath(
                "sourced", "version"
            ))

        /**
         * StreamCodec.unit writes no bytes and always decodes to the single VersionPayload object.
         */
        public val CODEC: StreamCodec<RegistryFriendlyByteBuf, VersionPayload> =
            StreamCodec.unit(VersionPayload)

        override fun type(): CustomPacketPayload.Type<VersionPayload> = TYPE
    }
}
