// Stand-in for Minecraft's InputConstants (the host, not shipped): key types and the unbound key.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final Key UNKNOWN = new Key(-1);
    public enum Type { KEYSYM, SCANCODE, MOUSE }

    /**
     * Holds only the code; Minecraft's Key also has a name and type.
     */
    public static final class Key {
        private final int value;
        public Key(int value) { this.value = value; }
        public int getValue() { return value; }
    }
}
