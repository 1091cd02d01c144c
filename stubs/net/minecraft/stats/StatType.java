// Stand-in for Minecraft's StatType (the host, not shipped): keeps each stat with its formatter.
package net.minecraft.stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatType<T> {
    public final Map<T, StatFormatter> registered = new LinkedHashMap<>();
    public void get(T value, StatFormatter formatter) { registered.putIfAbsent(value, formatter); }
}
