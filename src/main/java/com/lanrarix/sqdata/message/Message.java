/*
 * Keeps one growable body buffer. Store calls fill it and write sends it out as a frame; read then
 * refills it and load calls consume it. A caller starts with init, stores values, hands the
 * message to a Client, and once the reply arrives loads values in the order the daemon wrote them.
 * Any load that runs short becomes a MessageException with E_TRUNCATED.
 */
package com.lanrarix.sqdata.message;

import com.lanrarix.sqdata.crypto.Nacl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A message exchanged with the sqdata daemon and its agents: a header (type, flags, version and,
 * in a reply, a return code) and a body of values stored one after the other. The same object
 * carries a request out and its reply back. Numbers are big-endian; a C string is UTF-8 ended by
 * a 0 byte; a string or utf8 value is an int length (-1 for null) and its bytes.
 */
public class Message {

	/** Set in the type of a reply to the request of the same type. */
	public static final int REPLY = 0x40000000;

	private int type;
	private int flags;
	private short version;
	private int rc;
	/**
	 * After storing, the position marks the body's end; after read, the position is the read
	 * cursor and the limit is the body's end.
	 */
	private ByteBuffer body = ByteBuffer.allocate(1024);

	public Message() {
	}

	/**
	 * Starts a new message of this type: whatever was stored before is dropped.
	 */
	public void init(int type, int flags, short version) {
		this.type = type;
		this.flags = flags;
		this.version = version;
		this.rc = 0;
		body.clear();
	}

	public int getType() {
		return type;
	}

	public int getRc() {
		return rc;
	}

	/**
	 * Turns a received request into its reply with this return code, body emptied.
	 */
	public void reply(int rc) {
		// OR-ing keeps the request type, so a reply to type t has type t | REPLY.
		this.type |= REPLY;
		this.rc = rc;
		body.clear();
	}

	private void ensure(int n) {
		if (body.remaining() < n) {
			// Growth at least doubles the buffer. Capacity 1024 at position 1020 needing 8 bytes
			// becomes max(2048, 1028) = 2048, and flip limits the copy to the 1020 bytes stored.
			ByteBuffer bigger = ByteBuffer.allocate(Math.max(body.capacity() * 2, body.position() + n));
			body.flip();
			bigger.put(body);
			body = bigger;
		}
	}

	public void storeInt(int value) {
		ensure(4);
		body.putInt(value);
	}

	public void storeShort(short value) {
		ensure(2);
		body.putShort(value);
	}

	public void storeCString(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		ensure(bytes.length + 1);
		body.put(bytes);
		body.put((byte) 0);
	}

	public void storeUtf8(byte[] value) {
		// Null is stored as length -1 with no bytes, which loadUtf8 reads back as null.
		if (value == null) {
			storeInt(-1);
		} else {
			ensure(4 + value.length);
			body.putInt(value.length);
			body.put(value);
		}
	}

	public int loadInt() throws MessageException {
		try {
			return body.getInt();
		} catch (BufferUnderflowException e) {
			throw truncated();
		}
	}

	public short loadShort() throws MessageException {
		try {
			return body.getShort();
		} catch (BufferUnderflowException e) {
			throw truncated();
		}
	}

	public String loadCString() throws MessageException {
		int start = body.position();
		int end = start;
		while (end < body.limit() && body.get(end) != 0) {
			end++;
		}
		// No 0 byte before the limit means the string was cut off.
		if (end == body.limit()) {
			throw truncated();
		}
		// Array offsets equal buffer positions because the body always comes from
		// ByteBuffer.allocate. Bytes 'a', 'b', 0 give "ab" and move the position by 3.
		String value = new String(body.array(), start, end - start, StandardCharsets.UTF_8);
		body.position(end + 1);
		return value;
	}

	public byte[] loadUtf8() throws MessageException {
		int len = loadInt();
		if (len < 0) {
			return null;
		}
		// The length is checked before allocating, so a bad length never asks for an array larger
		// than what remains.
		if (len > body.remaining()) {
			throw truncated();
		}
		byte[] value = new byte[len];
		body.get(value);
		return value;
	}

	public String loadString() throws MessageException {
		byte[] bytes = loadUtf8();
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/** Read position in the body, for blocks that skip what they do not know. */
	public int position() {
		return body.position();
	}

	public void position(int pos) throws MessageException {
		// Positions past the body's end are refused; blocks use this to skip to their end.
		if (pos > body.limit()) {
			throw truncated();
		}
		body.position(pos);
	}

	public boolean hasRemaining() {
		return body.hasRemaining();
	}

	private MessageException truncated() {
		return new MessageException(MessageException.E_TRUNCATED,
				"Message of type " + type + " is shorter than its contents");
	}

	/**
	 * Writes the header and the stored body as one frame, the body sealed by nacl.
	 */
	public void write(DataOutputStream out, Nacl nacl) throws IOException {
		// The header takes 14 bytes: type 4, flags 4, version 2 and rc 4. The body follows as
		// bytes 0 up to its position.
		byte[] payload = new byte[14 + body.position()];
		ByteBuffer frame = ByteBuffer.wrap(payload);
		frame.putInt(type).putInt(flags).putShort(version).putInt(rc);
		frame.put(body.array(), 0, body.position());
		// The header is sealed together with the body, and the length prefix is the sealed size:
		// 48 for a 6-byte body under a key.
		byte[] sealed = nacl.seal(payload);
		out.writeInt(sealed.length);
		out.write(sealed);
		out.flush();
	}

	/**
	 * Reads one frame into this message, ready to load from the start of its body.
	 */
	public void read(DataInputStream in, Nacl nacl) throws IOException {
		int len = in.readInt();
		// Lengths above 64 MiB are refused before any allocation.
		if (len < 0 || len > 64 * 1024 * 1024) {
			throw new IOException("Bad message length " + len);
		}
		byte[] sealed = new byte[len];
		in.readFully(sealed);
		byte[] payload = nacl.open(sealed);
		if (payload.length < 14) {
			throw new IOException("Message too short: " + payload.length + " bytes");
		}
		ByteBuffer frame = ByteBuffer.wrap(payload);
		type = frame.getInt();
		flags = frame.getInt();
		version = frame.getShort();
		rc = frame.getInt();
		// Allocates at least 1024 bytes; after flip the position is 0 and the limit is the body's
		// end.
		body = ByteBuffer.allocate(Math.max(1024, frame.remaining()));
		body.put(frame);
		body.flip();
	}

	/**
	 * Standard handling of a reply: its texts go to standard output.
	 */
	public int defaultProc() {
		return defaultProc(System.out);
	}

	/**
	 * Prints the C strings of the reply's body to out, one a line, and returns the reply's return
	 * code; for a failed request those texts are its error message.
	 */
	public int defaultProc(PrintStream out) {
		try {
			// Reads C strings until the body ends; a string without its 0 byte stops the loop, and
			// its error text is printed instead.
			while (body.hasRemaining()) {
				out.println(loadCString());
			}
		} catch (MessageException e) {
			out.println(e.getMessage());
			// A success code with an unreadable body becomes E_TRUNCATED, so the caller still sees
			// a failure.
			if (rc == 0) {
				rc = e.getErrorCode();
			}
		}
		out.flush();
		return rc;
	}
}
