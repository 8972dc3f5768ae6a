/* Stand-in for Minecraft's RenderType (class_1921): a named render type. */
package net.minecraft;

public class class_1921 {
    private final String name;

    public class_1921(String name) {
        this.name = name;
    }

    /** Host: the render type's name ("solid", "cutout", "lines", ...). */
    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return "RenderType[" + name + "]";
    }
}
