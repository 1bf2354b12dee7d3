package norrabex.oe.sqlsupport;

/** SqlSupportRuntimeException - thrown when an unrecoverable error occurs in OE Utilities SQL Support. */
public final class SqlSupportRuntimeException extends RuntimeException {
	static final long serialVersionUID = 7451485966112386662L;

    /** Create an SqlSupportRuntimeException with a message.
     * <p>
     * @param message - any suitable message why the error occurred.
     */
    public SqlSupportRuntimeException(String message) {
    	// Being unchecked, it can leave methods that declare only SqlException without changing
    	// their signatures.
    	super(message);
    }

}
