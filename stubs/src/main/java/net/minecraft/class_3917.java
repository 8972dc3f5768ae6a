/* Stand-in for Minecraft's MenuType (class_3917) and its MenuSupplier (class_3918). */
package net.minecraft;

public class class_3917<T extends class_1703> {
    private final class_3918<T> constructor;
    private final Object requiredFeatures;

    /**
     * @param requiredFeatures the game's FeatureFlagSet (class_7701.field_40183 at the call site); only carried
     */
    public class_3917(class_3918<T> constructor, Object requiredFeatures) {
        this.constructor = constructor;
        this.requiredFeatures = requiredFeatures;
    }

    /** create: builds the menu (client side, for a plain menu type). */
    public T create(int containerId, class_1661 inventory) {
        return this.constructor.create(containerId, inventory);
    }

    /** Host: the feature flags given at construction. */
    public Object requiredFeatures() {
        return this.requiredFeatures;
    }

    /** MenuSupplier */
    @FunctionalInterface
    public interface class_3918<T extends class_1703> {
        T create(int containerId, class_1661 inventory);
    }
}
