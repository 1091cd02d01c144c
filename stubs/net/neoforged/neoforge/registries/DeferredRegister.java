// Stand-in for NeoForge's DeferredRegister (the host, not shipped): registers its entries on the RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final String namespace;
    private final Map<ResourceLocation, Function<ResourceLocation, ? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    /**
     * Returns nothing, unlike NeoForge, which returns a holder. A repeated name silently replaces
     * the earlier factory here, where NeoForge throws.
     */
    public <I extends T> void register(String name, Function<ResourceLocation, ? extends I> factory) {
        entries.put(ResourceLocation.fromNamespaceAndPath(namespace, name), factory);
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event ->
            entries.forEach((id, factory) -> event.register(registry, id, () -> factory.apply(id))));
    }
}
