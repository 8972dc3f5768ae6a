/*
 * Registers everything the client side needs when the mod starts on the client: renderers for the
 * two ferris block entities and the seat entity, the gondola menu screen, and the client-to-server
 * send path. It also sets up receivers for the two server-to-client messages, the static hooks
 * through which common block and block-entity code reaches client screens and sounds, and render
 * layers for four blocks. Everything here runs once, in the order written.
 */
package jp.zenrolix.mfw.client;

import jp.zenrolix.core._mc.message.PacketHandler;
import jp.zenrolix.mfw.MineFerrisWheel;
import jp.zenrolix.mfw._mc.block.BlockFerrisConstructor;
import jp.zenrolix.mfw._mc.block.BlockFerrisCore;
import jp.zenrolix.mfw._mc.message.MessageGondolaParamsStC;
import jp.zenrolix.mfw._mc.message.MessageSyncMoverStC;
import jp.zenrolix.mfw._mc.tileEntity.TileEntityFerrisWheel;
import jp.zenrolix.mfw.renderer.RenderFerrisConstructor;
import jp.zenrolix.mfw.renderer.RenderFerrisWheel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.minecraft.class_11515;
import net.minecraft.class_3929;
import net.minecraft.class_5616;
import net.minecraft.class_5619;
import net.minecraft.class_6344;

/**
 * クライアント専用の初期化 (レンダラ・画面・受信ハンドラ・描画レイヤの登録)。
 */
@Environment(EnvType.CLIENT)
public final class MineFerrisWheelClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // 観覧車本体・組立ブロックのレンダラ
        class_5616.method_32144(MineFerrisWheel.FERRIS_WHEEL_BE, RenderFerrisWheel::new);
        class_5616.method_32144(MineFerrisWheel.FERRIS_CONSTRUCTOR_BE, RenderFerrisConstructor::new);
        // ゴンドラメニューの画面
        class_3929.method_17542(MineFerrisWheel.GONDOLA_MENU, ScreenGondolaContainer::new);
        // シートエンティティのレンダラ
        class_5619.method_32173(MineFerrisWheel.FERRIS_SEAT, class_6344::new);

        // クライアント → サーバーの送信経路を登録
        PacketHandler.initClient(ClientPlayNetworking::send);

        // サーバー → クライアントのパケットはメインスレッドで処理する
        ClientPlayNetworking.registerGlobalReceiver(MessageSyncMoverStC.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> payload.handle(ctx.player().method_73183())));
        // Each payload is handled inside execute, so it runs on the client main thread rather than
        // on the networking thread that calls the receiver.
        ClientPlayNetworking.registerGlobalReceiver(MessageGondolaParamsStC.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> payload.handle(ctx.player().method_73183())));

        // 画面を開く処理とサウンド処理を共通側へ注入
        BlockFerrisCore.clientScreenOpener = ClientAccess::openCoreScreen;
        // Common-side classes receive client behaviour through these static fields, so the
        // references to client-only classes stay in this initializer.
        BlockFerrisConstructor.clientScreenOpener = ClientAccess::openConstructorScreen;
        TileEntityFerrisWheel.clientSoundHook = FerrisSoundHandler::tick;

        // All four blocks are put on the same render layer value.
        BlockRenderLayerMap.putBlock(MineFerrisWheel.CONNECTOR, class_11515.field_60925);
        BlockRenderLayerMap.putBlock(MineFerrisWheel.FERRIS_SUPPORTER, class_11515.field_60925);
        BlockRenderLayerMap.putBlock(MineFerrisWheel.FERRIS_SEAT_MARKER, class_11515.field_60925);
        BlockRenderLayerMap.putBlock(MineFerrisWheel.FERRIS_SEAT_MARKER_D, class_11515.field_60925);
    }
}
