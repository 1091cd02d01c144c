// Stand-in for Minecraft's SectionPos (the host, not shipped): block to chunk coordinates.
package net.minecraft.core;

public final class SectionPos {
    public static int blockToSectionCoord(int coord) { return coord >> 4; }
}
