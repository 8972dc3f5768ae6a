/* Stand-in for Minecraft's BlockPos (class_2338) and BlockPos.MutableBlockPos (class_2339): the members the mod calls. */
package net.minecraft;

public class class_2338 {
	/** BlockPos.ZERO */
	public static final class_2338 field_10980 = new class_2338(0, 0, 0);

	protected int x, y, z;

	public class_2338(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** getX */
	public int method_10263() { return x; }
	/** getY */
	public int method_10264() { return y; }
	/** getZ */
	public int method_10260() { return z; }

	/** offset(dx, dy, dz) */
	public class_2338 method_10069(int dx, int dy, int dz) {
		return new class_2338(x + dx, y + dy, z + dz);
	}

	/** relative(direction) (host: six neighbours) */
	public class_2338 method_10093(class_2350 d) {
		return method_10069(d.method_10148(), d.method_10164(), d.method_10165());
	}

	/** above */
	public class_2338 method_10084() { return method_10069(0, 1, 0); }
	/** below */
	public class_2338 method_10074() { return method_10069(0, -1, 0); }
	/** north (-z) */
	public class_2338 method_10095() { return method_10069(0, 0, -1); }
	/** south (+z) */
	public class_2338 method_10072() { return method_10069(0, 0, 1); }
	/** east (+x) */
	public class_2338 method_10078() { return method_10069(1, 0, 0); }
	/** west (-x) */
	public class_2338 method_10067() { return method_10069(-1, 0, 0); }

	/** containing(position): the block that holds the point. */
	public static class_2338 method_49638(class_243 p) {
		return new class_2338((int) Math.floor(p.field_1352), (int) Math.floor(p.field_1351), (int) Math.floor(p.field_1350));
	}

	/** immutable() (host: map keys) */
	public class_2338 method_10062() { return this; }

	/** asLong(): 26 bits x, 26 bits z, 12 bits y, as the game packs it. */
	public long method_10063() {
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
	}

	/** of(long) */
	public static class_2338 method_10092(long v) {
		int px = (int) (v << 0 >> 38);
		int pz = (int) (v << 26 >> 38);
		int py = (int) (v << 52 >> 52);
		return new class_2338(px, py, pz);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public String toString() {
		return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
	}

	/** BlockPos.MutableBlockPos */
	public static class class_2339 extends class_2338 {
		public class_2339() {
			super(0, 0, 0);
		}

		public class_2339(int x, int y, int z) {
			super(x, y, z);
		}

		/** set(x, y, z) */
		public class_2339 method_10103(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		@Override
		public class_2338 method_10062() {
			return new class_2338(x, y, z);
		}
	}
}
