/* Stand-in for Fabric API's ClientPlayNetworking: client receivers of server payloads, and sending to the server
   (encoded with the registered C2S codec, decoded and handled in a queued task). */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import standin.Host;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /** Registers the receiver; false when the type already has one. The type must be registered for S2C. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        return PayloadTypeRegistry.playS2C().addReceiver(type, handler);
    }

    /** Host: whether a receiver is registered for the type. */
    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return PayloadTypeRegistry.playS2C().receiver(type) != null;
    }

    /** Sends the payload to the server: encoded now, decoded and handled by a queued task. */
    public static void send(class_8710 payload) {
        sendTyped(payload);
    }

    private static <T extends class_8710> void sendTyped(T payload) {
        PayloadTypeRegistry.playC2S().send(payload, received -> {
            ServerPlayNetworking.PlayPayloadHandler<T> handler = PayloadTypeRegistry.playC2S().receiver(payload.method_56479());
            if (handler != null)
                handler.receive(received, new ServerPlayNetworking.Context(Host.get().server, Host.get().serverPlayer));
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a client receiver is given: the client and its player. */
    public record Context(class_310 client, class_1657 player) {
    }
}
