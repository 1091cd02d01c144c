// Stand-in for NeoForge's ModContainer (the host, not shipped): a mod's info and its extension points.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import net.neoforged.neoforgespi.language.IModInfo;

/**
 * Holds a mod's info and one extension supplier per type, looked up by class.
 */
public class ModContainer {
    private final IModInfo modInfo;
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();
    public ModContainer(IModInfo modInfo) { this.modInfo = modInfo; }
    public IModInfo getModInfo() { return modInfo; }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<? extends T> extension) {
        extensionPoints.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(extensionPoints.get(point)).map(s -> point.cast(s.get()));
    }
}
