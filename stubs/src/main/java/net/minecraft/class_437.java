/* Stand-in for Minecraft's Screen (class_437): title, size, font, widget list, init/removed/onClose,
   input dispatch to widgets, plus host helpers to list widgets, press a button by label and render
   the screen as text. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    /** Title. */
    protected final class_2561 field_22785;
    /** The client. */
    protected class_310 field_22787;
    /** Width and height in GUI pixels. */
    public int field_22789;
    public int field_22790;
    /** The font. */
    protected class_327 field_22793;

    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    private boolean dragging;
    private boolean initialized;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
        this.field_22787 = class_310.method_1551();
        this.field_22793 = this.field_22787 != null ? this.field_22787.font() : new class_327();
    }

    /** init(minecraft, width, height): first time init(), afterwards a rebuild. */
    public final void method_25423(class_310 minecraft, int width, int height) {
        this.field_22787 = minecraft;
        this.field_22793 = minecraft.font();
        this.field_22789 = width;
        this.field_22790 = height;
        if (!initialized) {
            initialized = true;
            method_25426();
        } else {
            method_41843();
        }
    }

    /** init: adds the widgets. */
    protected void method_25426() {
    }

    /** rebuildWidgets. */
    protected void method_41843() {
        children.clear();
        focused = null;
        method_25426();
    }

    /** addRenderableWidget. */
    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    /** removed: called when another screen replaces this one. */
    public void method_25432() {
    }

    /** onClose: back to no screen. */
    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(null);
    }

    /** tick. */
    public void method_25393() {
    }

    /** isPauseScreen. */
    public boolean method_25421() {
        return true;
    }

    /** render: draws the widgets in the order they were added. */
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        for (class_339 w : new ArrayList<>(children)) w.method_25394(g, mouseX, mouseY, partialTick);
    }

    /** renderBackground: a plain dark fill over the screen. */
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        g.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** mouseClicked: the first widget that takes the click gets focus. */
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        for (class_339 w : new ArrayList<>(children)) {
            if (w.method_25402(click, doubleClick)) {
                setFocusedWidget(w);
                if (click.method_74245() == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    /** mouseReleased: goes to the focused widget. */
    public boolean method_25406(class_11909 click) {
        dragging = false;
        return focused != null && focused.method_25406(click);
    }

    /** mouseDragged: goes to the focused widget while dragging. */
    public boolean method_25403(class_11909 click, double dx, double dy) {
        return focused != null && dragging && focused.method_25403(click, dx, dy);
    }

    /** keyPressed: Escape closes, other keys go to the focused widget. */
    public boolean method_25404(class_11908 key) {
        if (key.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(key);
    }

    /** charTyped: goes to the focused widget. */
    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }

    private void setFocusedWidget(class_339 w) {
        if (focused == w) return;
        if (focused != null) focused.method_25365(false);
        focused = w;
        if (w != null) w.method_25365(true);
    }

    // ------------------------------------------------------------------ host helpers

    /** Host: the screen's widgets in the order they were added. */
    public List<class_339> widgets() {
        return new ArrayList<>(children);
    }

    /**
     * Host: presses the active, visible button whose shown text equals label, as a left click at its
     * centre (press and release through this screen). False when no such button exists.
     */
    public boolean press(String label) {
        return press(label, 0);
    }

    /** Host: as press(label), for the n-th (from 0, in the order added) such button. */
    public boolean press(String label, int n) {
        for (class_339 w : children) {
            if (w instanceof class_4185 b && b.field_22764 && b.field_22763
                    && b.getMessage().getString().equals(label) && n-- == 0) {
                double x = b.method_46426() + b.field_22758 / 2.0, y = b.method_46427() + b.field_22759 / 2.0;
                return click(x, y);
            }
        }
        return false;
    }

    /** Host: a left drag: press at x, y, drag to toX, toY, release there. */
    public boolean drag(double x, double y, double toX, double toY) {
        boolean taken = method_25402(new class_11909(x, y, 0, 0), false);
        method_25403(new class_11909(toX, toY, 0, 0), toX - x, toY - y);
        method_25406(new class_11909(toX, toY, 0, 0));
        return taken;
    }

    /** Host: a left click (press then release) at x, y. */
    public boolean click(double x, double y) {
        class_11909 ev = new class_11909(x, y, 0, 0);
        boolean taken = method_25402(ev, false);
        class_310 mc = field_22787;
        if (mc == null || mc.field_1755 == this) method_25406(ev);
        return taken;
    }

    /** Host: types text into the focused widget, one character at a time. */
    public void type(String text) {
        text.codePoints().forEach(cp -> method_25400(new class_11905(cp, 0)));
    }

    /** Host: presses a key (GLFW key code) on this screen. */
    public boolean key(int keyCode) {
        return method_25404(new class_11908(keyCode, 0, 0));
    }

    /** Host: focuses a widget as a click on it would. */
    public void focus(class_339 w) {
        setFocusedWidget(w);
    }

    /** Host: renders background and screen into a recording GuiGraphics, mouse outside the screen. */
    public class_332 renderRecorded(int mouseX, int mouseY) {
        class_332 g = new class_332();
        method_25420(g, mouseX, mouseY, 0.0F);
        method_25394(g, mouseX, mouseY, 0.0F);
        return g;
    }

    /** Host: every text drawn by one render, in order, one per line. */
    public String renderToText() {
        return String.join("\n", renderRecorded(-1, -1).texts());
    }
}
