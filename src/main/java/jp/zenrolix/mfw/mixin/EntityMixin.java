/*
 * Extends the base entity class so that Ferris wheel shapes take part in collision and wheels
 * carry entities along. The collision query in method_17835 is wrapped so that
 * WheelCollision.extend can add wheel shapes to the vanilla list. At the head of method_5784,
 * carrying is applied for two movement types at most once per world tick, using the tick stored on
 * each entity.
 */
package jp.zenrolix.mfw.mixin;

import java.util.List;

import jp.zenrolix.mfw._mc.tileEntity.WheelCollision;

import net.minecraft.class_1297;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * エンティティの衝突判定に観覧車の形状を加え、移動前に観覧車上のキャリーを適用する。
 */
@Mixin(class_1297.class)
public abstract class EntityMixin {

    /** 最後にキャリーを適用したティック（1ティックに1回だけ適用するため）。 */
    @Unique
    private long mineferriswheel$lastCarryTick = Long.MIN_VALUE;

    /**
     * Instead of the plain world collision list, returns that list passed through
     * WheelCollision.extend with the same entity and area.
     */
    @Redirect(
            method = "method_17835",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1937;method_20743(Lnet/minecraft/class_1297;Lnet/minecraft/class_238;)Ljava/util/List;"))
    private List<class_265> mineferriswheel$addWheelShapes(class_1937 level, class_1297 entity, class_238 area) {
        return WheelCollision.extend(entity, area, level.method_20743(entity, area));
    }

    /** 自己移動・プレイヤー移動の直前に、観覧車による運搬を適用する。 */
    @Inject(method = "method_5784", at = @At("HEAD"))
    private void mineferriswheel$carryOnWheel(class_1313 type, class_243 movement, CallbackInfo ci) {
        // Only the two movement types named above trigger carrying. Every other type moves the
        // entity without it.
        if (type != class_1313.field_6308 && type != class_1313.field_6305) return;
        class_1297 self = (class_1297) (Object) this;
        long tick = self.method_73183().method_75260();
        // The entity may move more than once in a tick. The stored tick blocks a second carry, and
        // Long.MIN_VALUE lets the first call through.
        if (tick == mineferriswheel$lastCarryTick) return;
        mineferriswheel$lastCarryTick = tick;
        WheelCollision.carry(self);
    }
}
