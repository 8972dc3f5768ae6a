/* Stand-in for Fabric API's ExtendedScreenHandlerFactory: a MenuProvider that also gives the opening data. */
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.MenuProvider;
import net.minecraft.class_3222;

public interface ExtendedScreenHandlerFactory<D> extends MenuProvider {
    D getScreenOpeningData(class_3222 player);
}
