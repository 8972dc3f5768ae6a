/*
 * Sends each network payload through the codec registered for its type, using the client-to-server
 * or server-to-client registry, then checks that its fields survive and that bad lengths throw.
 * trip is the shared path: encode, copy the bytes, decode, require that nothing is left over, then
 * re-encode and compare the bytes. Payloads built from a wheel take their values from a core
 * placed at POS and loaded with distinctive values through applySync and applySyncMover.
 */
package jp.zenrolix.mfw._mc.message;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.*;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import standin.Host;

/** Each payload through its registered codec carries every field; malformed lengths are refused. */
class MessageCodecRulesTest {
    static final class_2338 POS = new class_2338(2, 64, 2);
    /**
     * Each payload is tripped through the registry that matches its direction, and the codec is
     * looked up from that registry.
     */
    static final PayloadTypeRegistry C2S = PayloadTypeRegistry.playC2S(), S2C = PayloadTypeRegistry.playS2C();
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    /** Encodes into a class_2540 over an Unpooled buffer, decodes (all bytes read); the result encodes the same. */
    @SuppressWarnings("unchecked")
    static <T extends class_8710> T trip(PayloadTypeRegistry reg, T msg) {
        var codec = reg.codec((class_8710.class_9154<T>) msg.method_56479());
        class_2540 buf = new class_2540(Unpooled.buffer());
        codec.encode(buf, msg);
        // The bytes are copied before decoding, because decoding moves the reader index. The copy
        // is what the re-encoded bytes must match.
        var sent = buf.buf().copy();
        T back = codec.decode(buf);
        // No bytes may be left over, which catches a decoder that reads fewer fields than the
        // encoder wrote.
        assertEquals(0, buf.buf().readableBytes());
        // Re-encoding the decoded payload must give identical bytes, so a lost field shows up even
        // for payloads compared only by bytes.
        assertEquals(sent, reg.encode(back).buf());
        return back;
    }

    @Test
    void everyMessageCarriesEveryField() {
        host.setBlock(POS, MineFerrisWheel.FERRIS_CORE.method_9564());
        var w = (TileEntityFerrisWheel) host.serverLevel.method_8321(POS);
        // Negative, fractional and non-ASCII values are used, so a field written with the wrong
        // width or sign, or text in the wrong charset, would fail the byte comparison.
        w.applySync(0.5f, 2, 3, -1, 2.5f, 4, 10, 20, 30, false, false, 1.5f, 0.2f, 3, 1, true, true, "Rad \u2713",
                true, 30, 12, true, false, -2, 45, true);
        w.applySyncMover(123.5f, 0.4f, -60f, true, true);
        // MessageSyncParent is sent with both a null parent and a real position, so both encodings
        // are covered.
        for (class_8710 m : List.of(new MessageSyncCore(POS, w), new MessageSyncParent(POS, null),
                new MessageSyncParent(POS, POS.method_10084()), new MessageStoryboard(POS, true, "K:1:0:1:3:90.0:20;"),
                new MessageSyncScanBox(POS, 3, 5, 301), new MessageOpenGondolaMenu(POS, new int[] {1, 0, 2})))
            trip(C2S, m);
        var scan = new MessageScanToCore(POS, -1, -2, -3, 3, 5, 7);
        assertEquals(scan, trip(C2S, scan));
        // The decoded mover payload is applied to the client level, which shows that position
        // 123.5 reaches the client's wheel.
        trip(S2C, new MessageSyncMoverStC(POS, w)).handle(host.clientLevel);
        assertEquals(123.5f, ((TileEntityFerrisWheel) host.clientLevel.method_8321(POS)).getClientPos());

        class_2487 model = new class_2487();
        model.method_10569("connectornum", 1);
        var set = trip(C2S, new MessageSetGondola(POS, new int[] {2, 1}, 4, model));
        assertArrayEquals(new int[] {2, 1}, set.path());
        assertEquals(List.of(POS, 4, model), List.of(set.pos(), set.slot(), set.model()));
        // A ROOT path with a null model must decode back to a null model.
        assertNull(trip(C2S, new MessageSetGondola(POS, PartPath.ROOT, 0, null)).model());
        PartNode p = new PartNode();
        p.scale[1] = p.offset[2] = p.tilt[0] = p.accel = p.resist = -3;
        p.upright = false;
        p.axis = 1;
        p.reverse = p.active = true;
        // The params go up in one payload and come back down in another, so both codecs must keep
        // every field. Each changed field is set to -3, a value that is not a default.
        var down = trip(S2C, new MessageGondolaParamsStC(POS, new int[] {3, 0},
                trip(C2S, new MessageSyncGondolaParams(POS, new int[] {3}, p)).params()));
        assertArrayEquals(new int[] {3, 0}, down.path());
        PartNode q = down.params();
        assertEquals(List.of(-3f, -3f, -3f, false, -3f, -3f, 1, true, true),
                List.of(q.scale[1], q.offset[2], q.tilt[0], q.upright, q.accel, q.resist, q.axis, q.reverse, q.active));
    }

    @Test
    void malformedLengthsAreRefused() {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10807(POS);
        PartPath.write(buf, new int[7]);            // deeper than 6
        assertThrows(DecoderException.class, () -> C2S.codec(MessageOpenGondolaMenu.TYPE).decode(buf));
        for (int count : new int[] {-1, 4097}) {   // negative or more than MAX_PARTS
            class_2540 mover = new class_2540(Unpooled.buffer());
            mover.method_10807(POS);
            // These zero bytes take the place of the fields that come before the part count, so
            // the bad count lands exactly where the decoder reads it.
            mover.buf().writeZero(14);              // position, speed, pendulumPhase, active, pendulum
            mover.method_10804(count);
            assertThrows(DecoderException.class, () -> S2C.codec(MessageSyncMoverStC.TYPE).decode(mover));
        }
    }
}
