/* Stand-in for Minecraft's FeatureFlagSet (class_7699): a set of feature flag names. */
package net.minecraft;

import java.util.Set;

public final class class_7699 {
	private final Set<String> flags;

	public class_7699(Set<String> flags) {
		this.flags = Set.copyOf(flags);
	}

	/** Host: the flag names. */
	public Set<String> flags() { return flags; }

	@Override
	public String toString() { return "FeatureFlagSet" + flags; }
}
