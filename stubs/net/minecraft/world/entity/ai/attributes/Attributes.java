// Stand-in for Minecraft's Attributes (the host, not shipped).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute GRAVITY = new Attribute("gravity", 0.08);
}
