/* Stand-in for Minecraft's LivingEntity (class_1309): head and body yaw, items in hands. */
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    private float yHeadRot;
    /** yBodyRot */
    public float field_6283;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 level) {
        super(type, level);
    }

    /** getYHeadRot */
    public float method_5791() {
        return yHeadRot;
    }

    /** setYHeadRot */
    public void method_5847(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    /** getItemInHand */
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? mainHand : offHand;
    }

    /** setItemInHand */
    public void method_6122(class_1268 hand, class_1799 stack) {
        // Only stores the stack; the game's setItemInHand goes through setItemSlot for the hand's
        // equipment slot instead.
        if (hand == class_1268.field_5808) mainHand = stack;
        else offHand = stack;
    }
}
