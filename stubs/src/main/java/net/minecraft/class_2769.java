/* Stand-in for Minecraft's Property (class_2769): a named block-state property with its possible values. */
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected class_2769(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /** getName */
    public String method_11899() {
        return name;
    }

    /** getValueClass */
    public Class<T> method_11902() {
        return valueClass;
    }

    /** getPossibleValues */
    public abstract List<T> method_11898();

    @Override
    public String toString() {
        return name;
    }
}
