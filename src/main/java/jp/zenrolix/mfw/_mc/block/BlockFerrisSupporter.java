/*
 * A plain block subclass that only passes its properties to the superclass.
 */
package jp.zenrolix.mfw._mc.block;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * 観覧車の支柱ブロック。
 */
public class BlockFerrisSupporter extends class_2248 {
    public BlockFerrisSupporter(class_4970.class_2251 props) {
        super(props);
    }
}
