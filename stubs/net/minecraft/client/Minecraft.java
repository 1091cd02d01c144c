// Stand-in for the Minecraft client (the host, not shipped): the local player, the open screen, window and font.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    private final Window window = new Window(427, 240);
    public static Minecraft getInstance() { return INSTANCE; }
    public Window getWindow() { return window; }
    public void setScreen(Screen screen) { this.screen = screen; }
}
