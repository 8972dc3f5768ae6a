/* Stand-in for Minecraft's ParticleTypes (class_2398): the particle type the mod adds. */
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    /** The pot's steam particle. */
    public static final ParticleOptions field_11251 = new ParticleOptions("field_11251");
}
