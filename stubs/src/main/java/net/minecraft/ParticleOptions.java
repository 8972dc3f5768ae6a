/* Stand-in for Minecraft's ParticleOptions (the game's class_2394): a particle type, named by its field. */
package net.minecraft;

public class ParticleOptions {
    private final String name;

    public ParticleOptions(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
