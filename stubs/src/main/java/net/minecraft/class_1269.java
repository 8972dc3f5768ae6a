/* Stand-in for Minecraft's InteractionResult (class_1269): the results the mod returns. */
package net.minecraft;

public final class class_1269 {
	/** SUCCESS */
	public static final class_1269 field_5812 = new class_1269("SUCCESS");
	/** PASS */
	public static final class_1269 field_5811 = new class_1269("PASS");
	/** TRY_WITH_EMPTY_HAND */
	public static final class_1269 field_52422 = new class_1269("TRY_WITH_EMPTY_HAND");

	private final String name;
	private class_1269(String name) {
		this.name = name;
	}

	@Override
	public String toString() { return name; }
}
