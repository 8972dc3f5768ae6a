/* Stand-in for Minecraft's Inventory (class_1661): the player's 36 main slots (0..8 hotbar) and the selected
   hotbar slot; adding fills matching stacks first, then free slots, as the game does. */
package net.minecraft;

public class class_1661 extends class_1277 {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;

    /** player */
    public final class_1657 field_7546;
    private int selected;

    public class_1661(class_1657 player) {
        super(INVENTORY_SIZE);
        this.field_7546 = player;
    }

    /** Host: the selected hotbar slot (0..8). */
    public int getSelectedSlot() {
        return this.selected;
    }

    /** Host: selects a hotbar slot (0..8). */
    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot >= SELECTION_SIZE)
            throw new IllegalArgumentException("Invalid selected slot " + slot);
        this.selected = slot;
    }

    /** getSelectedItem */
    public class_1799 method_7391() {
        return this.method_5438(this.selected);
    }

    /** Host: puts a stack into the selected hotbar slot. */
    public void setSelectedItem(class_1799 stack) {
        this.method_5447(this.selected, stack);
    }

    /** add: returns false when nothing of the stack could be taken (the rest stays in the stack). */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960())
            return false;
        int before;
        do {
            before = stack.method_7947();
            stack.method_7939(this.addResource(stack));
        } while (!stack.method_7960() && stack.method_7947() < before);
        if (stack.method_7947() == before && this.field_7546 != null && this.field_7546.method_31549().field_7477) {
            stack.method_7939(0);
            return true;
        }
        return stack.method_7947() < before;
    }

    /** Moves what fits of the stack into one slot; returns how many are left. */
    private int addResource(class_1799 stack) {
        int slot = this.slotWithRemainingSpace(stack);
        if (slot == -1)
            slot = this.freeSlot();
        if (slot == -1)
            return stack.method_7947();
        class_1799 there = this.method_5438(slot);
        if (there.method_7960()) {
            there = stack.method_46651(0);
            this.method_5447(slot, there);
        }
        int room = this.method_58350(there) - there.method_7947();
        int moved = Math.min(stack.method_7947(), room);
        if (moved <= 0)
            return stack.method_7947();
        there.method_7933(moved);
        return stack.method_7947() - moved;
    }

    private boolean hasRemainingSpaceForItem(class_1799 there, class_1799 stack) {
        return !there.method_7960() && class_1799.method_31577(there, stack) && there.method_7946()
                && there.method_7947() < this.method_58350(there);
    }

    private int slotWithRemainingSpace(class_1799 stack) {
        if (this.hasRemainingSpaceForItem(this.method_7391(), stack))
            return this.selected;
        for (int i = 0; i < this.method_5439(); i++)
            if (this.hasRemainingSpaceForItem(this.method_5438(i), stack))
                return i;
        return -1;
    }

    private int freeSlot() {
        for (int i = 0; i < this.method_5439(); i++)
            if (this.method_5438(i).method_7960())
                return i;
        return -1;
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return player == this.field_7546;
    }
}
