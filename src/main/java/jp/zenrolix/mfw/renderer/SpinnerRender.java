/*
 * Places a captured model so that it turns about a pivot at the block's center. Both entry points
 * bracket their transforms between method_22903 and method_22909. Each shifts the model by half
 * its size, so its center lies on the pivot, and hands a mesh from CachedBlockMesh.getOrBake to
 * BlocksRenderer.submitCached.
 */
package jp.zenrolix.mfw.renderer;

import jp.zenrolix.core._mc.renderer.BlocksRenderer;
import jp.zenrolix.core._mc.renderer.CachedBlockMesh;
import jp.zenrolix.core._mc.world.MTYBlockAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_4587;
import net.minecraft.class_6880;
import net.minecraft.class_7833;

/**
 * モデルを中心で軸回りに回転描画する共通ヘルパ。
 *
 * <p>描画は事前ベイクのキャッシュ ({@link CachedBlockMesh}) を {@link BlocksRenderer} で発行する。
 */
@Environment(EnvType.CLIENT)
public final class SpinnerRender
{
	private SpinnerRender()
	{
	}

	/**
	 * モデルをモデル中心で回転し、ブロック中心へ配置して描画する。
	 *
	 * @param angle 現在角度
	 * @param axis  軸（0=X,1=Y,それ以外=Z）
	 */
	public static void render(MTYBlockAccess wheel, class_4587 pose, class_11659 queue,
			float angle, int axis, class_1937 level, class_6880<class_1959> biome, class_2338 origin,
			float partialTick, class_12075 camera, int lightUv)
	{
		// A null wheel or level draws nothing; the constructor renderer passes a null wheel while
		// its block entity is inactive.
		if (wheel == null || level == null) return;
		double w = wheel.getSizeX();
		double h = wheel.getSizeY();
		double d = wheel.getSizeZ();

		pose.method_22903();
		// ブロック中心を回転中心とする
		pose.method_22904(0.5, 0.5, 0.5);
		// The rotation comes before the centering shift, so the model turns about its own center:
		// a 5×7×3 model moves by −2.5, −3.5 and −1.5, which puts its middle on the pivot.
		pose.method_22907(axisRotation(axis).rotationDegrees(angle));
		pose.method_22904(-w / 2.0, -h / 2.0, -d / 2.0);

		CachedBlockMesh mesh = CachedBlockMesh.getOrBake(wheel);
		BlocksRenderer.submitCached(mesh, wheel, pose, queue, level, origin, partialTick, camera, lightUv);
		pose.method_22909();
	}

	/** オフセット・傾き付き描画：translate→tilt→回転→Scale→centering。 */
	public static void renderCore(MTYBlockAccess wheel, class_4587 pose, class_11659 queue,
			float angle, int axis, float sx, float sy, float sz, float ox, float oy, float oz,
			float tiltX, float tiltY, float tiltZ,
			class_1937 level, class_6880<class_1959> biome, class_2338 origin,
			float partialTick, class_12075 camera, int lightUv)
	{
		if (wheel == null || level == null) return;
		double w = wheel.getSizeX();
		double h = wheel.getSizeY();
		double d = wheel.getSizeZ();

		pose.method_22903();
		// Order matters: offset, then tilt about X, Y and then Z, then the spin, then scale, then
		// centering. The scale therefore acts about the model's center, and the spin turns inside
		// the tilted frame.
		pose.method_22904(0.5 + ox, 0.5 + oy, 0.5 + oz);
		pose.method_22907(class_7833.field_40714.rotationDegrees(tiltX));
		pose.method_22907(class_7833.field_40716.rotationDegrees(tiltY));
		pose.method_22907(class_7833.field_40718.rotationDegrees(tiltZ));
		pose.method_22907(axisRotation(axis).rotationDegrees(angle));
		pose.method_22905(sx, sy, sz);
		pose.method_22904(-w / 2.0, -h / 2.0, -d / 2.0);

		CachedBlockMesh mesh = CachedBlockMesh.getOrBake(wheel);
		BlocksRenderer.submitCached(mesh, wheel, pose, queue, level, origin, partialTick, camera, lightUv);
		pose.method_22909();
	}

	private static class_7833 axisRotation(int axis)
	{
		// Any axis other than 0 or 1, negatives included, takes field_40718.
		return switch (axis)
		{
			case 0 -> class_7833.field_40714;
			case 1 -> class_7833.field_40716;
			default -> class_7833.field_40718;
		};
	}

}
