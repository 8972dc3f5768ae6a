/* Stand-in for Minecraft's GuiGraphics (class_332): records what is drawn (text, filled boxes,
   outlines, items, tooltips) so a screen can be read back. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** One recorded draw. kind is "text", "fill", "outline", "item" or "tooltip". */
    public record Draw(String kind, String text, int x, int y, int x2, int y2, int color) {
    }

    private final List<Draw> draws = new ArrayList<>();
    private int dx, dy;

    /** fill(x1, y1, x2, y2, color). */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draws.add(new Draw("fill", null, x1 + dx, y1 + dy, x2 + dx, y2 + dy, color));
    }

    /** submitOutline(x, y, width, height, color). */
    public void method_73198(int x, int y, int width, int height, int color) {
        draws.add(new Draw("outline", null, x + dx, y + dy, x + width + dx, y + height + dy, color));
    }

    /** drawString(font, text, x, y, color, shadow): the colour is ARGB, and text with alpha 0 is not drawn. */
    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if (text == null || color >>> 24 == 0) return;
        draws.add(new Draw("text", text, x + dx, y + dy, x + font.method_1727(text) + dx, y + 8 + dy, color));
    }

    /** drawString(font, component, x, y, color, shadow). */
    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(font, text.getString(), x, y, color, shadow);
    }

    /** drawString(font, text, x, y, color) with shadow. */
    public void method_25303(class_327 font, String text, int x, int y, int color) {
        method_51433(font, text, x, y, color, true);
    }

    /** drawCenteredString(font, text, centreX, y, color). */
    public void method_25300(class_327 font, String text, int centreX, int y, int color) {
        method_51433(font, text, centreX - font.method_1727(text) / 2, y, color, true);
    }

    /** drawCenteredString(font, component, centreX, y, color). */
    public void method_27534(class_327 font, class_2561 text, int centreX, int y, int color) {
        method_25300(font, text.getString(), centreX, y, color);
    }

    /** renderItem(stack, x, y): recorded with the stack's name. */
    public void method_51427(class_1799 stack, int x, int y) {
        draws.add(new Draw("item", stack.method_7964().getString(), x + dx, y + dy, x + 16 + dx, y + 16 + dy, 0));
    }

    /** Tooltip of visual-order lines at the mouse. */
    public void method_51447(class_327 font, List<class_5481> lines, int x, int y) {
        List<String> text = new ArrayList<>();
        for (class_5481 l : lines) text.add(l.text());
        draws.add(new Draw("tooltip", String.join("\n", text), x, y, x, y, 0));
    }

    /** Host: a tooltip of components at the mouse (what container screens use for slots). */
    public void drawTooltip(class_327 font, List<class_2561> lines, int x, int y) {
        List<String> text = new ArrayList<>();
        for (class_2561 l : lines) text.add(l.getString());
        draws.add(new Draw("tooltip", String.join("\n", text), x, y, x, y, 0));
    }

    /** Host: moves later draws by (x, y), as the container screen does for its labels. */
    public void translate(int x, int y) {
        dx += x;
        dy += y;
    }

    /** Host: every draw in order. */
    public List<Draw> draws() {
        return new ArrayList<>(draws);
    }

    /** Host: the text of every text draw (and each tooltip line), in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Draw d : draws) {
            if (d.kind().equals("text")) out.add(d.text());
            else if (d.kind().equals("tooltip")) out.addAll(List.of(d.text().split("\n", -1)));
        }
        return out;
    }
}
