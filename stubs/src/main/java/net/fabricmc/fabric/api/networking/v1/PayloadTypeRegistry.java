/* Stand-in for Fabric API's PayloadTypeRegistry: the payload types of each direction with their codecs, and
   (host) the receivers of each direction and the delivery of a sent payload. */
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry("play C2S");
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry("play S2C");

    private final String name;
    private final Map<class_8710.class_9154<?>, class_9139<? super class_2540, ?>> codecs = new LinkedHashMap<>();
    private final Map<class_8710.class_9154<?>, Object> receivers = new LinkedHashMap<>();

    private PayloadTypeRegistry(String name) {
        this.name = name;
    }

    public static PayloadTypeRegistry playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    public synchronized <T extends class_8710> PayloadTypeRegistry register(class_8710.class_9154<T> type,
            class_9139<? super class_2540, T> codec) {
        if (this.codecs.containsKey(type))
            throw new IllegalArgumentException("Packet type " + type + " is already registered in " + this.name);
        this.codecs.put(type, codec);
        return this;
    }

    /** Host: the codec registered for the type, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends class_8710> class_9139<? super class_2540, T> codec(class_8710.class_9154<T> type) {
        return (class_9139<? super class_2540, T>) this.codecs.get(type);
    }

    /** Host: every registered type. */
    public synchronized java.util.Set<class_8710.class_9154<?>> types() {
        return java.util.Set.copyOf(this.codecs.keySet());
    }

    /** Host: encodes the payload with its registered codec into a fresh buffer. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_2540 encode(T payload) {
        class_9139<? super class_2540, T> codec = this.codec((class_8710.class_9154<T>) payload.method_56479());
        if (codec == null)
            throw new IllegalArgumentException("Payload type " + payload.method_56479() + " is not registered in " + this.name);
        class_2540 buf = new class_2540(io.netty.buffer.Unpooled.buffer());
        codec.encode(buf, payload);
        return buf;
    }

    /** Host: decodes a payload of the type from the buffer; every byte must be read. */
    public <T extends class_8710> T decode(class_8710.class_9154<T> type, class_2540 buf) {
        T value = this.codec(type).decode(buf);
        if (buf.buf().readableBytes() > 0)
            throw new IllegalStateException("Payload " + type + " left " + buf.buf().readableBytes() + " bytes unread");
        return value;
    }

    /** Host: registers the receiver of a registered type; false when the type already has one. */
    public synchronized boolean addReceiver(class_8710.class_9154<?> type, Object handler) {
        if (!this.codecs.containsKey(type))
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + type + "\" for " + this.name);
        return this.receivers.putIfAbsent(type, handler) == null;
    }

    /** Host: the receiver of the type, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <H> H receiver(class_8710.class_9154<?> type) {
        return (H) this.receivers.get(type);
    }

    /** Host: encodes the payload now; a queued task decodes it and hands it to {@code receive}. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> void send(T payload, java.util.function.Consumer<T> receive) {
        class_8710.class_9154<T> type = (class_8710.class_9154<T>) payload.method_56479();
        class_2540 buf = this.encode(payload);
        standin.Host.post(() -> receive.accept(this.decode(type, buf)));
    }
}
