/* Stand-in for Minecraft's Orientation (class_9904): passed to neighborChanged; the mod does not read it. */
package net.minecraft;

public final class class_9904 {
}
