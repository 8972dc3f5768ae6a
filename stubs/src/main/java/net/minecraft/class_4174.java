/* Stand-in for Minecraft's FoodProperties (class_4174) and its Builder (class_4175). */
package net.minecraft;

public record class_4174(int nutrition, float saturation, boolean canAlwaysEat) {

    /** FoodProperties.Builder */
    public static class class_4175 {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        /** nutrition */
        public class_4175 method_19238(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** saturationModifier */
        public class_4175 method_19237(float modifier) {
            this.saturationModifier = modifier;
            return this;
        }

        /** alwaysEdible */
        public class_4175 method_19240() {
            this.canAlwaysEat = true;
            return this;
        }

        /** build: saturation = nutrition * modifier * 2, as the game computes it. */
        public class_4174 method_19242() {
            return new class_4174(this.nutrition, this.nutrition * this.saturationModifier * 2.0F, this.canAlwaysEat);
        }
    }
}
