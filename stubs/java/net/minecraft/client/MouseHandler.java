// Stand-in for Minecraft's mouse handler: button states and the position in window pixels, set by the host.
package net.minecraft.client;

public class MouseHandler {
    public boolean leftPressed;
    public boolean rightPressed;
    public double x;
    public double y;

    public boolean isLeftPressed() {
        return leftPressed;
    }

    public boolean isRightPressed() {
        return rightPressed;
    }

    public double xpos() {
        return x;
    }

    public double ypos() {
        return y;
    }
}
