// Stand-in for Minecraft's StatFormatter (the host, not shipped): how a stat's value is shown.
package net.minecraft.stats;

public interface StatFormatter {
    StatFormatter DEFAULT = value -> String.valueOf(value);
    /** The value in centimetres, shown in metres. */
    StatFormatter DISTANCE = value -> String.format(java.util.Locale.ROOT, "%.2f m", value / 100.0);
    String format(int value);
}
