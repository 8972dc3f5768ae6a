/* Stand-in for Minecraft's AbstractContainerScreen (class_465): a screen over a menu with a panel
   (image size and position), slot items, labels, the hovered slot, slot tooltips and container tick. */
package net.minecraft;

import java.util.List;

public abstract class class_465<T extends class_1703> extends class_437 {
    /** imageWidth, imageHeight. */
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    /** leftPos, topPos. */
    protected int field_2776;
    protected int field_2800;
    /** titleLabelX/Y, inventoryLabelX/Y. */
    protected int field_25267 = 8;
    protected int field_25268 = 6;
    protected int field_25269 = 8;
    protected int field_25270;
    /** The menu. */
    protected final T field_2797;
    /** playerInventoryTitle. */
    protected final class_2561 field_29347;
    /** hoveredSlot (as of the last render). */
    protected class_1735 field_2787;

    public class_465(T menu, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = menu;
        this.field_29347 = class_2561.method_43471("container.inventory");
        this.field_25270 = this.field_2779 - 94;
    }

    /** init: centres the panel. */
    @Override
    protected void method_25426() {
        this.field_2776 = (this.field_22789 - this.field_2792) / 2;
        this.field_2800 = (this.field_22790 - this.field_2779) / 2;
    }

    /** renderBackground: the dim fill, then renderBg. */
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25420(g, mouseX, mouseY, partialTick);
        method_2389(g, partialTick, mouseX, mouseY);
    }

    /** renderBg. */
    protected abstract void method_2389(class_332 g, float partialTick, int mouseX, int mouseY);

    /** render: widgets, then (relative to the panel) slot items and labels. */
    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        this.field_2787 = slotAt(mouseX, mouseY);
        g.translate(field_2776, field_2800);
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.method_7681()) g.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
        }
        method_2388(g, mouseX, mouseY);
        g.translate(-field_2776, -field_2800);
    }

    /** renderLabels: title and inventory title. */
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        g.method_51439(field_22793, field_22785, field_25267, field_25268, 0xFF404040, false);
        g.method_51439(field_22793, field_29347, field_25269, field_25270, 0xFF404040, false);
    }

    /** renderTooltip: the hovered slot's item tooltip. */
    protected void method_2380(class_332 g, int mouseX, int mouseY) {
        if (field_2787 != null && field_2787.method_7681()) {
            g.drawTooltip(field_22793, method_51454(field_2787.method_7677()), mouseX, mouseY);
        }
    }

    /** getTooltipFromContainerItem: the item's name. */
    protected List<class_2561> method_51454(class_1799 stack) {
        return List.of(stack.method_7964());
    }

    /** tick: runs containerTick. */
    @Override
    public void method_25393() {
        method_37432();
    }

    /** containerTick. */
    protected void method_37432() {
    }

    /** Host: the menu. */
    public T menu() {
        return field_2797;
    }

    /** Host: the hovered slot as of the last render. */
    public class_1735 hoveredSlot() {
        return field_2787;
    }

    private class_1735 slotAt(double mouseX, double mouseY) {
        for (class_1735 slot : field_2797.field_7761) {
            double sx = field_2776 + slot.field_7873, sy = field_2800 + slot.field_7872;
            if (mouseX >= sx - 1 && mouseX < sx + 17 && mouseY >= sy - 1 && mouseY < sy + 17) return slot;
        }
        return null;
    }
}
