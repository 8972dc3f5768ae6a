/* Stand-in for Minecraft's AbstractContainerMenu (class_1703): a menu's slots and the game's stack-moving logic. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class class_1703 {
    /** slots */
    public final List<class_1735> field_7761 = new ArrayList<>();
    /** containerId */
    public final int field_7763;
    @Nullable
    private final class_3917<?> menuType;

    protected class_1703(@Nullable class_3917<?> menuType, int containerId) {
        this.menuType = menuType;
        this.field_7763 = containerId;
    }

    /** getType */
    public class_3917<?> method_17358() {
        if (this.menuType == null)
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        return this.menuType;
    }

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        // Only sets the index and appends the slot; the game's addSlot also appends an empty entry
        // to its lastSlots and remoteSlots lists, which it uses to sync slot contents to the
        // client.
        slot.field_7874 = this.field_7761.size();
        this.field_7761.add(slot);
        return slot;
    }

    /** getSlot */
    public class_1735 method_7611(int index) {
        return this.field_7761.get(index);
    }

    /** quickMoveStack */
    public abstract class_1799 method_7601(class_1657 player, int index);

    /** stillValid */
    public abstract boolean method_7597(class_1657 player);

    /** removed: the menu was closed. */
    public void method_7595(class_1657 player) {
    }

    /** moveItemStackTo: merges into matching stacks first, then into the first empty slot that takes it. */
    protected boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int i = reverseDirection ? endIndex - 1 : startIndex;
        if (stack.method_7946()) {
            while (!stack.method_7960() && (reverseDirection ? i >= startIndex : i < endIndex)) {
                class_1735 slot = this.field_7761.get(i);
                class_1799 there = slot.method_7677();
                if (!there.method_7960() && class_1799.method_31577(stack, there)) {
                    int total = there.method_7947() + stack.method_7947();
                    int max = slot.method_7676(there);
                    if (total <= max) {
                        stack.method_7939(0);
                        there.method_7939(total);
                        slot.method_7668();
                        moved = true;
                    } else if (there.method_7947() < max) {
                        stack.method_7934(max - there.method_7947());
                        there.method_7939(max);
                        slot.method_7668();
                        moved = true;
                    }
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        if (!stack.method_7960()) {
            i = reverseDirection ? endIndex - 1 : startIndex;
            while (reverseDirection ? i >= startIndex : i < endIndex) {
                class_1735 slot = this.field_7761.get(i);
                class_1799 there = slot.method_7677();
                if (there.method_7960() && slot.method_7680(stack)) {
                    int max = slot.method_7676(stack);
                    slot.method_53512(stack.method_7971(Math.min(stack.method_7947(), max)));
                    slot.method_7668();
                    moved = true;
                    break;
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        return moved;
    }
}
