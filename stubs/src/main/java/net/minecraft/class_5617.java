/* Stand-in for Minecraft's EntityRendererProvider (class_5617) and its Context (class_5618). */
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** Context handed to entity renderer constructors. */
    class class_5618 {
        public class_5618() {
        }
    }
}
