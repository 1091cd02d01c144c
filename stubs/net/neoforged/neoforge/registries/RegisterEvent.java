// Stand-in for NeoForge's RegisterEvent (the host, not shipped): keeps every registered entry by registry.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    public final Map<ResourceKey<?>, Map<ResourceLocation, Object>> registered = new LinkedHashMap<>();

    public <T> void register(ResourceKey<?> registry, ResourceLocation name, Supplier<T> value) {
        // Accepts any registry, while NeoForge's event only takes its own registry.
        registered.computeIfAbsent(registry, k -> new LinkedHashMap<>()).put(name, value.get());
    }
}
