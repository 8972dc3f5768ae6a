/* Stand-in for Minecraft's Biome (class_1959): one plain biome for every position. */
package net.minecraft;

public final class class_1959 {
    /** Host: the one biome of the stand-in levels. */
    public static final class_1959 PLAINS = new class_1959("minecraft:plains");

    private final String name;

    private class_1959(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
