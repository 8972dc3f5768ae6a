package jp.zenrolix.mfw._mc.tileEntity;

import static jp.zenrolix.mfw._mc.tileEntity.WheelMotionJobTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** WheelCollision called as EntityMixin and ServerGamePacketListenerImplMixin call it. */
class CollisionJobTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /** EntityMixin: the entity's box stretched by a short fall, vanilla shapes first. */
    static List<class_265> collide(class_1297 e, List<class_265> vanilla) {
        class_238 b = e.method_5829();
        class_238 area = new class_238(b.field_1323, b.field_1322 - 0.1, b.field_1321, b.field_1320, b.field_1325, b.field_1324);
        return WheelCollision.extend(e, area, vanilla);
    }

    /** ServerGamePacketListenerImplMixin's probe under the feet. */
    static boolean ground(class_1297 e) {
        return WheelCollision.touches(e.method_73183(), e.method_5829().method_1014(0.0625).method_1012(0, -0.55, 0));
    }

    @Test
    void wheelCellsCollideCarryAndCountAsGround() throws InterruptedException {
        placeWheel(host);
        host.tick();
        var p = host.serverPlayer;
        List<class_265> vanilla = List.of(class_259.method_1078(new class_238(9, 9, 9, 10, 10, 10)));

        // Standing on the right arm's last stone (world 2..3, 64..65, -2..-1).
        p.method_5814(2.5, 65, -1.5);
        List<class_265> shapes = collide(p, vanilla);
        assertEquals(2, shapes.size());
        assertSame(vanilla.get(0), shapes.get(0));
        class_238 b = shapes.get(1).method_1090().get(0);
        assertArrayEquals(new double[]{2, 64, -2, 3, 65, -1},
                new double[]{b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1324}, 1e-4);
        assertTrue(ground(p));

        // A seat or a no-clip entity gets the vanilla list back.
        assertSame(vanilla, collide(host.serverLevel.entities().get(0), vanilla));
        p.field_5960 = true;
        assertSame(vanilla, collide(p, vanilla));
        p.field_5960 = false;

        // Above the connector, on the core's own (constructor) cell, in the air: nothing added.
        p.method_5814(3.5, 65, -1.5);
        assertSame(vanilla, collide(p, vanilla));
        assertFalse(ground(p));
        p.method_5814(0.5, 65, -2.5);
        assertSame(vanilla, collide(p, vanilla));
        p.method_5814(2.5, 67, -1.5);
        assertSame(vanilla, collide(p, vanilla));
        assertFalse(ground(p));

        // Carry: a turntable (axis Y) moves the local player standing on its arm and turns its yaw.
        awaitClientModel(host);
        assertTrue(host.client.field_1755.press("Axis: Z"));
        assertTrue(host.client.field_1755.press("Axis: X"));
        assertTrue(host.client.field_1755.press("|>"));
        var cp = host.clientPlayer;
        cp.method_5814(2.5, 65, -1.5);
        cp.method_24830(true);
        for (int i = 0; i < 60; i++) {
            host.tick();
            WheelCollision.carry(cp);
        }
        // Still on the arm, at the same radius, moved round by the wheel's turn and turned as much.
        double turned = client(host).getClientPos(), x = cp.method_23317() - 0.5, z = cp.method_23321() + 2.5;
        assertTrue(turned > 10);
        assertEquals(Math.hypot(2, 1), Math.hypot(x, z), 1e-3);
        assertEquals(65, cp.method_23318(), 1e-3);
        assertEquals(turned, Math.abs(Math.toDegrees(Math.atan2(z, x) - Math.atan2(1, 2))), 0.05);
        assertEquals(turned, Math.abs(cp.method_36454()), 0.05);
    }
}
