package galnenex.sourced.mixin;

import galnenex.sourced.SourcedPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The travel hook: the mod's movement replaces vanilla travel when it handles the step.
 */
@Mixin(Player.class)
public abstract class PlayerMixin {
    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void sourced$travel(Vec3 movementInput, CallbackInfo ci) {
        if (SourcedPlayer.INSTANCE.travel((Player) (Object) this, movementInput)) ci.cancel();
    }
}
