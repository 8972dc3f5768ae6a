/* Stand-in for Minecraft's RandomSource (class_5819): java.util.Random inside. */
package net.minecraft;

import java.util.Random;

public class class_5819 {
	private final Random random;

	private class_5819(Random random) {
		this.random = random;
	}

	/** create() */
	public static class_5819 method_43047() {
		// Backed by java.util.Random here, unlike Minecraft's own RandomSource generators.
		return new class_5819(new Random());
	}

	/** createNewThreadLocalInstance() */
	public static class_5819 method_43053() {
		return new class_5819(new Random());
	}

	/** nextDouble */
	public double method_43058() {
		return random.nextDouble();
	}
}
