/* Stand-in for Minecraft's Button (class_4185) and its builder: a clickable widget that runs its
   OnPress when clicked; draws its message centred. */
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder(message, onPress). */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** Host: onPress, as a click does it. */
    public void onPress() {
        onPress.onPress(this);
    }

    /**
     * Only a click presses the button here, with no click sound. Keys fall to the widget default,
     * which takes none, while the game's button plays a click and also presses when focused on
     * Enter or Space.
     */
    @Override
    protected void onClick(class_11909 click, boolean doubleClick) {
        onPress();
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        int bg = !field_22763 ? 0xFF303030 : (method_49606() ? 0xFF707070 : 0xFF505050);
        g.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, bg);
        int color = field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0;
        g.method_27534(class_310.method_1551() != null ? class_310.method_1551().font() : new class_327(),
                getMessage(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, color);
    }

    @Override
    protected void method_47399(class_6382 out) {
        out.method_37034(class_6381.field_33788, getMessage());
    }

    /** OnPress. */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Button.Builder. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;
        private class_7919 tooltip;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds(x, y, width, height). */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** tooltip (null for none). */
        public class_7840 method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        /** build. */
        public class_4185 method_46431() {
            class_4185 b = new class_4185(x, y, width, height, message, onPress);
            b.setTooltip(tooltip);
            return b;
        }
    }
}
