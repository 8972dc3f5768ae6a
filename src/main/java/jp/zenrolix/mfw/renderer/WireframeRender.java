/*
 * Queues the twelve edges of an axis-aligned box as line pairs, all in one color.
 */
package jp.zenrolix.mfw.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

/**
 * 箱の線枠描画ヘルパ。
 *
 * <p>座標は呼び出し側の {@code pose} 空間。
 */
@Environment(EnvType.CLIENT)
public final class WireframeRender
{
	private WireframeRender()
	{
	}

	/** @param argb 線色 ARGB 32bit (0xFF000000 で不透明な黒) */
	public static void box(class_11659 queue, class_4587 pose, double x0, double y0, double z0, double x1, double y1, double z1, int argb)
	{
		// All twelve edges are written in one callback to method_73483 with field_64042, which
		// supplies p and vc to the lambda.
		queue.method_73483(pose, class_12249.field_64042, (p, vc) ->
		{
			// 底面4辺
			line(p, vc, x0, y0, z0, x1, y0, z0, argb);
			line(p, vc, x1, y0, z0, x1, y0, z1, argb);
			line(p, vc, x1, y0, z1, x0, y0, z1, argb);
			line(p, vc, x0, y0, z1, x0, y0, z0, argb);
			// 上面4辺
			line(p, vc, x0, y1, z0, x1, y1, z0, argb);
			line(p, vc, x1, y1, z0, x1, y1, z1, argb);
			line(p, vc, x1, y1, z1, x0, y1, z1, argb);
			line(p, vc, x0, y1, z1, x0, y1, z0, argb);
			// 縦4辺
			line(p, vc, x0, y0, z0, x0, y1, z0, argb);
			line(p, vc, x1, y0, z0, x1, y1, z0, argb);
			line(p, vc, x1, y0, z1, x1, y1, z1, argb);
			line(p, vc, x0, y0, z1, x0, y1, z1, argb);
		});
	}

	private static void line(class_4587.class_4665 p, class_4588 vc, double x1, double y1, double z1, double x2, double y2, double z2, int argb)
	{
		// The & 0xFF masks keep each channel in 0 to 255; 0xFF000000 gives a 255 and r, g and b 0.
		int a = (argb >>> 24) & 0xFF;
		int r = (argb >> 16) & 0xFF;
		int g = (argb >> 8) & 0xFF;
		int b = argb & 0xFF;
		float nx = (float) (x2 - x1);
		float ny = (float) (y2 - y1);
		float nz = (float) (z2 - z1);
		float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
		// The normal is the line's unit direction, e.g. (0,0,0) to (3,0,4) gives (0.6, 0, 0.8). A
		// line shorter than 1.0E-5 keeps its raw, near-zero direction rather than being divided by
		// almost nothing.
		if (len > 1.0E-5f)
		{
			nx /= len;
			ny /= len;
			nz /= len;
		}
		// Both ends get the same color, the same normal and the same 2.0f value.
		vc.method_56824(p, (float) x1, (float) y1, (float) z1).method_1336(r, g, b, a).method_60831(p, nx, ny, nz).method_75298(2.0f);
		vc.method_56824(p, (float) x2, (float) y2, (float) z2).method_1336(r, g, b, a).method_60831(p, nx, ny, nz).method_75298(2.0f);
	}
}
