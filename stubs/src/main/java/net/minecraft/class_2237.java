/* Stand-in for Minecraft's BaseEntityBlock (class_2237): a block with a block entity, plus the ticker helper. */
package net.minecraft;

import com.mojang.serialization.MapCodec;
import org.jetbrains.annotations.Nullable;

public abstract class class_2237 extends class_2248 implements class_2343 {
    protected class_2237(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected abstract MapCodec<? extends class_2237> method_53969();

    /** createTickerHelper: the ticker only when the asked type is the expected one, else null. */
    @Nullable
    @SuppressWarnings("unchecked")
    protected static <E extends class_2586, A extends class_2586> class_5558<A> method_31618(
            class_2591<A> type, class_2591<E> expectedType, class_5558<? super E> ticker) {
        return expectedType == type ? (class_5558<A>) ticker : null;
    }
}
