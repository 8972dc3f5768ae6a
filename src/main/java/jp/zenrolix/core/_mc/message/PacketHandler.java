/*
 * Registers the mod's network payloads and routes them in both directions. init registers eight
 * client-to-server types, each with a server receiver, plus two server-to-client types. initClient
 * stores the client's send function, which sendToServer then uses. sendToPlayer sends through
 * Fabric's server networking.
 */
package jp.zenrolix.core._mc.message;

import java.util.function.Consumer;

import jp.zenrolix.mfw._mc.message.MessageGondolaParamsStC;
import jp.zenrolix.mfw._mc.message.MessageOpenGondolaMenu;
import jp.zenrolix.mfw._mc.message.MessageScanToCore;
import jp.zenrolix.mfw._mc.message.MessageSetGondola;
import jp.zenrolix.mfw._mc.message.MessageStoryboard;
import jp.zenrolix.mfw._mc.message.MessageSyncCore;
import jp.zenrolix.mfw._mc.message.MessageSyncGondolaParams;
import jp.zenrolix.mfw._mc.message.MessageSyncMoverStC;
import jp.zenrolix.mfw._mc.message.MessageSyncParent;
import jp.zenrolix.mfw._mc.message.MessageSyncScanBox;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public class PacketHandler
{
	/**
	 * Null until initClient runs; sendToServer quietly drops messages while it is null.
	 */
	private static Consumer<class_8710> clientSender;

	/** 全ペイロードを登録する */
	public static void init()
	{
		// Each type registered here also gets a receiver further down; registering a receiver
		// without a matching type here leaves it unable to decode.
		PayloadTypeRegistry.playC2S().register(MessageScanToCore.TYPE, MessageScanToCore.CODEC);
		PayloadTypeRegistry.playC2S().register(MessageSyncCore.TYPE, MessageSyncCore.CODEC);
		PayloadTypeRegistry.playC2S().register(MessageSetGondola.TYPE, MessageSetGondola.CODEC);
		PayloadTypeRegistry.playC2S().register(MessageSyncGondolaParams.TYPE, MessageSyncGondolaParams.CODEC);
		PayloadTypeRegistry.playC2S().register(MessageSyncParent.TYPE, MessageSyncParent.CODEC);
		PayloadTypeRegistry.playC2S().register(MessageStoryboard.TYPE, MessageStoryboard.CODEC);
		PayloadTypeRegistry.playC2S().register(MessageOpenGondolaMenu.TYPE, MessageOpenGondolaMenu.CODEC);
		PayloadTypeRegistry.playC2S().register(MessageSyncScanBox.TYPE, MessageSyncScanBox.CODEC);
		// Server-to-client types are only registered with their codecs; this method installs no
		// receiver for them.
		PayloadTypeRegistry.playS2C().register(MessageSyncMoverStC.TYPE, MessageSyncMoverStC.CODEC);
		PayloadTypeRegistry.playS2C().register(MessageGondolaParamsStC.TYPE, MessageGondolaParamsStC.CODEC);

		// Every receiver defers handle to the server's task queue via execute and passes the
		// sending player, so handlers run as queued server tasks rather than inside the receive
		// callback.
		ServerPlayNetworking.registerGlobalReceiver(MessageScanToCore.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> payload.handle(ctx.player())));
		ServerPlayNetworking.registerGlobalReceiver(MessageSyncCore.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> payload.handle(ctx.player())));
		ServerPlayNetworking.registerGlobalReceiver(MessageSetGondola.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> payload.handle(ctx.player())));
		ServerPlayNetworking.registerGlobalReceiver(MessageSyncGondolaParams.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> payload.handle(ctx.player())));
		ServerPlayNetworking.registerGlobalReceiver(MessageSyncParent.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> payload.handle(ctx.player())));
		ServerPlayNetworking.registerGlobalReceiver(MessageStoryboard.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> payload.handle(ctx.player())));
		ServerPlayNetworking.registerGlobalReceiver(MessageOpenGondolaMenu.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> payload.handle(ctx.player())));
		ServerPlayNetworking.registerGlobalReceiver(MessageSyncScanBox.TYPE, (payload, ctx) ->
				ctx.server().execute(() -> payload.handle(ctx.player())));
	}

	/** 送信手段を登録する */
	public static void initClient(Consumer<class_8710> sender)
	{
		// A later call replaces the stored sender, so only the most recent one is used.
		clientSender = sender;
	}

	/** クライアント → サーバー 送信 */
	public static void sendToServer(Object msg)
	{
		// Objects that are not payloads, and any call before initClient, are ignored without
		// error.
		if (msg instanceof class_8710 payload && clientSender != null)
			clientSender.accept(payload);
	}

	/** サーバー → クライアント 送信 */
	public static void sendToPlayer(Object msg, class_3222 player)
	{
		// Non-payload objects are ignored; the payload goes only to the given player.
		if (msg instanceof class_8710 payload)
			ServerPlayNetworking.send(player, payload);
	}
}
