package jp.zenrolix.mfw.client;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

import org.jetbrains.annotations.Nullable;

/**
 * 編集画面でホバー中のコネクタを描画側へ伝えるためのクライアント側の静的状態。
 * {@link #set} から {@link #TTL_MS} を過ぎた状態は無効として扱う。
 */
@Environment(EnvType.CLIENT)
public final class ConnectorHighlight {
    private ConnectorHighlight() {}

    @Nullable private static class_2338 core;
    private static int[] path = new int[0];
    private static int slot = -1;
    private static long setAt;

    // set からこの時間 (ms) を過ぎた状態は無効
    private static final long TTL_MS = 250L;

    /** ホバー中のコネクタ (コア位置・階層パス・スロット) を記録する。 */
    public static void set(class_2338 core, int[] path, int slot) {
        ConnectorHighlight.core = core;
        // The caller's array is kept as is, not copied, and slotFor compares its contents, so
        // changing that array later also changes what matches.
        ConnectorHighlight.path = path;
        ConnectorHighlight.slot = slot;
        setAt = System.currentTimeMillis();
    }

    /** 状態をクリアする。 */
    public static void clear() {
        // path / setAt は core と slot が有効なときしか参照されないため core + slot だけリセットすれば十分。
        core = null;
        slot = -1;
    }

    /**
     * {@code (coreRender, pathRender)} に一致し期限内ならハイライト対象のスロットを返す
     * (そうでなければ {@code -1})。
     */
    public static int slotFor(class_2338 coreRender, int[] pathRender) {
        // A negative slot marks the cleared state; clear leaves path and setAt stale, so every
        // check below relies on this guard.
        if (core == null || slot < 0) return -1;

        // 別コアのホバーは適用しない
        if (!core.equals(coreRender)) return -1;

        // 階層パスが異なれば適用しない
        if (!Arrays.equals(path, pathRender)) return -1;

        // 期限切れ
        if (System.currentTimeMillis() - setAt > TTL_MS) return -1;

        return slot;
    }
}
