/* Stand-in for Minecraft's CameraRenderState (class_12075): the camera position and orientation. */
package net.minecraft;

import org.joml.Quaternionf;

public class class_12075 {
    /** Host: camera position (world origin unless set). */
    public class_243 pos = new class_243(0.0D, 0.0D, 0.0D);
    /** Host: camera orientation. */
    public Quaternionf orientation = new Quaternionf();
}
