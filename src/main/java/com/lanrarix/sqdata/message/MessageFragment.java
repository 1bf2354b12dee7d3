/*
 * Bounds a block reader. The prologue reads the flavor and length and records where the block
 * ends; the epilogue moves the message there. Each load must therefore call the prologue first and
 * the epilogue last.
 */
package com.lanrarix.sqdata.message;

/**
 * A part of a message stored as a versioned block: a flavor (the block's layout version), the
 * block's length, then its fields. A reader that knows fewer fields than the block's flavor has
 * skips the rest at the epilogue.
 */
public class MessageFragment {

	private short flavor;
	private int blockEnd;

	public MessageFragment() {
	}

	public MessageFragment(MessageFragment fragment) {
		this.flavor = fragment.flavor;
	}

	public short getFlavor() {
		return flavor;
	}

	protected void loadVersionedBlockPrologue(Message message) throws MessageException {
		flavor = message.loadShort();
		int length = message.loadInt();
		// The length counts from after the length field: a prologue at position 0 with length 20
		// ends the block at 6 + 20 = 26.
		blockEnd = message.position() + length;
	}

	protected void loadVersionedBlockEpilogue(Message message) throws MessageException {
		// Reading past the recorded end means the fields did not fit the length the block
		// declared.
		if (message.position() > blockEnd) {
			throw new MessageException(MessageException.E_TRUNCATED,
					"Block of flavor " + flavor + " read past its end");
		}
		message.position(blockEnd);
	}
}
