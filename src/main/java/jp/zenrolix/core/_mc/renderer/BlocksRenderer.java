/*
 * Client-side submission of a multiblock structure held in an MTYBlockAccess to a render
 * collector, with each block placed relative to the structure's local core position. submit sends
 * every visible non-air block body on its own and also tries a block entity for each. submitCached
 * instead takes the bodies from a prebuilt CachedBlockMesh and adds only block entities. Both push
 * and pop the pose for each block, so the incoming pose acts as the core's location. Every block
 * entity gets one packed light value: submit computes it with structureLight, and submitCached
 * takes it from the caller.
 */
package jp.zenrolix.core._mc.renderer;

import java.util.List;
import java.util.Set;

import jp.zenrolix.core._mc.world.MTYBlockAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11659;
import net.minecraft.class_11791;
import net.minecraft.class_11954;
import net.minecraft.class_12075;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_6880;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_824;

@Environment(EnvType.CLIENT)
public final class BlocksRenderer
{
	private BlocksRenderer()
	{}

	/**
	 * ブロックとしては描画しないブロックのID。
	 */
	private static final Set<String> HIDDEN_BLOCK_IDS = Set.of(
		"mineferriswheel:ferriscoreconstructor",
		"mineferriswheel:ferrisconnector"
	);

	/**
	 * Matches the registry id string of the state's block, e.g. a ferrisconnector block in any
	 * state gives "mineferriswheel:ferrisconnector" and is skipped by both loops.
	 */
	static boolean isHidden(class_2680 state)
	{
		return HIDDEN_BLOCK_IDS.contains(state.method_26204().method_40142()
			.method_40237().method_29177().toString());
	}

	/**
	 * 単一ブロックの描画サブミット。
	 * ブロックエンティティの描画は伴わない。
	 */
	public static void submitSingle(class_2680 state, class_4587 pose, class_11659 collector,
		class_1937 level, class_6880<class_1959> biome, class_2338 origin)
	{
		// A null level or state, or an air state, submits nothing.
		if (level == null || state == null || state.method_26215()) return;
		class_11791 renderState = new class_11791();
		renderState.field_62247 = state;
		renderState.field_62246 = origin;
		renderState.field_62245 = origin;
		renderState.field_62248 = biome;
		renderState.field_62249 = level;
		collector.method_73485(pose, renderState);
	}

	/**
	 * マルチブロック構造を描画する。
	 * ブロック本体のサブミット + 各ブロックのBlockEntity個別描画を行う。
	 *
	 * @param ba      描画する構造のブロックデータ
	 * @param pose    描画変換
	 */
	public static void submit(MTYBlockAccess ba, class_4587 pose, class_11659 collector,
		class_1937 level, class_6880<class_1959> biome, class_2338 origin, float partialTick, class_12075 camera)
	{
		if (level == null) return;

		// Local core position; each block is moved by its offset from this point.
		double cx = ba.GetLocalCorePosX(), cy = ba.GetLocalCorePosY(), cz = ba.GetLocalCorePosZ();

		// BEの描画には構造の原点周辺の明るさを使う
		int light = structureLight(level, origin);

		// 空気を除いたブロックエントリのみ走査する
		List<MTYBlockAccess.BlockEntry> blocks = ba.getNonAirBlocks();
		int len = blocks.size();
		for (int i = 0; i < len; i++)
		{
			MTYBlockAccess.BlockEntry entry = blocks.get(i);
			if (isHidden(entry.state())) continue;
			int x = entry.x(), y = entry.y(), z = entry.z();
			// World position of the cell is the origin shifted by the local coordinates, while the
			// pose translation below uses the core-relative offset instead.
			class_2338 cellPos = origin.method_10069(x, y, z);

			// The collector keeps the state for drawing later, so every block gets its own.
			class_11791 renderState = new class_11791();
			renderState.field_62247 = entry.state();
			renderState.field_62246 = cellPos;
			renderState.field_62245 = cellPos;
			renderState.field_62248 = biome;
			renderState.field_62249 = level;
			pose.method_22903();
			// Core-relative offset, e.g. block x 5 with core x 2.5 moves the pose 2.5 along X; the
			// block entity below is submitted inside the same push, so it shares this translation.
			pose.method_22904(x - cx, y - cy, z - cz);
			collector.method_73485(pose, renderState);

			submitBlockEntity(ba, x, y, z, entry.state(), level, pose, collector, partialTick, camera, light);
			pose.method_22909();
		}
	}

	/**
	 * 構造内ブロック共通のlightCoords。
	 * 原点とその6方向の隣接位置のうち最も明るいブロック光・空の光を合わせて返す
	 */
	public static int structureLight(class_1937 level, class_2338 pos)
	{
		// Each of the two light channels is maximised separately over the origin and its six
		// neighbours, e.g. values 3 and 0 at the origin and 12 and 0 above, with 0 and 15 beside,
		// combine to 12 and 15, even though no single position has both.
		int block = 0, sky = 0;
		for (class_2338 p : new class_2338[]{pos, pos.method_10084(), pos.method_10074(),
			pos.method_10095(), pos.method_10072(), pos.method_10078(), pos.method_10067()})
		{
			int packed = class_761.method_23794(level, p);
			block = Math.max(block, class_765.method_24186(packed));
			sky = Math.max(sky, class_765.method_24187(packed));
		}
		return class_765.method_23687(block, sky);
	}

	/**
	 * ブロック本体を静的キャッシュメッシュで描画し、BEは個別描画する。
	 */
	public static void submitCached(CachedBlockMesh mesh, MTYBlockAccess ba, class_4587 pose,
		class_11659 collector, class_1937 level, class_2338 origin, float partialTick,
		class_12075 camera, int light)
	{
		if (level == null) return;

		// The cached mesh supplies all block bodies in one call; the loop below only adds block
		// entities.
		mesh.submit(pose, collector, light);

		List<MTYBlockAccess.BlockEntry> blocks = ba.getNonAirBlocks();
		int len = blocks.size();
		for (int i = 0; i < len; i++)
		{
			MTYBlockAccess.BlockEntry entry = blocks.get(i);
			if (isHidden(entry.state())) continue;
			// Only blocks whose block is a class_2343 reach submitBlockEntity here, unlike submit,
			// which tries every visible block.
			if (!(entry.state().method_26204() instanceof class_2343)) continue;
			int x = entry.x(), y = entry.y(), z = entry.z();
			double cx = ba.GetLocalCorePosX(), cy = ba.GetLocalCorePosY(), cz = ba.GetLocalCorePosZ();
			pose.method_22903();
			pose.method_22904(x - cx, y - cy, z - cz);
			submitBlockEntity(ba, x, y, z, entry.state(), level, pose, collector, partialTick, camera, light);
			pose.method_22909();
		}
	}

	private static void submitBlockEntity(MTYBlockAccess ba, int x, int y, int z, class_2680 state,
		class_1937 level, class_4587 pose, class_11659 collector, float partialTick, class_12075 camera, int light)
	{
		class_2586 be = ba.getOrCreateRenderTile(x, y, z, state, level);
		// Cells with no render tile get no block entity submission.
		if (be == null) return;
		class_824 dispatcher = class_310.method_1551().method_31975();
		class_11954 rState = dispatcher.method_74348(be, partialTick, null);
		// Extraction can yield no render state, and then the block entity is skipped.
		if (rState != null)
		{
			// Replaces the extracted light with the shared structure light, so every block entity
			// in the structure is lit the same.
			rState.field_62676 = light;
			dispatcher.method_3555(rState, pose, collector, camera);
		}
	}
}
