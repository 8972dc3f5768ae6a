package jp.zenrolix.core._mc.block;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * Marks a seat cell in a scanned model; each cell holding this block gets one seat entity.
 */
public class BlockSeatPositionMarker extends class_2248 {
    public BlockSeatPositionMarker(class_4970.class_2251 props) {
        super(props);
    }
}
