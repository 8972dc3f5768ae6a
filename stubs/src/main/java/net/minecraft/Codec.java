/* Stand-in for Mojang's Codec, reduced to what ValueInput/ValueOutput need: value <-> tag. */
package net.minecraft;

public interface Codec<T> {
	/** Encodes value as a tag. */
	class_2520 encode(T value);

	/** Decodes a tag; throws IllegalArgumentException when the tag does not fit. */
	T decode(class_2520 tag);
}
