/* Stand-in for Minecraft's StreamCodec (class_9139): encode/decode of a value over a buffer. */
package net.minecraft;

public interface class_9139<B, V> {
	V decode(B buf);

	void encode(B buf, V value);

	/** ofMember(encoder, decoder) */
	static <B, V> class_9139<B, V> method_56438(StreamMemberEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
		return new class_9139<>() {
			@Override
			public V decode(B buf) { return decoder.decode(buf); }

			@Override
			public void encode(B buf, V value) { encoder.encode(value, buf); }
		};
	}
}
