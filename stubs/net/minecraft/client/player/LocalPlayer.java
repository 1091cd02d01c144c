// Stand-in for Minecraft's LocalPlayer (the host, not shipped): the client's own player and its input.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public Input input = new Input();
    public LocalPlayer(Level level) { super(level); }
    @Override
    public boolean isLocalPlayer() { return true; }
    @Override
    public boolean isShiftKeyDown() { return input.shiftKeyDown; }
}
