// Stand-in for Minecraft's Entity (the host, not shipped): a 0.6 x 1.8 box that moves through full-cube
// solid blocks axis by axis, stepping up to maxUpStep(), and reads the blocks at its feet and eyes.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final double HALF_WIDTH = 0.3;
    private static final double HEIGHT = 1.8;
    private static final double EYE_HEIGHT = 1.62;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean sprinting;
    private boolean shiftKeyDown;
    public boolean horizontalCollision;
    public boolean hasImpulse;
    public float fallDistance;
    private final UUID uuid = UUID.randomUUID();
    public Entity(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    /**
     * Always false here, whereas Minecraft returns the flag that setNoGravity sets.
     */
    public boolean isNoGravity() { return false; }
    public void resetFallDistance() { fallDistance = 0; }

    public AABB getBoundingBox() {
        return new AABB(x - HALF_WIDTH, y, z - HALF_WIDTH, x + HALF_WIDTH, y + HEIGHT, z + HALF_WIDTH);
    }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public BlockState getInBlockState() { return level.getBlockState(blockPosition()); }
    /**
     * Only the block at the feet position is read, whereas Minecraft's isInWater reports water
     * touching the box, updated once a tick.
     */
    public boolean isInWater() { return getInBlockState().is(Blocks.WATER); }
    public boolean isUnderWater() { return level.getBlockState(BlockPos.containing(x, y + EYE_HEIGHT, z)).is(Blocks.WATER); }
    /** Water is the only fluid of this stand-in. */
    public boolean isInFluidType() { return isInWater(); }
    /**
     * Always false in this stub, unlike Minecraft, which reports true while the box touches lava.
     */
    public boolean isInLava() { return false; }
    /**
     * Always false here, whereas Minecraft returns true while a player is in the swimming pose.
     */
    public boolean isVisuallySwimming() { return false; }
    public float maxUpStep() { return 0.0f; }

    public void move(MoverType type, Vec3 delta) {
        AABB start = getBoundingBox();
        AABB box = moveBox(start, delta.x, delta.y, delta.z);
        boolean blockedX = blocked(box.minX - start.minX, delta.x);
        boolean blockedZ = blocked(box.minZ - start.minZ, delta.z);
        boolean landed = delta.y < 0 && blocked(box.minY - start.minY, delta.y);
        double step = maxUpStep();
        if ((blockedX || blockedZ) && (onGround || landed) && step > 0) {
            AABB raised = moveBox(start, 0.0, step, 0.0);
            raised = moveBox(raised, delta.x, 0.0, delta.z);
            raised = moveBox(raised, 0.0, -step + Math.min(delta.y, 0.0), 0.0);
            if (horizontal(raised, start) > horizontal(box, start)) {
                box = raised;
                blockedX = blocked(box.minX - start.minX, delta.x);
                blockedZ = blocked(box.minZ - start.minZ, delta.z);
            }
        }
        boolean blockedY = blocked(box.minY - start.minY, delta.y);
        setPos((box.minX + box.maxX) / 2, box.minY, (box.minZ + box.maxZ) / 2);
        onGround = delta.y < 0 && blockedY;
        horizontalCollision = blockedX || blockedZ;
        Vec3 v = deltaMovement;
        deltaMovement = new Vec3(blockedX ? 0.0 : v.x, blockedY ? 0.0 : v.y, blockedZ ? 0.0 : v.z);
    }

    private static boolean blocked(double moved, double wanted) { return Math.abs(moved - wanted) > 1.0E-7; }

    private static double horizontal(AABB box, AABB start) {
        double dx = box.minX - start.minX;
        double dz = box.minZ - start.minZ;
        return dx * dx + dz * dz;
    }

    private AABB moveBox(AABB box, double dx, double dy, double dz) {
        box = box.move(0.0, collide(box, 1, dy), 0.0);
        // X is always resolved before z here, whereas Minecraft resolves z first when the z motion
        // is the larger.
        box = box.move(collide(box, 0, dx), 0.0, 0.0);
        return box.move(0.0, 0.0, collide(box, 2, dz));
    }

    /** How far [box] moves along [axis] (0 x, 1 y, 2 z) towards [d] before a solid block stops it. */
    private double collide(AABB box, int axis, double d) {
        if (d == 0.0) return 0.0;
        AABB swept = box.expandTowards(axis == 0 ? d : 0.0, axis == 1 ? d : 0.0, axis == 2 ? d : 0.0);
        double min = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
        double max = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
        for (int bx = (int) Math.floor(swept.minX); bx < Math.ceil(swept.maxX); bx++) {
            for (int by = (int) Math.floor(swept.minY); by < Math.ceil(swept.maxY); by++) {
                for (int bz = (int) Math.floor(swept.minZ); bz < Math.ceil(swept.maxZ); bz++) {
                    if (!level.getBlockState(new BlockPos(bx, by, bz)).isSolid()) continue;
                    int low = axis == 0 ? bx : axis == 1 ? by : bz;
                    if (d > 0 && low >= max - 1.0E-7) d = Math.min(d, low - max);
                    else if (d < 0 && low + 1 <= min + 1.0E-7) d = Math.max(d, low + 1 - min);
                }
            }
        }
        return d;
    }
}
