package jp.zenrolix.mfw._mc.tileEntity;

import static jp.zenrolix.mfw._mc.tileEntity.WheelMotionJobTest.*;
import static org.junit.jupiter.api.Assertions.*;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.entity.EntityFerrisSeat;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Seats of a running wheel, riding them, orphans and removal. */
class SeatJobTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    static void assertAt(class_243 expected, class_1297 e) {
        assertEquals(0, dist(expected, e.method_73189()), 1e-4, e + " not at " + expected);
    }

    @Test
    void seatsFollowTheWheelAndCarryTheirRider() throws InterruptedException {
        placeWheel(host);
        awaitClientModel(host);
        assertTrue(host.client.field_1755.press("|>"));
        host.ticks(20);
        TileEntityFerrisWheel s = server(host), c = client(host);
        assertEquals(1, host.serverLevel.entities().size());
        EntityFerrisSeat seat = (EntityFerrisSeat) host.serverLevel.entities().get(0);
        EntityFerrisSeat copy = (EntityFerrisSeat) host.serverLevel.clientCopy(seat);
        assertEquals(":0", seat.seatKey());
        assertEquals(WHEEL, copy.corePos());
        assertAt(s.seatSpots().get(":0"), seat);
        class_243 first = seat.method_73189();
        // The seat spot (bottom centre of the marker cell) is 2.5 from the wheel's centre.
        assertEquals(2.5, Math.hypot(first.field_1352 - 0.5, first.field_1351 - 64.5), 1e-3);

        // The client copy is placed by the client wheel, even when the client angle differs.
        c.setClientPos(c.getClientPos() + 90);
        host.tick();
        assertAt(c.seatSpots().get(":0"), copy);
        assertTrue(dist(copy.method_73189(), seat.method_73189()) > 3);
        assertTrue(dist(seat.method_73189(), first) > 0.01);

        // Sneaking is refused; a plain right-click rides; a taken seat refuses another player.
        host.serverPlayer.secondaryUse = host.clientPlayer.secondaryUse = true;
        assertEquals(class_1269.field_5811, host.interact(seat));
        assertFalse(host.serverPlayer.method_5765());
        host.serverPlayer.secondaryUse = host.clientPlayer.secondaryUse = false;
        assertEquals(class_1269.field_5812, host.interact(seat));
        assertSame(seat, host.serverPlayer.method_5854());
        var other = new class_3222(host.serverLevel);
        assertEquals(class_1269.field_5811, seat.method_5688(other, class_1268.field_5808));
        host.ticks(10);
        assertSame(copy, host.clientPlayer.method_5854());
        class_243 p = seat.method_73189().method_1031(0, MineFerrisWheel.FERRIS_SEAT.height(), 0);
        assertAt(p, host.serverPlayer);

        // A seat nobody claims goes after 100 ticks; the wheel's own seat stays.
        EntityFerrisSeat orphan = new EntityFerrisSeat(MineFerrisWheel.FERRIS_SEAT, host.serverLevel);
        orphan.init(WHEEL, "5:0");
        assertTrue(host.serverLevel.method_8649(orphan));
        host.ticks(100);
        assertFalse(orphan.method_31481());
        host.ticks(2);
        assertTrue(orphan.method_31481());
        assertFalse(seat.method_31481());

        // Removing the wheel discards its seat (the rider gets off) and the client copy.
        host.setBlock(WHEEL, class_2246.field_10124.method_9564());
        assertTrue(seat.method_31481());
        assertFalse(host.serverPlayer.method_5765());
        host.tick();
        assertTrue(host.serverLevel.entities().isEmpty());
        assertTrue(host.clientLevel.entities().isEmpty());
    }
}
