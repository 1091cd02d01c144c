// Stand-in for Minecraft's player Input (the host, not shipped): what the keys hold this tick.
package net.minecraft.client.player;

public class Input {
    public boolean jumping;
    public boolean shiftKeyDown;
}
