/*
 * Describes one column of a record image. load reads its attributes from a Message in a fixed
 * order and passes the result to makeTypedColumn, which wraps it in the subclass for its type code
 * through the copy constructor. Offsets into an image are applied after its first 8 bytes, as
 * isNull and getBytes show. The base toJson returns -1 and the base appendString methods append
 * nothing.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;
import com.lanrarix.sqdata.record.common.ColType;
import com.lanrarix.sqdata.record.common.DecodingException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class UtsColumn extends MessageFragment {
	
	/**
	 * Bit masks tested against flags; for example flags 3 sets both the nullable and the variable
	 * bit.
	 */
	public static int IS_NULLABLE	= 1;
	public static int IS_VARIABLE	= 2;
	
	protected byte[]	utf8_name;
	protected int		net_fix_len;
	private   String	default_value;
	protected int		type;
	private   int		len;
	protected int		native_type;
	protected int		native_len;
	protected int		offset_null;
	protected int		offset_fix;
	protected int		flags;
	private   int		base_index;
	protected short		scale;
	protected short		precision;
	protected int		ccsid;
	private	  String	name;
	protected int		keyseq;
	protected int       rec_fixlen;
	protected int 		colno;

	
    public UtsColumn() {
    }
	/**
	 * Copies every loaded attribute so the typed subclass starts with the same state; rec_fixlen
	 * is not copied and stays 0 until setRecFixlen is called.
	 */
	public UtsColumn(UtsColumn col) {
		super(col);
		
		utf8_name = col.utf8_name;
		net_fix_len = col.net_fix_len;
		default_value = col.default_value;
		type = col.type;
		len = col.len;
		native_type = col.native_type;
		native_len = col.native_len;
		offset_null = col.offset_null;
		offset_fix = col.offset_fix;
		flags = col.flags;
		base_index = col.base_index;
		scale = col.scale;
		precision = col.precision;
		ccsid = col.ccsid;
		name = col.name;
		keyseq = col.keyseq;
		colno = col.colno;
	}
	public void setRecFixlen(int rec_fixlen) {
		this.rec_fixlen = rec_fixlen;
	}
	
	public int getColno() {
		return colno;
	}
	public void setColno(int colno) {
		this.colno = colno;
	}
	public static UtsColumn load(Message message) throws MessageException {
		UtsColumn col = new UtsColumn();

		col.loadVersionedBlockPrologue(message);
		col.utf8_name		= message.loadUtf8();
		col.default_value	= message.loadString();
		col.type			= message.loadInt();
		col.len				= message.loadInt();
		col.net_fix_len     = message.loadInt();
		col.offset_fix      = message.loadInt();
		col.offset_null     = message.loadInt();
		col.flags           = message.loadInt();
		col.base_index		= message.loadInt();
		col.scale			= message.loadShort();
		col.precision		= message.loadShort();
		// Read as a signed short and widened unsigned, so 0xFFFF gives 65535 instead of -1.
		col.ccsid			= Short.toUnsignedInt(message.loadShort());
		// getFlavor is checked after the prologue is read; keyseq is read only from flavor 2 on
		// and colno only from flavor 3 on, otherwise both stay 0, and skipping them keeps the
		// reads aligned with the block.
		if (col.getFlavor() >= 2)	col.keyseq		= message.loadShort();
		if (col.getFlavor() >= 3)	col.colno     = message.loadShort();
		col.loadVersionedBlockEpilogue(message);
		
		// The name is decoded only after the epilogue, from the raw bytes kept in utf8_name.
		col.name = new String(col.utf8_name, StandardCharsets.UTF_8);
		
		// Can return null; see makeTypedColumn.
		return makeTypedColumn(col);
	}
	/**
	 * Chooses the subclass from the type code; type 0 and any code not listed give null, so
	 * callers of load must handle a null column.
	 */
	static public UtsColumn makeTypedColumn(UtsColumn col) {
		UtsColumn res;
		
		switch (col.type) {
		case ColType.CHAR:
			res = new UtsColumnChar(col);
			break;
		case ColType.TINY:
			res = new UtsColumnTiny(col);
			break;
		case ColType.SHORT:
			res = new UtsColumnShort(col);
			break;
		case ColType.INT:
			res = new UtsColumnInt(col);
			break;
		case 0:
			res = null;
			break;
		case ColType.VARCHAR:
			res = new UtsColumnVarchar(col);
			break;
		case ColType.FLOAT:
			res = new UtsColumnFloat(col);
			break;
		case ColType.DECIMAL:
			res = new UtsColumnDecimal(col);
			break;
		case ColType.DOUBLE:
			res = new UtsColumnDouble(col);
			break;
		case ColType.DATE:
			res = new UtsColumnDate(col);
			break;
		case ColType.TIME:
			res = new UtsColumnTime(col);
			break;
		case ColType.TIMESTAMP:
			res = new UtsColumnTimestamp(col);
			break;
		case ColType.BINARY:
			res = new UtsColumnBinary(col);
			break;
		case ColType.VARBINARY:
			res = new UtsColumnVarbinary(col);
			break;
		default:
			res = null;
		}
		return res;
	}
	
	public boolean isNullable() {
		return (flags & IS_NULLABLE) != 0;
	}
	
	/**
	 * Reads one indicator byte at 8 + offset_null, for example index 12 for offset_null 4; any
	 * nonzero byte means null. The absolute get leaves the image position unchanged.
	 */
	public boolean isNull(@NotNull ByteBuffer image) {
		return image.get(8 + offset_null) != 0;
	}
	
	/**
	 * Base version writes nothing to out and returns -1.
	 */
	public int toJson(@NotNull ByteBuffer image, @NotNull ByteBuffer out, int flags) throws CharacterCodingException,
			DecodingException {
		return -1;
	}
	
	/**
	 * Base version appends nothing.
	 */
	public void appendString(@NotNull ByteBuffer image, @NotNull StringBuilder out, int flags) throws CharacterCodingException, DecodingException {
	}
	
	/**
	 * Base version appends nothing.
	 */
	public void appendString(@NotNull ByteBuffer image, @NotNull CharBuffer out, int flags) throws CharacterCodingException {
	}
	
	/**
	 * Moves the image position to offset_fix + 8 and leaves it just past the net_fix_len bytes
	 * copied; if fewer bytes remain, get throws BufferUnderflowException.
	 */
	public byte []getBytes(@NotNull ByteBuffer image) {
		byte r[] = new byte[net_fix_len];
		image.position(offset_fix + 8);
		image.get(r);
		return r;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the net_fix_len
	 */
	public int getNetFixLen() {
		return net_fix_len;
	}

	/**
	 * @return the offset_fix
	 */
	public int getOffsetFix() {
		return offset_fix;
	}

	/**
	 * @return the precision
	 */
	public short getPrecision() {
		return precision;
	}

	/**
	 * @return the default_value
	 */
	public String getDefaultValue() {
		return default_value;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the len
	 */
	public int getLen() {
		return len;
	}

	/**
	 * @return the native_type
	 */
	public int getNativeType() {
		return native_type;
	}

	/**
	 * @return the native_len
	 */
	public int getNativeLen() {
		return native_len;
	}

	/**
	 * @return the offset_null
	 */
	public int getOffsetNull() {
		return offset_null;
	}

	/**
	 * @return the flags
	 */
	public int getFlags() {
		return flags;
	}

	/**
	 * @return the base_index
	 */
	public int getBaseIndex() {
		return base_index;
	}

	/**
	 * @return the scale
	 */
	public short getScale() {
		return scale;
	}

	/**
	 * @return the ccsid
	 */
	public int getCcsid() {
		return ccsid;
	}

	/**
	 * @return the keyseq
	 */
	public int getKeyseq() {
		return keyseq;
	}
	/**
	 * @return the rec_fixlen
	 */
	public int getRecFixLen() {
		return rec_fixlen;
	}

}
