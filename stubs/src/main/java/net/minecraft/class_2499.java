/* Stand-in for Minecraft's ListTag (class_2499): an ordered list of tags. */
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
	private final List<class_2520> list = new ArrayList<>();

	public class_2499() {}

	@Override
	public class_2520 get(int i) { return list.get(i); }

	@Override
	public int size() { return list.size(); }

	@Override
	public class_2520 set(int i, class_2520 tag) { return list.set(i, java.util.Objects.requireNonNull(tag)); }

	@Override
	public void add(int i, class_2520 tag) { list.add(i, java.util.Objects.requireNonNull(tag)); }

	@Override
	public class_2520 remove(int i) { return list.remove(i); }

	/** getCompound(index): the element when it is a compound. */
	public Optional<class_2487> method_10602(int i) {
		return i >= 0 && i < list.size() && list.get(i) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
	}

	@Override
	public class_2499 copy() {
		class_2499 c = new class_2499();
		for (class_2520 t : list) c.list.add(t.copy());
		return c;
	}

	@Override
	public int sizeInBytes() {
		int size = 36 + 4 * list.size();
		for (class_2520 t : list) size += t.sizeInBytes();
		return size;
	}

	@Override
	public String toString() {
		// Prints as a Java list of the elements, unlike the game, whose tags print as SNBT.
		return list.toString();
	}
}
