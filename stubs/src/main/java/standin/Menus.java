/* Stand-in for the game's menu opening (ServerPlayer.openMenu and the open-screen packet) and for a player's
   slot clicks: builds the server menu, sends Fabric's extended opening data through the menu type's codec,
   builds the client menu and its screen; slot contents are then synced to the client menu. */
package standin;

import java.util.Map;
import java.util.OptionalInt;
import java.util.WeakHashMap;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.MenuProvider;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_437;

public final class Menus {
    private static final Map<class_3222, class_1703> SERVER_MENUS = new WeakHashMap<>();
    private static class_1703 clientMenu;
    private static int containerCounter;

    private Menus() {
    }

    /** ServerPlayer.openMenu: returns the new container id, or empty when the provider made no menu. */
    public static OptionalInt open(class_3222 player, MenuProvider provider) {
        if (provider == null)
            return OptionalInt.empty();
        closeMenu(player);
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        class_1703 menu = provider.createMenu(id, player.method_31548(), player);
        if (menu == null)
            return OptionalInt.empty();
        SERVER_MENUS.put(player, menu);
        class_3917<?> type = menu.method_17358();
        class_2561 title = provider.method_5476();
        if (provider instanceof ExtendedScreenHandlerFactory<?> ext && type instanceof ExtendedScreenHandlerType<?, ?> ext2) {
            class_2540 buf = encode(ext, ext2, player);
            Host.post(() -> openOnClient(id, type, title, buf));
        } else {
            Host.post(() -> openOnClient(id, type, title, null));
        }
        return OptionalInt.of(id);
    }

    @SuppressWarnings("unchecked")
    private static <D> class_2540 encode(ExtendedScreenHandlerFactory<?> factory, ExtendedScreenHandlerType<?, D> type,
            class_3222 player) {
        D data = (D) factory.getScreenOpeningData(player);
        class_2540 buf = new class_2540(Unpooled.buffer());
        type.getPacketCodec().encode(buf, data);
        return buf;
    }

    private static <D> class_1703 createExtended(ExtendedScreenHandlerType<?, D> type, int id, class_1661 inv, class_2540 buf) {
        D data = type.getPacketCodec().decode(buf);
        return type.create(id, inv, data);
    }

    /** The client side of the open-screen packet: the client menu and the screen registered for the type. */
    private static void openOnClient(int id, class_3917<?> type, class_2561 title, class_2540 buf) {
        class_1661 inv = Host.get().clientPlayer.method_31548();
        class_1703 menu = buf != null ? createExtended((ExtendedScreenHandlerType<?, ?>) type, id, inv, buf)
                : type.create(id, inv);
        clientMenu = menu;
        class_437 screen = class_3929.create(type, menu, inv, title);
        if (screen != null)
            class_310.method_1551().method_1507(screen);
        syncSlots(menu);
    }

    /** Host: the player's open server menu, or null. */
    public static class_1703 serverMenu(class_3222 player) {
        return SERVER_MENUS.get(player);
    }

    /** Host: the client's open menu, or null. */
    public static class_1703 clientMenu() {
        return clientMenu;
    }

    /** Host: closes the player's server menu (the close-container packet's effect). */
    public static void closeMenu(class_3222 player) {
        class_1703 old = SERVER_MENUS.remove(player);
        if (old != null)
            old.method_7595(player);
    }

    /**
     * Host: a click on a server menu slot while carrying {@code stack}: what fits goes into the slot and leaves
     * {@code stack}; the slot contents are then synced to the client menu.
     */
    public static void placeIntoSlot(class_3222 player, int slot, class_1799 stack) {
        class_1703 menu = requireMenu(player);
        class_1735 s = menu.method_7611(slot);
        s.method_32756(stack, stack.method_7947());
        broadcastChanges(menu);
    }

    /**
     * Host: a shift-click on a server menu slot: quickMoveStack until it moves nothing more, as the game does;
     * returns the first result. Slot contents are then synced to the client menu.
     */
    public static class_1799 quickMove(class_3222 player, int slot) {
        class_1703 menu = requireMenu(player);
        class_1735 s = menu.method_7611(slot);
        if (!s.method_7674(player))
            return class_1799.field_8037;
        class_1799 first = menu.method_7601(player, slot);
        class_1799 moved = first;
        while (!moved.method_7960() && class_1799.method_7984(s.method_7677(), moved))
            moved = menu.method_7601(player, slot);
        broadcastChanges(menu);
        return first;
    }

    /**
     * Host: the server player's per-tick menu work, as the game does it: a menu that is no longer valid
     * (stillValid false) is closed on both sides; otherwise its slot contents are synced to the client menu.
     */
    public static void tick(class_3222 player) {
        class_1703 menu = SERVER_MENUS.get(player);
        if (menu == null)
            return;
        if (!menu.method_7597(player)) {
            closeMenu(player);
            int id = menu.field_7763;
            Host.post(() -> {
                if (clientMenu != null && clientMenu.field_7763 == id) {
                    clientMenu = null;
                    class_310.method_1551().method_1507(null);
                }
            });
            return;
        }
        broadcastChanges(menu);
    }

    private static class_1703 requireMenu(class_3222 player) {
        class_1703 menu = SERVER_MENUS.get(player);
        if (menu == null)
            throw new IllegalStateException("No menu is open for " + player);
        return menu;
    }

    /** Sends the server menu's slot contents to the client menu with the same id (a queued task). */
    private static void broadcastChanges(class_1703 server) {
        int n = server.field_7761.size();
        class_1799[] copies = new class_1799[n];
        for (int i = 0; i < n; i++)
            copies[i] = server.method_7611(i).method_7677().method_7972();
        Host.post(() -> {
            class_1703 client = clientMenu;
            if (client == null || client.field_7763 != server.field_7763)
                return;
            for (int i = 0; i < n && i < client.field_7761.size(); i++) {
                class_1735 cs = client.method_7611(i);
                if (!class_1799.method_7973(cs.method_7677(), copies[i]))
                    cs.method_7673(copies[i]);
            }
        });
    }

    /** The client menu as first shown: filled from the server menu (the game's initial content packet). */
    private static void syncSlots(class_1703 client) {
        for (Map.Entry<class_3222, class_1703> e : SERVER_MENUS.entrySet()) {
            class_1703 server = e.getValue();
            if (server.field_7763 != client.field_7763)
                continue;
            for (int i = 0; i < server.field_7761.size() && i < client.field_7761.size(); i++) {
                class_1799 s = server.method_7611(i).method_7677();
                class_1735 cs = client.method_7611(i);
                if (!class_1799.method_7973(cs.method_7677(), s))
                    cs.method_7673(s.method_7972());
            }
        }
    }
}
