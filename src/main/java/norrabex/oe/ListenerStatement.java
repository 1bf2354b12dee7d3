package norrabex.oe;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;

 /**
 * ListenerThread SQL statement.
 */
public final class  ListenerStatement
{  

    /**
     * Connection associated with this statement.
     */
    ListenerConnection m_refConn = null;
    
    /**
     * ResultSet created by the most recent execute.
     */
    GdbcResultSet m_refResultSet = null;
    
    /**
     * GDBC driver SQL statement.
     */
    GdbcStatement m_refStatement = null;

    /**
     * Constructor.
     * 
     * @param conn ListenerConnection object for this statement.
     * @param stmt GdbcStatement object.
     */
    ListenerStatement(ListenerConnection conn, GdbcStatement stmt)
    {
        m_refConn = conn;
        m_refStatement = stmt;
    }
    
    /**
     * Set the ResultSet.
     * 
     * @param rs GDBC ResultSet object.
     */
    void setResultSet(GdbcResultSet rs)
    {
        // Replaces what getResultSet returns. Passing null makes getResultSet fall back to the
        // driver statement's current result set.
        m_refResultSet = rs;
    }    
    
    /**
     * Return the GDBC connection for this statement.
     * 
     * @return the GDBC connection for this statement.
     */
    GdbcConnection getGdbcConnection()
    {
        // Needs a non-null connection; the GDBC connection is looked up on every call.
        return (m_refConn.getGdbcConnection());
    }

    /**
     * Return the GDBC statement for this ListenerStatement.
     * 
     * @return the GDBC statement for this ListenerStatement.
     */
    GdbcStatement getGdbcStatement()
    {
        return (m_refStatement);
    }
    
    /**
     * Return the ResultSet for this statement.
     * 
     * @return the ResultSet for this statement.
     * 
     * @throws GdbcSqlException
     */
    GdbcResultSet getResultSet()
    throws GdbcSqlException
    {
        // A result set stored through setResultSet takes precedence over the driver statement's
        // own. Null is returned only when neither is available.
        if (m_refResultSet != null)
            return (m_refResultSet);

        // Only this getter checks the statement for null. The other methods use m_refStatement
        // directly and need a non-null statement from the constructor.
        if (m_refStatement != null) 
            return (m_refStatement.getResultSet());

        return null;
    }

    /**
    * Closes the statement.
    * 
    * @throws GdbcSqlException
    */
    void close()
    throws GdbcSqlException
    {
        // Closes only the driver statement. A result set stored through setResultSet is left as it
        // is.
        m_refStatement.close();
    }

    /**
    * Returns the update count for the prepared statement.
    * 
    * @return the update count of this statement.
    * 
    * @throws GdbcSqlException
    */
    int getUpdateCount() 
    throws GdbcSqlException
    {
        return (m_refStatement.getUpdateCount());
    }
    
    /**
    * Moves to the next result of the statement.
    * 
    * @return <code>true</code> if another ResultSet exists.
    * 
    * @throws GdbcSqlException
    */
    boolean getMoreResults()
    throws GdbcSqlException
    {
        return (m_refStatement.getMoreResults());
    }

    /**
    * Stores, and prepares if necessary, the specified SQL statement as a
    * <code>prepared statement</code>.
    * 
    * @param sSQL SQL statement to set.
    * @param nType  GDBC type of the SQL statement.
    * 
    * @throws GdbcSqlException
    */
    void setSql(String sSQL, int nType)
    throws GdbcSqlException
    {
        m_refStatement.setSql(sSQL, nType);
    }

    /**
     * Executes the current SQL statement as an update.
     * 
     * @throws GdbcSqlException
     */
    void executeUpdate()
    throws GdbcSqlException
    {
        m_refStatement.executeUpdate();
    }    

    /**
     * Stores, and prepares if necessary, the specified SQL query statement.
     * 
     * @param sSQL SQL command to execute.
     * 
     * @throws GdbcSqlException
     */
    void setSqlQuery(String sSQL)
    throws GdbcSqlException
    {
        m_refStatement.setSql(sSQL, GdbcStatement.SQL_QUERY); 
    }
    
    /**
    * Executes the current SQL <code>Query</code>.
    * 
    * @throws GdbcSqlException
    */
    void executeQuery()
    throws GdbcSqlException
    {
        m_refStatement.executeQuery();
    }


    /**
    * Executes the current SQL command as determined by a GDBC type parameter.
    * 
    * @return <code>true</code> if a Query was executed and the Result Set is not empty.
    * 
    * @throws GdbcSqlException
    * 
    */
    boolean execute()
    throws GdbcSqlException
    {
        boolean b = false;
    
        // The driver's result is returned unchanged. The meaning of true depends on the statement
        // type set with setSql.
        b = m_refStatement.execute();
    
        return (b);
    }

}
