/* Stand-in for Minecraft's StreamDecoder: reads a value from a buffer. */
package net.minecraft;

@FunctionalInterface
public interface StreamDecoder<B, V> {
	V decode(B buf);
}
