/*
 * A plain block that only forwards its properties to the superclass.
 */
package jp.zenrolix.mfw._mc.block;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

public class BlockConnector extends class_2248 {
    public BlockConnector(class_4970.class_2251 props) {
        super(props);
    }
}
