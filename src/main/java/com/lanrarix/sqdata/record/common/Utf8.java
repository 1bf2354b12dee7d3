/*
 * Encodes single chars and surrogate pairs as UTF-8 straight into a ByteBuffer. putChar handles
 * chars up to three bytes, and putSurrogatePair handles the four-byte code points a pair forms.
 */
package com.lanrarix.sqdata.record.common;

import java.nio.ByteBuffer;

/**
 * Puts characters into a buffer as UTF-8.
 */
public class Utf8 {

	/**
	 * Writes c as one to three bytes. A high surrogate is not written and gives false: the caller
	 * writes it with its low half through putSurrogatePair. A low surrogate is taken as written
	 * there already and gives true with nothing written.
	 */
	public static boolean putChar(ByteBuffer buf, char c) {
		// Below 0x80 takes one byte, below 0x800 two, and other non-surrogates three: 'é' (0xE9)
		// becomes 0xC3 0xA9.
		if (c < 0x80) {
			buf.put((byte) c);
		} else if (c < 0x800) {
			buf.put((byte) (0xC0 | (c >> 6)));
			buf.put((byte) (0x80 | (c & 0x3F)));
		} else if (Character.isHighSurrogate(c)) {
			return false;
		} else if (!Character.isLowSurrogate(c)) {
			buf.put((byte) (0xE0 | (c >> 12)));
			buf.put((byte) (0x80 | ((c >> 6) & 0x3F)));
			buf.put((byte) (0x80 | (c & 0x3F)));
		}
		return true;
	}

	/**
	 * Writes the code point of a high and low surrogate as four bytes.
	 */
	public static void putSurrogatePair(ByteBuffer buf, char high, char low) {
		// Example: the pair for U+1F600 gives 0xF0 0x9F 0x98 0x80.
		int cp = Character.toCodePoint(high, low);
		buf.put((byte) (0xF0 | (cp >> 18)));
		buf.put((byte) (0x80 | ((cp >> 12) & 0x3F)));
		buf.put((byte) (0x80 | ((cp >> 6) & 0x3F)));
		buf.put((byte) (0x80 | (cp & 0x3F)));
	}
}
