// Stand-in for NeoForge's PayloadRegistrar (the host, not shipped): records each payload with its version
// and whether it is optional.
package net.neoforged.neoforge.network.registration;

import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registered(ResourceLocation id, String version, boolean optional, IPayloadHandler<?> handler) {}
    private final String version;
    private final boolean optional;
    private final List<Registered> payloads;

    public PayloadRegistrar(String version, boolean optional, List<Registered> payloads) {
        this.version = version;
        this.optional = optional;
        this.payloads = payloads;
    }

    public PayloadRegistrar optional() { return new PayloadRegistrar(version, true, payloads); }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
        CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // The codec is dropped here; NeoForge keeps it to encode and decode the payload.
        payloads.add(new Registered(type.id(), version, optional, handler));
        return this;
    }
}
