/*
 * Draws the constructor's box as a black wireframe and, while the block entity is active, spins
 * its captured model inside that box. method_74331 copies all that drawing needs from the block
 * entity into a State. method_3569 then draws from that State alone, handing the wheel, angle and
 * axis to SpinnerRender.
 */
package jp.zenrolix.mfw.renderer;

import jp.zenrolix.core._mc.renderer.BlocksRenderer;
import jp.zenrolix.core._mc.world.MTYBlockAccess;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisConstructor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11659;
import net.minecraft.class_11683;
import net.minecraft.class_11954;
import net.minecraft.class_12075;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_5614;
import net.minecraft.class_6880;
import net.minecraft.class_827;

/**
 * 観覧車コンストラクタの BER。
 *
 * <p>箱範囲をワイヤーフレームで示し、有効時は取り込んだモデルを軸回りに回転描画する
 * ({@link SpinnerRender})。
 */
@Environment(EnvType.CLIENT)
public class RenderFerrisConstructor implements class_827<TileEntityFerrisConstructor, RenderFerrisConstructor.State>
{
	private static final int BLACK = 0xFF000000;

	public RenderFerrisConstructor(class_5614.class_5615 ctx)
	{
	}

	/** 箱外まで描画するためカリングしない。 */
	public boolean method_3563()
	{
		return true;
	}

	/** 描画距離。 */
	public int method_33893()
	{
		return 512;
	}

	@Override
	public State method_74335()
	{
		return new State();
	}

	@Override
	public void method_74331(TileEntityFerrisConstructor be, State s, float tickDelta, class_243 camera, class_11683.class_11792 crumbling)
	{
		class_11954.method_74399(be, s, crumbling);
		class_1937 world = be.method_10997();
		// With no world, the light field keeps what method_74399 set, and time falls back to 0, so
		// the angle is 0.
		if (world != null)
			s.field_62676 = BlocksRenderer.structureLight(world, be.method_11016());
		long time = (world != null) ? world.method_75260() : 0L;
		// The angle comes from world time, so every client sees the same phase. For example, time
		// 100, delta 0.5 and speed 2 give 201 degrees. It is worked out in double and wrapped
		// into 0–360, so a large world time keeps the tick fraction.
		s.angle = (float) (((time + (double) tickDelta) * be.effectiveSpeed()) % 360.0);
		s.partialTick = tickDelta;
		s.axis = be.axis;
		s.minX = be.boxMin(0);
		s.minY = be.boxMin(1);
		s.minZ = be.boxMin(2);
		// The box spans min to min plus size on each axis, so minX 10 with w 5 draws from 10 to
		// 15.
		s.w = be.boxSize(0);
		s.h = be.boxSize(1);
		s.d = be.boxSize(2);
		// An inactive block entity leaves wheel null, and SpinnerRender then returns at once, so
		// only the box is drawn.
		s.wheel = be.active ? be.captured : null;
		s.level = world;
		s.origin = be.method_11016();
		s.biome = (world != null) ? world.method_23753(be.method_11016()) : null;
	}

	@Override
	public void method_3569(State s, class_4587 pose, class_11659 queue, class_12075 camera)
	{
		// ワイヤーフレームで箱範囲を表示
		WireframeRender.box(queue, pose, s.minX, s.minY, s.minZ,
				s.minX + s.w, s.minY + s.h, s.minZ + s.d, BLACK);
		SpinnerRender.render(s.wheel, pose, queue, s.angle, s.axis,
				s.level, s.biome, s.origin, s.partialTick, camera, s.field_62676);
	}

	/**
	 * Holds per-frame values copied from the block entity, so drawing never reads the block entity
	 * itself.
	 */
	@Environment(EnvType.CLIENT)
	public static class State extends class_11954
	{
		public float angle;
		public float partialTick;
		public int axis;
		public int minX, minY, minZ;
		public int w, h, d;
		public MTYBlockAccess wheel;
		public class_1937 level;
		public class_6880<class_1959> biome;
		public class_2338 origin;
	}
}
