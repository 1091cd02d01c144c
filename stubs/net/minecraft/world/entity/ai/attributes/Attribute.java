// Stand-in for Minecraft's Attribute (the host, not shipped): an attribute and its default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {}
