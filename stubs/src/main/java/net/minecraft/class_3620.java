/* Stand-in for Minecraft's MapColor (class_3620): the map colours the mod names; only identity matters here. */
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_16005 = new class_3620(1);
    public static final class_3620 field_15996 = new class_3620(2);
    public static final class_3620 field_16000 = new class_3620(3);
    /** Host: colour of the stand-in vanilla stone. */
    public static final class_3620 STONE = new class_3620(4);
    /** Host: colour of the stand-in vanilla fire/lava/magma blocks. */
    public static final class_3620 FIRE = new class_3620(5);
    /** Host: no colour (air). */
    public static final class_3620 NONE = new class_3620(0);

    /** id */
    public final int field_16021;

    private class_3620(int id) {
        this.field_16021 = id;
    }
}
