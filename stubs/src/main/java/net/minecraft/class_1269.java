/* Stand-in for Minecraft's InteractionResult (class_1269): the results the mod returns. */
package net.minecraft;

public final class class_1269 {
	/** SUCCESS */
	public static final class_1269 field_5812 = new class_1269("SUCCESS");
	/** PASS */
	public static final class_1269 field_5811 = new class_1269("PASS");
	/** SUCCESS_SERVER */
	public static final class_1269 field_52422 = new class_1269("SUCCESS_SERVER");
	/** TRY_WITH_EMPTY_HAND: the block did not use the item; the click goes on to useWithoutItem. */
	public static final class_1269 field_52423 = new class_1269("TRY_WITH_EMPTY_HAND");

	private final String name;
	private class_1269(String name) {
		this.name = name;
	}

	@Override
	public String toString() { return name; }
}
