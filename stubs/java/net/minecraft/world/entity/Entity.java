// Stand-in for Minecraft's entity: an id, a display name and a position.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

public class Entity {
    private final int id;
    private final Component name;
    /**
     * The game keeps this position private, read through getX, getY and getZ.
     */
    public double x;
    public double y;
    public double z;

    public Entity(int id, Component name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public Component getDisplayName() {
        return name;
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
