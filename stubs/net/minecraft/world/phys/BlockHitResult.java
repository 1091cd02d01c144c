// Stand-in for Minecraft's BlockHitResult (the host, not shipped).
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Type type) { super(type); }
}
