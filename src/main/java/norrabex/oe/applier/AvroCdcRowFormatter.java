/*
 * Encodes one captured change row as Avro binary for a streaming target, filling both a message
 * value buffer and a message key buffer. format takes the after and before images from the
 * DataRow; the value path runs format_value, then format_value_full, then image_to_avro for each
 * column list, then format_col for each single column. The key is built by format_key according to
 * the table's partition scheme. Both buffers come from the WorkingData, which is grown whenever a
 * write overflows, after which the whole encoding is redone.
 */
package norrabex.oe.applier;

import com.lanrarix.sqdata.avro.AvroEncoder;

import java.math.BigDecimal;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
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

public class AvroCdcRowFormatter extends RowFormatter {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	protected StreamingTargetTable m_table;
	protected UserTable m_user_table;
	protected String m_namespace = null;
	protected String m_name;

	public AvroCdcRowFormatter(StreamingTargetTable table) {
		m_table = table;
		m_user_table = table.getTable();
	}

	public String buildSchemaFullCdc() {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"type\":\"record\"");
		// The namespace attribute is only written when m_namespace has been set, since it starts
		// out null.
		if (m_namespace != null) {
			sb.append(",\"namespace\":\"").append(m_namespace).append('"');
		}
		sb.append(",\"name\":\"").append(m_name).append("\",\"fields\":[");
		
		for (Column column : m_table.getMetaCols()) {
			
		}
		return sb.toString();
	}

	/**
	 * Writes one column in Avro binary: a union index when the value is null or the column is
	 * nullable, then the value encoded according to its value kind and JDBC type.
	 */
	private void format_col(ByteBuffer result, Column col, ColumnValue colval) throws ApplyInterruptionException {

		boolean isNull = colval.isNull();
		// A null value always gets union index 0, even for a column that does not allow nulls.
		if (isNull) {
      AvroEncoder.addInt(result, 0);
		} else {
			// Non-nullable columns have no union in the schema, so a present value is written with
			// no index before it.
			if (col.isNullAllowed()) {
				AvroEncoder.addInt(result, 1);
			}

			// Value kind 1 holds the value as text, which is parsed here according to the column's
			// JDBC type; text that does not parse raises NumberFormatException out of this method.
			if (colval.getDataType() == 1) {
				String value = ((StringColumnValue) colval).getColumnValueString();
				switch (col.getJDBCType()) {
					case Types.BIGINT:
            AvroEncoder.addLong(result, Long.parseLong(value));
            break;

					case Types.TINYINT:
          case Types.SMALLINT:
					case Types.INTEGER:
                // All three small integer types go out as an Avro int, so a TINYINT of 5 is
                // written the same way as an INTEGER of 5.
                AvroEncoder.addInt(result, Integer.parseInt(value));
                break;
      
          case Types.DECIMAL:
          case Types.NUMERIC:
            // For example, "12.5" on a column with scale 2 becomes 12.50, with unscaled value
            // 1250, before it is written as decimal bytes.
            BigDecimal bd = new BigDecimal(value);
            // setScale throws if the value would need rounding
            bd = bd.setScale(col.getScale());
            AvroEncoder.addLogicalDecimalAsBytes(result, bd);
            break;
      
          case Types.DATE:
            AvroEncoder.addString(result, value);
            break;
      
          case Types.TIME:
            AvroEncoder.addString(result, value);
            break;
      
          case Types.TIMESTAMP:
            AvroEncoder.addString(result, value);
            break;

          case Types.TIME_WITH_TIMEZONE:
            AvroEncoder.addString(result, value);
            break;

          case Types.TIMESTAMP_WITH_TIMEZONE:
            AvroEncoder.addString(result, value);
            break;
      
          case Types.VARCHAR:
          case Types.CHAR:
            AvroEncoder.addString(result, value);
            break;
      
          case Types.REAL:
          case Types.FLOAT:
            // Avro floats are four little-endian bytes, so the order is switched just for this
            // write and then put back, leaving later putInt calls unaffected. For example, "1.0"
            // has bits 0x3F800000 and is written as 00 00 80 3F.
            ByteOrder ordFloat = result.order();
            result.order(ByteOrder.LITTLE_ENDIAN);
            result.putInt(Float.floatToIntBits(Float.parseFloat(value)));
            result.order(ordFloat);
            break;
          case Types.DOUBLE:
            // Same order switch as for REAL, writing the eight bytes of the double.
            ByteOrder ordDouble = result.order();
            result.order(ByteOrder.LITTLE_ENDIAN);
            result.putLong(Double.doubleToLongBits(Double.parseDouble(value)));
            result.order(ordDouble);
            break;

          case Types.BIT:
            // BIT is an Avro bytes field, as AvroConverter maps it, holding the single byte value
            AvroEncoder.addBytes(result, new byte[] {Byte.valueOf(value)});
            break;
          
          case Types.BOOLEAN:
            // Only the exact text "0" is false; every other string, such as "N", encodes as true.
            boolean bn ="0".equals(value)?false:true;
            AvroEncoder.addBoolean(result, bn);
            break;

					case Types.NCHAR:
            AvroEncoder.addString(result, value);
						break;

					case Types.NVARCHAR:
            AvroEncoder.addString(result, value);
						break;

					default:
						AvroEncoder.addString(result, value);
						break;
				} 
			} else if (colval.getDataType() == 4) {
				// Value kind 4 is read as character LOB text, with the table's maximum LOB size
				// passed along to DataRow.
				String value = DataRow.getClobValue(col, colval, m_user_table.getMaxLobSize(),
						m_table.getTableName());
        AvroEncoder.addString(result, value);
			} else if (colval.getDataType() == 3) {
				// Value kind 3 is read as binary LOB bytes, again bounded by the table's maximum
				// LOB size.
				byte[] value = DataRow.getBlobValue(col, colval, m_user_table.getMaxLobSize(),
						m_table.getTableName());
        AvroEncoder.addBytes(result, value);
			} else if (colval.getDataType() == 2) {
				ByteArrayColumnValue byteArrayColValue = (ByteArrayColumnValue) colval;
				byte byteValue[] = byteArrayColValue.getColumnValue();
        AvroEncoder.addBytes(result, byteValue);
			} else {
				// Any other value kind stops the encoding with a message naming the kind and the
				// table.
				Object[] args = { colval.getDataType(), "", m_table.getTableName() };
				String sMsg = omniMessages.fsWrongsValueType(args);
				throw new IllegalStateException(sMsg);
			}
		}
	}

	/**
	 * Convert column/value image to Avro
	 * 
	 * @param result   {@link ByteBuffer}, a buffer where the Avro value is
	 *                 to be written
	 * @param coldefs  {@link List<Column>}, column definition list
	 * @param cols     {@link ColumnValue[]}, table column data values. Note that
	 *                 position of the columns is based on column position, but the
	 *                 location (zero-based) is 1 less then the column position.
	 * @param alt_cols {@link ColumnValue[]}, values used where cols has none
	 * 
	 * @throws ApplyInterruptionException
	 */
	protected void image_to_avro(ByteBuffer result, List<Column> coldefs, ColumnValue[] cols, ColumnValue[] alt_cols,
			int options) throws ApplyInterruptionException {

		// With no image or no column list nothing is written at all, not even null markers.
		if (cols == null || coldefs == null) {
			return;
		}

		for (Column col : coldefs) { 
			// A value missing from both the primary and alternate image is written as null
			// (union branch 0), as for a null value.
			int i = col.getColumnOrdinal() - 1;

			// column value, our array is zero-based so the position is 1 less than the
			// column's ordinal position
			ColumnValue colval = cols[i];
			// The alternate image is consulted only at the same index and only when the primary
			// slot is empty.
			if (colval == null) {
				if (alt_cols != null) {
					colval = alt_cols[i];
				}
				if (colval == null) {
					AvroEncoder.addInt(result, 0);
					continue;
				}
			}

			format_col(result, col, colval);

		}
	}
	
	/**
	 * Confluent wire format prefix: magic byte 0, then the four-byte schema registry id written
	 * with putInt.
	 */
	protected void add_confluent_value_prefix(ByteBuffer result) {
		result.put((byte) 0);
		result.putInt(m_table.getTable().getSchemaRegistryValueSchemaId());
	}
	
	protected void add_confluent_key_prefix(ByteBuffer result) {
		result.put((byte) 0);
		result.putInt(m_table.getTable().getSchemaRegistryKeySchemaId());
	}
		
	protected ByteBuffer format_key(ByteBuffer key, ColumnValue[] after, ColumnValue[] before, int change_op,
			DataRow row) throws ApplyInterruptionException {
	  // Clearing first discards key bytes left over from the previous row in this reused buffer.
	  key.clear();
		
		// Returning null instead of a buffer means the message is sent without a key.
		if (m_table.getTable().getPartitionScheme() == KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY) {
			if (m_table.getDistKey() != null) {
				key_image_to_hash(key, m_table, row);
			} else if (m_table.key != null) {
				key.clear();
				key.put(m_table.key);
			} else {
				key = null;
			}
		} else if (m_table.getTable().getPartitionScheme() == KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_SOURCE_NAME) {
	        // The key is the UTF-8 bytes of the fully qualified source table behind this row's
	        // target mapping.
	        String fqSourceTableName = m_table.getTgtTableMap(row.getTargetTableMappingID()).getSourceTable().getFullyQualifiedTablename();
	        key.put(fqSourceTableName.getBytes(StandardCharsets.UTF_8));
		} else if (m_table.getTable().getPartitionScheme() == KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY_SOURCE_NAME) {
			if (m_table.getDistKey() != null) {
				key_image_to_json(key, m_table, row);
			}
			else
				key = null;
		} else 
		  key = null;	
		return key;
	}

  protected ByteBuffer format_value_single(ByteBuffer result, ColumnValue[] image, ColumnValue[] alt_image,
			int options) throws ApplyInterruptionException {

    // Starting from a cleared buffer makes the prefix land at position 0.
    result.clear();
		add_confluent_value_prefix(result);
		image_to_avro(result, m_table.getDataCols(), image, alt_image, 0);
		// Metadata columns are read only from the primary image, with no fallback to the alternate
		// one.
		image_to_avro(result, m_table.getMetaCols(), image, null, 0);
    return result;
	}

	protected ByteBuffer format_value_full(ByteBuffer result, ColumnValue[] after, ColumnValue[] before) throws ApplyInterruptionException {

    result.clear();
		add_confluent_value_prefix(result);
		List<Column> dataColumns = m_table.getDataCols();
		// An absent image is written as the single byte 0, which is union index 0 in Avro zigzag
		// encoding, meaning null.
		if (after == null) {
      result.put((byte) 0);
		} else {
      // A present image is preceded by the union branch index kept with the schema registry ids,
      // and missing after columns are taken from the before image.
      AvroEncoder.addInt(result, m_table.getTable().getSchemaRegistryUnionId());
			image_to_avro(result, dataColumns, after, before, 0);
		}

		if (before == null) {
      result.put((byte) 0);
		} else {
      AvroEncoder.addInt(result, m_table.getTable().getSchemaRegistryUnionId());
			image_to_avro(result, dataColumns, before, null, 0);
		}

		// Metadata columns come from the first image argument; if it is null, image_to_avro writes
		// nothing for them.
		image_to_avro(result, m_table.getMetaCols(), after, null, 0);
    return result;
	}

	/**
	 * Format Avro value
	 * 
	 * @param out         {@link ByteBuffer} - target where formatted Avro is to
	 *                    be written
	 * @param after       {@link ColumnValue} - after change value for an
	 *                    INSERT|UPDATE
	 * @param before      {@link ColumnValue} - before change value for a
	 *                    DELETE|UPDATE
	 * @param change_op   {@link int} - Operation: 1 (INSERT), 2 (DELETE), 3
	 *                    (UPDATE)
	 * @return {@link ByteBuffer} - Avro format representation of this change.
	 * @throws ApplyInterruptionException
	 */
	private ByteBuffer format_value(ByteBuffer out, ColumnValue[] after, ColumnValue[] before, int change_op)
			throws ApplyInterruptionException {
		
		// A delete passes its before image in the first slot, so its metadata columns are read
		// from the before image. Any other code returns the buffer as it was passed in.
		switch (change_op) {
		case 1:
			out = format_value_full(out, after, null);
			break;
		case 2:
			out = format_value_full(out, before, null);
			break;
		case 3:
			out = format_value_full(out, after, before);
			break;
		}
		return out;
	}

  @Override
	public int format(RowToken<?> token, WorkingData wd, int change_op) throws ApplyInterruptionException {

		int rc = 0;
		DataRow row = (DataRow) token.row;
    ColumnValue[] after = row.getImageOrNull(2);
		ColumnValue[] before= row.getImageOrNull(1);

		// If the value overflows, its buffer is grown and the value is formatted again. If the key
		// overflows, the loop goes back to the top, so the value is also rebuilt before the key is
		// retried.
		while (true) {
      try {
        token.wd.value_to_write = format_value(wd.getValueBuffer(), after, before, change_op);
      } catch (BufferOverflowException e) {
        wd.growValue();
        continue;
      }

      try {
        token.wd.key_to_write = format_key(wd.getKeyBuffer(), after, before, change_op, row);
        break;
      } catch (BufferOverflowException e) {
        /* bump the key buffer size */
        wd.growKey();
        continue;
      }
    }
		return rc;
  }
}
