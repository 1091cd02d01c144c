package galnenex.sourced.mixin;

import galnenex.sourced.SourcedPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The vanilla jump is skipped while the mod's movement jumps for the player; the step height
 * is the Half-Life one while Half-Life movement runs.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    /**
     * Cancelled at HEAD, so vanilla's jump impulse never runs while the mod jumps.
     */
    @Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    private void sourced$jumpFromGround(CallbackInfo ci) {
        // Only players are affected; other living entities jump as vanilla does.
        if ((Object) this instanceof Player player && SourcedPlayer.INSTANCE.jumpsFor(player)) ci.cancel();
    }

    /**
     * At RETURN, so vanilla's value is passed in and kept when Half-Life movement is off.
     */
    @Inject(method = "maxUpStep", at = @At("RETURN"), cancellable = true)
    private void sourced$maxUpStep(CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(SourcedPlayer.INSTANCE.stepHeight((LivingEntity) (Object) this, cir.getReturnValueF()));
    }
}
