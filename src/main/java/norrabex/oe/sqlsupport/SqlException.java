package norrabex.oe.sqlsupport;

import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;

/**
 * This class is an extension of <code>Exception</code> which 
 * wraps <code>GdbcSqlException</code> or Logical Timeout exceptions.
 */
public final class SqlException extends Exception
{
	/** serial version uid. */
    static final long serialVersionUID = -6424192121881295235L;

	/** Indicates no type error enumerated. */
    public static final int TYPE_UNSPECIFIED = 0;
    
	/** Indicates <code>GdbcSqlException</code> type error. */
    public static final int TYPE_GDBC_EXCEPTION = 1;
    
	/** Indicates not enough rows updated in sub batch operation. */
    public static final int TYPE_TOO_FEW_ROWS_UPDATED = 2;
    
	/** Indicates too <code>many</code> rows updated in sub batch operation. */
    public static final int TYPE_TOO_MANY_ROWS_UPDATED = 3;
    
	/** Indicates <code>Logical Timeout</code> type exception. */
    public static final int TYPE_LOGICAL_TIMEOUT = 4;
    
	/** <code>GdbcSqlException</code> with error. */
    private GdbcSqlException m_gdbcEx = null;
    
    /** <code>GdbcStatement</code> that caused the error. */
    private GdbcStatement m_gdbcStmt = null;
    
	/** Type of error state, enumerated type. */
    private final int m_typeError;

	/**
     * Constructs an <code>SqlException</code> object with an unspecified error type.
     *
     * @param  sMessage  the String that describes the error.
     *                  This <CODE>String</CODE> object can be
     *                  obtained by calling the method <CODE>getMessage</CODE>.
     */
    public SqlException(String sMessage) {
    	super(sMessage);
    	// A message-only exception answers false to every type query and to isTimeout.
    	m_typeError = TYPE_UNSPECIFIED;
    }

    /**
     * Constructs an <code>SqlException</code> object with
     * a reference to a <code>GdbcSqlException</code>.
     *
     * @param  sMessage  the String that describes the error.
     *                  obtained by calling the method <CODE>getMessage</CODE>.
     * @param   gdbcEx  The creator of this SqlException object.
     */
    public SqlException(String sMessage, GdbcSqlException gdbcEx) {
    	super(sMessage);
    	m_gdbcEx = gdbcEx;
    	// An exception built this way always counts as a GDBC exception, even if gdbcEx is null.
    	m_typeError = TYPE_GDBC_EXCEPTION;
    }
 
    /**
     * Constructs an <code>SqlException</code> object with
     * a reference to a <code>GdbcSqlException</code> and the statement that caused it.
     *
     * @param  sMessage  the String that describes the error.
     *                  obtained by calling the method <CODE>getMessage</CODE>.
     * @param   gdbcEx  The creator of this SqlException object.
     * @param   gdbcStmt  The gdbc statement that caused the SqlException.
     */
    public SqlException(String sMessage, GdbcSqlException gdbcEx, GdbcStatement gdbcStmt) {
    	super(sMessage);
    	m_gdbcEx = gdbcEx;
    	m_gdbcStmt = gdbcStmt;
    	m_typeError = TYPE_GDBC_EXCEPTION;
    }
 
    /**
     * Constructs an <code>SqlException</code> object with
     * a reference to the <code>GdbcStatement</code> that was used to detect the error.
     *
     * @param  sMessage  the String that describes the error.
     *                  obtained by calling the method <CODE>getMessage</CODE>.
     * @param type type of error defines the context, pass to isTooFewRowsUpdated() or isTooManyRowsUpdated().  Cannot be TYPE_GDBC_EXCEPTION
     * @param   gdbcStmt  The creator of this SqlException object.
     */
    public SqlException(String sMessage, int type, GdbcStatement gdbcStmt) {
    	super(sMessage);
    	// The type is stored as given. TYPE_GDBC_EXCEPTION here makes isGdbcException true while
    	// getGdbcException returns null. Types 2 and 3 drive the row-count queries, and 4 marks a
    	// timeout.
    	m_typeError = type;
    	m_gdbcStmt = gdbcStmt;
    }
 
	/**
	 * Is the cause of this exception a GDBC exception?
     * <p>
	 * @return boolean If so, then called getGdbcException() to get the <code>GdbcSqlException</code> instance.
	 */ 
    public boolean isGdbcException()
    {
		// This depends on the type code alone, not on whether a GDBC exception is held.
		return m_typeError == TYPE_GDBC_EXCEPTION;
	}

	/**
	 * Get the GDBC exception that caused this exception (possible null).
     * <p>
      * @return GdbcSqlException The GDBC exception, possibly null.
	 */ 
    public GdbcSqlException getGdbcException()
    {
		return m_gdbcEx;
	}

	/**
	 * Was a gdbc statement executing when the exception happened?
     * <p>
	 * @return boolean If so, getGdbcStatement() will return it for message processing.
	 */ 
    public boolean executingGdbcStatement()
    {
		// Only the three-argument constructors set a statement, and they may still pass null.
		return m_gdbcStmt != null;
	}

	/**
	 * Get the GDBC statement that caused this exception (possible null).
     * <p>
	 * @return GdbcStatement The gdbc statement that caused the error, possibly null.
	 */ 
    public GdbcStatement getGdbcStatement()
    {
		return m_gdbcStmt;
	}

    /**
	 * For a sub batch, were too few rows updated?
     * <p>
	 * @return boolean True if too few rows were updated.
	 */ 
    public boolean isTooFewRowsUpdated()
    {
		return m_typeError == TYPE_TOO_FEW_ROWS_UPDATED;
	}

    /**
 	 * For a sub batch, were too many rows updated?
     * <p>
 	 * @return boolean True if too many rows were updated.
 	 */ 
    public boolean isTooManyRowsUpdated()
    {
		return m_typeError == TYPE_TOO_MANY_ROWS_UPDATED;
	}

    /**
	 * Is the exception an SQL timeout exception?
     * <p>
	 * @return boolean True if timeout, false otherwise.
	 */ 
    public boolean isTimeout()
    {
		// A wrapped GDBC error that reports a timeout also counts, not only the logical timeout
		// type.
		return m_typeError == TYPE_LOGICAL_TIMEOUT ||
			   (m_gdbcEx != null && m_gdbcEx.hasTimeoutError());
	}
}
