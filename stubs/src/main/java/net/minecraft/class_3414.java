/* Stand-in for Minecraft's SoundEvent (class_3414): a sound id. */
package net.minecraft;

public final class class_3414 {
	private final class_2960 id;

	private class_3414(class_2960 id) {
		this.id = id;
	}

	/** createVariableRangeEvent(id) */
	public static class_3414 method_47908(class_2960 id) {
		return new class_3414(id);
	}

	/** Host: the sound's id. */
	public class_2960 id() { return id; }

	@Override
	public String toString() { return "SoundEvent[" + id + "]"; }
}
