/* Stand-in for a player's short session in the game: starts the host (which loads the mod through
   its fabric.mod.json), builds a small structure, scans it into a core, places the core, starts
   the wheel and prints what came back. Run it as the README says. */
package standin;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Drives one scripted session through the host: builds a five-wide, five-tall cross with a
 * connector at each end and a seat marker above, places the constructor, presses Scan and runs
 * queued tasks before reading the core's data from inventory slot 0, then places the held item at
 * a second position, presses start and Done, ticks 100 times and prints the saved counts and seat
 * entities on both sides.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        Host host = Host.start();
        class_2338 constructor = new class_2338(0, 64, 3);
        // A small cross of plain blocks, two connectors at its ends and a seat marker on top.
        for (int x = -2; x <= 2; x++)
            host.setBlock(constructor.method_10069(x, 0, 1), class_2246.field_10340.method_9564());
        for (int y = -2; y <= 2; y++)
            host.setBlock(constructor.method_10069(0, y, 1), class_2246.field_10340.method_9564());
        host.setBlock(constructor.method_10069(-3, 0, 1), block("ferrisconnector").method_9564());
        host.setBlock(constructor.method_10069(3, 0, 1), block("ferrisconnector").method_9564());
        host.setBlock(constructor.method_10069(0, 3, 1), block("ferrisseatmarker").method_9564());

        host.hold(new class_1799(item("itemferriscoreconstructor")));
        host.placeHeld(constructor);
        host.hold(class_1799.field_8037);
        host.use(constructor);
        System.out.println("screen: " + host.client.field_1755.getClass().getSimpleName());
        if (!host.client.field_1755.press("Scan"))
            throw new IllegalStateException("no Scan button");
        host.runTasks();

        class_1799 core = host.serverPlayer.method_31548().method_5438(0);
        class_9279 data = core.method_58694(class_9334.field_49628);
        if (data == null)
            throw new IllegalStateException("the scan gave no core item");
        class_2487 model = data.method_57461();
        System.out.println("core item: " + model.method_68083("mtybr:sizex", 0) + "x"
                + model.method_68083("mtybr:sizey", 0) + "x" + model.method_68083("mtybr:sizez", 0)
                + ", connectors " + model.method_68083("connectornum", 0));

        class_2338 wheelPos = new class_2338(0, 64, -3);
        host.placeHeld(wheelPos);
        host.use(wheelPos);
        host.client.field_1755.press("|>");
        host.client.field_1755.press("Done");
        host.ticks(100);

        class_2586 wheel = host.serverLevel.method_8321(wheelPos);
        class_2487 saved = wheel.method_38244(host.serverLevel.method_30349());
        System.out.println("wheel: connectors " + saved.method_68083("gondolacount", 0) + ", axis "
                + saved.method_68083("axis", 0));
        System.out.println("seats: " + host.serverLevel.entities().size()
                + " on the server, " + host.clientLevel.entities().size() + " on the client");
        System.out.println("wheel angle on the client: " + wheel.getClass().getMethod("getClientPos")
                .invoke(host.clientLevel.method_8321(wheelPos)));
    }

    private static class_2248 block(String id) {
        return class_7923.field_41175.get(class_2960.method_60655("mineferriswheel", id));
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.get(class_2960.method_60655("mineferriswheel", id));
    }
}
