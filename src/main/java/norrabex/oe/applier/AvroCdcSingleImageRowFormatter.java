/*
 * Variant that writes each change as a single image instead of separate after and before images.
 * Updates are encoded from the after image, filling empty slots from the before image; code 4
 * reverses the roles. Before encoding any update, the row operation metadata column of the before
 * image is relabeled from "U" to "B". Key building and the buffer growth retry work the same way
 * as in the parent class.
 */
package norrabex.oe.applier;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.RowToken;
import norrabex.data.StringColumnValue;
import norrabex.metadata.Column;
import norrabex.oe.applier.base.ApplyInterruptionException;

public class AvroCdcSingleImageRowFormatter extends AvroCdcRowFormatter {

	public AvroCdcSingleImageRowFormatter(StreamingTargetTable table) {
		super(table);
	}

	/**
	 * Private in both classes, so only this class's format reaches this version.
	 */
	private ByteBuffer format_value(ByteBuffer out, ColumnValue[] after, ColumnValue[] before, int chop)
			throws ApplyInterruptionException, BufferOverflowException {

	    out.clear();
	    add_confluent_value_prefix(out);

      switch (chop) {
        case 1:
          out = format_value_single(out, after, null, 0);
          break;
        case 2:
          out = format_value_single(out, before, null, 0);
          break;
        case 3:
          out = format_value_single(out, after, before, 0);
          break;
        case 4:
          out = format_value_single(out, before, after, 2);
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

	    // on updates, mark the before image's change type "U" as "B"
	    if (before != null && (change_op == 3 || change_op == 4)) {
	      for (Column col : m_table.getMetaCols()) {
	        int i = col.getColumnOrdinal() - 1;
	        if (col.isRowOperationType() && before[i] != null && ((StringColumnValue) before[i]).getColumnValueString() != null &&
	            ((StringColumnValue) before[i]).getColumnValueString().equals("U")) {
	          ((StringColumnValue) before[i]).setColumnValue("B");
	        }
	      }
	    }


	    // Same retry loop as the parent: growing either buffer repeats the value encoding before
	    // the key.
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
