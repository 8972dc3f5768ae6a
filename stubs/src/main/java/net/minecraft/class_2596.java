/* Stand-in for Minecraft's Packet (class_2596), typed by the listener that handles it. */
package net.minecraft;

public interface class_2596<T> {
}
