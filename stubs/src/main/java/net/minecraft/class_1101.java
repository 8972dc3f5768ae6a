/* Stand-in for Minecraft's AbstractTickableSoundInstance (class_1101): a sound instance with
   position, volume, looping and delay that is ticked while it plays and can stop itself. */
package net.minecraft;

public abstract class class_1101 {
    protected final class_3414 sound;
    protected final class_3419 source;
    protected final class_5819 random;
    /** x, y, z. */
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    /** volume. */
    protected float field_5442 = 1.0F;
    /** looping. */
    protected boolean field_5446;
    /** delay. */
    protected int field_5451;
    private boolean stopped;

    protected class_1101(class_3414 sound, class_3419 source, class_5819 random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    /** tick: called once per client tick while playing. */
    public abstract void method_16896();

    /** isStopped. */
    public boolean method_4793() {
        return stopped;
    }

    /** stop. */
    protected final void method_24876() {
        this.stopped = true;
    }

    /** Host: the sound event. */
    public class_3414 sound() {
        return sound;
    }

    /** Host: the sound source. */
    public class_3419 source() {
        return source;
    }

    /** Host: position, volume, looping, delay. */
    public double x() {
        return field_5439;
    }

    public double y() {
        return field_5450;
    }

    public double z() {
        return field_5449;
    }

    public float volume() {
        return field_5442;
    }

    public boolean looping() {
        return field_5446;
    }

    public int delay() {
        return field_5451;
    }
}
