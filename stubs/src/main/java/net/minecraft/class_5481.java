/* Stand-in for Minecraft's FormattedCharSequence (class_5481): the text of a component, ready to draw. */
package net.minecraft;

public final class class_5481 {
	private final String text;

	public class_5481(String text) {
		this.text = text;
	}

	/** Host: the characters as a string. */
	public String text() { return text; }

	@Override
	public String toString() { return text; }
}
