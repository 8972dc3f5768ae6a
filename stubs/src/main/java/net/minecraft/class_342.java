/* Stand-in for Minecraft's EditBox (class_342): a one-line text field with a max length and a
   responder called on every change; typing (chars, Backspace) when focused. */
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength: longer text is cut. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setAndRespond(value.substring(0, maxLength));
    }

    /** setValue. */
    public void method_1852(String text) {
        if (text == null) text = "";
        setAndRespond(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    /** setResponder. */
    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Host: getValue. */
    public String getValue() {
        return value;
    }

    private void setAndRespond(String v) {
        // An unchanged value skips the responder here, while the game's setValue calls it on every
        // call.
        if (v.equals(value)) return;
        value = v;
        if (responder != null) responder.accept(v);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!method_25370() || !field_22763 || !field_22764) return false;
        int cp = input.comp_4793();
        if (cp < 32 || cp == 127 || cp == '\u00a7') return false;
        String add = new String(Character.toChars(cp));
        if (value.length() + add.length() > maxLength) return true;
        // Characters are always appended at the end, with no cursor, while the game inserts at its
        // cursor position.
        setAndRespond(value + add);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 key) {
        if (!method_25370() || !field_22763 || !field_22764) return false;
        if (key.comp_4795() == 259) { // GLFW_KEY_BACKSPACE
            // Backspace always removes the last code point here, while the game deletes before its
            // cursor and by word with Ctrl.
            if (!value.isEmpty()) setAndRespond(value.substring(0, value.offsetByCodePoints(value.length(), -1)));
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        g.method_25294(method_46426() - 1, method_46427() - 1, method_46426() + field_22758 + 1,
                method_46427() + field_22759 + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFF000000);
        g.method_51433(font, value, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xFFE0E0E0, true);
    }

    @Override
    protected void method_47399(class_6382 out) {
        out.method_37034(class_6381.field_33788, class_2561.method_43470(getMessage().getString() + ": " + value));
    }
}
