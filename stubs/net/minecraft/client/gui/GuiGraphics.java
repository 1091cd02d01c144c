// Stand-in for Minecraft's GuiGraphics (the host, not shipped): records what is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public record Drawn(String text, int x, int y, int color) {}
    public final List<Drawn> drawn = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color) {
        drawn.add(new Drawn(text, x, y, color));
        return x + font.width(text);
    }
}
