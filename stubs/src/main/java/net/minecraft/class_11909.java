/* Stand-in for Minecraft's MouseButtonEvent (class_11909): mouse x, y, button and modifier bits. */
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int method_74245, int comp_4797) {
}
