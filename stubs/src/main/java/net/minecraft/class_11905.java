/* Stand-in for Minecraft's CharacterEvent (class_11905): a typed code point and modifiers. */
package net.minecraft;

public record class_11905(int comp_4793, int modifiers) {
}
