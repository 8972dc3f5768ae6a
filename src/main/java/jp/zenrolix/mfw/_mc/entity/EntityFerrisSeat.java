package jp.zenrolix.mfw._mc.entity;

import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;

/**
 * A single-rider seat bound to a ferris core position and a seat key.
 *
 * <p>The core refreshes the seat through {@link #markOwned()}; on the server a
 * seat that goes unclaimed for 100 ticks has its rider ejected and is discarded.
 */
public class EntityFerrisSeat extends class_1297 {

	/**
	 * Core position and seat key live in the entity's tracked data, not in plain fields, so
	 * corePos() and seatKey() read them back from field_6011.
	 */
	private static final class_2940<class_2338> CORE = class_2945.method_12791(EntityFerrisSeat.class,
			class_2943.field_13324);
	private static final class_2940<String> KEY = class_2945.method_12791(EntityFerrisSeat.class,
			class_2943.field_13326);

	/** Game time when this seat was last claimed by its core. */
	private long lastOwnedTick;

	public EntityFerrisSeat(class_1299<? extends EntityFerrisSeat> type, class_1937 level) {
		super(type, level);
		this.field_5960 = true;
		this.method_5875(true);
	}

	/** Binds this seat to a ferris core and seat key. */
	public void init(class_2338 core, String key) {
		this.field_6011.method_12778(CORE, core);
		this.field_6011.method_12778(KEY, key);
		// Starting the clock at bind time gives a new seat the full 100-tick grace before its core
		// first calls markOwned().
		this.lastOwnedTick = method_73183().method_75260();
	}

	public class_2338 corePos() {
		return this.field_6011.method_12789(CORE);
	}

	public String seatKey() {
		return this.field_6011.method_12789(KEY);
	}

	/**
	 * Marks this seat as still owned by its core this tick. A server seat that
	 * isn't refreshed for a while is cleaned up.
	 */
	public void markOwned() {
		this.lastOwnedTick = this.method_73183().method_75260();
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		// These defaults apply until init() sets the real core position and key.
		builder.method_56912(CORE, class_2338.field_10980);
		builder.method_56912(KEY, "");
	}

	@Override
	public void method_5773() {
		super.method_5773();
		class_1937 level = this.method_73183();
		// Client seats register with their core on every pass, but only when a
		// TileEntityFerrisWheel is actually found at corePos.
		if (level.method_8321(corePos()) instanceof TileEntityFerrisWheel core && level.method_8608())
			core.registerClientSeat(this);
		// A server seat not claimed by its core for 100 ticks (~5 s) is orphaned:
		// eject its rider and discard it.
		if (!level.method_8608() && level.method_75260() - lastOwnedTick > 100L) {
			this.method_5772();
			this.method_31472();
		}
	}

	@Override
	public class_1269 method_5688(class_1657 player, class_1268 hand) {
		// Refused when either player check holds or the seat already has a passenger. Both sides
		// return field_5812, but only the server performs the mount.
		if (player.method_21823() || player.method_5765() || !this.method_5685().isEmpty())
			return class_1269.field_5811;
		if (!method_73183().method_8608())
			player.method_5804(this);
		return class_1269.field_5812;
	}

	@Override
	protected boolean method_5818(class_1297 passenger) {
		// One rider per seat.
		return this.method_5685().isEmpty();
	}

	@Override
	public class_243 method_24829(class_1309 passenger) {
		return method_73189().method_1031(0.0, 0.05, 0.0);
	}

	@Override
	public boolean method_5863() {
		return !this.method_31481();
	}

	@Override
	public boolean method_5810() {
		return false;
	}

	@Override
	public boolean method_49108() {
		return false;
	}

	@Override
	public boolean method_5732() {
		return false;
	}

	@Override
	public boolean method_64397(class_3218 level, class_1282 source, float amount) {
		return false;
	}

	/**
	 * Nothing is persisted. A seat recreated without init() keeps lastOwnedTick at 0, so on the
	 * server it is discarded on its first pass once game time exceeds 100.
	 */
	@Override
	protected void method_5749(class_11368 in) {
	}

	@Override
	protected void method_5652(class_11372 out) {
	}
}
