/* Stand-in for Minecraft's AbstractWidget (class_339): position, size, message, visible/active,
   hover and focus, mouse and key input defaults, narration. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_339 {
    private int x;
    private int y;
    /** Width and height. */
    public int field_22758;
    public int field_22759;
    /** active: takes input. */
    public boolean field_22763 = true;
    /** visible: drawn and takes input. */
    public boolean field_22764 = true;
    private class_2561 message;
    private boolean hovered;
    private boolean focused;
    private class_7919 tooltip;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** getX / getY. */
    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    /** setMessage. */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** Host: getMessage. */
    public class_2561 getMessage() {
        return message;
    }

    /** Host: the tooltip set on the widget (null when none). */
    public class_7919 tooltip() {
        return tooltip;
    }

    void setTooltip(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    /** render: remembers hover and draws the widget when visible. */
    public final void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        if (!field_22764) return;
        hovered = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(g, mouseX, mouseY, partialTick);
    }

    /** renderWidget. */
    protected abstract void method_48579(class_332 g, int mouseX, int mouseY, float partialTick);

    /** isHovered (as of the last render). */
    public boolean method_49606() {
        return hovered;
    }

    /** isMouseOver: visible, active and inside the bounds. */
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y
                && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    /** mouseClicked: a left click inside an active, visible widget is taken (onClick). */
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        if (!field_22763 || !field_22764) return false;
        if (click.method_74245() != 0) return false;
        if (!method_25405(click.comp_4798(), click.comp_4799())) return false;
        onClick(click, doubleClick);
        return true;
    }

    /** Host hook: what a taken click does (buttons press here). */
    protected void onClick(class_11909 click, boolean doubleClick) {
    }

    /** mouseDragged. */
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return click.method_74245() == 0;
    }

    /** mouseReleased. */
    public boolean method_25406(class_11909 click) {
        return click.method_74245() == 0;
    }

    /** keyPressed. */
    public boolean method_25404(class_11908 key) {
        return false;
    }

    /** charTyped. */
    public boolean method_25400(class_11905 input) {
        return false;
    }

    /** setFocused. */
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /** isFocused. */
    public boolean method_25370() {
        return focused;
    }

    /** updateWidgetNarration. */
    protected abstract void method_47399(class_6382 out);

    /** Host: the narration of this widget, "TYPE: text" per entry. */
    public List<String> narration() {
        List<String> out = new ArrayList<>();
        method_47399((type, text) -> out.add(type + ": " + text.getString()));
        return out;
    }
}
