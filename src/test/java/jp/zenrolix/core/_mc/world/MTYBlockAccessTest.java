/*
 * Tests MTYBlockAccess against a started Host in three ways: a scanned box read back cell by cell
 * through constructFromTag, the callback of the background build, and the 11×11×11 capture made by
 * TileEntityFerrisConstructor.buildFromWorld. A testmod block whose entity saves one int provides
 * a block entity from outside this mod. Its value must survive the scan and come back in the
 * render tile copy.
 */
package jp.zenrolix.core._mc.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jp.zenrolix.core._mc.world.MTYBlockAccess.SeatCell;
import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisConstructor;
import jp.zenrolix.mfw.model.FerrisModelSerializer;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Scan → constructFromTag round trip, the async build, and buildFromWorld. */
class MTYBlockAccessTest {
    Host host;

    /** Input of another mod: a block whose block entity saves one value. */
    static final class SaverBlock extends class_2248 implements class_2343 {
        SaverBlock(class_4970.class_2251 p) {
            super(p);
        }

        /**
         * Makes a new SaverEntity on each call. getOrCreateRenderTile calls this factory first and
         * then loads the saved tag into a second entity.
         */
        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new SaverEntity(pos, state);
        }
    }

    static final class SaverEntity extends class_2586 {
        int value;

        SaverEntity(class_2338 pos, class_2680 state) {
            super(TestMod.SAVER_BE, pos, state);
        }

        /**
         * Writes value under "value". The render copy's 42 can only come from this output, carried
         * through the scan's tiles entry.
         */
        @Override
        protected void method_11007(class_11372 out) {
            out.method_71465("value", value);
        }

        /**
         * A missing key reads as 0, so a copy that never got the tag fails the 42 check instead of
         * throwing.
         */
        @Override
        protected void method_11014(class_11368 in) {
            value = in.method_71424("value", 0);
        }
    }

    /** Registered once per JVM, on first use. */
    static final class TestMod {
        static final class_2960 ID = class_2960.method_60655("testmod", "saver");
        /**
         * Both registrations run when TestMod is first initialised, so they happen once per JVM.
         * SAVER comes first because SAVER_BE's type names it as its block.
         */
        static final class_2248 SAVER = class_2378.method_10230(class_7923.field_41175, ID, new SaverBlock(
                class_4970.class_2251.method_9637().method_63500(class_5321.method_29179(class_7924.field_41254, ID))));
        /**
         * SaverEntity's constructor reads SAVER_BE, so this type must be registered before any
         * SaverEntity is made. The test's first use of TestMod.SAVER triggers both registrations.
         */
        static final class_2591<SaverEntity> SAVER_BE = class_2378.method_10230(class_7923.field_41181, ID,
                new class_2591<>(SaverEntity::new, SAVER));
    }

    @BeforeEach
    void start() {
        host = Host.start();
    }

    private static final class_2680 STONE = class_2246.field_10340.method_9564();

    @Test
    void scannedBoxReadsBackCellByCell() {
        // The anchor (10,64,10) of this 3×4×5 box is passed to both scan and constructFromTag, so
        // render tiles land on the original world positions.
        class_2338 base = new class_2338(10, 64, 10);
        int w = 3, h = 4, d = 5;
        host.setBlock(base.method_10069(0, 0, 0), STONE);
        host.setBlock(base.method_10069(2, 3, 4), STONE);
        host.setBlock(base.method_10069(1, 2, 0), STONE);
        // Eight blocks go into the box: three stones, the connector, two seat markers, the
        // receiver and the saver. All of them are non-air, which gives the count of 8 checked
        // later.
        host.setBlock(base.method_10069(2, 0, 1), MineFerrisWheel.CONNECTOR.method_9564());
        host.setBlock(base.method_10069(1, 1, 2), MineFerrisWheel.FERRIS_SEAT_MARKER.method_9564());
        host.setBlock(base.method_10069(0, 3, 3), MineFerrisWheel.FERRIS_SEAT_MARKER_D.method_9564());
        host.setBlock(base.method_10069(0, 1, 4), MineFerrisWheel.REMOTE_RECEIVER.method_9564());
        class_2338 saverPos = base.method_10069(2, 2, 3);
        host.setBlock(saverPos, TestMod.SAVER.method_9564());
        SaverEntity saver = (SaverEntity) host.serverLevel.method_8321(saverPos);
        saver.value = 42;
        saver.method_5431();

        class_2487 tag = FerrisModelSerializer.scan(host.serverLevel, base, w, h, d);
        // Only the other mod's block entity is kept in tiles; the remote receiver (this mod's) is not.
        class_2499 tiles = tag.method_68569("tiles");
        // The saver at local (2,2,3) is the single entry, which is why its z reads 3.
        assertEquals(1, tiles.size());
        assertEquals(3, tiles.method_10602(0).orElseThrow().method_68083("z", -1));

        MTYBlockAccess ba = new MTYBlockAccess();
        AtomicReference<Thread> doneOn = new AtomicReference<>();
        // With async false, the callback runs inside constructFromTag on the caller's thread, and
        // doneOn records that thread.
        ba.constructFromTag(tag, 10, 64, 10, false, () -> doneOn.set(Thread.currentThread()));
        assertSame(Thread.currentThread(), doneOn.get());

        assertEquals(List.of(w, h, d), List.of(ba.getSizeX(), ba.getSizeY(), ba.getSizeZ()));
        // Loops x inner, then y, then z, the order readTag uses. assertSame holds only if the id
        // read back maps to the very state object the world holds.
        for (int z = 0; z < d; z++)
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    assertSame(host.serverLevel.method_8320(base.method_10069(x, y, z)), ba.getBlockStateLocal(x, y, z),
                            x + "," + y + "," + z);
        // 3 stones + connector + 2 seat markers + receiver + saver = 8.
        assertEquals(8, ba.getNonAirBlocks().size());
        // Outside the grid every cell is air.
        for (int[] c : new int[][] { { -1, 0, 0 }, { w, 0, 0 }, { 0, h, 0 }, { 0, 0, d }, { 0, 0, -1 } })
            assertTrue(ba.getBlockStateLocal(c[0], c[1], c[2]).method_26215());
        // Seat cells follow x-inner, y, then z order, so (1,1,2), at z 2, comes before (0,3,3).
        assertEquals(List.of(new SeatCell(1, 1, 2), new SeatCell(0, 3, 3)), ba.seatCells);
        assertEquals(0f, ba.GetLocalCorePosX());

        // The render tile is made once, at anchor + cell, loaded from its tiles entry.
        class_2586 tile = ba.getOrCreateRenderTile(2, 2, 3, ba.getBlockStateLocal(2, 2, 3), host.clientLevel);
        // The tile is a new SaverEntity at anchor (10,64,10) plus cell (2,2,3) = (12,66,13), which
        // is saverPos. Its 42 was loaded from the tiles entry, and it is bound to the client
        // level.
        SaverEntity copy = assertInstanceOf(SaverEntity.class, tile);
        assertNotSame(saver, copy);
        assertEquals(42, copy.value);
        assertEquals(saverPos, copy.method_11016());
        assertSame(host.clientLevel, copy.method_10997());
        // The second call finds the cell in renderTiles and returns the same object.
        assertSame(tile, ba.getOrCreateRenderTile(2, 2, 3, ba.getBlockStateLocal(2, 2, 3), host.clientLevel));
        // Stone's block has no entity factory, so the call returns null.
        assertNull(ba.getOrCreateRenderTile(0, 0, 0, STONE, host.clientLevel));
    }

    @Test
    void asyncBuildRunsItsCallbackOnceOffThread() throws Exception {
        // The 2×1×3 box holds one stone, at local (1,0,2), which is the last cell read.
        class_2338 base = new class_2338(-20, 70, -20);
        host.setBlock(base.method_10069(1, 0, 2), STONE);
        class_2487 tag = FerrisModelSerializer.scan(host.serverLevel, base, 2, 1, 3);

        MTYBlockAccess ba = new MTYBlockAccess();
        List<Thread> calls = new CopyOnWriteArrayList<>();
        AtomicReference<class_2680> seen = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        ba.constructFromTag(tag, -20, 70, -20, true, () -> {
            calls.add(Thread.currentThread());
            // The callback reads the cell on the build thread, after readTag has filled the grid.
            seen.set(ba.getBlockStateLocal(1, 0, 2));
            latch.countDown();
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // The latch only shows one call. The extra 100 ms gives a second call time to show up
        // before the calls are counted.
        Thread.sleep(100);
        assertEquals(1, calls.size());
        assertNotSame(Thread.currentThread(), calls.get(0));
        assertSame(STONE, seen.get());
    }

    @Test
    void buildFromWorldCapturesTheBoxAroundTheConstructor() {
        class_2338 p = new class_2338(30, 64, 30);
        host.hold(new class_1799(MineFerrisWheel.FERRIS_CONSTRUCTOR_ITEM));
        host.placeHeld(p);
        // The box spans the constructor ±5 on each axis, so local = offset + 5:
        // (-5,-5,-5)→(0,0,0), (5,5,5)→(10,10,10) and (2,-1,3)→(7,4,8).
        host.setBlock(p.method_10069(-5, -5, -5), STONE);
        host.setBlock(p.method_10069(5, 5, 5), STONE);
        host.setBlock(p.method_10069(2, -1, 3), STONE);
        host.setBlock(p.method_10069(0, 2, 0), MineFerrisWheel.FERRIS_SEAT_MARKER.method_9564());
        // An offset of 6 would be local 11, one past the last index of 10.
        host.setBlock(p.method_10069(6, 0, 0), STONE); // outside the 11×11×11 box

        TileEntityFerrisConstructor be = (TileEntityFerrisConstructor) host.serverLevel.method_8321(p);
        be.buildFromWorld(host.serverLevel);

        MTYBlockAccess m = be.captured;
        assertTrue(be.active);
        assertEquals(List.of(11, 11, 11), List.of(m.getSizeX(), m.getSizeY(), m.getSizeZ()));
        assertSame(STONE, m.getBlockStateLocal(0, 0, 0));
        assertSame(STONE, m.getBlockStateLocal(10, 10, 10));
        assertSame(STONE, m.getBlockStateLocal(7, 4, 8));
        assertSame(MineFerrisWheel.FERRIS_CONSTRUCTOR, m.getBlockStateLocal(5, 5, 5).method_26204());
        // Three stones, the constructor itself and the marker make 5.
        assertEquals(5, m.getNonAirBlocks().size());
        // The marker at offset (0,2,0) becomes local (5,7,5).
        assertEquals(List.of(new SeatCell(5, 7, 5)), m.seatCells);
    }
}
