/* Stand-in for Minecraft's BlockEntity (class_2586): position, state, level, save/load and the update packet. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_2586 {
    private final class_2591<?> type;
    /** level */
    @Nullable
    protected class_1937 field_11863;
    /** worldPosition */
    protected final class_2338 field_11867;
    private class_2680 blockState;
    /** remove */
    protected boolean field_11865;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.blockState = state;
    }

    /** getLevel */
    @Nullable
    public class_1937 method_10997() {
        return field_11863;
    }

    /** setLevel */
    public void method_31662(class_1937 level) {
        this.field_11863 = level;
    }

    /** getBlockPos */
    public class_2338 method_11016() {
        return field_11867;
    }

    /** getBlockState */
    public class_2680 method_11010() {
        return blockState;
    }

    /** setBlockState (the level calls it when the state at the position changes, block kept) */
    public void method_31664(class_2680 state) {
        this.blockState = state;
    }

    /** getType */
    public class_2591<?> method_11017() {
        return type;
    }

    /** isRemoved */
    public boolean method_11015() {
        return field_11865;
    }

    /** setRemoved */
    public void method_11012() {
        this.field_11865 = true;
    }

    /** setChanged: the stand-in keeps no world on disk, so nothing waits for a save. */
    public void method_5431() {
    }

    /** loadAdditional */
    protected void method_11014(class_11368 input) {
    }

    /** saveAdditional */
    protected void method_11007(class_11372 output) {
    }

    /** getUpdatePacket: null when nothing is sent to clients. */
    @Nullable
    public class_2596<class_2602> method_38235() {
        return null;
    }

    /** getUpdateTag */
    public class_2487 method_16887(class_7225.class_7874 provider) {
        return new class_2487();
    }

    /** saveWithoutMetadata: what saveAdditional writes, in a new tag. */
    public final class_2487 method_38244(class_7225.class_7874 provider) {
        class_2487 tag = new class_2487();
        method_11007(class_11372.of(tag, provider));
        return tag;
    }

    /** Host: loads a tag (a save or an update tag) through loadAdditional. */
    public void loadFrom(class_2487 tag) {
        method_11014(class_11368.of(tag, class_7225.class_7874.EMPTY));
    }

    /**
     * loadStatic: makes the block entity named by the tag's "id" (registered block entity types)
     * at pos and loads the tag into it; null when the id is unknown.
     */
    @Nullable
    public static class_2586 method_11005(class_2338 pos, class_2680 state, class_2487 tag, class_7225.class_7874 provider) {
        String id = tag.method_68564("id", "");
        int colon = id.indexOf(':');
        class_2960 key = colon < 0 ? class_2960.method_60655("minecraft", id)
                : class_2960.method_60655(id.substring(0, colon), id.substring(colon + 1));
        class_2591<?> type = class_7923.field_41181.get(key);
        if (type == null) return null;
        class_2586 be = type.method_11032(pos, state);
        if (be == null) return null;
        be.method_11014(class_11368.of(tag, provider));
        return be;
    }
}
