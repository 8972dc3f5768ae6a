/* Stand-in for Minecraft's BlockStateModel (class_1087): gives its parts. */
package net.minecraft;

import java.util.List;

public interface class_1087 {
    /** collectParts(random, out). */
    void method_68513(class_5819 random, List<class_10889> out);
}
