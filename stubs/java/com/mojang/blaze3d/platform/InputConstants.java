// Stand-in for Minecraft's input constants: GLFW key codes and the unbound key.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_J = 74;
    public static final int KEY_X = 88;
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {
    }

    public record Key(int value) {
        public int getValue() {
            return value;
        }
    }
}
