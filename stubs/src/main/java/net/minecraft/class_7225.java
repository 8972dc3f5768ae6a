/* Stand-in for Minecraft's HolderLookup (class_7225) and HolderLookup.Provider (class_7874). */
package net.minecraft;

public interface class_7225<T> {
	/** HolderLookup.Provider: passed to save/load; no lookups are needed by the mod. */
	interface class_7874 {
		/** Host: the provider the stand-in passes around. */
		class_7874 EMPTY = new class_7874() {
			@Override
			public String toString() { return "HolderLookup.Provider.EMPTY"; }
		};
	}
}
