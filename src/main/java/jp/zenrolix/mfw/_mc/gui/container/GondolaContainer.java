package jp.zenrolix.mfw._mc.gui.container;

import java.util.List;
import java.util.Objects;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.message.PartPath;
import jp.zenrolix.mfw._mc.tileEntity.PartNode;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_9139;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * Menu for a gondola: one slot per connector (up to {@link #MAX_SLOTS}), each
 * holding a ferris core item that carries the attached part's model. Slot changes
 * are written back to the core.
 */
public class GondolaContainer extends class_1703 {

	/** Identifies the gondola this menu belongs to: the core position plus the part
	 * path to the gondola. */
	public record Target(class_2338 pos, int[] path) {
		/**
		 * Writes pos, then path; the reader must consume them in the same order.
		 */
		public static final class_9139<class_2540, Target> STREAM_CODEC = class_9139.method_56438((t, buf) -> {
			buf.method_10807(t.pos());
			PartPath.write(buf, t.path());
		}, buf -> new Target(buf.method_10811(), PartPath.read(buf)));
	}

	/** Slot grid geometry. */
	public static final int COLS = 4;
	public static final int MAX_SLOTS = 24;
	public static final int GRID_X = 8;
	public static final int GRID_Y = 20;
	public static final int ROW_H = 26;
	public static final int LEGEND_H = 20; // band between the grid and the player inventory
	public final class_2338 pos;
	public final int[] path;
	public final int gondolaSlots;
	@Nullable
	private final TileEntityFerrisWheel core;

	public GondolaContainer(int containerId, class_1661 playerInv, Target target) {
		super(MineFerrisWheel.GONDOLA_MENU, containerId);
		this.pos = target.pos();
		this.path = target.path();
		// The core is looked up once. If the block entity at pos is not a TileEntityFerrisWheel,
		// the menu gets zero gondola slots and method_7597 always returns false.
		this.core = playerInv.field_7546.method_73183().method_8321(this.pos) instanceof TileEntityFerrisWheel w ? w : null;
		// Capped at MAX_SLOTS, so a part with 30 connectors still shows only 24 slots (6 rows).
		int n = this.core == null ? 0 : Math.min(this.core.connectorsAt(this.path).size(), MAX_SLOTS);
		this.gondolaSlots = n;

		GondolaInventory inv = new GondolaInventory(this.core, this.path, n);
		for (int i = 0; i < n; i++) {
			// Example: i = 5 gives column 1 and row 1, so x = 8 + 18 = 26 and y = 20 + 26 = 46.
			this.method_7621(new SlotGondola(inv, i, GRID_X + (i % COLS) * 18, GRID_Y + (i / COLS) * ROW_H));
		}

		// The row count is n/COLS rounded up. For n = 5 that is 2 rows, so invY = 20 + 2*26 + 20 =
		// 92.
		int grid = n == 0 ? 0 : (n - 1) / COLS + 1;
		int invY = GRID_Y + grid * ROW_H + LEGEND_H;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 9; c++) {
				// Player inventory indices 9..35 fill the three main rows. The hotbar (indices
				// 0..8) sits 58 below invY: three 18-pixel rows plus a 4-pixel gap.
				this.method_7621(new class_1735(playerInv, c + r * 9 + 9, 8 + c * 18, invY + r * 18));
			}
		}
		for (int c = 0; c < 9; c++) {
			this.method_7621(new class_1735(playerInv, c, 8 + c * 18, invY + 58));
		}
	}

	/** Top y of the player-inventory rows (mirrors the layout done in the constructor). */
	public int invY() {
		// Must stay identical to the layout formula in the constructor, or the drawn legend and
		// the slots drift apart.
		int grid = this.gondolaSlots == 0 ? 0 : (this.gondolaSlots - 1) / COLS + 1;
		return GRID_Y + grid * ROW_H + LEGEND_H;
	}

	/** The name of the connector slot at {@code slot}, else the generic {@code C#}. */
	public String connectorName(int slot) {
		if (this.core != null) {
			List<TileEntityFerrisWheel.ConnectorSlot> list = this.core.connectorsAt(this.path);
			if (slot < list.size())
				return list.get(slot).name();
		}
		return "C" + slot;
	}

	/** Whether the part in connector {@code slot} has connectors of its own. */
	public boolean childHasConnectors(int slot) {
		if (this.core == null)
			return false;
		List<PartNode> kids = this.core.childrenAt(this.path);
		if (slot < 0 || slot >= kids.size())
			return false;
		PartNode c = kids.get(slot);
		return c != null && c.connectorCount() > 0;
	}

	/** {connectorCount, occupiedChildren} of the part in connector {@code slot}. */
	public int[] childSlotStats(int slot) {
		if (this.core == null)
			return new int[] { 0, 0 };
		List<PartNode> kids = this.core.childrenAt(this.path);
		if (slot < 0 || slot >= kids.size() || kids.get(slot) == null)
			return new int[] { 0, 0 };
		PartNode c = kids.get(slot);
		int filled = 0;
		for (PartNode k : c.children)
			if (k != null)
				filled++;
		return new int[] { c.connectorCount(), filled };
	}

	/** The core this container writes through. */
	@Nullable
	public TileEntityFerrisWheel core() {
		return this.core;
	}

	/** Whether a sub-gondola may be nested one level deeper (path depth cap). */
	public boolean canNestDeeper() {
		// With MAX_DEPTH 6, a gondola at path length 4 may still host a child, but one at length 5
		// may not.
		return this.path.length + 1 < PartNode.MAX_DEPTH;
	}

	@Override
	public class_1799 method_7601(class_1657 player, int index) {
		class_1735 slot = this.field_7761.get(index);
		if (!slot.method_7681())
			return class_1799.field_8037;
		class_1799 stack = slot.method_7677();
		class_1799 copy = stack.method_7972();
		// Gondola slots move into the player slots (filled from the end), and player slots move
		// into the gondola slots. If nothing moves, the empty stack is returned. Otherwise a copy
		// of the stack as it was before the move is returned.
		if (index < this.gondolaSlots) {
			if (!this.method_7616(stack, this.gondolaSlots, this.field_7761.size(), true))
				return class_1799.field_8037;
		} else if (!this.method_7616(stack, 0, this.gondolaSlots, false)) {
			return class_1799.field_8037;
		}
		if (stack.method_7960())
			slot.method_53512(class_1799.field_8037);
		else
			slot.method_7668();
		return copy;
	}

	@Override
	public boolean method_7597(class_1657 player) {
		// The menu stays valid only while the core exists and is not removed, and while the player
		// is within 64.0 of the block centre (+0.5 on each axis).
		return this.core != null && !this.core.method_11015()
				&& player.method_5649(this.pos.method_10263() + 0.5, this.pos.method_10264() + 0.5,
						this.pos.method_10260() + 0.5) <= 64.0;
	}

	/** Accepts a single ferris core item that carries model data. */
	private static class SlotGondola extends class_1735 {
		SlotGondola(class_1277 c, int i, int x, int y) {
			super(c, i, x, y);
		}

		@Override
		public boolean method_7680(class_1799 stack) {
			// Only core items with non-empty custom data are accepted. method_5431 turns a
			// data-less stack into a null model, which would clear the gondola.
			if (!stack.method_31574(MineFerrisWheel.FERRIS_CORE_ITEM))
				return false;
			class_9279 data = stack.method_58694(class_9334.field_49628);
			return data != null && !data.method_57458();
		}

		@Override
		public int method_7675() {
			// Each slot maps to exactly one gondola model, so stacks are limited to one item.
			return 1;
		}
	}

	/**
	 * Inventory mirroring the core's gondola models along {@code path}. It is filled
	 * from the core before write-back is enabled; afterwards every change writes each
	 * slot whose model differs back to the core. A slot whose model the core changed
	 * since (another menu, a message) is taken again from the core when it is read.
	 */
	private static class GondolaInventory extends class_1277 {
		@Nullable
		private final TileEntityFerrisWheel core;
		private final int[] path;
		private boolean writeBack;
		/** The core's model per slot as this inventory last read or wrote it. */
		private final class_2487[] known;

		GondolaInventory(@Nullable TileEntityFerrisWheel core, int[] path, int size) {
			super(size);
			this.core = core;
			this.path = path;
			this.known = new class_2487[size];
			if (core != null) {
				for (int i = 0; i < size; i++) {
					class_2487 model = core.getGondolaModel(path, i);
					if (model != null) {
						class_1799 stack = new class_1799(MineFerrisWheel.FERRIS_CORE_ITEM);
						stack.method_57379(class_9334.field_49628, class_9279.method_57456(model));
						// Filling goes through super while writeBack is still false, so loading
						// the current models never writes back to the core.
						super.method_5447(i, stack);
						this.known[i] = model;
					}
				}
			}
			// Write-back is enabled only after the initial fill.
			this.writeBack = true;
		}

		@Override
		public class_1799 method_5438(int i) {
			class_2487 model = this.writeBack && this.core != null ? this.core.getGondolaModel(this.path, i) : this.known[i];
			if (!Objects.equals(model, this.known[i])) {
				class_1799 stack = class_1799.field_8037;
				if (model != null) {
					stack = new class_1799(MineFerrisWheel.FERRIS_CORE_ITEM);
					stack.method_57379(class_9334.field_49628, class_9279.method_57456(model));
				}
				this.known[i] = model;
				this.writeBack = false;
				super.method_5447(i, stack);
				this.writeBack = true;
			}
			return super.method_5438(i);
		}

		@Override
		public void method_5431() {
			super.method_5431();
			if (!this.writeBack || this.core == null)
				return;
			// Every change rescans all slots. An empty slot, or one without model data, writes
			// null and clears that gondola.
			for (int i = 0; i < this.method_5439(); i++) {
				// What should be stored: null = empty slot, else the model tag.
				class_1799 stack = this.method_5438(i);
				class_2487 tag = null;
				if (!stack.method_7960()) {
					class_9279 data = stack.method_58694(class_9334.field_49628);
					if (data != null && !data.method_57458())
						tag = data.method_57461();
				}
				// Only write slots whose model actually changed.
				if (!Objects.equals(tag, this.core.getGondolaModel(this.path, i))) {
					this.core.setGondola(this.path, i, tag);
					this.known[i] = this.core.getGondolaModel(this.path, i);
				}
			}
		}
	}
}
