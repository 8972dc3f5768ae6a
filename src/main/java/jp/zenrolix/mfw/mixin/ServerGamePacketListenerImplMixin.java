/*
 * Hooks the server's airborne check for a player's entity so that standing on a Ferris wheel
 * counts as ground. It only changes a true result to false, when WheelCollision reports contact
 * with a probe box under the entity's feet.
 */
package jp.zenrolix.mfw.mixin;

import jp.zenrolix.mfw._mc.tileEntity.WheelCollision;

import net.minecraft.class_1297;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3244.class)
public abstract class ServerGamePacketListenerImplMixin {

    /**
     * サーバ側の空中判定で、足元付近が観覧車に触れていれば空中ではないものとして扱う。
     */
    @Inject(method = "method_29780", at = @At("RETURN"), cancellable = true)
    private void mineferriswheel$wheelCountsAsGround(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // The probe is the bounding box grown by 0.0625 on every side and then shifted down by
        // 0.55.
        if (cir.getReturnValueZ()
                && WheelCollision.touches(entity.method_73183(),
                entity.method_5829().method_1014(0.0625).method_1012(0, -0.55, 0))) {
            cir.setReturnValue(false);
        }
    }
}
