/*
 * Stores one remote block position on a block entity, saving it as three integers and sending its
 * data to clients. The position starts at (-1,-1,-1) and each coordinate falls back to -1 when its
 * key is missing on read; SetPos replaces it directly.
 */
package jp.zenrolix.core._mc.tileentity;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public class tileEntityRemoteController extends class_2586 {

    public class_2338 remotePos = new class_2338(-1, -1, -1);

    public tileEntityRemoteController(class_2591<?> tileEntityTypeIn, class_2338 pos, class_2680 state) {
        super(tileEntityTypeIn, pos, state);
    }

    public void SetPos(class_2338 pos) {
        this.remotePos = pos;
    }

    @Override
    protected void method_11014(class_11368 input) {
        super.method_11014(input);
        this.readMineFromNBT(input);
    }


    @Override
    protected void method_11007(class_11372 output) {
        super.method_11007(output);
        output.method_71465("remote_x", this.remotePos.method_10263());
        output.method_71465("remote_y", this.remotePos.method_10264());
        output.method_71465("remote_z", this.remotePos.method_10260());
    }

    public void readMineFromNBT(class_11368 input) {
        // Data saved without these keys therefore reads back as the (-1,-1,-1) default.
        this.remotePos = new class_2338(input.method_71424("remote_x", - 1), input.method_71424("remote_y", - 1), input.method_71424("remote_z", - 1));
    }

    @Override
    public @Nullable class_2596<class_2602> method_38235() {
        // The update packet is built from this entity, and method_16887 returns the payload from
        // method_38244 for the same provider.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 provider) {
        return this.method_38244(provider);
    }

}
