/* Stand-in for Minecraft's BlockEntityRendererProvider (class_5614) and its Context (class_5615). */
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586, S extends class_11954> {
    class_827<T, S> create(class_5615 context);

    /** Context handed to renderer constructors. */
    class class_5615 {
        public class_5615() {
        }

        /** Host: the block entity render dispatcher. */
        public class_824 dispatcher() {
            return class_310.method_1551().method_31975();
        }
    }
}
