/*
 * Client-to-server request to open the slot screen of one gondola, addressed by a block position
 * and a part path. The server handler checks that a TileEntityFerrisWheel sits at the position and
 * that the wheel accepts the path. It then opens a GondolaContainer through a Fabric extended
 * screen factory, which also hands the same Target (position plus path) to the client as opening
 * data.
 */
package jp.zenrolix.mfw._mc.message;

import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.gui.container.GondolaContainer;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** C2S: 指定パスのゴンドラのスロットUIを開く。 */
public class MessageOpenGondolaMenu implements class_8710 {
    public static final class_8710.class_9154<MessageOpenGondolaMenu> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655(MineFerrisWheel.MODID, "open_gondola"));
    public static final class_9139<class_2540, MessageOpenGondolaMenu> CODEC = class_9139.method_56438(
            (msg, buf) -> msg.toBytes(buf), MessageOpenGondolaMenu::fromBytes);

    private final class_2338 pos;
    private final int[] path;

    public MessageOpenGondolaMenu(class_2338 pos) {
        this(pos, PartPath.ROOT);
    }

    public MessageOpenGondolaMenu(class_2338 pos, int[] path) {
        this.pos = pos;
        // A null path is replaced by PartPath.ROOT, so the path field is never null and toBytes
        // never hands null to PartPath.write.
        this.path = path == null ? PartPath.ROOT : path;
    }

    private static MessageOpenGondolaMenu fromBytes(class_2540 buf) {
        return new MessageOpenGondolaMenu(buf.method_10811(), PartPath.read(buf));
    }

    private void toBytes(class_2540 buf) {
        buf.method_10807(pos);
        PartPath.write(buf, path);
    }

    @Override
    public class_8710.class_9154<MessageOpenGondolaMenu> method_56479() {
        return TYPE;
    }

    /** サーバー側ハンドラ。パスを検証してからメニューを開く。 */
    public void handle(class_3222 player) {
        // The block entity is looked up in the player's own world; anything other than a wheel
        // ends the handler without a reply.
        if (!(player.method_51469().method_8321(pos) instanceof TileEntityFerrisWheel wheel)) {
            return;
        }
        // Stops when the wheel's pathValid rejects the client-sent path, so no container or screen
        // is built for that path.
        if (!wheel.pathValid(path)) {
            return;
        }
        // One Target instance is shared: the client receives it as screen-opening data and the
        // server-side GondolaContainer is built from it, so both sides address the same gondola.
        GondolaContainer.Target target = new GondolaContainer.Target(pos, path);
        player.method_17355(new ExtendedScreenHandlerFactory<GondolaContainer.Target>() {
            @Override
            public GondolaContainer.Target getScreenOpeningData(class_3222 sp) {
                return target;
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("gui.mineferriswheel.gondolaslots");
            }

            @Override
            public class_1703 createMenu(int containerId, class_1661 inv, class_1657 pl) {
                return new GondolaContainer(containerId, inv, target);
            }
        });
    }
}
