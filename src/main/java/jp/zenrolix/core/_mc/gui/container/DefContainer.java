/*
 * Menu of type MineFerrisWheel.DEF_MENU that adds no slots; shift-moving any index yields the
 * empty stack, and every player may keep it open.
 */
package jp.zenrolix.core._mc.gui.container;

import jp.zenrolix.mfw.MineFerrisWheel;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;

public class DefContainer extends class_1703
{
    public DefContainer(int containerId, class_1661 inv)
    {
        super(MineFerrisWheel.DEF_MENU, containerId);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // ここではアイテムの移動が無いので空を返す
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // No condition is checked, so the menu stays valid for any player, whatever their distance
        // or state.
        return true;
    }
}
