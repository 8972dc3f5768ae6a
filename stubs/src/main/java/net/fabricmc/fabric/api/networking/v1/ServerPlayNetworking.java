/* Stand-in for Fabric API's ServerPlayNetworking: server receivers of client payloads, and sending to the client
   (encoded with the registered S2C codec, decoded and handled in a queued task). */
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import standin.Host;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    /** Registers the receiver; false when the type already has one. The type must be registered for C2S. */
    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playC2S().codec(type) == null)
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + type + "\" for play C2S");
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

    /** Sends the payload to the (single) client: encoded now, decoded and handled by a queued task. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void send(class_3222 player, T payload) {
        class_8710.class_9154<T> type = (class_8710.class_9154<T>) payload.method_56479();
        class_2540 buf = PayloadTypeRegistry.playS2C().encode(payload);
        Host.post(() -> {
            T received = PayloadTypeRegistry.playS2C().decode(type, buf);
            ClientPlayNetworking.PlayPayloadHandler<T> handler = ClientPlayNetworking.receiver(type);
            if (handler != null)
                handler.receive(received, new ClientPlayNetworking.Context(net.minecraft.class_310.method_1551(),
                        Host.get().clientPlayer));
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
