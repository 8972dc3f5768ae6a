/* Stand-in for the game itself (an integrated server and its client in one JVM): loads the mods
   once, makes a server level and a client level with a player each, runs ticks and queued tasks,
   and does what a player does (hold an item, place it, right-click a block or an entity). */
package standin;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.loader.impl.Loader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static final Deque<Runnable> TASKS = new ArrayDeque<>();
    private static Host current;

    public final MinecraftServer server;
    public final class_3218 serverLevel;
    public final class_1937 clientLevel;
    public final class_3222 serverPlayer;
    public final class_1657 clientPlayer;
    public final class_310 client;

    private Host() {
        server = new MinecraftServer();
        serverLevel = new class_3218(server);
        clientLevel = new class_1937(true);
        serverLevel.mirror = clientLevel;
        serverPlayer = new class_3222(serverLevel);
        clientPlayer = new class_1657(clientLevel);
        serverPlayer.method_5814(0.5, 64.0, 0.5);
        clientPlayer.method_5814(0.5, 64.0, 0.5);
        client = new class_310();
        client.field_1687 = clientLevel;
        client.field_1724 = clientPlayer;
    }

    /** Loads the mods (once per JVM) and starts a new world with one player. */
    public static synchronized Host start() {
        Loader.loadMods();
        TASKS.clear();
        current = new Host();
        return current;
    }

    public static Host get() {
        return current;
    }

    /** Queues a task (a payload on its way, a menu to open); runTasks runs it. */
    public static void post(Runnable task) {
        TASKS.add(task);
    }

    /** Runs every queued task, including those that the tasks queue, then syncs the inventory. */
    public void runTasks() {
        Runnable task;
        while ((task = TASKS.poll()) != null)
            task.run();
        syncInventory();
    }

    /** One game tick: server, then client, then the open menu, screen and sounds. */
    public void tick() {
        runTasks();
        serverLevel.tickLevel();
        runTasks();
        clientLevel.tickLevel();
        Menus.tick(serverPlayer);
        client.tick();
        runTasks();
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++)
            tick();
    }

    /** Sets a block as a command would: on the server, mirrored to the client. */
    public void setBlock(class_2338 pos, class_2680 state) {
        serverLevel.method_8501(pos, state);
        runTasks();
    }

    /** Puts a stack into the selected hotbar slot of the server player (synced to the client). */
    public void hold(class_1799 stack) {
        serverPlayer.method_31548().setSelectedItem(stack);
        syncInventory();
    }

    /** Places the held block item at pos, as a player does: the block, then setPlacedBy on both sides. */
    public void placeHeld(class_2338 pos) {
        class_1799 stack = serverPlayer.method_31548().method_7391();
        if (!(stack.method_7909() instanceof class_1747 item))
            throw new IllegalStateException("not a block item: " + stack);
        class_2248 block = item.method_7711();
        class_2680 state = block.method_9564();
        class_1799 clientStack = clientPlayer.method_31548().method_7391();
        clientLevel.method_8501(pos, state);
        block.method_9567(clientLevel, pos, state, clientPlayer, clientStack);
        serverLevel.method_8501(pos, state);
        block.method_9567(serverLevel, pos, state, serverPlayer, stack);
        if (!serverPlayer.method_31549().field_7477)
            stack.method_7934(1);
        runTasks();
    }

    /** Right-clicks the block at pos with the held item: client first, then server. */
    public void use(class_2338 pos) {
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.0,
                pos.method_10260() + 0.5), class_2350.field_11036, pos, false);
        useOn(clientLevel, clientPlayer, pos, hit);
        runTasks();
        useOn(serverLevel, serverPlayer, pos, hit);
        runTasks();
    }

    private static void useOn(class_1937 level, class_1657 player, class_2338 pos, class_3965 hit) {
        class_2680 state = level.method_8320(pos);
        class_1799 stack = player.method_5998(class_1268.field_5808);
        class_1269 r = state.useItemOn(stack, level, player, class_1268.field_5808, hit, pos);
        if (r == class_1269.field_52423)
            state.useWithoutItem(level, player, hit, pos);
    }

    /** Right-clicks a server entity: its client copy first, then the entity on the server. */
    public class_1269 interact(class_1297 serverEntity) {
        class_1297 copy = serverLevel.clientCopy(serverEntity);
        if (copy != null)
            copy.method_5688(clientPlayer, class_1268.field_5808);
        class_1269 r = serverEntity.method_5688(serverPlayer, class_1268.field_5808);
        runTasks();
        return r;
    }

    /** The server keeps the inventory; the client sees a copy of each slot. */
    private void syncInventory() {
        if (current != this)
            return;
        class_1661 from = serverPlayer.method_31548(), to = clientPlayer.method_31548();
        for (int i = 0; i < from.method_5439(); i++)
            to.method_5447(i, from.method_5438(i).method_7972());
        to.setSelectedSlot(from.getSelectedSlot());
    }
}
