// Stand-in for Minecraft's StreamCodec (the host, not shipped): no network here, nothing is encoded.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    /** A codec for a value without content. */
    static <B, V> StreamCodec<B, V> unit(V instance) { return new StreamCodec<>() {}; }
}
