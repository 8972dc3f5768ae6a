/*
 * Draws a numeric field that reads its value through the getter every frame and writes it through
 * the setter, so a change needs no rebuild. A left press records the start X and the start value
 * of this field, or of each linked field in the shared group. Once the pointer moves more than 2
 * px, each value becomes its start plus the pixel offset times its pixelStep. Release commits a
 * drag, or without one opens a text edit. Enter or focus loss parses the text, writes it to this
 * field or all linked fields, and calls onCommit.
 */
package jp.zenrolix.mfw.client;

import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6381;
import net.minecraft.class_6382;
import org.lwjgl.glfw.GLFW;

/**
 * A drag-scrub numeric field. Drag horizontally to sweep the value; click to pop into a
 * keyboard edit box (type, Enter commits). {@link #onCommit} fires on release / after a typed
 * commit so the caller can push state to the server. When {@code group} is set, a plain drag
 * moves every {@link ScrubGroup#isLinked(ScrubField) linked} member together (relative offsets
 * preserved); a modifier-click toggles membership instead.
 */
@Environment(EnvType.CLIENT)
public class ScrubField extends class_339 {

    /**
     * Bit tested against the click's modifier mask.
     */
    private static final int MOD_CONTROL = GLFW.GLFW_MOD_CONTROL;

    private final class_327 font;
    private final DoubleSupplier getter;
    private final DoubleConsumer setter;
    private final Runnable onCommit;
    private final ScrubGroup group;
    private final double pixelStep;   // value units per pixel
    private final String fmt;         // e.g. "%.2f"

    private boolean editing;
    private String editText = "";
    private boolean dragged;
    private boolean ctrlClick;
    /**
     * Press X that the drag offset is measured from.
     */
    private double startX;
    /** Per-field pre-drag value, captured on press for group-relative scrubbing. */
    double startValue;

    public ScrubField(class_327 font, int x, int y, int w, int h, String fmt,
                      double pixelStep, DoubleSupplier getter, DoubleConsumer setter, Runnable onCommit,
                      ScrubGroup group) {
        super(x, y, w, h, class_2561.method_43473());
        this.font = font;
        this.getter = getter;
        this.setter = setter;
        this.onCommit = onCommit;
        this.group = group;
        this.pixelStep = pixelStep;
        this.fmt = fmt;
    }

    private void fireCommit() {
        if (onCommit != null) onCommit.run();
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        // A gold border marks membership in the group; a white border marks an open edit.
        boolean sel = group != null && group.isSelected(this);
        int bg = editing ? 0xFF202830 : (this.method_49606() ? 0xFF353D48 : 0xFF1A1F26);
        ctx.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, bg);
        ctx.method_73198(method_46426(), method_46427(), field_22758, field_22759, editing ? 0xFFFFFFFF : (sel ? 0xFFFFCC33 : 0xFF50596B));
        // The display string uses the default locale's format, unlike the edit text.
        String text = editing ? editText : String.format(fmt, getter.getAsDouble()).trim();
        int tx = method_46426() + 4;
        // Centres text vertically, taking glyphs as 8 px tall.
        int ty = method_46427() + (field_22759 - 8) / 2;
        ctx.method_51433(font, text, tx, ty, 0xFFE8E8E8, false);
        if (editing) {
            // Caret sits after the whole text, since input only appends or removes at the end.
            int cx = tx + font.method_1727(text);
            ctx.method_25294(cx, ty - 1, cx + 1, ty + 9, 0xFFFFFFFF);   // caret
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Only a left press inside the field is taken.
        if (click.method_74245() != 0 || !this.method_25405(click.comp_4798(), click.comp_4799())) return false;
        // Remembered for the whole gesture, so drag and release ignore a Ctrl-press on a grouped field.
        ctrlClick = (click.comp_4797() & MOD_CONTROL) != 0 && group != null;
        if (ctrlClick) {            // modifier-click: toggle selection, no drag
            group.toggle(this);
            return true;
        }
        this.startX = click.comp_4798();
        this.dragged = false;
        // Linked: every selected field records its own start value. Otherwise the group is
        // cleared, including a single selected field, and only this one records.
        if (group != null && group.isLinked(this)) { // drag sweeps the whole selection
            for (ScrubField f : group.selection()) f.startValue = f.getter.getAsDouble();
        } else {
            if (group != null) group.clear();        // press on a lone field deselects all
            this.startValue = getter.getAsDouble();
        }
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // A gesture that began as a Ctrl-press never scrubs.
        if (click.method_74245() != 0 || ctrlClick) return false;
        double dx = click.comp_4798() - startX;
        // Moves of 2 px or less stay a click; once past, dragged stays true for the gesture and
        // closes any open edit. With pixelStep 0.05, a 40 px drag adds 2.0.
        if (Math.abs(dx) > 2) { dragged = true; editing = false; }
        if (dragged) {
            if (group != null && group.isLinked(this)) {
                // Each linked field uses its own start value and pixelStep, so equal steps keep
                // relative offsets.
                for (ScrubField f : group.selection()) f.setter.accept(f.startValue + dx * f.pixelStep);
            } else {
                setter.accept(startValue + dx * pixelStep);
            }
        }
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0 && !ctrlClick) {
            if (dragged) {
                // Commits once on release rather than on every drag event.
                fireCommit();
            } else if (this.method_25405(click.comp_4798(), click.comp_4799())) {
                editing = true;
                // Locale.ROOT gives a '.' decimal point that Double.parseDouble can read back.
                editText = String.format(Locale.ROOT, fmt, getter.getAsDouble()).trim();
            }
        }
        // Cleared here so the next gesture starts without the modifier state.
        ctrlClick = false;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Keys are consumed only while editing.
        if (!editing) return false;
        switch (input.comp_4795()) {
            // Escape discards the typed text without setting a value or committing.
            case GLFW.GLFW_KEY_ESCAPE -> { editing = false; return true; }
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> { commitEdit(); editing = false; fireCommit(); return true; }
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (!editText.isEmpty()) editText = editText.substring(0, editText.length() - 1);
                return true;
            }
            default -> { return true; }   // swallow other keys while editing
        }
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!editing) return false;
        char c = (char) input.comp_4793();
        // Only digits, '.', '-' and '+' are accepted; text such as "1-2" still fails to parse and
        // is dropped in commitEdit.
        if ((c >= '0' && c <= '9') || c == '.' || c == '-' || c == '+') editText += c;
        return true;
    }

    @Override
    public void method_25365(boolean focused) {
        // Losing focus during an edit commits like Enter.
        if (this.method_25370() && !focused && editing) { commitEdit(); editing = false; fireCommit(); }
        super.method_25365(focused);
    }

    private void commitEdit() {
        try {
            // On a parse failure no value changes, but the callers still run fireCommit.
            double v = Double.parseDouble(editText.trim());
            if (group != null && group.isLinked(this)) {   // typing an absolute value sets all linked
                // A typed value sets every linked field to the same absolute number, unlike a
                // drag, which keeps offsets.
                for (ScrubField f : group.selection()) f.setter.accept(v);
            } else {
                setter.accept(v);
            }
        } catch (NumberFormatException ignored) { }
    }

    @Override
    protected void method_47399(class_6382 out) {
        // Narration reads the formatted current value.
        out.method_37034(class_6381.field_33788,
            class_2561.method_43470(String.format(fmt, getter.getAsDouble()).trim()));
    }
}
