/* Stand-in for Minecraft's Direction (class_2350): the six faces, in the game's order. */
package net.minecraft;

public enum class_2350 {
	/** DOWN */ field_11033(0, -1, 0),
	/** UP */ field_11036(0, 1, 0),
	/** NORTH */ field_11043(0, 0, -1),
	/** SOUTH */ field_11035(0, 0, 1),
	/** WEST */ field_11039(-1, 0, 0),
	/** EAST */ field_11034(1, 0, 0);

	private final int dx, dy, dz;

	class_2350(int dx, int dy, int dz) {
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
	}

	/** getStepX */
	public int method_10148() { return dx; }
	/** getStepY */
	public int method_10164() { return dy; }
	/** getStepZ */
	public int method_10165() { return dz; }

}
