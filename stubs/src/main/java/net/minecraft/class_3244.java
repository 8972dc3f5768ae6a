/* Stand-in for Minecraft's ServerGamePacketListenerImpl (class_3244): the air check the mod's mixin extends. */
package net.minecraft;

public class class_3244 {
    /** player */
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    /**
     * noBlocksAround: true when every block touched by the entity's box, grown by 1/16 and
     * stretched 0.55 down (the same box the mod's mixin probes), is air (the entity counts as airborne).
     */
    public boolean method_29780(class_1297 entity) {
        class_238 box = entity.method_5829().method_1014(0.0625).method_1012(0.0, -0.55, 0.0);
        class_1937 level = entity.method_73183();
        for (int x = (int) Math.floor(box.field_1323); x <= (int) Math.floor(box.field_1320); x++)
            for (int y = (int) Math.floor(box.field_1322); y <= (int) Math.floor(box.field_1325); y++)
                for (int z = (int) Math.floor(box.field_1321); z <= (int) Math.floor(box.field_1324); z++)
                    if (!level.method_8320(new class_2338(x, y, z)).method_26215()) return false;
        return true;
    }
}
