// Stand-in for Minecraft's text Component (the host, not shipped).
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown, translation keys resolved. */
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, null, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text, new Object[0]);
    }
}
