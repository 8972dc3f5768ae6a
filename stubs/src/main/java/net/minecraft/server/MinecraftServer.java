/* Stand-in for Minecraft's MinecraftServer: the single-player server's executor (tasks run at once). */
package net.minecraft.server;

public class MinecraftServer {
    /** Runs the task now: the host runs everything on one thread. */
    public void execute(Runnable task) {
        task.run();
    }
}
