/* Stand-in for Minecraft's SimpleContainer (class_1277): a plain list of item stacks. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1277 implements class_1263 {
    private final List<class_1799> items;

    public class_1277(int size) {
        this.items = new ArrayList<>(Collections.nCopies(size, class_1799.field_8037));
    }

    @Override
    public int method_5439() {
        return this.items.size();
    }

    @Override
    public boolean method_5442() {
        for (class_1799 s : this.items)
            if (!s.method_7960())
                return false;
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < this.items.size() ? this.items.get(slot) : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 s = this.method_5438(slot);
        if (s.method_7960() || amount <= 0)
            return class_1799.field_8037;
        class_1799 part = s.method_7971(amount);
        if (!part.method_7960())
            this.method_5431();
        return part;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 s = this.method_5438(slot);
        if (s.method_7960())
            return class_1799.field_8037;
        this.items.set(slot, class_1799.field_8037);
        return s;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        this.items.set(slot, stack);
        int max = this.method_58350(stack);
        if (!stack.method_7960() && stack.method_7947() > max)
            stack.method_7939(max);
        this.method_5431();
    }

    /**
     * The body is empty here, whereas Minecraft's SimpleContainer notifies its registered
     * listeners, and this stub keeps no listeners at all.
     */
    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        Collections.fill(this.items, class_1799.field_8037);
        this.method_5431();
    }
}
