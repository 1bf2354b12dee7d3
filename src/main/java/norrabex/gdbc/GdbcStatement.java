/*
 * Defines the statement contract for this layer. SQL text is set together with one of the SQL_*
 * type codes and is then run singly through executeUpdate, executeQuery or execute, or gathered
 * with addBatch and run with executeBatch. Every failure is reported as GdbcSqlException.
 */
package norrabex.gdbc;

public interface GdbcStatement {
	
   /* Statement types */
	public static final int SQL_INSERT       = 1;
	public static final int SQL_UPDATE       = 2;
	public static final int SQL_DELETE_WHERE = 3;
	public static final int SQL_DELETE       = 4;
	public static final int SQL_QUERY        = 5;
	public static final int SQL_OTHER        = 6;
	public static final int SQL_UNKNOWN      = 0;
   
   /* Return codes from executeBatch() */
   public static final int BATCH_RC_UNEXECUTED = -1;
   public static final int BATCH_RC_SUCCESS_UNKNOWN_UPDATE_COUNT = -2;
   public static final int BATCH_RC_FAILED = -3;

   /* GdbcStatement Interface Methods */
   void setSql(String sSql, int nStmtType) throws GdbcSqlException;
   String getSqlString();
   int getStmtType();
   String getStmtTypeString();
   GdbcConnection getGdbcConnection();
   boolean isOpen();
   
   int executeUpdate() throws GdbcSqlException;
   int getUpdateCount() throws GdbcSqlException;
   GdbcResultSet executeQuery() throws GdbcSqlException;
   boolean execute() throws GdbcSqlException;
   GdbcResultSet getResultSet() throws GdbcSqlException;
   boolean getMoreResults() throws GdbcSqlException;
   void cancel() throws GdbcSqlException;
   void setFetchSize(int nFetchSize) throws GdbcSqlException;
   void setQueryTimeout(int nTimeoutSeconds) throws GdbcSqlException;
   int getFetchSize() throws GdbcSqlException;
      
   void addBatch() throws GdbcSqlException;
   void clearBatch() throws GdbcSqlException;
   int getBatchBufferLength();
   int getCountBatchedStatements();                          // # statements actually added to batch - not same as buffer length
   /**
    * Besides GdbcSqlException, this method can report a batch-specific failure through
    * GdbcSqlBatchException.
    */
   int[] executeBatch() throws GdbcSqlException, GdbcSqlBatchException;
   int[] getBatchReturnCodes();
   
   void close() throws GdbcSqlException;


}
