package jp.zenrolix.core._mc.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.zenrolix.core._mc.block.BlockSeatPositionMarker;
import jp.zenrolix.core.util.byteZip;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

/**
 * A W×H×D grid of block states, addressed by local cell 0..size-1; every cell outside the grid
 * or never set reads as air.
 *
 * <p>It is filled cell by cell (setBlockAbsolute, between beginBulkLoad and endBulkLoad) or
 * from the tag that FerrisModelSerializer.scan writes (constructFromTag).
 */
public class MTYBlockAccess
{
	/** A non-air cell. */
	public record BlockEntry(class_2680 state, int x, int y, int z) {}

	/** A cell whose block is a BlockSeatPositionMarker. */
	public record SeatCell(int x, int y, int z) {}

	/** Seat-marker cells in cell order (x-inner, then y, then z). */
	public List<SeatCell> seatCells = List.of();

	private int sizeX, sizeY, sizeZ;
	private class_2680[] cells = new class_2680[0];
	private float coreX, coreY, coreZ;
	private int anchorX, anchorY, anchorZ;
	private class_1937 world;
	private boolean bulk;
	@Nullable private List<BlockEntry> nonAir;
	/** The tag of each cell's block entity, by cell index. */
	private final Map<Integer, class_2487> tiles = new HashMap<>();
	/** Block entities made for drawing, by cell index. */
	private final Map<Integer, class_2586> renderTiles = new HashMap<>();

	public void allocBlockArray(int w, int h, int d)
	{
		this.sizeX = Math.max(0, w);
		this.sizeY = Math.max(0, h);
		this.sizeZ = Math.max(0, d);
		this.cells = new class_2680[sizeX * sizeY * sizeZ];
		this.tiles.clear();
		this.renderTiles.clear();
		changed();
	}

	public void setWorld(class_1937 world)
	{
		this.world = world;
	}

	public class_1937 getWorld()
	{
		return world;
	}

	/** Cells set until endBulkLoad update the derived lists once, at the end. */
	public void beginBulkLoad()
	{
		bulk = true;
	}

	public void endBulkLoad()
	{
		bulk = false;
		changed();
	}

	/** Sets the state of local cell x,y,z; a cell outside the grid is ignored. */
	public void setBlockAbsolute(class_2680 state, int x, int y, int z)
	{
		if (!inside(x, y, z))
			return;
		cells[index(x, y, z)] = state;
		if (!bulk)
			changed();
	}

	public int getSizeX()
	{
		return sizeX;
	}

	public int getSizeY()
	{
		return sizeY;
	}

	public int getSizeZ()
	{
		return sizeZ;
	}

	public float GetLocalCorePosX()
	{
		return coreX;
	}

	public float GetLocalCorePosY()
	{
		return coreY;
	}

	public float GetLocalCorePosZ()
	{
		return coreZ;
	}

	public class_2680 getBlockStateLocal(int x, int y, int z)
	{
		class_2680 s = inside(x, y, z) ? cells[index(x, y, z)] : null;
		return s != null ? s : class_2246.field_10124.method_9564();
	}

	public List<BlockEntry> getNonAirBlocks()
	{
		List<BlockEntry> list = nonAir;
		if (list == null)
		{
			list = new ArrayList<>();
			for (int z = 0; z < sizeZ; z++)
				for (int y = 0; y < sizeY; y++)
					for (int x = 0; x < sizeX; x++)
					{
						class_2680 s = cells[index(x, y, z)];
						if (s != null && !s.method_26215())
							list.add(new BlockEntry(s, x, y, z));
					}
			nonAir = list;
		}
		return list;
	}

	/**
	 * The block entity of cell x,y,z for drawing: made once by the state's EntityBlock at the
	 * anchor plus the cell, and loaded from the cell's tiles entry when it has one. Null where the
	 * block has none.
	 */
	@Nullable
	public class_2586 getOrCreateRenderTile(int x, int y, int z, class_2680 state, class_1937 level)
	{
		if (!inside(x, y, z) || !(state.method_26204() instanceof class_2343 eb))
			return null;
		int i = index(x, y, z);
		class_2586 be = renderTiles.get(i);
		if (be == null && !renderTiles.containsKey(i))
		{
			class_2338 pos = new class_2338(anchorX + x, anchorY + y, anchorZ + z);
			be = eb.method_10123(pos, state);
			class_2487 saved = tiles.get(i);
			if (be != null && saved != null && level != null)
			{
				class_2487 tag = saved.method_10553();
				tag.method_10582("id", String.valueOf(class_2591.method_11033(be.method_11017())));
				class_2586 loaded = class_2586.method_11005(pos, state, tag, level.method_30349());
				if (loaded != null)
					be = loaded;
			}
			if (be != null && level != null)
				be.method_31662(level);
			renderTiles.put(i, be);
		}
		return be;
	}

	/**
	 * Builds the grid from a scanned model tag; x,y,z is the world anchor. With async the grid is
	 * built on a background thread and done runs there when it is ready; otherwise both happen now.
	 */
	public void constructFromTag(class_2487 tag, int x, int y, int z, boolean async, Runnable done)
	{
		this.anchorX = x;
		this.anchorY = y;
		this.anchorZ = z;
		Runnable build = () -> {
			readTag(tag);
			done.run();
		};
		if (async)
		{
			Thread t = new Thread(build, "MTYBlockAccess build");
			t.setDaemon(true);
			t.start();
		}
		else
		{
			build.run();
		}
	}

	private void readTag(class_2487 tag)
	{
		int w = tag.method_68083("mtybr:sizex", 0);
		int h = tag.method_68083("mtybr:sizey", 0);
		int d = tag.method_68083("mtybr:sizez", 0);
		beginBulkLoad();
		allocBlockArray(w, h, d);
		byteZip zip = new byteZip();
		zip.decompress(tag.method_10547("compressedbytearray").orElse(new byte[0]),
				tag.method_68083("decompresssize", 0));
		// Same order as the scan: z-outer, y, then x-inner.
		for (int lz = 0; lz < d; lz++)
			for (int ly = 0; ly < h; ly++)
				for (int lx = 0; lx < w; lx++)
				{
					class_2680 s = class_2248.method_9531(zip.getInt());
					if (!s.method_26215())
						cells[index(lx, ly, lz)] = s;
				}
		coreX = tag.method_68083("originlocalx", 0);
		coreY = tag.method_68083("originlocaly", 0);
		coreZ = tag.method_68083("originlocalz", 0);
		for (class_2520 t : tag.method_68569("tiles"))
		{
			if (t instanceof class_2487 c)
			{
				int tx = c.method_68083("x", -1), ty = c.method_68083("y", -1), tz = c.method_68083("z", -1);
				if (inside(tx, ty, tz))
					tiles.put(index(tx, ty, tz), c);
			}
		}
		endBulkLoad();
	}

	private void changed()
	{
		nonAir = null;
		renderTiles.clear();
		List<SeatCell> seats = new ArrayList<>();
		for (BlockEntry e : getNonAirBlocks())
		{
			if (e.state().method_26204() instanceof BlockSeatPositionMarker)
				seats.add(new SeatCell(e.x(), e.y(), e.z()));
		}
		seatCells = seats;
	}

	private boolean inside(int x, int y, int z)
	{
		return x >= 0 && y >= 0 && z >= 0 && x < sizeX && y < sizeY && z < sizeZ;
	}

	private int index(int x, int y, int z)
	{
		return x + sizeX * (y + sizeY * z);
	}
}
