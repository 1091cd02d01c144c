// Stand-in for Minecraft's Block (the host, not shipped): friction, and whether it is a solid full cube.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final float friction;
    private final BlockState defaultState;

    public Block(float friction, boolean solid) {
        this.friction = friction;
        this.defaultState = new BlockState(this, solid);
    }

    public float getFriction() { return friction; }
    public BlockState defaultBlockState() { return defaultState; }
}
