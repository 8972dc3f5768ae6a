/*
 * Seat contract: removes a passenger and returns a vector, and gives a per-entity seat rotation
 * and an attitude from a quaternion and tickDelta.
 */
package jp.zenrolix.core.util;

import jp.zenrolix.core.math.Quaternion;
import jp.zenrolix.core.math.Vec3d;

import net.minecraft.class_1297;

public interface IRollSeat {
	Vec3d RemovePassenger(final class_1297 entity);

	Quaternion GetSeatRotation(final class_1297 entity);
	Quaternion Attitude(final Quaternion q, float tickDelta);
}
