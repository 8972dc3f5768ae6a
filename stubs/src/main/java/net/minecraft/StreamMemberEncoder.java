/* Stand-in for Minecraft's StreamMemberEncoder: writes a value that encodes itself into a buffer. */
package net.minecraft;

@FunctionalInterface
public interface StreamMemberEncoder<B, V> {
	void encode(V value, B buf);
}
