// Stand-in for Minecraft's Mth (the host, not shipped).
package net.minecraft.util;

public final class Mth {
    /** The angle in degrees wrapped to [-180, 180). */
    public static double wrapDegrees(double angle) {
        double a = angle % 360.0;
        if (a >= 180.0) a -= 360.0;
        if (a < -180.0) a += 360.0;
        return a;
    }
}
