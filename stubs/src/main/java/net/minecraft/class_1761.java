/* Stand-in for Minecraft's CreativeModeTab (class_1761) with its Row (class_7915), Builder (class_7913),
   DisplayItemsGenerator (class_7914), Output (class_7704) and ItemDisplayParameters (class_8128). */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_7915 row;
    private final int column;
    private final class_2561 displayName;
    private final Supplier<class_1799> iconGenerator;
    private final class_7914 displayItemsGenerator;

    private class_1761(class_7915 row, int column, class_2561 displayName, Supplier<class_1799> icon,
            class_7914 generator) {
        this.row = row;
        this.column = column;
        this.displayName = displayName;
        this.iconGenerator = icon;
        this.displayItemsGenerator = generator;
    }

    /** builder(row, column) */
    public static class_7913 method_47307(class_7915 row, int column) {
        return new class_7913(row, column);
    }

    /** Host: the tab's title. */
    public class_2561 title() {
        return this.displayName;
    }

    /** Host: the tab's icon stack. */
    public class_1799 icon() {
        return this.iconGenerator.get();
    }

    /** Host: row and column. */
    public class_7915 row() {
        return this.row;
    }

    public int column() {
        return this.column;
    }

    /**
     * Host: runs the display items generator as the game does when it builds the tab contents; the same
     * item (with the same components) accepted twice is an error, as in the game.
     */
    public List<class_1799> displayItems() {
        List<class_1799> out = new ArrayList<>();
        this.displayItemsGenerator.accept(new class_8128(), stack -> {
            for (class_1799 s : out)
                if (class_1799.method_31577(s, stack))
                    throw new IllegalStateException("Accidentally adding the same item stack twice " + stack);
            out.add(stack);
        });
        return Collections.unmodifiableList(out);
    }

    /** Row */
    public enum class_7915 {
        /** TOP */
        field_41049,
        /** BOTTOM */
        field_41050
    }

    /** Builder */
    public static class class_7913 {
        private final class_7915 row;
        private final int column;
        private class_2561 displayName = class_2561.method_43470("");
        private Supplier<class_1799> iconGenerator = () -> class_1799.field_8037;
        private class_7914 displayItemsGenerator = (params, output) -> {
        };

        public class_7913(class_7915 row, int column) {
            this.row = row;
            this.column = column;
        }

        /** title */
        public class_7913 method_47321(class_2561 title) {
            this.displayName = title;
            return this;
        }

        /** icon */
        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** displayItems */
        public class_7913 method_47317(class_7914 generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public class_1761 method_47324() {
            return new class_1761(this.row, this.column, this.displayName, this.iconGenerator,
                    this.displayItemsGenerator);
        }
    }

    /** DisplayItemsGenerator */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 parameters, class_7704 output);
    }

    /** Output */
    @FunctionalInterface
    public interface class_7704 {
        /** accept(ItemStack) */
        void method_45420(class_1799 stack);

        /** accept(Item) */
        default void method_45421(class_1792 item) {
            this.method_45420(new class_1799(item));
        }
    }

    /** ItemDisplayParameters: nothing the mod reads. */
    public static final class class_8128 {
    }
}
