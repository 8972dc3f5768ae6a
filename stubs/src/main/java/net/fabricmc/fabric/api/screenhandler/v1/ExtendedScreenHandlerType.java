/* Stand-in for Fabric API's ExtendedScreenHandlerType: a menu type whose client menu is built from opening data
   sent with the type's codec. */
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_3917;
import net.minecraft.class_9139;

public class ExtendedScreenHandlerType<H extends class_1703, D> extends class_3917<H> {
    private final ExtendedFactory<H, D> factory;
    private final class_9139<? super class_2540, D> packetCodec;

    public ExtendedScreenHandlerType(ExtendedFactory<H, D> factory, class_9139<? super class_2540, D> packetCodec) {
        super((id, inv) -> {
            throw new UnsupportedOperationException("Use ExtendedScreenHandlerType.create(int, Inventory, data)");
        }, null);
        this.factory = factory;
        this.packetCodec = packetCodec;
    }

    @Override
    public H create(int containerId, class_1661 inventory) {
        throw new UnsupportedOperationException("Use ExtendedScreenHandlerType.create(int, Inventory, data)");
    }

    /** Builds the client menu from the received opening data. */
    public H create(int containerId, class_1661 inventory, D data) {
        return this.factory.create(containerId, inventory, data);
    }

    public class_9139<? super class_2540, D> getPacketCodec() {
        return this.packetCodec;
    }

    @FunctionalInterface
    public interface ExtendedFactory<H extends class_1703, D> {
        H create(int syncId, class_1661 inventory, D data);
    }
}
