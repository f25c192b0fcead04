// Stand-in for Minecraft's hit result: what the crosshair points at; a miss is a plain HitResult of type MISS.
package net.minecraft.world.phys;

/**
 * Minecraft's HitResult is abstract; a miss there is a BlockHitResult of type MISS.
 */
public class HitResult {
    private final Type type;

    public HitResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
