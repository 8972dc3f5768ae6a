/*
 * Places the receiver's item through Host. It then checks that the server level holds the receiver
 * block, and that both levels hold a tileEntityRemoteReceiver of the registered type, at the
 * placed position and bound to its own level.
 */
package jp.zenrolix.core._mc.tileentity;

import static org.junit.jupiter.api.Assertions.*;

import jp.zenrolix.mfw.MineFerrisWheel;

import net.minecraft.class_1799;
import net.minecraft.class_2338;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Placing the remote receiver makes its block entity on both sides. */
class RemoteReceiverTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    @Test
    void placingTheReceiverMakesItsBlockEntity() {
        class_2338 pos = new class_2338(4, 64, -2);
        host.hold(new class_1799(MineFerrisWheel.REMOTE_RECEIVER_ITEM));
        host.placeHeld(pos);

        assertSame(MineFerrisWheel.REMOTE_RECEIVER, host.serverLevel.method_8320(pos).method_26204());
        tileEntityRemoteReceiver server = assertInstanceOf(tileEntityRemoteReceiver.class, host.serverLevel.method_8321(pos));
        // The client lookup runs right after placeHeld with no wait, so the test needs the client
        // copy to exist as soon as placeHeld returns.
        tileEntityRemoteReceiver client = assertInstanceOf(tileEntityRemoteReceiver.class, host.clientLevel.method_8321(pos));
        assertSame(MineFerrisWheel.REMOTE_RECEIVER_BE, server.method_11017());
        assertSame(MineFerrisWheel.REMOTE_RECEIVER_BE, client.method_11017());
        assertEquals(pos, server.method_11016());
        assertSame(host.serverLevel, server.method_10997());
        assertSame(host.clientLevel, client.method_10997());
    }
}
