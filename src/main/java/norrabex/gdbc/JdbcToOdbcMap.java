package norrabex.gdbc;

/**
 * A JNI bridge; every call goes to the native library. Results usually come back as int codes, and
 * outputs are written into caller-supplied arrays.
 */
public class JdbcToOdbcMap
{
	static {
	  // Runs once when the class loads. If the library cannot be found, an UnsatisfiedLinkError is
	  // thrown and the class cannot be used.
	  System.loadLibrary("jdbctoodbc");
	}

	//----------------------
	// Non-static methods
	//----------------------

	//------------------
	// Batch-type calls
	//------------------

	// Executes a batch of parameter rows for a prepared statement.
	public native int executeOdbcBatch(int nStatement, int nRowCount, byte[] abyParams);

	// Gets the individual row return codes from a previously
	// executed batch.
	public native int getBatchReturnCodes(int[] anReturnCodes);


	//---------------------------
	// Non-batch execute "steps"
	//---------------------------

	// Prepares the SQL statement; the statement handle is
	// returned in 'anStatement'.
	public native int sqlPrepare(String sSql, int[] anStatement);

	// Executes a prepared statement with the given parameters.
	public native int sqlExecute(int nStatement, String[] asParams,
		int[] anResults);

	// Closes a prepared statement.
	public native int closeStmt(int nStatement);


	//------------------------------------------
	// Non-batch "execute immediate" type calls
	//------------------------------------------

	// Executes the statement with the given parameters and
	// returns the update count.
	public native int executeUpdate(int nStatement, byte[] abyParams);


	//---------------
	// Other methods
	//---------------

	// Gets the list of error codes, SQL states and error messages
	// for the connection.
	public native int getErrorList(
		int[] anErrorCodes, String[] asSqlStates, String[] asErrorMsgs);

	// Opens the ODBC connection.
	public native int odbcOpenConnection(String sDsn, String sUser,
		String sPassword, String sOptions);

	// Closes the ODBC connection.
	public native int odbcCloseConnection();

	// Commit work
	public native int odbcCommit();

	// Rollback work
	public native int odbcRollback();

	// Determine connection status
	public native boolean isClosed();

	// Returns the last 'sSqlState'
	public native String getSqlState();

	// Returns the nativeErrorCode code
	public native int getNativeError();

	// Returns a single error message 'sErrorMsg'.
	public native String getSqlErrorMsg();

	// Returns to the caller whether the table exists
	// as far as this database is concerned.
	public native int isTableExisting(String sCatalog, String sSchema,
		String sTable);
}
