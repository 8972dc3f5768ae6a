/* Stand-in for Mojang's MapCodec: the codec a block hands out from codec(); here it only rebuilds a fixed value. */
package com.mojang.serialization;

import java.util.function.Supplier;

public final class MapCodec<A> {
	private final Supplier<A> supplier;

	private MapCodec(Supplier<A> supplier) {
		this.supplier = supplier;
	}

	/** unit(supplier): a codec whose decoded value comes from the supplier. */
	public static <A> MapCodec<A> unit(Supplier<A> supplier) {
		return new MapCodec<>(supplier);
	}

	/** unit(value) */
	public static <A> MapCodec<A> unit(A value) {
		return new MapCodec<>(() -> value);
	}

	/** Host: the decoded value. */
	public A decode() {
		return supplier.get();
	}
}
