/* Stand-in for Minecraft's BlockModelPart (class_10889): the quads of a model part by cull face
   (null for quads drawn regardless of neighbours). */
package net.minecraft;

import java.util.List;

public interface class_10889 {
    /** getQuads(cullFace). */
    List<class_777> method_68509(class_2350 cullFace);
}
