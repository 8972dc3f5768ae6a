/* Stand-in for Minecraft's BlockItem (class_1747): the members the mod calls; placing is done by the host. */
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 properties) {
        super(properties);
        this.block = block;
    }

    /** getBlock */
    public class_2248 method_7711() {
        return this.block;
    }
}
