/*
 * Formats a replicated row as an Avro value and key for a streaming target, stores both in the
 * token's working data, and grows the working buffers until each encoding fits.
 */
package norrabex.oe.applier;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.RowToken;
import norrabex.oe.applier.base.ApplyInterruptionException;

public class AvroLegacyRowFormatter extends AvroCdcRowFormatter
{
	public AvroLegacyRowFormatter(StreamingTargetTable tst)
	{
		super(tst);
	}

	/**
	 * Formats the value first and then the key. An overflow in either one grows that buffer and
	 * loops again, so the method returns, with 0, only once both fit.
	 */
	public int format(RowToken<?> token, WorkingData wd, int change_op)
		throws ApplyInterruptionException
	{
		int rc = 0;
		DataRow row = (DataRow)token.row;
		ColumnValue[] after = row.getImageOrNull(2);
		ColumnValue[] before = row.getImageOrNull(1);	

		// growing either buffer restarts with the value
		while (true)
		{
			try
			{
				token.wd.value_to_write = format_value(wd.getValueBuffer(), after, before, change_op);
			}
			catch (java.nio.BufferOverflowException x)
			{
				wd.growValue(); 
				continue;
			}

			try
			{
				wd.getKeyBuffer().clear();
				token.wd.key_to_write = format_key(wd.getKeyBuffer(), after, before, change_op, row);
				return rc;
			}
			catch (java.nio.BufferOverflowException x)
			{
				wd.growKey(); 
			}
		}
	}

	/**
	 * Clears the buffer and writes the Confluent prefix, then encodes images by change op: 1
	 * after, 2 before, 3 after with before, 4 before with after and flag 2. Any other op leaves
	 * only the prefix.
	 */
	private ByteBuffer format_value(ByteBuffer out, ColumnValue[] after, ColumnValue[] before, int chop) throws ApplyInterruptionException, BufferOverflowException
	{
		out.clear();
		add_confluent_value_prefix(out);
		switch (chop)
		{
			case 1:
			{
				image_to_avro(out, m_table.allCols, after, null, 0);
			}
			break;

			case 2:
			{
				image_to_avro(out, m_table.allCols, before, null, 0);
			}
			break;

			case 3:
			{
				image_to_avro(out, m_table.allCols, after, before, 0);
			}
			break;

			case 4:
			{
				image_to_avro(out, m_table.allCols, before, after, 2);
			}
			break;
		}
		return out;
	}
}
