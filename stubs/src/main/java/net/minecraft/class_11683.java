/* Stand-in for Minecraft's ModelFeatureRenderer (class_11683): only its CrumblingOverlay (class_11792). */
package net.minecraft;

public final class class_11683 {
    private class_11683() {
    }

    /** CrumblingOverlay: break progress 0..9 and the camera-relative pose. */
    public record class_11792(int progress, class_4587.class_4665 cameraPose) {
    }
}
