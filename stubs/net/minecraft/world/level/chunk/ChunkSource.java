// Stand-in for Minecraft's ChunkSource (the host, not shipped): the stand-in world is loaded everywhere.
package net.minecraft.world.level.chunk;

public class ChunkSource {
    public boolean hasChunk(int chunkX, int chunkZ) { return true; }
}
