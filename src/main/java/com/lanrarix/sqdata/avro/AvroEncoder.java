/*
 * Writes primitive and decimal values into a ByteBuffer in Avro's binary form; each method
 * advances the position past what it wrote.
 */
package com.lanrarix.sqdata.avro;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Writes values in the Avro binary encoding at the buffer's position. A full buffer throws
 * BufferOverflowException.
 */
public class AvroEncoder {

	/** int and long: zig-zag, then a little-endian base-128 varint. */
	public static void addInt(ByteBuffer buf, int value) {
		addLong(buf, value);
	}

	public static void addLong(ByteBuffer buf, long value) {
		// Zig-zag maps small magnitudes to small numbers: 0 to 0, -1 to 1, 1 to 2, -64 to 127.
		long n = (value << 1) ^ (value >> 63);
		// Seven bits go in each byte, low bits first, with the high bit set while more bytes
		// follow. n = 127 takes one byte; n = 128 takes 0x80 0x01.
		while ((n & ~0x7FL) != 0) {
			buf.put((byte) ((n & 0x7F) | 0x80));
			n >>>= 7;
		}
		buf.put((byte) n);
	}

	public static void addBoolean(ByteBuffer buf, boolean value) {
		buf.put((byte) (value ? 1 : 0));
	}

	/** bytes: the length as a long, then the bytes. */
	public static void addBytes(ByteBuffer buf, byte[] value) {
		addLong(buf, value.length);
		buf.put(value);
	}

	/** string: its UTF-8 bytes, written as bytes. */
	public static void addString(ByteBuffer buf, String value) {
		addBytes(buf, value.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The decimal logical type on bytes: the unscaled value as big-endian two's-complement. The
	 * scale is the schema's, so the caller sets it on the value first.
	 */
	public static void addLogicalDecimalAsBytes(ByteBuffer buf, BigDecimal value) {
		// Example: 1.23 at scale 2 has unscaled value 123, written as length 1 (varint 0x02)
		// followed by 0x7B.
		addBytes(buf, value.unscaledValue().toByteArray());
	}
}
