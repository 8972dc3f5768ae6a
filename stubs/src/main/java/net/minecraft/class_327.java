/* Stand-in for Minecraft's Font (class_327): plain width, 6 px per character. */
package net.minecraft;

public class class_327 {
    /** width(String). */
    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * 6;
    }
}
