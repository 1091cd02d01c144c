// Stand-in for Minecraft's MoverType (the host, not shipped).
package net.minecraft.world.entity;

public enum MoverType { SELF }
