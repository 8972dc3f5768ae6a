/* Stand-in for Minecraft's CustomPacketPayload (class_8710) and its Type (class_9154). */
package net.minecraft;

public interface class_8710 {
	/** type() */
	class_9154<? extends class_8710> method_56479();

	/** CustomPacketPayload.Type: identified by its id. */
	record class_9154<T extends class_8710>(class_2960 id) {
	}
}
