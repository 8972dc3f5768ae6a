/* Stand-in for Minecraft's SoundManager: keeps the playing sounds and ticks the tickable ones;
   a stopped sound leaves the playing list. There is no audio, so sounds play until stopped. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private final List<class_1101> playing = new ArrayList<>();
    private final List<class_1101> started = new ArrayList<>();

    /** play(sound): a stopped sound, or one starting at volume 0, is skipped (as the game does). */
    public void method_4873(class_1101 sound) {
        if (sound.method_4793() || sound.volume() <= 0.0F) return;
        if (!playing.contains(sound)) {
            playing.add(sound);
            started.add(sound);
        }
    }

    /** Host: one client tick: ticks every playing sound and drops the stopped ones. */
    public void tick() {
        for (class_1101 s : new ArrayList<>(playing)) {
            if (!s.method_4793()) s.method_16896();
            if (s.method_4793()) playing.remove(s);
        }
    }

    /** Host: sounds playing now, in start order. */
    public List<class_1101> playing() {
        return new ArrayList<>(playing);
    }

    /** Host: every sound ever started, in order. */
    public List<class_1101> started() {
        return new ArrayList<>(started);
    }

}
