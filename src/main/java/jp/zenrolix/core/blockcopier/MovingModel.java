/*
 * Contract for a moving model exposing acceleration, speed in meters per second and an
 * interpolated position.
 */
package jp.zenrolix.core.blockcopier;

import jp.zenrolix.core.util.InterpolationTick;

public interface MovingModel {
	void SetAccel(float accel);
	void SetSpeed(float speedInMeterPerSecond);
	float GetAccel();
	float GetSpeed();
	InterpolationTick Position();
}
