/*
 * Looping motor sound tied to one ferris-wheel core, created and started by FerrisSoundHandler. On
 * each tick it stops itself once the core is gone, muted or no longer the block entity at its
 * position. Otherwise it recomputes its volume from the core's sound-source value and the player's
 * squared distance to the block centre.
 */
package jp.zenrolix.mfw.client;

import java.lang.ref.WeakReference;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

/**
 * 観覧車モーターの回転音（ループ再生）。FerrisSoundHandler が起動する。
 * 音量は TileEntityFerrisWheel#getSoundSourceValue() の値をプレイヤーとの距離で減衰して使う。
 */
@Environment(EnvType.CLIENT)
public class FerrisMotorSound extends class_1101 {

	/** Weak, so FerrisSoundHandler's weak-keyed map, whose values these sounds are, lets an unloaded core go. */
	private final WeakReference<TileEntityFerrisWheel> core;

	public FerrisMotorSound(TileEntityFerrisWheel core) {
		super(MineFerrisWheel.FERRIS_MOTOR, class_3419.field_15256, class_5819.method_43047());
		this.core = new WeakReference<>(core);
		// Looping with no repeat delay and a near-silent starting volume until the first tick sets
		// the real one.
		this.field_5446 = true;
		this.field_5451 = 0;
		this.field_5442 = 0.01F;
		class_2338 p = core.method_11016();
		this.field_5439 = p.method_10263() + 0.5D;
		this.field_5450 = p.method_10264() + 0.5D;
		this.field_5449 = p.method_10260() + 0.5D;
	}

	@Override
	public void method_16896() {
		class_310 mc = class_310.method_1551();
		TileEntityFerrisWheel core = this.core.get();
		// 音がオフ、core が除去済み、またはワールド上の BE が別物になったら停止
		if (core == null || !core.soundOn || core.method_11015() || mc.field_1687 == null
				|| mc.field_1687.method_8321(core.method_11016()) != core) {
			this.method_24876();
			return;
		}
		if (mc.field_1724 == null)
			return;

		// 距離による減衰のみ適用（壁越しでも聞こえる）
		double distSqr = mc.field_1724.method_5649(this.field_5439, this.field_5450, this.field_5449);
		float distance = 0.05F * (float) distSqr;
		float v = core.getSoundSourceValue() * 0.1F;
		float f = distance + v <= 0.0F ? 0.0F : v / (distance + v);
		// Very small volumes are forced to 0 and larger ones are clamped to 0..1.
		this.field_5442 = f >= 1.0E-5F ? class_3532.method_15363(f, 0.0F, 1.0F) : 0.0F;
	}
}
