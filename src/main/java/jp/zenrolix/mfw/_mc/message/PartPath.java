/*
 * Static helpers that encode, decode and derive the connector-index paths used to address part
 * nodes. read rebuilds what write emits, and child and parent build new paths by copying instead
 * of editing their input.
 */
package jp.zenrolix.mfw._mc.message;

import io.netty.handler.codec.DecoderException;

import jp.zenrolix.mfw._mc.tileEntity.PartNode;

import net.minecraft.class_2540;

/**
 * 部品ノード（{@link jp.zenrolix.mfw._mc.tileEntity.PartNode}）を一意に指すアドレス。
 *
 * <p>{@code int[]} の各要素が {@link jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel.ConnectorSlot}
 * 順のコネクターインデックス（ルートからの連鎖）。空配列、または null がルートそのものを指す。</p>
 *
 * <p>書式（{@link #write}/{@link #read}）は VarInt の長さと VarInt 要素の並び。</p>
 */
public final class PartPath
{
    private PartPath() {}

    /** ルートのアドレス。 */
    public static final int[] ROOT = new int[0];

    public static void write(class_2540 buf, int[] path)
    {
        // A null path is written as the root, so {2, 0} goes out as 2, 2, 0 and null goes out as a
        // single 0.
        int[] p = path == null ? ROOT : path;
        buf.method_10804(p.length);
        for (int i : p) {
            buf.method_10804(i);
        }
    }

    public static int[] read(class_2540 buf)
    {
        int len = buf.method_10816();
        if (len == 0) {
            // An empty path returns the shared ROOT array instead of a new one.
            return ROOT;
        }
        // 不正な入力に対するガード。部品ツリー（PartNode.MAX_DEPTH）の最大深度は 6。
        if (len < 0 || len > PartNode.MAX_DEPTH) {
            throw new DecoderException("MFW: bad part path length " + len);
        }
        int[] p = new int[len];
        for (int i = 0; i < p.length; i++) {
            p[i] = buf.method_10816();
        }
        return p;
    }

    /** {@code parent} の末尾にコネクター {@code slot} を加えたコピーを返す（深い子へ降りる）。 */
    public static int[] child(int[] parent, int slot)
    {
        int[] base = parent == null ? ROOT : parent;
        // Example: child({1}, 3) yields {1, 3}, and a null parent gives {3}.
        int[] out = new int[base.length + 1];
        System.arraycopy(base, 0, out, 0, base.length);
        out[base.length] = slot;
        return out;
    }

    /** {@code path} から末尾（親方向へ 1 つ上る）を除いたコピーを返す。 */
    public static int[] parent(int[] path)
    {
        // Null, root and one-element paths all climb to ROOT; parent({1, 3}) yields {1}.
        if (path == null || path.length <= 1) {
            return ROOT;
        }
        int[] out = new int[path.length - 1];
        System.arraycopy(path, 0, out, 0, out.length);
        return out;
    }
}
