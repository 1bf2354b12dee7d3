package norrabex.oe.applier;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.RowToken;
import norrabex.data.StringColumnValue;
import norrabex.metadata.Column;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.staging.KafkaStagingWriter;

/**
 * @class RowFormatter
 * 
 */
public abstract class RowFormatter
{
	// Logger
	public static final OmniLogger LOG = OmniLogger
			.getOmniLogger(RowFormatter.class);

	// Change Operation constants

	public static final int CHGOP_INSERT = 1;
	public static final int CHGOP_DELETE = 2;
	public static final int CHGOP_UPDATE = 3;
	public static final int CHGOP_BEFORE = 4;

	/**
	 * FORMAT_* values are bit flags combined in formatOptionsFlag, so each new one must be a
	 * distinct power of two.
	 */
	protected static final int FORMAT_OMIT_EMPTY = 1;
	protected static final int FORMAT_BEFORE_IMAGE = 2;
	
	/**
	 * -1 means the total key length has not been computed yet.
	 */
	private int m_totalKeyLength = -1;

	/**
	 * Format an outgoing message for the row.
	 * 
	 * @param message 
	 *            The {@link RowToken} which contains the row to
	 *            format.
	 * @param customData 
	 * 			  The {@code WorkingData} which offers working space
	 *            used by the {@link RowFormatter} to prepare the message.
	 * 
	 * @param formatOptionsFlag
	 * 			  Set of {@code FORMAT_*} bit flags denoting which
	 *            formatting options to use.
	 * 
	 * @throws ApplyInterruptionException
	 */
	public abstract int format(RowToken<?> message, WorkingData customData,
			int formatOptionsFlag) throws ApplyInterruptionException;

	/**
	 * @param distKeysCols
	 *            List of distribution columns
	 * 
	 * @returns The length of the distribution key.
	 */
	private int getTotalDistributionKeyLength(List<Column> distKeysCols)
	{

		// The total is summed only on the first call, from the list passed then; later calls
		// return the stored value without reading distKeysCols.
		if (m_totalKeyLength < 0)
		{
			m_totalKeyLength = 0;
			for (Column col : distKeysCols)
			{
				m_totalKeyLength += col.getColumnLength();
			}
		}

		return m_totalKeyLength;
	}

	/**
	 *          normalize column values for Distribution Key
	 * @param colValue
	 *          
	 * @param column
	 * 
	 * @param sb
	 *         
	 * @param maxLobSize
	 *          
	 * @param tableName
	 *          
	 * @throws ApplyInterruptionException
	 */
	private void appendNormalizeColumnValueForDistributionKey(
			ColumnValue colValue, Column column, StringBuilder sb,
			int maxLobSize, String tableName) throws ApplyInterruptionException
	{

		// A null reference or a null value appends nothing, so when every key value is null the
		// image is just the source table name.
		if (colValue == null || colValue.isNull())
		{
			// nothing here.
		}
		else if (colValue.getDataType() == 1)
		{
			String value = ((StringColumnValue) colValue).getColumnValueString();
			// Trimming makes padded and unpadded values give the same key image.
			value = value.trim();

			if (column.isInteger())
			{
				DataRow.appendJsonInteger(sb, value);
			}
			else if (column.isNumber())
			{
				DataRow.appendJsonFloat(sb, value);
			}
			else
			{
				sb.append(value);
			}
		}
		else if (colValue.getDataType() == 3)
		{
			sb.append(DataRow.getClobValue(column, colValue, maxLobSize,
					tableName));
		}
		else
		{
			LOG.debug("Distributed Key Invalid type: " + colValue.getDataType());
		}
	}

	/**
	 * Create a hash of the image of the key.
	 * A StringBuilder is used to avoid the constant memory allocation
	 * when concatenating strings.
	 * @param buf
	 *            the buffer that will accept the hashed byte array.
	 * 
	 * @param table
	 *            the target table holding the distribution key columns
	 * 
	 * @param row
	 *            the row whose key is hashed
	 * 			
	 * @throws ApplyInterruptionException
	 */
	protected void key_image_to_hash(ByteBuffer buf, StreamingTargetTable table,
			DataRow row) throws ApplyInterruptionException
	{
		// The image starts with the source table name of this row's mapping, so identical key
		// values from different source tables hash differently.
		String fqSourceTableName = table
					.getTgtTableMap(row.getTargetTableMappingID())
					.getSourceTable().getFullyQualifiedTablename();
		List<Column> distKeysCols = table.getDistKey();

		// The capacity is only a size hint. With a 12 character source name and key columns of
		// length 10 and 4, the builder starts at 26 characters and still grows if the values are
		// longer.
		StringBuilder sb = new StringBuilder(fqSourceTableName.length() +
				getTotalDistributionKeyLength(distKeysCols));
		sb.append(fqSourceTableName);
		int maxLobSize = table.getTable().getMaxLobSize();
		String tableName = table.getTable().getTableName();
		
		for (Column keyColumn : distKeysCols)
		{
			int colOrdinal = keyColumn.getColumnOrdinal();
			ColumnValue colValue = row.getColumnValue(colOrdinal);
			appendNormalizeColumnValueForDistributionKey(colValue, keyColumn,
					sb, maxLobSize, tableName);
		}

		/*
		 * use a hash code of the key for partitioning.
		 */
		byte[] data = String.valueOf(sb.toString().hashCode()).getBytes();
		
		if (LOG.isDebugEnabled())
		{
			LOG.debug("Distributed Key hash: " + sb);
		}

		// data is the decimal text of the image's String.hashCode and may start with '-'. For an
		// image "ab" the hash is 97*31+98 = 3105, and the four bytes "3105" are written. buf needs
		// that many bytes remaining, or ByteBuffer.put throws BufferOverflowException.
		buf.put(data);
	}

	/**
	 * Writes the partition key as UTF-8 JSON text rather than a hash, so its length grows with the
	 * key values; buf must have room for all of it.
	 */
	protected void key_image_to_json(ByteBuffer buf, StreamingTargetTable table,
			DataRow row)
	{
		String jsonPartitionKey = null;
		jsonPartitionKey = KafkaStagingWriter
				.getPartitionKeyInJson(
						table.getDistKey(),
						table.getTgtTableMap(row.getTargetTableMappingID())
								.getSourceTable().getFullyQualifiedTablename(),
						table.getTable().getTableName(), table.getTable()
								.getMaxLobSize(), row);

		/*
		 * Do not use a hash code of the key for the partitioner;
		 * the key is a JSON string.
		 */
		byte[] data = jsonPartitionKey.getBytes(StandardCharsets.UTF_8);

		// write our bytes as the record key for the destination

		buf.put(data);
	}
	
}
