/*
 * Builds one two-column insert row and drives a streaming applier from start to stop. The applier
 * is started, then the rows, a commit and an end-of-request row go into a pipe, and the caller
 * waits until the applier reaches a stopped state. The commit takes the first row's table and
 * transaction, so every row passed in should belong to that one transaction.
 */
package norrabex.oe.applier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import norrabex.data.DataRow;
import norrabex.data.EndRequestRow;
import norrabex.data.StringColumnValue;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.oe.Applier;
import norrabex.oe.base.State;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowWriter;

/** Rows of request rep2 of the test model, fed to a streaming applier as the kernel feeds it: through its input pipe. */
public class StreamingRows {

    /** An insert of (7, seven) into table for server tgt of request rep2, in transaction 401. */
    public static DataRow insert(String table, int tgt, String ttm) {
        DataRow row = new DataRow(table, 1, DataRow.ROWOP_INSERT, 2, "rep2", 1, tgt, ttm);
        row.setTransactionInfo(new TransactionRow(new Transaction("401", 1, "2026-12-14 10:00:00.000"), 1, null, null, (String) null));
        String[] values = {"7", "seven"};
        // Column numbers start at 1, so "7" becomes column 1 and "seven" becomes column 2.
        for (int i = 0; i < values.length; i++) {
            StringColumnValue value = new StringColumnValue();
            value.setColumnValue(values[i]);
            row.setColumnValue(i + 1, 2, value);
        }
        return row;
    }

    /** Writes the rows, the commit and the end of the request into the applier's pipe and waits for it to stop. */
    public static void apply(Applier applier, int tgt, DataRow... rows) throws Exception {
        apply(applier, applier.getInputPipe(), tgt, rows);
    }

    /** As above, the rows written into input: the applier's pipe or that of a component in front of it. */
    public static void apply(Applier applier, DataPipe input, int tgt, DataRow... rows) throws Exception {
        applier.start();
        RowWriter writer = input.getRowWriter();
        for (DataRow row : rows) {
            writer.writeRow(row);
        }
        // rows[0] is read without a check, so at least one row must be passed; otherwise this
        // throws ArrayIndexOutOfBoundsException.
        DataRow commit = new DataRow(rows[0].getTableName(), 1, DataRow.ROWOP_COMMIT, 0, "rep2", 1, tgt);
        commit.setTransactionInfo(rows[0].getTransactionInfo());
        writer.writeRow(commit);
        writer.writeRow(new EndRequestRow("rep2", 1, "s1"));
        // Polls every 100 ms for up to 60 seconds. A stop with an error or a timeout also ends the
        // wait, and the assertion below then fails and reports the state it saw.
        long end = System.currentTimeMillis() + 60000;
        while (!applier.getState().equals(State.STATE_STOPPED_NORMAL) && !applier.getState().equals(State.STATE_STOPPED_ERROR)
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(State.STATE_STOPPED_NORMAL, applier.getState());
    }
}
