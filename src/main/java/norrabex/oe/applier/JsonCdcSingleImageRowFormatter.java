package norrabex.oe.applier;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.RowToken;
import norrabex.data.StringColumnValue;
import norrabex.metadata.Column;
import norrabex.oe.applier.base.ApplyInterruptionException;

import org.jetbrains.annotations.NotNull;

/**
 * Kafka JSON formatter that writes a single "record" image of a row together
 * with the CDC meta-data columns.
 */

public class JsonCdcSingleImageRowFormatter extends JsonCdcRowFormatter {

	public JsonCdcSingleImageRowFormatter(StreamingTargetTable table) {
		super(table);
	}

	/**
	* Formats the value and key of the row, sending all data in a single image object.
	* For change operations 3 and 4, a "U" in the before image's row operation column is replaced by "B".
	*/
	@Override
	public int format(@NotNull RowToken<?> token, @NotNull WorkingData wd, int change_op) throws ApplyInterruptionException {
		int rc = 0;
		final DataRow row = (DataRow) token.row;

		ColumnValue[] after = row.getImageOrNull(2);
		ColumnValue[] before = row.getImageOrNull(1);

		// Only the row operation column is marked. The value objects themselves are changed before
		// the retry loop, so retries see B.
		if(before != null && (change_op == 3 || change_op == 4)) {
			for(Column col : m_table.getMetaCols()){
				int i = col.getColumnOrdinal() - 1;
				if(col.isRowOperationType() && before[i] != null && ((StringColumnValue)before[i]).getColumnValueString() != null &&
						((StringColumnValue) before[i]).getColumnValueString().equals("U")){
					((StringColumnValue) before[i]).setColumnValue("B");
				}
			}
		}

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

	/**
	 * This does not override the parent's private format_value. The parent's format keeps calling
	 * its own version, and only this class's format reaches this one. Each operation writes one
	 * "record" image, with meta columns from the first image passed. Operation 3 fills missing
	 * after values from the before image. Operation 4 is the reverse and uses option 2 for
	 * unchanged LOB markers.
	 */
	private ByteBuffer format_value(ByteBuffer out, ColumnValue[] after, ColumnValue[] before, int chop) throws ApplyInterruptionException, BufferOverflowException {
		out.clear();
		switch ( chop ) {
			case 1:
				return format_value_single(out, after, null, 0);
			case 2:
				return format_value_single(out, before, null, 0);
			case 3:
				return format_value_single(out, after, before, 0);
			case 4:
				return format_value_single(out, before, after, 2);
			default:
				return null;
		}
	}
}
