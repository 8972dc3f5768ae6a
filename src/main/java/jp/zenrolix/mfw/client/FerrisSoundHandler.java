/*
 * Keeps at most one motor sound per ferris-wheel core in a weak-keyed map and is meant to be
 * called on each client tick for a core. It drops the entry when the core's sound is off, and
 * starts a new sound when none exists or the previous one has finished.
 */
package jp.zenrolix.mfw.client;

import java.util.WeakHashMap;

import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * 音がオンの core ごとに {@link FerrisMotorSound} を起動する。
 * 再生中の音がなければ新しく再生し、音がオフなら管理対象から外す。
 */
@Environment(EnvType.CLIENT)
public final class FerrisSoundHandler {

	private FerrisSoundHandler() {
	}

	private static final WeakHashMap<TileEntityFerrisWheel, FerrisMotorSound> ACTIVE = new WeakHashMap<>();

	public static void tick(TileEntityFerrisWheel core) {
		if (!core.soundOn) {
			// Removing the entry does not stop a playing sound; FerrisMotorSound stops itself once
			// it sees soundOn is false.
			ACTIVE.remove(core);
			return;
		}
		FerrisMotorSound existing = ACTIVE.get(core);
		// A live sound is kept; only a finished one is replaced, so playback restarts after it
		// ends.
		if (existing != null && !existing.method_4793())
			return;
		FerrisMotorSound sound = new FerrisMotorSound(core);
		ACTIVE.put(core, sound);
		class_310.method_1551().method_1483().method_4873(sound);
	}
}
