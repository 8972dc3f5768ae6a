/* Stand-in for Minecraft's Player (class_1657): inventory, abilities, held items, dropped items; joins its level's players. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    /** Abilities (the game's class_1656): the flags the mod reads. */
    public static final class Abilities {
        /** instabuild (creative) */
        public boolean field_7477;
    }

    private final class_1661 inventory = new class_1661(this);
    private final Abilities abilities = new Abilities();
    private final List<class_1799> dropped = new ArrayList<>();
    /** Host: whether the player holds the secondary-use key (sneak). */
    public boolean secondaryUse;

    /** Host: a player in level (added to the level's players). */
    public class_1657(class_1937 level) {
        super(class_1299.field_6097, level);
        level.players.add(this);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_11368 input) {
    }

    @Override
    protected void method_5652(class_11372 output) {
    }

    @Override
    public boolean method_64397(class_3218 level, class_1282 source, float amount) {
        return false;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getAbilities */
    public Abilities method_31549() {
        return abilities;
    }

    /** isSecondaryUseActive */
    public boolean method_21823() {
        return secondaryUse;
    }

    /** The main hand is the inventory's selected slot. */
    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : super.method_5998(hand);
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.setSelectedItem(stack);
        else super.method_6122(hand, stack);
    }

    /** drop(stack, throwRandomly): the stack leaves the player (kept in {@link #dropped()}). */
    public void method_7328(class_1799 stack, boolean throwRandomly) {
        if (!stack.method_7960()) dropped.add(stack);
    }

    /** Host: every stack this player has dropped, in order. */
    public List<class_1799> dropped() {
        return dropped;
    }
}
