/* Stand-in for Minecraft's BlockBehaviour (class_4970) and its Properties (class_2251): the overridable behaviour the mod uses. */
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import org.jetbrains.annotations.Nullable;

public abstract class class_4970 {
    /** The properties the block was made with. */
    protected final class_2251 properties;

    protected class_4970(class_2251 properties) {
        this.properties = properties;
    }

    /** codec */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** simpleCodec: a codec that rebuilds the block from its properties alone. */
    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return MapCodec.unit(() -> factory.apply(class_2251.method_9637()));
    }

    /** useWithoutItem: PASS unless the block reacts to an empty-handed click. */
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** useItemOn: TRY_WITH_EMPTY_HAND (the click goes on to useWithoutItem) unless the block uses the item. */
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_52423;
    }

    /** neighborChanged */
    protected void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 sourceBlock,
            @Nullable class_9904 orientation, boolean movedByPiston) {
    }

    /** getRenderShape */
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** Properties */
    public static class class_2251 {
        class_3620 mapColor = class_3620.NONE;
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        @Nullable
        class_5321<class_2248> id;

        private class_2251() {
        }

        /** of */
        public static class_2251 method_9637() {
            return new class_2251();
        }

        /** mapColor */
        public class_2251 method_31710(class_3620 color) {
            this.mapColor = color;
            return this;
        }

        /** strength(destroyTime, explosionResistance) */
        public class_2251 method_9629(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** strength(strength) */
        public class_2251 method_9632(float strength) {
            return method_9629(strength, strength);
        }

        /** noOcclusion */
        public class_2251 method_22488() {
            this.canOcclude = false;
            return this;
        }

        /** noCollission */
        public class_2251 method_9634() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** air */
        public class_2251 method_26250() {
            this.isAir = true;
            return this;
        }

        /** setId */
        public class_2251 method_63500(class_5321<class_2248> id) {
            this.id = id;
            return this;
        }

        /** Host: the map colour set. */
        public class_3620 mapColor() {
            return mapColor;
        }

        /** Host: destroy time and explosion resistance. */
        public float destroyTime() {
            return destroyTime;
        }

        public float explosionResistance() {
            return explosionResistance;
        }
    }
}
