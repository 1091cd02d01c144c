// Stand-in for Minecraft's network buffer (the host, not shipped): no network here.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {}
