package jp.zenrolix.mfw._mc.tileEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jp.zenrolix.core._mc.world.MTYBlockAccess;
import jp.zenrolix.mfw._mc.gui.container.GondolaContainer;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2540;

import org.jetbrains.annotations.Nullable;

/**
 * One node of a part tree: an optional model, the connector slots parsed from
 * it, one child slot per connector, and this node's placement and spin settings
 * and motion state.
 */
public final class PartNode {

	/** Nesting depth cap. */
	public static final int MAX_DEPTH = 6;

	/** The part model; {@code null} = empty part. */
	@Nullable
	public class_2487 model;

	/**
	 * Connector-slot metadata parsed from the model tag, index-aligned with
	 * {@link #children} (one, initially empty, child slot per connector).
	 */
	public final List<TileEntityFerrisWheel.ConnectorSlot> connectors = new ArrayList<>();
	/**
	 * Entries may be null for empty connectors. After parseConnectors the list is always the same
	 * size as connectors.
	 */
	public final List<PartNode> children = new ArrayList<>();

	/** Per-instance scale / offset / tilt. */
	public final float[] scale = { 1f, 1f, 1f };
	public final float[] offset = { 0f, 0f, 0f };
	public final float[] tilt = { 0f, 0f, 0f };

	/** Persistent operating settings. */
	public boolean upright = true;           // default: stay upright
	public float accel = 0.5f;               // speed gain while active (scaled by resist)
	public float resist = 0.05f;             // resistance rate: friction toward 0 per tick
	public int axis = 2;                     // rotation axis index, 0..2
	public boolean reverse = false;          // spin the other way
	public boolean active = false;           // running state, saved

	/** Current angle and its previous-tick value. */
	private float pos;
	private float prevPos;
	/** Angular velocity per tick; decays by {@link #resist} each tick. */
	private float speed;

	/**
	 * cache, building and buildGen are volatile because the constructFromTag completion callback
	 * reads and writes them.
	 */
	@Nullable private volatile MTYBlockAccess cache;
	private volatile boolean building;
	/** Bumped on every model change so a stale in-flight build can't commit. */
	private volatile int buildGen;
	/** Model built for the server side. */
	@Nullable private MTYBlockAccess serverCache;

	public PartNode() {
	}

	public PartNode(@Nullable class_2487 model) {
		setModel(model);
	}

	// --- setters (panel edits) --------------------------------------------------------

	public void setScale(int a, float v) { scale[a] = clamp(v, 0.1f, 8f); }
	public void setOffset(int a, float v) { offset[a] = clamp(v, -16f, 16f); }
	public void setTilt(int a, float v) { tilt[a] = wrap(v); }
	public void setAccel(float v) { accel = clamp(v, 0f, 10f); }
	public void setResist(float v) { resist = clamp(v, 0.01f, 0.99f); }
	public void cycleAxis() { axis = (axis + 1) % 3; }

	public void setModel(@Nullable class_2487 model) {
		this.model = model;
		this.cache = null;
		this.serverCache = null;
		this.building = false;
		// Bumping buildGen makes any build already in flight fail its gen check, so it never
		// overwrites cache with the old model.
		this.buildGen++;
		parseConnectors();
	}

	private void parseConnectors() {
		connectors.clear();
		if (model != null) {
			// A missing "connectornum" gives 0 connectors, and the count is capped at MAX_SLOTS
			// (24).
			int n = Math.min(model.method_68083("connectornum", 0), GondolaContainer.MAX_SLOTS);
			for (int i = 0; i < n; i++)
				connectors.add(new TileEntityFerrisWheel.ConnectorSlot(
						model.method_68083("connector" + i + "x", 0),
						model.method_68083("connector" + i + "y", 0),
						model.method_68083("connector" + i + "z", 0),
						model.method_68564("connectorName" + i, "C" + i)));
		}
		// Keep the child list aligned: one (initially empty) slot per connector.
		while (children.size() < connectors.size()) children.add(null);
		while (children.size() > connectors.size()) children.remove(children.size() - 1);
	}

	public int connectorCount() {
		return connectors.size();
	}

	@Nullable
	public PartNode child(int slot) {
		return slot >= 0 && slot < children.size() ? children.get(slot) : null;
	}

	/** Places a child in {@code slot} ({@code null} model clears it). Bounds-checked
	 *  against the connector capacity — a bad slot is a no-op. */
	public void setChild(int slot, @Nullable class_2487 childModel) {
		if (slot < 0 || slot >= children.size())
			return;
		// A fresh PartNode gets default parameters. It replaces any previous child, including its
		// settings and motion.
		children.set(slot, childModel == null ? null : new PartNode(childModel));
	}

	/** The model of the child in {@code slot}, or {@code null} if empty. */
	@Nullable
	public class_2487 childModel(int slot) {
		PartNode c = child(slot);
		return c != null ? c.model : null;
	}

	/** Angle interpolated between the previous and current tick. */
	public float renderAngle(float pt) {
		return prevPos + (pos - prevPos) * pt;
	}

	/** Advances this node by one tick (inertia integration), then its children
	 *  while {@code depth} is below {@link #MAX_DEPTH}. */
	public void tick(int depth) {
		this.prevPos = this.pos;
		// Speed settles where s = (1 - resist)s + accel*resist, that is s = accel. With accel 0.5
		// and resist 0.05, the first active tick gives 0.025, and speed then approaches 0.5 per
		// tick.
		this.speed *= (1f - resist);                       // resistance rate
		if (active)
			this.speed += accel * resist;                  // accel rate × resistance rate
		this.pos += this.speed * (reverse ? -1f : 1f);

		// Recursion stops at MAX_DEPTH even if deeper children exist.
		if (depth < MAX_DEPTH)
			for (PartNode c : this.children)
				if (c != null) c.tick(depth + 1);
	}

	/**
	 * Client render source: starts a single build of this node's
	 * {@link MTYBlockAccess} and returns the cached model. A build started before
	 * the latest model change is not committed.
	 */
	@Nullable
	public MTYBlockAccess clientModel(class_1937 level, class_2338 anchor) {
		// With no model, no level, or on the server, this never starts a build and only returns
		// whatever is cached.
		if (model == null || level == null || !level.method_8608())
			return cache;
		// building keeps a second build from starting while one is in flight.
		if (cache == null && !building) {
			building = true;
			int gen = buildGen;
			MTYBlockAccess ba = new MTYBlockAccess();
			ba.setWorld(level);
			ba.constructFromTag(model, anchor.method_10263(), anchor.method_10264(), anchor.method_10260(), true, () -> {
				if (gen == buildGen) {
					cache = ba;
					building = false;
				}
			});
		}
		return cache; // may be null while building
	}

	/**
	 * Block model of this node: the client model on the client, otherwise a
	 * server build that is made once and cached.
	 */
	@Nullable
	public MTYBlockAccess blockModel(class_1937 level, class_2338 anchor) {
		if (model == null || level == null)
			return null;
		if (level.method_8608())
			return clientModel(level, anchor);
		// Built once per model; setModel clears serverCache so the next call rebuilds.
		if (serverCache == null)
			serverCache = buildServerModel(model, level, anchor);
		return serverCache;
	}

	/** Server-side build of a model. */
	public static MTYBlockAccess buildServerModel(class_2487 model, class_1937 level, class_2338 anchor) {
		MTYBlockAccess ba = new MTYBlockAccess();
		ba.setWorld(level);
		ba.constructFromTag(model, anchor.method_10263(), anchor.method_10264(), anchor.method_10260(), false, () -> {});
		return ba;
	}

	/** Drops this node's and all descendants' client caches. */
	public void invalidateCache() {
		// buildGen is not bumped here, so a build already in flight still commits its result when
		// it finishes.
		cache = null;
		building = false;
		for (PartNode c : children)
			if (c != null) c.invalidateCache();
	}

	// --- i/o -------------------------------------------------------------------------

	public class_2487 toTag() {
		class_2487 t = new class_2487();
		if (model != null)
			t.method_10566("model", model);
		t.method_10548("sx", scale[0]);
		t.method_10548("sy", scale[1]);
		t.method_10548("sz", scale[2]);
		t.method_10548("ox", offset[0]);
		t.method_10548("oy", offset[1]);
		t.method_10548("oz", offset[2]);
		t.method_10548("tx", tilt[0]);
		t.method_10548("ty", tilt[1]);
		t.method_10548("tz", tilt[2]);
		t.method_10556("upright", upright);
		t.method_10548("accel", accel);
		t.method_10548("resist", resist);
		t.method_10569("axis", axis);
		t.method_10556("reverse", reverse);
		t.method_10556("active", active);
		// loadFrom reads motion only when "pos" is present, so a tag without it leaves the current
		// motion untouched.
		t.method_10548("pos", pos);
		t.method_10548("spd", speed);
		// Positional wrapper: {p:true, n:child} when occupied, empty otherwise; preserves slot indices.
		class_2499 kids = new class_2499();
		for (PartNode c : children) {
			class_2487 ct = new class_2487();
			if (c != null) {
				ct.method_10556("p", true);
				ct.method_10566("n", c.toTag());
			}
			kids.add(ct);
		}
		t.method_10566("children", kids);
		return t;
	}

	public static PartNode fromTag(class_2487 t, int depth) {
		PartNode n = new PartNode();
		n.loadFrom(t, depth);
		return n;
	}

	/** Loads into this node: the model (and its caches) is replaced only when it
	 *  changed; motion state is read only when present. Recursion is depth-capped. */
	public void loadFrom(class_2487 t, int depth) {
		class_2487 newModel = t.method_10562("model").orElse(null);
		// An unchanged model keeps the existing caches and connector list.
		if (!Objects.equals(this.model, newModel))
			setModel(newModel);
		this.scale[0] = t.method_66563("sx", 1f);
		this.scale[1] = t.method_66563("sy", 1f);
		this.scale[2] = t.method_66563("sz", 1f);
		this.offset[0] = t.method_66563("ox", 0f);
		this.offset[1] = t.method_66563("oy", 0f);
		this.offset[2] = t.method_66563("oz", 0f);
		this.tilt[0] = t.method_66563("tx", 0f);
		this.tilt[1] = t.method_66563("ty", 0f);
		this.tilt[2] = t.method_66563("tz", 0f);
		this.upright = t.method_68566("upright", true);
		this.accel = t.method_66563("accel", 0.5f);
		this.resist = t.method_66563("resist", 0.05f);
		this.axis = t.method_68083("axis", 2);
		this.reverse = t.method_68566("reverse", false);
		this.active = t.method_68566("active", false);
		if (t.method_10583("pos").isPresent()) {
			this.pos = t.method_66563("pos", 0f);
			// prevPos is set equal to pos so the next renderAngle does not interpolate from the
			// old angle.
			this.prevPos = this.pos;
			this.speed = t.method_66563("spd", 0f);
		}
		if (depth < MAX_DEPTH) {
			// Reconcile children POSITIONALLY: a child keeps its Java object (cache,
			// animation state) unless the incoming model changed (rebuild in place)
			// or the slot empties/fills. Slot index == array index by construction.
			class_2499 kids = t.method_10554("children").orElse(new class_2499());
			// Iterates over this node's connector count. Extra tag entries are ignored, and
			// missing or unflagged entries empty the slot.
			for (int i = 0; i < children.size(); i++) {
				class_2487 sub = null;
				if (i < kids.size()) {
					class_2487 ct = kids.method_10602(i).orElse(null);
					if (ct != null && ct.method_68566("p", false))
						sub = ct.method_10562("n").orElse(null);
				}
				children.set(i, reconcile(children.get(i), sub, depth + 1));
			}
		}
	}

	/** Incremental child update: existing node → reload in place (keeping its cache
	 *  if the model is unchanged), no node → new one, null tag → empty. */
	@Nullable
	public static PartNode reconcile(@Nullable PartNode existing, @Nullable class_2487 tag, int depth) {
		if (tag == null)
			return null;
		if (existing == null)
			return fromTag(tag, depth);
		existing.loadFrom(tag, depth);
		return existing;
	}

	/** Depth-first motion snapshot (pos, spd, children); entries are consumed in
	 *  the same order by {@link #applyMotion}. */
	public void collectMotion(List<Float> out) {
		// Order: pos, speed, then each non-null child depth-first. applyMotion only lines up when
		// both trees have the same shape.
		out.add(pos);
		out.add(speed);
		for (PartNode c : children)
			if (c != null) c.collectMotion(out);
	}

	public void applyMotion(Iterator<Float> in) {
		// A list that runs short leaves the remaining values and nodes unchanged.
		if (!in.hasNext()) return;
		this.pos = in.next();
		this.prevPos = this.pos;
		if (!in.hasNext()) return;
		this.speed = in.next();
		for (PartNode c : children)
			if (c != null) c.applyMotion(in);
	}

	/** Copies every authored parameter from {@code src} (never the motion state). */
	public void copyParamsFrom(PartNode src) {
		// Assumes both nodes use 3-element arrays. The model and children are not copied.
		System.arraycopy(src.scale, 0, this.scale, 0, 3);
		System.arraycopy(src.offset, 0, this.offset, 0, 3);
		System.arraycopy(src.tilt, 0, this.tilt, 0, 3);
		this.upright = src.upright;
		this.accel = src.accel;
		this.resist = src.resist;
		this.axis = src.axis;
		this.reverse = src.reverse;
		this.active = src.active;
	}

	// --- network params --------------------------------------------------------------

	public void writeParams(class_2540 buf) {
		// Field order must match readParams exactly. axis is written with method_10804 and read
		// back with method_10816.
		for (int i = 0; i < 3; i++) buf.method_52941(scale[i]);
		for (int i = 0; i < 3; i++) buf.method_52941(offset[i]);
		for (int i = 0; i < 3; i++) buf.method_52941(tilt[i]);
		buf.method_52964(upright);
		buf.method_52941(accel);
		buf.method_52941(resist);
		buf.method_10804(axis);
		buf.method_52964(reverse);
		buf.method_52964(active);
	}

	public static PartNode readParams(class_2540 buf) {
		// The result carries only parameters: no model, no children and zero motion.
		PartNode n = new PartNode();
		for (int i = 0; i < 3; i++) n.scale[i] = buf.readFloat();
		for (int i = 0; i < 3; i++) n.offset[i] = buf.readFloat();
		for (int i = 0; i < 3; i++) n.tilt[i] = buf.readFloat();
		n.upright = buf.readBoolean();
		n.accel = buf.readFloat();
		n.resist = buf.readFloat();
		n.axis = buf.method_10816();
		n.reverse = buf.readBoolean();
		n.active = buf.readBoolean();
		return n;
	}

	// --- helpers ---------------------------------------------------------------------

	private static float clamp(float v, float lo, float hi) {
		return v < lo ? lo : (v > hi ? hi : v);
	}

	/** Normalizes to {@code [0, 360)}. */
	private static float wrap(float deg) {
		deg %= 360f;
		// Example: -30 gives -30 after %, so it returns 330; 725 returns 5.
		return deg < 0f ? deg + 360f : deg;
	}
}
