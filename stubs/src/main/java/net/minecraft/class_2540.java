/* Stand-in for Minecraft's FriendlyByteBuf (class_2540): wraps a netty ByteBuf, with the game's encodings. */
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class class_2540 {
	private static final int MAX_NBT_DEPTH = 512;

	private final ByteBuf buf;

	public class_2540(ByteBuf buf) {
		this.buf = buf;
	}

	/** Host: the wrapped buffer. */
	public ByteBuf buf() { return buf; }

	/** Host: bytes left to read. */
	public int readableBytes() { return buf.readableBytes(); }

	// ----- plain values (ByteBuf members the mod calls) -----

	public boolean readBoolean() { return buf.readBoolean(); }

	public float readFloat() { return buf.readFloat(); }

	public int readInt() { return buf.readInt(); }

	/** writeBoolean */
	public class_2540 method_52964(boolean v) { buf.writeBoolean(v); return this; }

	/** writeFloat */
	public class_2540 method_52941(float v) { buf.writeFloat(v); return this; }

	/** writeInt */
	public class_2540 method_53002(int v) { buf.writeInt(v); return this; }

	// ----- VarInt -----

	/** writeVarInt */
	public class_2540 method_10804(int v) {
		while ((v & ~0x7F) != 0) {
			buf.writeByte((v & 0x7F) | 0x80);
			v >>>= 7;
		}
		buf.writeByte(v);
		return this;
	}

	/** readVarInt */
	public int method_10816() {
		int value = 0;
		int shift = 0;
		byte b;
		do {
			b = buf.readByte();
			value |= (b & 0x7F) << shift;
			shift += 7;
			if (shift > 35) throw new DecoderException("VarInt too big");
		} while ((b & 0x80) != 0);
		return value;
	}

	// ----- BlockPos -----

	/** writeBlockPos */
	public class_2540 method_10807(class_2338 pos) {
		buf.writeLong(pos.method_10063());
		return this;
	}

	/** readBlockPos */
	public class_2338 method_10811() {
		return class_2338.method_10092(buf.readLong());
	}

	// ----- Strings -----

	/** writeUtf(s, maxLength) */
	public class_2540 method_10788(String s, int maxLength) {
		if (s.length() > maxLength)
			throw new EncoderException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		int maxBytes = maxLength * 3;
		if (bytes.length > maxBytes)
			throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max " + maxBytes + ")");
		method_10804(bytes.length);
		buf.writeBytes(bytes);
		return this;
	}

	/** readUtf(maxLength) */
	public String method_10800(int maxLength) {
		int maxBytes = maxLength * 3;
		int len = method_10816();
		if (len > maxBytes)
			throw new DecoderException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxBytes + ")");
		if (len < 0)
			throw new DecoderException("The received encoded string buffer length is less than zero! Weird string!");
		if (len > buf.readableBytes())
			throw new DecoderException("Not enough bytes in buffer, expected " + len + ", but got " + buf.readableBytes());
		byte[] bytes = new byte[len];
		buf.readBytes(bytes);
		String s = new String(bytes, StandardCharsets.UTF_8);
		if (s.length() > maxLength)
			throw new DecoderException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
		return s;
	}

	// ----- NBT (the game's binary tag format, unnamed root) -----

	/** writeNbt(tag); null writes an end tag. */
	public class_2540 method_10794(class_2520 tag) {
		if (tag == null) {
			buf.writeByte(0);
		} else {
			buf.writeByte(typeOf(tag));
			writePayload(tag);
		}
		return this;
	}

	/** readNbt(): the compound, or null for an end tag. */
	public class_2487 method_10798() {
		// Reads with only the nesting limit below; the game's readNbt also caps the bytes read
		// through an NBT accounter.
		int type = buf.readUnsignedByte();
		if (type == 0) return null;
		if (type != 10) throw new DecoderException("Root tag must be a compound, was type " + type);
		return (class_2487) readPayload(type, 0);
	}

	/**
	 * Only byte, int, float, byte array, string, list and compound have ids here; the game's
	 * short, long, double, int array and long array tags also encode.
	 */
	private static int typeOf(Object v) {
		if (v instanceof Byte) return 1;
		if (v instanceof Integer) return 3;
		if (v instanceof Float) return 5;
		if (v instanceof byte[]) return 7;
		if (v instanceof String) return 8;
		if (v instanceof class_2499) return 9;
		if (v instanceof class_2487) return 10;
		throw new EncoderException("Cannot encode " + v);
	}

	/**
	 * Writes standard UTF-8 after an unsigned short length, where the game's NBT strings use
	 * Java's modified UTF-8, which differs for NUL and characters beyond the Basic Multilingual
	 * Plane.
	 */
	private void writeString(String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		buf.writeShort(b.length);
		buf.writeBytes(b);
	}

	private String readString() {
		byte[] b = new byte[buf.readUnsignedShort()];
		buf.readBytes(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	private void writePayload(Object v) {
		if (v instanceof Byte b) buf.writeByte(b);
		else if (v instanceof Integer i) buf.writeInt(i);
		else if (v instanceof Float f) buf.writeFloat(f);
		else if (v instanceof byte[] a) { buf.writeInt(a.length); buf.writeBytes(a); }
		else if (v instanceof String s) writeString(s);
		else if (v instanceof class_2499 l) {
			int type = l.isEmpty() ? 0 : typeOf(l.get(0));
			buf.writeByte(type);
			buf.writeInt(l.size());
			for (class_2520 t : l) {
				if (typeOf(t) != type) throw new EncoderException("Mixed list element types");
				writePayload(t);
			}
		} else if (v instanceof class_2487 c) {
			for (String key : c.keySet()) {
				Object e = c.get(key);
				buf.writeByte(typeOf(e));
				writeString(key);
				writePayload(e);
			}
			buf.writeByte(0);
		} else throw new EncoderException("Cannot encode " + v);
	}

	private Object readPayload(int type, int depth) {
		if (depth > MAX_NBT_DEPTH) throw new DecoderException("Tried to read NBT tag with too high complexity");
		switch (type) {
			case 1: return buf.readByte();
			case 3: return buf.readInt();
			case 5: return buf.readFloat();
			case 7: {
				int n = buf.readInt();
				if (n < 0 || n > buf.readableBytes()) throw new DecoderException("Bad byte array length " + n);
				byte[] a = new byte[n];
				buf.readBytes(a);
				return a;
			}
			case 8: return readString();
			case 9: {
				int elemType = buf.readUnsignedByte();
				int n = buf.readInt();
				if (n < 0 || n > buf.readableBytes() + 1) throw new DecoderException("Bad list length " + n);
				class_2499 l = new class_2499();
				for (int i = 0; i < n; i++) {
					Object e = readPayload(elemType, depth + 1);
					if (!(e instanceof class_2520 t)) throw new DecoderException("Unsupported list element type " + elemType);
					l.add(t);
				}
				return l;
			}
			case 10: {
				class_2487 c = new class_2487();
				int t;
				while ((t = buf.readUnsignedByte()) != 0) {
					String key = readString();
					c.putRaw(key, readPayload(t, depth + 1));
				}
				return c;
			}
			default: throw new DecoderException("Unknown tag type " + type);
		}
	}
}
