/*
 * Block entity for the ferris constructor; it passes its position, state and registered type from
 * MineFerrisWheel to TileEntityModelSpinnerBase.
 */
package jp.zenrolix.mfw._mc.tileEntity;

import jp.zenrolix.mfw.MineFerrisWheel;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class TileEntityFerrisConstructor extends TileEntityModelSpinnerBase {

    public TileEntityFerrisConstructor(final class_2338 pos, final class_2680 state) {
        super(MineFerrisWheel.FERRIS_CONSTRUCTOR_BE, pos, state);
    }

}
