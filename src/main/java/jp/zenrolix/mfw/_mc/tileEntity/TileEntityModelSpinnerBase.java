/*
 * Base block entity for a spinning model: it holds an odd-sized scan box centred on its own block
 * plus speed, axis and reverse settings, and changes them through clamping setters. buildFromWorld
 * copies every non-air state inside the box into a fresh MTYBlockAccess and marks the spinner
 * active. Only the three box sizes are written to and read from saved data. The update packet and
 * update tag reuse that saved data, so clients get corrected sizes after applyScanBox.
 */
package jp.zenrolix.mfw._mc.tileEntity;

import jp.zenrolix.core._mc.world.MTYBlockAccess;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public abstract class TileEntityModelSpinnerBase extends class_2586 {

	/**
	 * Upper bound for each box side; it is odd, so clamping to it keeps sizes odd.
	 */
	public static final int MAX_SIZE = 999;

	// speed range (0.5刻みにスナップ)
	public static final float MIN_SPEED = 0.0f;
	public static final float MAX_SPEED = 8.0f;

	public static final String[] AXIS_NAMES = { "X", "Y", "Z" };

	// キャプチャした箱の各軸サイズ[X, Y, Z]。奇数のみ。初期はそれぞれ 11
	public final int[] sizes = { 11, 11, 11 };
	// 速度（0.5刻み）
	public float speed = 1.0f;
	// 回転軸（0=X, 1=Y, 2=Z）
	public int axis = 2;
	public boolean reverse = false;

	public boolean active = false;

	public MTYBlockAccess captured;

	protected TileEntityModelSpinnerBase(class_2591<?> type, class_2338 pos, class_2680 state) {
		super(type, pos, state);
	}

	// ===== 共通UI（constructor/coreの設定UI） =====

	public void addSize(int axis, int d) {
		// Clamp first, then step an even result down: 11 with d=2 gives 13, and 11 with d=-1 gives
		// 10, then 9.
		int v = clamp(this.sizes[axis] + d, 1, MAX_SIZE);
		this.sizes[axis] = (v % 2 == 0) ? v - 1 : v;
	}

	public int boxSize(int axis) {
		return this.sizes[axis];
	}

	// 箱の最小位置（自身ブロック相対）
	public int boxMin(int axis) {
		// Integer halving of an odd size: 11 gives -5, so the box spans -5..+5 around the own
		// block.
		return -(this.sizes[axis] / 2);
	}

	public void cycleAxis() {
		this.axis = (this.axis + 1) % 3;
	}

	public void toggleReverse() {
		this.reverse = !this.reverse;
	}

	public void addSpeed(float d) {
		// Rounds to the nearest half after adding: 1.0 + 0.3 gives 2.6 doubled, which rounds to 3
		// and becomes 1.5; the result is then clamped to 0..8.
		this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, Math.round((this.speed + d) * 2.0f) / 2.0f));
	}

	// 逆回転なら符号を反転した速度
	public float effectiveSpeed() {
		return this.reverse ? -this.speed : this.speed;
	}

	// スキャン箱の最小角のワールド座標（自身ブロックが中心）
	public class_2338 scanBase() {
		return this.method_11016().method_10069(boxMin(0), boxMin(1), boxMin(2));
	}

	// ワールドから箱をスキャンして captured を構築する。
	public void buildFromWorld(class_1937 level) {
		int w = boxSize(0), h = boxSize(1), d = boxSize(2);
		MTYBlockAccess ba = new MTYBlockAccess();
		// Array indices are box-relative 0..size-1, matching the loop variables, not world
		// coordinates.
		ba.allocBlockArray(w, h, d);
		ba.setWorld(level);
		class_2338 base = scanBase();
		int bx = base.method_10263(), by = base.method_10264(), bz = base.method_10260();
		class_2338.class_2339 mpos = new class_2338.class_2339();
		// Every setBlockAbsolute call is placed between these two bulk-load calls; air cells are
		// never written.
		ba.beginBulkLoad();
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				for (int z = 0; z < d; z++) {
					mpos.method_10103(bx + x, by + y, bz + z);
					class_2680 s = level.method_8320(mpos);
					if (!s.method_26215()) {
						ba.setBlockAbsolute(s, x, y, z);
					}
				}
		ba.endBulkLoad();
		// Replaces any earlier capture outright instead of merging into it.
		this.captured = ba;
		this.active = true;
	}

	public void stop() {
		this.active = false;
	}

	// 箱の各軸サイズをまとめて適用。1〜999・奇数補正。保存して再送する。
	public void applyScanBox(int sx, int sy, int sz) {
		this.sizes[0] = oddClamp(sx);
		this.sizes[1] = oddClamp(sy);
		this.sizes[2] = oddClamp(sz);
		// Marks the entity dirty so the new sizes are saved, then, on the server only, sends a
		// block update with flag 3 and an unchanged state so clients fetch the update tag.
		this.method_5431();
		if (this.field_11863 != null && !this.field_11863.method_8608())
			this.field_11863.method_8413(this.method_11016(), this.method_11010(), this.method_11010(), 3);
	}

	private static int oddClamp(int v) {
		v = clamp(v, 1, MAX_SIZE);
		return (v % 2 == 0) ? v - 1 : v;
	}

	// 箱サイズの保存
	@Override
	protected void method_11007(class_11372 out) {
		super.method_11007(out);
		out.method_71465("boxX", this.sizes[0]);
		out.method_71465("boxY", this.sizes[1]);
		out.method_71465("boxZ", this.sizes[2]);
	}

	@Override
	protected void method_11014(class_11368 in) {
		super.method_11014(in);
		// Missing keys default to 11; stored values pass through oddClamp, so an out-of-range or
		// even value becomes valid.
		this.sizes[0] = oddClamp(in.method_71424("boxX", 11));
		this.sizes[1] = oddClamp(in.method_71424("boxY", 11));
		this.sizes[2] = oddClamp(in.method_71424("boxZ", 11));
	}

	@Nullable
	@Override
	public class_2596<class_2602> method_38235() {
		return class_2622.method_38585(this);
	}

	@Override
	public class_2487 method_16887(class_7225.class_7874 provider) {
		// The update tag is the same data that method_11007 writes, so clients receive the box
		// sizes.
		return this.method_38244(provider);
	}

	private static int clamp(int v, int lo, int hi) {
		return v < lo ? lo : (v > hi ? hi : v);
	}
}
