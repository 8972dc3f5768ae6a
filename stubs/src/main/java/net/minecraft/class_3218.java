/* Stand-in for Minecraft's ServerLevel (class_3218): the server side level of the host. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    /** Host: the server this level belongs to. */
    public final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** players */
    @Override
    public List<class_3222> method_18456() {
        List<class_3222> out = new ArrayList<>();
        for (class_1657 p : players)
            if (p instanceof class_3222 sp) out.add(sp);
        return out;
    }
}
