/*
 * Keeps all remote-position storage and syncing of tileEntityRemoteController, always constructed
 * with MineFerrisWheel.REMOTE_RECEIVER_BE as its type.
 */
package jp.zenrolix.core._mc.tileentity;

import jp.zenrolix.mfw.MineFerrisWheel;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class tileEntityRemoteReceiver extends tileEntityRemoteController {

    public tileEntityRemoteReceiver(class_2338 pos, class_2680 state) {

        super(MineFerrisWheel.REMOTE_RECEIVER_BE, pos, state);
    }

}
