/*
 * Popup that lists a Ferris wheel's connectors as button rows and lets the player attach a gondola
 * model taken from a FerrisCore in a chosen hotbar slot, detach one, or open the model editor.
 * Each action looks the block entity up again at the stored position, so a missing block entity
 * disables it. The chosen hotbar slot is kept in selectedSlot; number keys, the numbered buttons,
 * attach() and the render readout all share it. Attach and detach change the local children list
 * at once as a preview and then send a MessageSetGondola to the server, which carries the real
 * change.
 */
package jp.zenrolix.mfw.client;

import jp.zenrolix.core._mc.message.PacketHandler;
import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.message.MessageSetGondola;
import jp.zenrolix.mfw._mc.message.PartPath;
import jp.zenrolix.mfw._mc.tileEntity.PartNode;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import org.lwjgl.glfw.GLFW;

/**
 * Popup for managing the Ferris wheel's gondola connector slots.
 * For each connector: attach a FerrisCore from the selected hotbar slot (1-9),
 * detach a gondola model, or edit its model (opens {@link ScreenGondolaEdit}).
 */
@Environment(EnvType.CLIENT)
public class ScreenGondolaSlots extends class_437 {

    private final class_2338 pos;
    private int left, top, panelW, panelH;
    /**
     * Index 0..8 into the player's inventory; it starts at 0, the first hotbar slot.
     */
    private int selectedSlot = 0; // hotbar slot whose held item attaches a core
    private int hotbarY, hotbarX;

    private static final int SLOT_SIZE = 20;

    public ScreenGondolaSlots(class_2338 pos) {
        super(class_2561.method_43471("gui.mineferriswheel.gondolaslots"));
        this.pos = pos;
    }

    @Override
    protected void method_25426() {
        TileEntityFerrisWheel ffw = core();
        int count = ffw != null ? ffw.connectorCount() : 0;
        int rowH = 22;
        this.panelW = 260;
        // With no connectors one empty row is still reserved for the "none" message; for example 3
        // connectors give 30 + 66 + 56 + 28 = 180 pixels, and 0 connectors give 136.
        this.panelH = 30 + Math.max(1, count) * rowH + 56 + 28; // room for hotbar row
        this.left = (this.field_22789 - panelW) / 2;
        this.top = (this.field_22790 - panelH) / 2;

        int y = top + 26;
        int btnMargin = 12;
        int detachW = 48;
        int editW = 36;
        for (int i = 0; i < count; i++) {
            final int slot = i;
            // ffw is non-null here, because count is 0 whenever core() returned null and the loop
            // then never runs.
            boolean attached = ffw.getGondolaModel(PartPath.ROOT, i) != null;
            if (attached) {
                // An attached row splits the 260-pixel width: label 260 - 24 - 48 - 36 - 4 = 148,
                // edit at left+162 (36 wide), detach at left+200 (48 wide), with a 2-pixel gap
                // between each pair.
                class_4185 slotBtn = class_4185.method_46430(slotLabel(ffw, i), b -> openEdit(slot))
                        .method_46434(left + btnMargin, y, panelW - btnMargin * 2 - detachW - editW - 4, 20).method_46431();
                this.method_37063(slotBtn);
                class_4185 edit = class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.gondola.edit"),
                        b -> openEdit(slot)).method_46434(left + btnMargin + (panelW - btnMargin * 2 - detachW - editW - 4) + 2, y, editW, 20).method_46431();
                this.method_37063(edit);
                class_4185 detach = class_4185.method_46430(class_2561.method_43471("gui.mineferriswheel.gondola.detach"),
                        b -> detach(slot)).method_46434(left + panelW - btnMargin - detachW, y, detachW, 20).method_46431();
                this.method_37063(detach);
            } else {
                class_4185 slotBtn = class_4185.method_46430(slotLabel(ffw, i), b -> attach(slot))
                        .method_46434(left + btnMargin, y, panelW - btnMargin * 2, 20).method_46431();
                this.method_37063(slotBtn);
            }
            y += rowH;
        }

        // Hotbar row: numbered buttons that pick the inventory slot used for attaching.
        this.hotbarX = left + (panelW - (9 * SLOT_SIZE)) / 2;
        // The hotbar is centred: nine 20-pixel cells take 180 pixels, so hotbarX is left + 40, and
        // it sits 16 pixels below the last connector row to leave room for the label drawn at
        // hotbarY - 11.
        this.hotbarY = y + 16;
        for (int i = 0; i < 9; i++) {
            final int idx = i;
            class_4185 cell = class_4185.method_46430(class_2561.method_43470(String.valueOf(i + 1)),
                    b -> { this.selectedSlot = idx; this.method_41843(); })
                    .method_46434(hotbarX + i * SLOT_SIZE, hotbarY, SLOT_SIZE - 2, SLOT_SIZE - 2).method_46431();
            this.method_37063(cell);
        }
        class_4185 doneBtn = class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(left + panelW / 2 - 40, hotbarY + SLOT_SIZE + 8, 80, 20).method_46431();
        this.method_37063(doneBtn);
    }

    private class_2561 slotLabel(TileEntityFerrisWheel ffw, int slot) {
        boolean attached = ffw != null && ffw.getGondolaModel(PartPath.ROOT, slot) != null;
        // Connector name and stored position.
        String name = (ffw != null && slot < ffw.connectors.size()) ? ffw.connectors.get(slot).name() : "C" + slot;
        String posStr = "";
        if (ffw != null && slot < ffw.connectors.size()) {
            TileEntityFerrisWheel.ConnectorSlot cs = ffw.connectors.get(slot);
            posStr = " [" + cs.x() + "," + cs.y() + "," + cs.z() + "]";
        }
        if (attached) {
            // Attached rows get a green filled dot; empty rows are grey with an open dot and a
            // translated click-to-attach hint added.
            return class_2561.method_43470("§a● " + name + posStr);
        }
        return class_2561.method_43470("§7○ " + name + posStr + "  ")
                .method_10852(class_2561.method_43471("gui.mineferriswheel.gondolaslots.clickattach"));
    }

    private void attach(int slot) {
        TileEntityFerrisWheel ffw = core();
        // Each guard returns silently, so a click with no world, no player, a wrong item or a core
        // without data does nothing and sends nothing.
        if (ffw == null || this.field_22787 == null || this.field_22787.field_1724 == null) return;
        var inv = this.field_22787.field_1724.method_31548();
        class_1799 held = inv.method_5438(selectedSlot);
        // Only the FerrisCore item is accepted, and its component must be present and non-empty
        // before its compound is used as the gondola model.
        if (!held.method_31574(MineFerrisWheel.FERRIS_CORE_ITEM)) return;
        class_9279 data = held.method_58694(class_9334.field_49628);
        if (data == null || data.method_57458()) return;
        class_2487 model = data.method_57461();
        // The bounds check keeps set from throwing when children is shorter than the
        // connector count. The message is sent either way.
        if (slot < ffw.children.size()) {
            ffw.children.set(slot, new PartNode(model)); // optimistic preview
        }
        // The server packet addresses the root part path and the connector index, so the change is
        // applied even if the local preview was skipped.
        PacketHandler.sendToServer(new MessageSetGondola(pos, PartPath.ROOT, slot, model));
        this.method_41843();
    }

    private void detach(int slot) {
        TileEntityFerrisWheel ffw = core();
        if (ffw == null) return;
        if (slot < ffw.children.size()) {
            ffw.children.set(slot, null); // optimistic preview
        }
        // A null model in the same message type means removal.
        PacketHandler.sendToServer(new MessageSetGondola(pos, PartPath.ROOT, slot, null));
        this.method_41843();
    }

    private void openEdit(int slot) {
        if (this.field_22787 != null) {
            // The editor is given a one-element path holding just this connector index.
            this.field_22787.method_1507(new ScreenGondolaEdit(pos, new int[] { slot }));
        }
    }

    private TileEntityFerrisWheel core() {
        if (this.field_22787 == null || this.field_22787.field_1687 == null) {
            return null;
        }
        class_2586 be = this.field_22787.field_1687.method_8321(pos);
        // Returns null when the block at pos is gone or is another block entity type; every caller
        // checks for that.
        return be instanceof TileEntityFerrisWheel ffw ? ffw : null;
    }

    @Override
    public boolean method_25404(class_11908 key) {
        int k = key.comp_4795();
        if (k >= GLFW.GLFW_KEY_1 && k <= GLFW.GLFW_KEY_9) {
            // GLFW key codes 1..9 are consecutive, so key 3 maps to index 2; other keys go on to
            // the default handling.
            this.selectedSlot = k - GLFW.GLFW_KEY_1;
            this.method_41843();
            return true;
        }
        return super.method_25404(key);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The panel is drawn first so the buttons drawn by super.method_25394 appear on top of it.
        graphics.method_25294(left, top, left + panelW, top + panelH, 0xE0101018);
        graphics.method_73198(left, top, panelW, panelH, 0xFF505060);
        graphics.method_27534(this.field_22793, this.field_22785, left + panelW / 2, top + 9, 0xFFFFFFFF);
        TileEntityFerrisWheel ffw = core();
        // The "none" text sits at top + 28, inside the row that method_25426 reserves when there
        // are no connectors.
        if (ffw == null || ffw.connectorCount() == 0) {
            graphics.method_27534(this.field_22793,
                    class_2561.method_43471("gui.mineferriswheel.gondolaslots.none"),
                    left + panelW / 2, top + 28, 0xFFA0A0A0);
        }
        // Hotbar selection readout
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.mineferriswheel.gondolaslots.selectslot"),
                hotbarX, hotbarY - 11, 0xFFE0E0E0, false);
        // Item icons and the yellow highlight are drawn after the widgets so they show over the
        // numbered hotbar buttons.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Inventory item icons + highlight for the hotbar selection.
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            var inv = this.field_22787.field_1724.method_31548();
            for (int i = 0; i < 9; i++) {
                int sx = hotbarX + i * SLOT_SIZE;
                int sy = hotbarY;
                class_1799 s = inv.method_5438(i);
                if (!s.method_7960()) {
                    graphics.method_51427(s, sx + 1, sy + 1);
                }
                if (i == selectedSlot) {
                    // Two outlines, one cell-sized and one a pixel larger on each side, give a
                    // 2-pixel selection border.
                    graphics.method_73198(sx, sy, SLOT_SIZE - 2, SLOT_SIZE - 2, 0xFFFFFF00);
                    graphics.method_73198(sx - 1, sy - 1, SLOT_SIZE, SLOT_SIZE, 0xFFFFFF00);
                }
            }
            class_1799 sel = inv.method_5438(selectedSlot);
            String selText;
            int selColor;
            // The readout is grey for an empty slot, green for a FerrisCore (with a red "[no
            // model]" tag when attach() would refuse it), and red for any other item.
            if (sel.method_7960()) {
                selText = "§7(" + (selectedSlot + 1) + ") " + class_2561.method_43471("gui.mineferriswheel.gondolaslots.empty").getString();
                selColor = 0xFF808080;
            } else if (sel.method_31574(MineFerrisWheel.FERRIS_CORE_ITEM)) {
                class_9279 d = sel.method_58694(class_9334.field_49628);
                boolean hasModel = d != null && !d.method_57458();
                selText = "§a(" + (selectedSlot + 1) + ") " + sel.method_7964().getString()
                        + (hasModel ? "" : " §c[no model]");
                selColor = 0xFF80FF80;
            } else {
                selText = "§c(" + (selectedSlot + 1) + ") " + sel.method_7964().getString();
                selColor = 0xFFFF8080;
            }
            // The readout is centred under the hotbar, in the gap before the Done button at
            // hotbarY + SLOT_SIZE + 8.
            graphics.method_25300(this.field_22793, selText, left + panelW / 2, hotbarY + SLOT_SIZE + 1, selColor);
        }
    }

    /**
     * Left empty so nothing is painted behind the panel other than what method_25394 draws itself.
     */
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // No separate background blur.
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
