/* Stand-in for Minecraft's Item (class_1792) and its Properties (class_1793): the members the mod calls. */
package net.minecraft;

public class class_1792 {
    private final class_5321<class_1792> key;
    private final class_4174 food;
    private final int maxStackSize;

    public class_1792(class_1793 properties) {
        if (properties.id == null)
            throw new NullPointerException("Item id not set");
        this.key = properties.id;
        this.food = properties.food;
        this.maxStackSize = properties.maxStackSize;
    }

    /** getDefaultInstance */
    public class_1799 method_7854() {
        return new class_1799(this);
    }

    /** getDescriptionId: "item.<namespace>.<path>" from the id given to the properties. */
    public String method_7876() {
        return "item." + this.key.method_29177().toString().replace(':', '.');
    }

    /** Host: the id this item was given (Properties.setId). */
    public class_5321<class_1792> key() {
        return this.key;
    }

    /** Host: the food properties (null when the item is not food). */
    public class_4174 food() {
        return this.food;
    }

    /** Host: the default max stack size. */
    public int maxStackSize() {
        return this.maxStackSize;
    }

    @Override
    public String toString() {
        return this.key.method_29177().toString();
    }

    /** Item.Properties */
    public static class class_1793 {
        private class_5321<class_1792> id;
        private class_4174 food;
        private int maxStackSize = 64;

        /** setId */
        public class_1793 method_63686(class_5321<class_1792> id) {
            this.id = id;
            return this;
        }

        /** food */
        public class_1793 method_19265(class_4174 food) {
            this.food = food;
            return this;
        }

        /** stacksTo (used by the host's vanilla items) */
        public class_1793 method_7889(int max) {
            if (max < 1 || max > 99)
                throw new IllegalArgumentException("Max stack size must be between 1 and 99");
            this.maxStackSize = max;
            return this;
        }
    }
}
