package jp.zenrolix.mfw._mc.tileEntity;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** An active wheel's motion through the host's ticks, and sync_mover to the client. */
public class WheelMotionJobTest {
    public static final class_2338 WHEEL = new class_2338(0, 64, -3);
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /** A stone cross, connectors at its ends and a seat marker on top, scanned on the constructor
     *  screen after clicking the widgets at the given indices (box ± buttons); returns the core. */
    public static class_1799 scan(Host host, int... widgets) {
        class_2338 c = new class_2338(0, 64, 3);
        for (int d = -2; d <= 2; d++) {
            host.setBlock(c.method_10069(d, 0, 1), class_2246.field_10340.method_9564());
            host.setBlock(c.method_10069(0, d, 1), class_2246.field_10340.method_9564());
        }
        host.setBlock(c.method_10069(-3, 0, 1), block("ferrisconnector"));
        host.setBlock(c.method_10069(3, 0, 1), block("ferrisconnector"));
        host.setBlock(c.method_10069(0, 3, 1), block("ferrisseatmarker"));
        host.hold(new class_1799(class_7923.field_41178.get(class_2960.method_60655("mineferriswheel", "itemferriscoreconstructor"))));
        host.placeHeld(c);
        host.hold(class_1799.field_8037);
        host.use(c);
        class_437 s = host.client.field_1755;
        for (int i : widgets)
            s.click(s.widgets().get(i).method_46426() + 1, s.widgets().get(i).method_46427() + 1);
        assertTrue(s.press("Scan"));
        host.runTasks();
        return host.serverPlayer.method_31548().method_5438(0).method_7972();
    }

    /** Scans, places the core at WHEEL and opens its screen. */
    public static void placeWheel(Host host) {
        host.hold(scan(host));
        host.placeHeld(WHEEL);
        host.use(WHEEL);
    }

    public static TileEntityFerrisWheel server(Host host) {
        return (TileEntityFerrisWheel) host.serverLevel.method_8321(WHEEL);
    }

    public static TileEntityFerrisWheel client(Host host) {
        return (TileEntityFerrisWheel) host.clientLevel.method_8321(WHEEL);
    }

    /** The client model builds on a background thread: wait for it. */
    public static void awaitClientModel(Host host) throws InterruptedException {
        for (int i = 0; i < 2000 && client(host).clientCaptured() == null; i++)
            Thread.sleep(5);
        assertNotNull(client(host).clientCaptured());
    }

    public static double dist(class_243 a, class_243 b) {
        return Math.sqrt(Math.pow(a.field_1352 - b.field_1352, 2) + Math.pow(a.field_1351 - b.field_1351, 2)
                + Math.pow(a.field_1350 - b.field_1350, 2));
    }

    static class_2680 block(String path) {
        return class_7923.field_41175.get(class_2960.method_60655("mineferriswheel", path)).method_9564();
    }

    @Test
    void activeWheelTurnsOnBothSidesAndSyncMoverCorrectsTheClient() {
        class_2487 partModel = scan(host).method_58694(class_9334.field_49628).method_57461();
        placeWheel(host);
        TileEntityFerrisWheel s = server(host), c = client(host);
        // A gondola in connector 0, made active, as the gondola container and edit screen do.
        int[] part = {0};
        s.setGondola(new int[0], 0, partModel);
        PartNode on = new PartNode();
        on.active = true;
        s.applyGondolaParams(part, on);
        host.runTasks();
        assertTrue(c.nodeAt(part).active);

        assertTrue(host.client.field_1755.press("|>"));
        host.tick();
        assertTrue(s.active);
        assertEquals(0.025f, s.getClientSpeed(), 1e-6);
        assertEquals(0.025f, c.getClientSpeed(), 1e-6);
        assertEquals(0.025f, s.nodeAt(part).renderAngle(1), 1e-6);
        host.ticks(200);
        assertEquals(0.5f, s.getClientSpeed(), 0.001);
        assertTrue(s.getClientPos() > 80 && s.nodeAt(part).renderAngle(1) > 80);

        assertTrue(host.client.field_1755.press("Reverse: OFF"));
        float before = s.getClientPos();
        host.ticks(10);
        assertEquals(before - 5.0f, s.getClientPos(), 0.01);

        // The client drifts; the server's next 100-tick sync puts angle, speed and parts back.
        int sinceSync = (int) (host.serverLevel.method_75260() % 100);
        c.setClientPos(1000f);
        c.nodeAt(part).applyMotion(java.util.List.of(1000f, 0f).iterator());
        host.ticks(99 - sinceSync);
        assertTrue(c.getClientPos() - s.getClientPos() > 500);
        host.tick();
        assertEquals(s.getClientPos(), c.getClientPos(), 0.6);
        assertEquals(s.getClientSpeed(), c.getClientSpeed(), 1e-4);
        assertEquals(s.nodeAt(part).renderAngle(1), c.nodeAt(part).renderAngle(1), 0.6);

        // RS mode 1 with a signal at the core stops the drive.
        assertTrue(host.client.field_1755.press("RS mode: Ignore"));
        host.serverLevel.setSignal(WHEEL, 15);
        host.ticks(200);
        assertEquals(1, s.rsFlag);
        assertEquals(0f, s.getClientSpeed(), 1e-3);
        assertEquals(0f, c.getClientSpeed(), 1e-3);
    }
}
