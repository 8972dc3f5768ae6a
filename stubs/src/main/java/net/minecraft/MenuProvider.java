/* Stand-in for Minecraft's MenuProvider (the game's class_3908): something that names and builds a server menu. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface MenuProvider {
    /** getDisplayName */
    class_2561 method_5476();

    /** createMenu */
    @Nullable
    class_1703 createMenu(int containerId, class_1661 inventory, class_1657 player);
}
