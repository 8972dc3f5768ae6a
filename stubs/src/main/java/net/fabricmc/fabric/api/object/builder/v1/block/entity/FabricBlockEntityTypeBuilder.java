/* Stand-in for Fabric API's FabricBlockEntityTypeBuilder: makes a BlockEntityType (class_2591) from a factory and
   its valid blocks. */
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

public final class FabricBlockEntityTypeBuilder<T extends class_2586> {
    private final Factory<? extends T> factory;
    private final Set<class_2248> blocks;

    private FabricBlockEntityTypeBuilder(Factory<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    public static <T extends class_2586> FabricBlockEntityTypeBuilder<T> create(Factory<? extends T> factory,
            class_2248... blocks) {
        return new FabricBlockEntityTypeBuilder<>(factory, new LinkedHashSet<>(Arrays.asList(blocks)));
    }

    /**
     * @param dataFixerType the game's DataFixerUpper type (the mod passes null); unused
     */
    public class_2591<T> build(Object dataFixerType) {
        Factory<? extends T> f = this.factory;
        return new class_2591<T>((pos, state) -> f.create(pos, state), new LinkedHashSet<>(this.blocks));
    }

    @FunctionalInterface
    public interface Factory<T extends class_2586> {
        T create(class_2338 blockPos, class_2680 blockState);
    }
}
