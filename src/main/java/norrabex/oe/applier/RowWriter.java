package norrabex.oe.applier;

import norrabex.data.RowToken;

/**
 * Used to emit replicated messages to a streaming store.
 *
 */
public abstract class RowWriter
{
	/**
	 * Open the {@link RowWriter}.
	 * 
	 * @return The return code.
	 */
	public abstract int open();

	/**
	 *
	 * @param row
	 *            The row to write
	 * 
	 * @return The return code.
	 */
	public abstract int put(RowToken<?> row);

	/**
	 * Commit the transaction.
	 * 
	 * @param row
	 *            The {@code RowToken} instance holding the commit signal.
	 * 
	 * @return The return code
	 */
	public abstract int commit(RowToken<?> row);

	/**
	 * Rollback the current transaction.
	 * 
	 * @param row
	 *            The {@code RowToken} instance holding the rollback signal.
	 * 
	 * @return The return code.
	 */
	public abstract int rollback(RowToken<?> row);

	/**
	 * Flush the writer to ensure that all pending messages are
	 * sent.
	 * 
	 * @return The return code.
	 */
	public abstract int flush();

}
