/* Stand-in for Minecraft's EntityDataAccessor (class_2940): the id and serializer of one synched entity value. */
package net.minecraft;

public final class class_2940<T> {
    private final int id;
    private final class_2943.Serializer<T> serializer;

    class_2940(int id, class_2943.Serializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    /** getId */
    public int method_12713() {
        return id;
    }

    /** getSerializer */
    public class_2943.Serializer<T> method_12712() {
        return serializer;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2940<?> a && a.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
