package norrabex.oe.applier;

import com.lanrarix.sqdata.record.common.Utf8;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.RowToken;
import norrabex.data.StringColumnValue;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.support.KafkaPartitionScheme;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

import org.jetbrains.annotations.NotNull;

/**
 * Kafka JSON formatter supporting both before and after images of a row.
 * The meta columns are written first, followed by the image objects.
 * 
 * When a row is inserted:
 * {
 *    System columns...,
 *    "after_image": data-columns-json
 * }
 * 
 * When a row is updated:
 * {
 *    System columns...,
 *    "after_image": data-columns-json,
 *    "before_image": data-columns-json
 * }
 * 
 * When a row is deleted:
 * {
 *    System columns...,
 *    "before_image": data-columns-json
 * }
 */

public class JsonCdcRowFormatter extends RowFormatter {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	/**
	 * Key literals carry their own quotes and trailing colon, so the image object can be written
	 * directly after them.
	 */
	private static final byte[] after_lit = { '"', 'a', 'f', 't', 'e', 'r', '_', 'i', 'm', 'a', 'g', 'e', '"', ':' };
	private static final byte[] before_lit = { '"', 'b', 'e', 'f', 'o', 'r', 'e', '_', 'i', 'm', 'a', 'g', 'e', '"',
			':' };
	private static final byte[] image_lit = { '"', 'r', 'e', 'c', 'o', 'r', 'd', '"', ':' };
	private static final byte[] null_lit = { 'n', 'u', 'l', 'l' };
	private static final byte[] zero_dot_zero = { '0', '.', '0' };
	private static final byte[] false_lit = { 'f', 'a', 'l', 's', 'e' };
	private static final byte[] true_lit = { 't', 'r', 'u', 'e' };
	private static final byte[] unicode_prefix = { '\\', 'u', '0', '0' };
	private static final byte[] empty_lit = { '"', '"' };
	protected StreamingTargetTable m_table;
	protected UserTable m_user_table;

	public JsonCdcRowFormatter(StreamingTargetTable table) {
		m_table = table;
		m_user_table = table.getTable();
	}

	/**
	 * Helper function to validate and munge SQL integer values into JSON
	 * representation
	 * 
	 * @param result in/out:  receiving buffer
	 * @param val    input:  input string representing a JSON value
	 */

	protected static void append_json_integer_from_string(ByteBuffer result, String val) {
		// Empty input gives 0. Leading whitespace, one optional '-', then leading zeros are
		// skipped. Digits are copied up to the first non-digit and the rest is dropped. So "
		// -007x" gives -7, "-" gives -0, and "000" and "abc" give 0. A '+' counts as a non-digit,
		// so "+5" gives 0.
		int len = val.length();

		/* Handle string zero-length */

		if ( len == 0 ) {
			result.put((byte) 0x30);
			return;
		}

		/* Skip leading white space */

		char c = 0;
		int i = 0;

		for ( ; i < len; i++ ) {
			c = val.charAt(i);
			if ( !Character.isWhitespace(c) ) {
				break;
			}
		}

		/* At this point, c is first non-white character */

		if ( c == '-' ) {
			result.put((byte)c);

			// A lone minus still needs a digit to remain a JSON number.
			if ( ++i >= len ) {
				result.put((byte) 0x30);
				return;
			}

			c = val.charAt(i);
		}

		/* Skip leading zeros */

		while ( c == '0' ) {
			if ( ++i >= len ) {
				result.put((byte) 0x30);
				return;
			}
			c = val.charAt(i);
			if ( c != '0' ) break;
		}

		/* If after stripping leading zeros the char is not a digit, no
		 * digit was found, so return a zero */
		
		if ( !Character.isDigit(c) ) {
			result.put((byte) 0x30);
			return;
		}

		/* No more leading zeros, so just copy the number */

		for ( ; Character.isDigit(c); c = val.charAt(i) ) {
			result.put((byte)c);
			if ( ++i >= len ) return;
		}

		/* Ignore anything after the last integer */
	}

	/**
	 * A fraction or exponent is always emitted: "" gives 0.0, "12" gives 12.0, ".5" gives 0.5,
	 * "1." gives 1.0, "007.25" gives 7.25, "1.5e3" stays 1.5e3 and "3.14abc" gives 3.14.
	 */
	protected static void append_json_float_from_string(ByteBuffer result, String val) {
		int len = val.length();

		/* Handle string zero-length by returning a "0.0" valid JSON number */

		if ( len == 0 ) {
			result.put(zero_dot_zero);
			return;
		}

		/* Skip leading white space */

		char c = 0;
		int i = 0;

		for ( ; i < len; i++ ) {
			c = val.charAt(i);
			if ( !Character.isWhitespace(c) ) {
				break;
			}
		}

		/* At this point, c is first non-white character */

		if ( c == '-' ) {
			result.put((byte)c);

			if ( ++i >= len ) {
				result.put(zero_dot_zero);
				return;
			}

			c = val.charAt(i);
		}

		// JSON needs a digit before an exponent, so "e5" becomes 1e5.
		if ( c == 'e' || c == 'E' ) {
			result.put((byte) 0x31); // '1'
			// fall through to 'E' processing
		}

		else {
			/* Skip leading zeros */

			while ( c == '0' ) {
				if ( ++i >= len ) {
					result.put(zero_dot_zero);
					return;
				}
				c = val.charAt(i);
				if ( c != '0' ) break;
			}

			// A number with no integer digit gets a 0 integer part.
			if ( !Character.isDigit(c) ) {
				result.put((byte)0x30); // '0'
			}

			/* No more leading zeros, so just copy the integer part */

			else if ( Character.isDigit(c) ) {
				result.put((byte)c);
				i++;

				for ( ; i < len; i++ ) {
					c = val.charAt(i);
					if ( !Character.isDigit(c) ) {
						break;
					}
					result.put((byte) c);
				}
			}

			/* At this point, append a '.' followed by '0' if needed so it's
			 * a clean JSON number */

			if ( i >= len ) {
				result.put((byte) 0x2e); // '.'
				result.put((byte) 0x30); // '0'
				return;
			}

			else if ( c == '.' ) {
				result.put((byte)c);

				if ( ++i >= len ) {
					result.put((byte) 0x30); // '0'
					return;
				}

				c = val.charAt(i);

				if ( Character.isDigit(c) ) {
					result.put((byte)c);
					i++;

					for ( ; i < len; i++ ) {
						c = val.charAt(i);
						if ( !Character.isDigit(c) ) {
							break;
						}
						result.put((byte) c);
					}
					if ( i >= len ) return;
				}

				else {
					// A point with no digit after it gets a 0 fraction, so "1.x" gives 1.0.
					result.put((byte) 0x30);
				}
			}

			else if ( c != 'e' && c != 'E' ) {
				// The integer part ended on something other than a point or exponent, so close it
				// with .0 and drop the rest: "12abc" gives 12.0.
				result.put((byte) 0x2e); // .
				result.put((byte) 0x30); // 0
				return;
			}
		}

		if ( (c == 'e' || c == 'E') ) {
			result.put((byte) 0x65); // e

			// An exponent marker or sign with no digit after it gets 0, so "1e" gives 1e0 and
			// "1e+" gives 1e+0.
			if ( ++i >= len ) {
				result.put((byte) 0x30); // 0
				return;
			}

			c = val.charAt(i);

			if ( c == '+' || c == '-' ) {
				result.put((byte) c);
				if ( ++i >= len ) {
					result.put((byte) 0x30); // 0
					return;
				}
				c = val.charAt(i);
			}

			if ( Character.isDigit(c)  ) {
				result.put((byte) c);
				i++;

				for ( ; i < len; i++ ) {
					c = val.charAt(i);
					if ( !Character.isDigit(c) ) break;
					result.put((byte) c);
				}
			}
		}

		/* Ignore anything after the last digit */
	}

	/**
	 * Helper function to place a string into the result buffer with any
	 * necessary quoting or escaping, including multibyte characters into UTF-8.
	 * <p>
	 * Note that this does not bracket the result with double quotes.
	 * @param result in/out:  The destination for characters
	 * @param value  input:   String to escape
	 * @param strip_trailing_spaces input: The setting of the user table's "strip trailing spaces" property
	 */

	protected static void escape(ByteBuffer result, String value, boolean strip_trailing_spaces) {

		/*---------------------------------------------------------------------
		 * The position of the first space of a trailing run of spaces is
		 * remembered so that the run can be dropped at the end if
		 * "strip trailing spaces" is enabled.
		 */

		int len = value.length();
		int space_pos = -1;

		for ( int i = 0; i < len; i++ ) {
			final char c = value.charAt(i);

			switch ( c ) {
			case ' ':
				// Only ' ' starts or extends the run. Every other character resets it, including a
				// tab.
				if ( space_pos < 0 ) {
					space_pos = result.position();
				}

				result.put((byte) ' ');
				break;

			case '\b':
				result.put((byte) '\\');
				result.put((byte) 'b');
				space_pos = -1;
				break;

			case '\f':
				result.put((byte) '\\');
				result.put((byte) 'f');
				space_pos = -1;
				break;

			case '\n':
				result.put((byte) '\\');
				result.put((byte) 'n');
				space_pos = -1;
				break;

			case '\r':
				result.put((byte) '\\');
				result.put((byte) 'r');
				space_pos = -1;
				break;

			case '\t':
				result.put((byte) '\\');
				result.put((byte) 't');
				space_pos = -1;
				break;

			case '"':
				result.put((byte) '\\');
				result.put((byte) '"');
				space_pos = -1;
				break;

			case '\\':
				result.put((byte) '\\');
				result.put((byte) '\\');
				space_pos = -1;
				break;

			default:
				if ( (c >= (char) 0x0000 && c <= (char) 0x001f) ||
					 (c >= (char) 0x007f && c <= (char) 0x009f) ||
					 (c >= (char) 0x2000 && c <= (char) 0x20ff) ) {
					result.put((byte) '\\');
					result.put((byte) 'u');
					String ss = Integer.toHexString(c);
					for (int k = 0; k < 4 - ss.length(); k++) {
						result.put((byte) '0');
					}
					result.put(ss.toUpperCase().getBytes());
				}

				/*---------------------------------------------------------------------
				 * This is the normal unquoted-ASCII case
				 */

				else if ( c < (char) 0x80 ) {
					result.put((byte) c);
				}

				/*---------------------------------------------------------------------
				 * In this case, add a multibyte UTF-8 character.  If putChar does
				 * not handle it and another character follows, the two are encoded
				 * as a surrogate pair.
				 */
				else {
					if ( (!Utf8.putChar(result, c)) && (i + 1 < len) ) {
						final char c2 = value.charAt(i + 1);
						Utf8.putSurrogatePair(result, c, c2);
					}
				}

				space_pos = -1;
				break;
			}
		}

		/*---------------------------------------------------------------------
		 * Strip trailing spaces, if needed
		 */

		if ( strip_trailing_spaces ) {
			if ( space_pos != -1 ) {
				// Rewinding the position drops the spaces already written, and the next put
				// overwrites them. For example, "ab  " leaves ab.
				result.position(space_pos);
			}
		}
	}

	/**
	 * This formats columns in a "flat" list, so all columns are
	 * at the top level.
	 * <p>
	 * @param result  in/out:  Receiving JSON text buffer
	 * @param coldefs input:  List of Columns in the image
	 * @param cols    input:  List of ColumnValues matching the list above
	 * @param options formatting option bits passed on to format_col
	 * @return true if one column written, false otherwise
	 * @throws ApplyInterruptionException
	 * @see StreamingTargetTable#getMetaCols()
	 **/
	private boolean format_cols(ByteBuffer result, List<Column> coldefs, ColumnValue[] cols, int options)
			throws ApplyInterruptionException {
		boolean is_primed = false;

		// Return if no functional columns

		if ( cols == null ) {
			// A null image writes nothing and returns false, so the caller adds no comma.
			return is_primed;
		}

		if ( coldefs != null ) {
			for ( Column col : coldefs ) {

				// Column ordinals are 1-based. cols must have an entry at ordinal - 1, and the
				// same index selects the JSON name.
				final int i = col.getColumnOrdinal() - 1;
				ColumnValue colval = cols[i];

				if ( colval == null ) {
					continue;
				}

				// Handle empty values that technically should have a null value but do not
				if ( colval.getDataType() == 1 ) {

					// An empty string is written as "" whatever the column nature, bypassing
					// format_col. So an empty numeric or boolean meta column does not become 0 or
					// true. When nulls are omitted, the column is left out entirely.
					final String value = ((StringColumnValue) colval).getColumnValueString();
					if ( value.isEmpty() ) {
						if ( !m_user_table.areNullsOmmitted() ) {

							if ( is_primed ) {
								result.put((byte) ',');
							}
							result.put(m_table.getJsonColname(i));
							result.put(empty_lit);
							is_primed = true;
							continue;
						} else if ( m_user_table.areNullsOmmitted() ) {
							continue;
						}
					}
				}

				is_primed = format_col(result, options, is_primed, col, colval, m_table.getJsonColname(i));
			}
		}
		return is_primed;
	}

	/**
	 * This handles a single column
	 * 
	 * @param result The Kafka final destination for JSON
	 * @param options The current option bits: 1 = skip empty values, 2 = replace LOB "no change" markers
	 * @param is_primed The boolean indicating whether this is not the first value being written.  When true, a comma is emitted at the start of the value
	 * @param col The column being processed
	 * @param colval The column value being processed
	 * @param decorated_colname The pre-escaped column name from the TargetTable
	 * @return true if something was written
	 * @throws ApplyInterruptionException
	 */
	private boolean format_col(ByteBuffer result, int options, boolean is_primed, Column col, ColumnValue colval,
			byte[] decorated_colname) throws ApplyInterruptionException {
		String sMsg;
		// A null is either left out, returning is_primed unchanged so no stray comma follows, or
		// written as JSON null.
		if ( colval.isNull() ) {
			if ( m_user_table.areNullsOmmitted() ) {
				return is_primed;  // skip null columns
			}
			if ( is_primed ) {
				result.put((byte) ',');
			}
			// The name bytes are written as-is. Nothing here adds quotes or a colon, so they must
			// be part of the name bytes.
			result.put(decorated_colname);
			result.put(null_lit);
		} else if ( colval.getDataType() == 1 ) {
			// string value
			String value = ((StringColumnValue) colval).getColumnValueString();
			// Nature selects the JSON type: 4 is boolean, 1 is integer, 2 is floating point, and
			// anything else is a quoted, escaped string.
			switch ( col.getNature() ) {

			case 4:
				// boolean: "0" is false, anything else is true
				if ( is_primed ) {
					result.put((byte) ',');
				}
				result.put(decorated_colname);

				if ( "0".equals(value) ) {
					result.put(false_lit);
				}

				else {
					result.put(true_lit);
				}
				break;

			case 1:
				// integer
				if ( is_primed ) {
					result.put((byte) ',');
				}

				result.put(decorated_colname);

				append_json_integer_from_string(result, value);

				break;

			case 2:
				// floating point number
				if ( is_primed ) {
					result.put((byte) ',');
				}

				result.put(decorated_colname);

				append_json_float_from_string(result, value);

				break;

			case 64:
				/*---------------------------------------------------------------------
				 * Replace the "<NO_CHANGE>" marker of an unchanged LOB column with
				 * the user table's configured no-change value.
				 */
				if ( col.isLobColumn() && ((options & 2) != 0) && m_user_table.isOption(16) ) {
					// Replacement happens before the empty check. A configured no-change value
					// that is empty is therefore also skipped under option bit 1.
					if ( "<NO_CHANGE>".equals(value) ) {
						value = m_user_table.getNoChangeLobValue();
					}
				}
				/*---------------------------------------------------------------------
				 * Skip empty values when requested.
				 */
				if ( ((options & 1) != 0) && value.isEmpty() ) {
					return is_primed;
				}

				/* Opening delimiter ", escaped value, then terminate string with " */
				if ( is_primed ) {
					result.put((byte) ',');
				}
				result.put(decorated_colname);
				result.put((byte) '"');

				escape(result, value, m_user_table.areTrailingSpacesStripped());

				result.put((byte) '"');
				break;

			default:
				if ( is_primed ) {
					result.put((byte) ',');
				}
				result.put(decorated_colname);
				result.put((byte) '"');
				escape(result, value, m_user_table.areTrailingSpacesStripped());
				result.put((byte) '"');
				break;
			}
		} else if ( colval.getDataType() == 3 ) {
			// CLOB value
			if ( is_primed ) {
				result.put((byte) ',');
			}
			result.put(decorated_colname);
			result.put((byte) '"');

			// CLOB text is fetched through DataRow, limited by the table's max LOB size, then
			// escaped like any string.
			escape(result,
					DataRow.getClobValue(col, colval, m_user_table.getMaxLobSize(), m_table.getTableName()),
					m_user_table.areTrailingSpacesStripped());

			result.put((byte) '"');
		}
		else if ( colval.getDataType() == 2 ) {
			// byte array value
			if ( is_primed ) {
				result.put((byte) ',');
			}
			final ByteArrayColumnValue byteArrayColValue = (ByteArrayColumnValue) colval;
			final byte[] byteValue = byteArrayColValue.getColumnValue();
			
			escaped_json_from_bytes(result, decorated_colname, byteValue);
		} else if(colval.getDataType() == 4){
			// BLOB value
			if ( is_primed ) {
				result.put((byte) ',');
			}
			final byte[] byteValue = DataRow.getBlobValue(col, colval, m_user_table.getMaxLobSize(), m_table.getTableName());
			escaped_json_from_bytes(result, decorated_colname, byteValue);
		}
		else {
			// Data types other than 1 to 4 are rejected with the type and table name in the
			// message.
			Object[] args = { colval.getDataType(), "",
					m_table.getTableName() };
			sMsg = omniMessages.fsWrongsValueType(args);
			throw new IllegalStateException(sMsg);
		}
		// Every branch that reaches here has written a value.
		is_primed = true;
		return is_primed;
	}

	/**
	 * This writes a binary column value as a JSON string of unicode escapes, one per byte
	 * 
	 * @param result The existing buffer
	 * @param decorated_colname The decorated name for the column being dealt with
	 * @param byteValue The binary column data
	 */
	private void escaped_json_from_bytes(ByteBuffer result, byte[] decorated_colname, final byte[] byteValue) {
		// Each byte becomes one character in the range U+0000 to U+00FF. Three bytes give 18
		// characters between the quotes.
		result.put(decorated_colname);
		result.put((byte) '"');
		for (byte b:byteValue) {
			result.put(unicode_prefix);
			result.put((byte) Character.toUpperCase(Character.forDigit((b >> 4) & 0x0f, 16))); // high nibble
			result.put((byte) Character.toUpperCase(Character.forDigit(b & 0x0f, 16))); // low nibble
		}
		result.put((byte) '"');
	}

	/**
	* The basic image handler
	* 
	* @param result The JSON buffer where the image will be added
	* @param coldefs The user's column definitions for the image
	* @param cols The actual set of columns being written out to the JSON buffer
	* @param alt_cols if non-null, the alternate set of columns to take a value from where the primary set, i.e. cols[] array, has none.
	*           When null, the primary cols[] array is the only source.
	* @param options The current formatting option bits
	* @throws ApplyInterruptionException 
	*/
	private void image_to_json(ByteBuffer result, List<Column> coldefs, ColumnValue[] cols, ColumnValue[] alt_cols, int options) throws ApplyInterruptionException {
		// A null image writes nothing, not even braces.
		if ( cols == null ) {
			return;
		}

		boolean is_primed = false;
		result.put((byte) '{');
		for ( Column col : coldefs ) {
			final int i = col.getColumnOrdinal() - 1;

			// A column with no value in the primary image is taken from alt_cols at the same
			// index, so alt_cols must be at least as long.
			ColumnValue colval = cols[i];
			if ( colval == null ) {
				if ( alt_cols != null ) {
					colval = alt_cols[i];
				}
				if ( colval == null ) {
					continue;
				}
			}
			is_primed = format_col(result, options, is_primed, col, colval, m_table.getJsonColname(i));
		}
		result.put((byte) '}');
	}

	protected ByteBuffer format_value_full(ByteBuffer result, ColumnValue[] after, ColumnValue[] before, int options)throws ApplyInterruptionException {
		result.put((byte) '{');

		// Meta columns are read from the first image passed, which is the before image when a
		// delete arrives here in the after slot.
		boolean is_primed = format_cols(result, m_table.getMetaCols(), after, 1);

		List<Column> dataColumns = m_table.getDataCols();

		if ( after != null ) {
			if ( is_primed ) {
				result.put((byte) ',');
			}
			// Option 2 means the image passed as "after" is really the before image
			if ( options == 2 ) {
				result.put(before_lit);
			} else {
				result.put(after_lit);
			}
			// Where the after image has no value for a column, the before image supplies it.
			image_to_json(result, dataColumns, after, before, 0);
			is_primed = true;
		}

		if ( before != null ) {
			if ( is_primed ) {
				result.put((byte) ',');
			}
			result.put(before_lit);
			// The before image has no fallback and gets option 2, so unchanged LOB markers can be
			// replaced.
			image_to_json(result, dataColumns, before, null, 2);
		}

		result.put((byte) '}');
		return result;
	}

	protected ByteBuffer format_value_single(ByteBuffer result, ColumnValue[] image, ColumnValue[] alt_image, int options) throws ApplyInterruptionException {
		result.put((byte) '{');

		boolean is_primed = format_cols(result, m_table.getMetaCols(), image, 1);

		List<Column> dataColumns = m_table.getDataCols();
		if ( is_primed ) {
			result.put((byte) ',');
		}

		// All data goes under a single "record" key, whatever the operation.
		result.put(image_lit);

		image_to_json(result, dataColumns, image, alt_image, options);
		result.put((byte) '}');
		return result;
	}
	
	/**
	 * Formats the value: meta-data fields, followed by "after_image" and/or
	 * "before_image" sub-objects.
	 * @param out    in/out: Buffer receiving the JSON
	 * @param after  input: A list of the after image column values
	 * @param before input: A list of the before image column values
	 * @param chop   input: Whether to generate AI (1), BI (2) or both (3)
	 * @return the buffer, or null for an unknown chop value.
	 * @throws ApplyInterruptionException
	 * @throws BufferOverflowException
	 */

	private ByteBuffer format_value(ByteBuffer out, ColumnValue[] after, ColumnValue[] before, int chop) throws ApplyInterruptionException, BufferOverflowException {
		// Clearing first lets every retry after a buffer overflow start from an empty buffer.
		out.clear();
		// For chop 2 the before image goes in the after slot with option 2, so it is labelled
		// before_image and has no fallback.
		switch ( chop ) {
		case 1:
			return format_value_full(out, after, null, 1);
		case 2:
			// Handle single delete record
			return format_value_full(out, before, null, 2);
		case 3:
			// Handle single-event updates
			return format_value_full(out, after, before, 3);
		default:
			break;
		}

		return null;
	}

	/**
	 * Formats the message key according to the table's Kafka partition scheme.
	 *  
	 * @param key       in/out: Buffer receiving the key
	 * @param after     input: A list of the after image column values
	 * @param before    input: A list of the before image column values
	 * @param change_op input: The change operation
	 * @param row       input: The row being formatted
	 * @return the buffer, or null if no key is written.
	 * @throws ApplyInterruptionException
	 * @throws BufferOverflowException
	 */

	protected ByteBuffer format_key(ByteBuffer key, ColumnValue[] after, ColumnValue[] before, int change_op, DataRow row) throws ApplyInterruptionException, BufferOverflowException {
		key.clear();
		// Distribution key scheme: the key is a hash of the key image, or the table's fixed key
		// when there is no distribution key. With neither, the record is sent without a key.
		if ( m_table.getTable().getPartitionScheme() == KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY ) {
			 if (m_table.getDistKey() != null)
			 {
					key_image_to_hash(key, m_table, row);
			 }
			 else if (m_table.key != null)
			 {
				 key.clear();
				 key.put(m_table.key);
			 }
			 else
			 {
				 key = null; 
			 }
		} else if ( m_table.getTable().getPartitionScheme() == KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_SOURCE_NAME ) {
			String fqSourceTableName;
			fqSourceTableName = m_table.getTgtTableMap(row.getTargetTableMappingID()).
					getSourceTable().getFullyQualifiedTablename();
			// The key is the fully qualified source table name in UTF-8, so all changes from one
			// source table share a key.
			key.put(fqSourceTableName.getBytes(StandardCharsets.UTF_8));
		} else if ( m_table.getTable().getPartitionScheme() == KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY_SOURCE_NAME ) {
			// Combined scheme: the key image is written as JSON, and there is no key when there is
			// no distribution key.
			if (m_table.getDistKey() != null)
				key_image_to_json(key, m_table, row);
			else
			{
				key = null; 
			 }
		} else {
			// Any other partition scheme sends records without a key.
			key = null;
		}
		return key;
	}

	@Override
	public int format(@NotNull RowToken<?> token, @NotNull WorkingData wd, int change_op) throws ApplyInterruptionException {
		int rc = 0;
		final DataRow row = (DataRow) token.row;

		// Image 2 is used as the after image and image 1 as the before image. Either may be null.
		ColumnValue[] after = row.getImageOrNull(2);
		ColumnValue[] before = row.getImageOrNull(1);

		/*-----------------------------------------------------------------
		 * Format the value and then the key, growing the respective buffer
		 * and starting over whenever one of them does not fit.
		 */

		while ( true ) {
			try {
				token.wd.value_to_write = format_value(wd.getValueBuffer(), after, before, change_op);
			} catch ( BufferOverflowException e ) {
				wd.growValue();
				continue;
			}

			try {
				token.wd.key_to_write = format_key(wd.getKeyBuffer(), after, before, change_op, row);
				return rc;
			} catch ( BufferOverflowException e ) {
				wd.growKey();
			}
		}
	}
}
