/* Stand-in for Minecraft's ItemStack (class_1799): item, count and data components; the members the mod calls
   plus the ones the menus and inventories need. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean method_7960() {
        return this == field_8037 || this.item == null || this.count <= 0;
    }

    /** getItem (null for the empty stack, which has no air item here) */
    public class_1792 method_7909() {
        return this.method_7960() ? null : this.item;
    }

    /** is(Item) */
    public boolean method_31574(class_1792 item) {
        return !this.method_7960() && this.item == item;
    }

    /** getCount */
    public int method_7947() {
        return this.method_7960() ? 0 : this.count;
    }

    /** setCount */
    public void method_7939(int count) {
        if (this == field_8037)
            return;
        this.count = count;
    }

    /** grow */
    public void method_7933(int n) {
        this.method_7939(this.count + n);
    }

    /** shrink */
    public void method_7934(int n) {
        this.method_7933(-n);
    }

    /** getMaxStackSize */
    public int method_7914() {
        return this.item == null ? 64 : this.item.maxStackSize();
    }

    /** isStackable */
    public boolean method_7946() {
        return this.method_7914() > 1;
    }

    /** copy */
    public class_1799 method_7972() {
        if (this.method_7960())
            return field_8037;
        class_1799 c = new class_1799(this.item, this.count);
        c.components.putAll(this.components);
        return c;
    }

    /** copyWithCount */
    public class_1799 method_46651(int count) {
        if (this.method_7960())
            return field_8037;
        class_1799 c = this.method_7972();
        c.count = count;
        return c;
    }

    /** split: takes up to n items off this stack into a new one. */
    public class_1799 method_7971(int n) {
        int i = Math.min(n, this.method_7947());
        class_1799 part = this.method_46651(i);
        this.method_7934(i);
        return part;
    }

    /** get(DataComponentType) */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(DataComponentType<? extends T> type) {
        return (T) this.components.get(type);
    }

    /** set(DataComponentType, value); returns the previous value. A null value removes the component. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(DataComponentType<T> type, T value) {
        if (this == field_8037)
            return null;
        return (T) (value == null ? this.components.remove(type) : this.components.put(type, value));
    }

    /** getHoverName: the item's translated name. */
    public class_2561 method_7964() {
        return this.method_7960() ? class_2561.method_43470("Air") : class_2561.method_43471(this.item.method_7876());
    }

    /** isSameItem */
    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    /** isSameItemSameComponents */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960())
            return a.method_7960() && b.method_7960();
        return a.item == b.item && a.components.equals(b.components);
    }

    /** matches: same item, components and count. */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        return method_31577(a, b) && a.method_7947() == b.method_7947();
    }

    @Override
    public String toString() {
        return this.method_7947() + " " + (this.method_7960() ? "air" : this.item.toString());
    }
}
