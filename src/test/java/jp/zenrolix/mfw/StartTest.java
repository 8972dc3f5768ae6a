/*
 * Starts the Host, which loads the mod through fabric.mod.json and runs both entrypoints, then
 * checks the results in one test. Each listed MineFerrisWheel field must be non-null and be the
 * same object the registry holds under its mineferriswheel id. Each named payload must be
 * registered for its direction and have a receiver on the matching side. The client entrypoint's
 * renderers, gondola screen, seat renderer and static hooks must be set.
 */
package jp.zenrolix.mfw;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import jp.zenrolix.mfw._mc.block.BlockFerrisConstructor;
import jp.zenrolix.mfw._mc.block.BlockFerrisCore;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;
import jp.zenrolix.mfw.renderer.RenderFerrisConstructor;
import jp.zenrolix.mfw.renderer.RenderFerrisWheel;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.Loader;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3929;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_5619;
import net.minecraft.class_6344;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** The host loads the mod through fabric.mod.json and both entrypoints set everything up. */
class StartTest {
    Host host;

    @BeforeEach
    void start() {
        host = Host.start();
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("mineferriswheel", path);
    }

    /**
     * Checks for non-null first, so a missing field fails with its path. assertSame then demands
     * the very registered object, not an equal one.
     */
    private static <T> void registered(class_2378<T> registry, T value, String path) {
        assertNotNull(value, path);
        assertSame(value, registry.get(id(path)), path);
    }

    @Test
    void bothEntrypointsRegisterEverything() {
        // The mod must have been loaded from its descriptor under this id.
        assertTrue(Loader.modIds().contains("mineferriswheel"));

        // Blocks, items, block entity types, menus, sound, tab and the seat entity, each under its id.
        registered(class_7923.field_41175, MineFerrisWheel.FERRIS_CORE, "ferriscore");
        registered(class_7923.field_41175, MineFerrisWheel.FERRIS_CONSTRUCTOR, "ferriscoreconstructor");
        registered(class_7923.field_41175, MineFerrisWheel.CONNECTOR, "ferrisconnector");
        registered(class_7923.field_41175, MineFerrisWheel.FERRIS_SUPPORTER, "ferrissupporter");
        registered(class_7923.field_41175, MineFerrisWheel.SHABU_POT, "shabushabupot");
        registered(class_7923.field_41175, MineFerrisWheel.FERRIS_SEAT_MARKER, "ferrisseatmarker");
        registered(class_7923.field_41175, MineFerrisWheel.FERRIS_SEAT_MARKER_D, "ferrisseatmarker_d");
        registered(class_7923.field_41175, MineFerrisWheel.REMOTE_RECEIVER, "remotereceiver");

        // Items reuse the paths ferriscore and ferrisconnector that blocks use. The two registries
        // are separate, so the ids do not clash.
        registered(class_7923.field_41178, MineFerrisWheel.FERRIS_CORE_ITEM, "ferriscore");
        registered(class_7923.field_41178, MineFerrisWheel.FERRIS_CONSTRUCTOR_ITEM, "itemferriscoreconstructor");
        registered(class_7923.field_41178, MineFerrisWheel.CONNECTOR_ITEM, "ferrisconnector");
        registered(class_7923.field_41178, MineFerrisWheel.FERRIS_SUPPORTER_ITEM, "itemblocksupporter");
        registered(class_7923.field_41178, MineFerrisWheel.SHABU_BEEF, "itemshabubeef");
        registered(class_7923.field_41178, MineFerrisWheel.SHABU_PORK, "itemshabupork");
        registered(class_7923.field_41178, MineFerrisWheel.SHABU_CHICKEN, "itemshabuchicken");
        registered(class_7923.field_41178, MineFerrisWheel.SLICE_BEEF, "itemslicebeef");
        registered(class_7923.field_41178, MineFerrisWheel.SLICE_PORK, "itemslicepork");
        registered(class_7923.field_41178, MineFerrisWheel.SLICE_CHICKEN, "itemslicechicken");
        registered(class_7923.field_41178, MineFerrisWheel.SHABU_POT_ITEM, "itemblockshabunabe");
        registered(class_7923.field_41178, MineFerrisWheel.FERRIS_SEAT_MARKER_ITEM, "itemblockseatmarker");
        registered(class_7923.field_41178, MineFerrisWheel.FERRIS_SEAT_MARKER_D_ITEM, "itemblockseatmarker_d");
        registered(class_7923.field_41178, MineFerrisWheel.REMOTE_RECEIVER_ITEM, "itemblockremotereceiver");

        // Block entity types take their block's path, for example ferriscore for FERRIS_WHEEL_BE.
        registered(class_7923.field_41181, MineFerrisWheel.FERRIS_WHEEL_BE, "ferriscore");
        registered(class_7923.field_41181, MineFerrisWheel.FERRIS_CONSTRUCTOR_BE, "ferriscoreconstructor");
        registered(class_7923.field_41181, MineFerrisWheel.REMOTE_RECEIVER_BE, "remotereceiver");
        // The two menu types are registered under def and gondola.
        registered(class_7923.field_41187, MineFerrisWheel.DEF_MENU, "def");
        registered(class_7923.field_41187, MineFerrisWheel.GONDOLA_MENU, "gondola");
        registered(class_7923.field_41172, MineFerrisWheel.FERRIS_MOTOR, "ferris_motor");
        registered(class_7923.field_44687, MineFerrisWheel.FERRIS_TAB, "ferris_tab");
        registered(class_7923.field_41177, MineFerrisWheel.FERRIS_SEAT, "ferris_seat");

        // Every payload type of each direction with its codec, each C2S one with a server receiver
        // (PacketHandler.init) and each S2C one with a client receiver (MineFerrisWheelClient).
        List<String> c2s = List.of("scan_to_core", "sync_core", "set_gondola", "sync_gondola_params",
                "sync_parent", "storyboard", "open_gondola", "sync_scan_box");
        // Only these two payloads travel from server to client. Every other named payload goes
        // from client to server.
        List<String> s2c = List.of("sync_mover", "gondola_params_stc");
        Set<class_8710.class_9154<?>> c2sTypes = PayloadTypeRegistry.playC2S().types();
        Set<class_8710.class_9154<?>> s2cTypes = PayloadTypeRegistry.playS2C().types();
        for (String p : c2s) {
            // The type is built fresh from the id, so the Set lookup passes only if types compare
            // by id, not by identity.
            class_8710.class_9154<?> type = new class_8710.class_9154<>(id(p));
            assertTrue(c2sTypes.contains(type), p);
            // Each client-to-server payload also needs a server-side receiver, not just a
            // registered codec.
            assertTrue(ServerPlayNetworking.hasReceiver(type), p);
        }
        for (String p : s2c) {
            class_8710.class_9154<?> type = new class_8710.class_9154<>(id(p));
            assertTrue(s2cTypes.contains(type), p);
            // Each server-to-client payload needs its receiver on the client side.
            assertTrue(ClientPlayNetworking.hasReceiver(type), p);
        }

        // The client entrypoint: two block entity renderers, the gondola screen, the seat renderer and hooks.
        assertInstanceOf(RenderFerrisWheel.class,
                class_5616.get(MineFerrisWheel.FERRIS_WHEEL_BE).create(new class_5614.class_5615()));
        // Each provider is asked for a renderer with a new, empty context, and only the class of
        // the result is checked.
        assertInstanceOf(RenderFerrisConstructor.class,
                class_5616.get(MineFerrisWheel.FERRIS_CONSTRUCTOR_BE).create(new class_5614.class_5615()));
        // A screen factory must be registered for GONDOLA_MENU.
        assertTrue(class_3929.has(MineFerrisWheel.GONDOLA_MENU));
        // The seat entity's renderer factory must produce a class_6344.
        assertInstanceOf(class_6344.class, class_5619.create(MineFerrisWheel.FERRIS_SEAT));
        // These static hook fields are expected to be filled by the client entrypoint, and the
        // test only checks that they are non-null.
        assertNotNull(BlockFerrisCore.clientScreenOpener);
        assertNotNull(BlockFerrisConstructor.clientScreenOpener);
        assertNotNull(TileEntityFerrisWheel.clientSoundHook);
    }
}
