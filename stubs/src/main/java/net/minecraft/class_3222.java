/* Stand-in for Minecraft's ServerPlayer (class_3222): the server's player; opens menus through the host. */
package net.minecraft;

import java.util.OptionalInt;

public class class_3222 extends class_1657 {
    public class_3222(class_3218 level) {
        super(level);
    }

    /** level (as the server level) */
    public class_3218 method_51469() {
        return (class_3218) method_73183();
    }

    /** openMenu */
    public OptionalInt method_17355(MenuProvider provider) {
        return standin.Menus.open(this, provider);
    }
}
