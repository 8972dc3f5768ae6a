/* Stand-in for Fabric API's ClientPlayNetworking: client receivers of server payloads, and sending to the server
   (encoded with the registered C2S codec, decoded and handled in a queued task). */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import standin.Host;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    /** Registers the receiver; false when the type already has one. The type must be registered for S2C. */
    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playS2C().codec(type) == null)
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + type + "\" for play S2C");
        if (RECEIVERS.containsKey(type))
            return false;
        RECEIVERS.put(type, handler);
        return true;
    }

    /** Host: whether a receiver is registered for the type. */
    public static synchronized boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    /** Host: the receiver for the type, or null. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends class_8710> PlayPayloadHandler<T> receiver(class_8710.class_9154<T> type) {
        return (PlayPayloadHandler<T>) RECEIVERS.get(type);
    }

    /** Sends the payload to the server: encoded now, decoded and handled by a queued task. */
    public static void send(class_8710 payload) {
        sendTyped(payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_8710> void sendTyped(T payload) {
        class_8710.class_9154<T> type = (class_8710.class_9154<T>) payload.method_56479();
        class_2540 buf = PayloadTypeRegistry.playC2S().encode(payload);
        Host.post(() -> {
            T received = PayloadTypeRegistry.playC2S().decode(type, buf);
            ServerPlayNetworking.PlayPayloadHandler<T> handler = ServerPlayNetworking.receiver(type);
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
