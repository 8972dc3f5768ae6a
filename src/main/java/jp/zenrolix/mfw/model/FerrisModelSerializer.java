/*
 * Scans a w×h×d box of the world, starting at base, into one NBT compound. Each block state id
 * goes in turn into a byteZip buffer, which is compressed once at the end. Along the way,
 * connector blocks are numbered, and block entities from other namespaces are saved as tiles with
 * box-local coordinates.
 */
package jp.zenrolix.mfw.model;

import jp.zenrolix.core.util.byteZip;
import jp.zenrolix.mfw.MineFerrisWheel;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * 観覧車モデルの共通スキャン＋直列化ヘルパ。
 *
 * <p>箱内をワールドからスキャンし、compressedbytearray を含む NBT を得る。
 */
public final class FerrisModelSerializer
{
	/**
	 * Upper bound, 16384, on the value method_47988 returns for one tile tag; any larger tag is
	 * left out of tiles.
	 */
	private static final int MAX_TILE_BYTES = 16 * 1024;

	private FerrisModelSerializer()
	{
	}

	/**
	 * 箱内をスキャンし、接合部とブロックエンティティを含む CompoundTag を返す。
	 *
	 * <p>compressedbytearray は byteZip でブロックステート ID を圧縮したもの。
	 * decompresssize に圧縮前サイズを保持する。
	 */
	public static class_2487 scan(class_1937 level, class_2338 base, int w, int h, int d)
	{
		byteZip zip = new byteZip();
		zip.clear();

		class_2487 nbt = new class_2487();
		int n = 0;
		class_2499 tiles = new class_2499();

		class_2338.class_2339 mpos = new class_2338.class_2339();
		int bx = base.method_10263();
		int by = base.method_10264();
		int bz = base.method_10260();

		// Z is the outer loop and x the inner, so ids go into zip x-fastest: with w 4 and h 3,
		// local (1,2,0) is index 1 + 4×2 = 9, counting from 0. A zero or negative size skips the
		// loops and leaves connectornum at 0.
		for (int lz = 0; lz < d; lz++)
		{
			for (int ly = 0; ly < h; ly++)
			{
				for (int lx = 0; lx < w; lx++)
				{
					mpos.method_10103(bx + lx, by + ly, bz + lz);
					class_2680 s = level.method_8320(mpos);
					int id = class_2248.method_9507(s);
					zip.setInt(id);

					// Connectors are numbered from 0 in scan order, and connectornum holds the
					// count, so the keys run from connector0x to connector(n-1)x.
					if (s.method_27852(MineFerrisWheel.CONNECTOR))
					{
						nbt.method_10569("connector" + n + "x", lx);
						nbt.method_10569("connector" + n + "y", ly);
						nbt.method_10569("connector" + n + "z", lz);
						nbt.method_10582("connectorName" + n, "C" + n);
						n++;
					}

					class_2586 be = level.method_8321(mpos);
					if (be != null && !isOwnMod(s))
					{
						// An exception while saving one block entity drops only that tile, and the
						// scan goes on.
						try
						{
							class_2487 t = be.method_38244(level.method_30349());
							if (t.method_47988() <= MAX_TILE_BYTES)
							{
								// The tile's x, y and z are overwritten with offsets inside the
								// box, not world positions.
								t.method_10569("x", lx);
								t.method_10569("y", ly);
								t.method_10569("z", lz);
								tiles.add(t);
							}
						}
						catch (RuntimeException ignore)
						{
						}
					}
				}
			}
		}

		// Compression runs once, after every id has been added; getOrgSize and getOutput are read
		// only after it.
		zip.compress();

		nbt.method_10569("connectornum", n);
		nbt.method_10566("tiles", tiles);
		nbt.method_10569("mtybr:sizex", w);
		nbt.method_10569("mtybr:sizey", h);
		nbt.method_10569("mtybr:sizez", d);
		nbt.method_10556("TrueCopy", false);
		nbt.method_10569("copiedPosX", base.method_10263());
		nbt.method_10569("copiedPosY", base.method_10264());
		nbt.method_10569("copiedPosZ", base.method_10260());
		nbt.method_10569("originlocalx", 0);
		nbt.method_10569("originlocaly", 0);
		nbt.method_10569("originlocalz", 0);
		nbt.method_10569("decompresssize", zip.getOrgSize());
		nbt.method_10570("compressedbytearray", zip.getOutput());
		return nbt;
	}

	/**
	 * 自Mod由来ブロック判定。
	 *
	 * <p>本Modのブロックエンティティはタイル情報の保存対象から除外する。
	 */
	private static boolean isOwnMod(class_2680 s)
	{
		String namespace = s.method_26204().method_40142().method_40237().method_29177().method_12836();
		return namespace.equals(MineFerrisWheel.MODID);
	}
}
