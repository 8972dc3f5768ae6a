/* Stand-in for Fabric API's ServerPlayNetworking: server receivers of client payloads, and sending to the client
   (encoded with the registered S2C codec, decoded and handled in a queued task). */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import standin.Host;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** Registers the receiver; false when the type already has one. The type must be registered for C2S. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        return PayloadTypeRegistry.playC2S().addReceiver(type, handler);
    }

    /** Host: whether a receiver is registered for the type. */
    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return PayloadTypeRegistry.playC2S().receiver(type) != null;
    }

    /** Sends the payload to the (single) client: encoded now, decoded and handled by a queued task. */
    public static <T extends class_8710> void send(class_3222 player, T payload) {
        PayloadTypeRegistry.playS2C().send(payload, received -> {
            ClientPlayNetworking.PlayPayloadHandler<T> handler = PayloadTypeRegistry.playS2C().receiver(payload.method_56479());
            if (handler != null)
                handler.receive(received, new ClientPlayNetworking.Context(class_310.method_1551(), Host.get().clientPlayer));
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a server receiver is given: the server and the sending player. */
    public record Context(MinecraftServer server, class_3222 player) {
    }
}
