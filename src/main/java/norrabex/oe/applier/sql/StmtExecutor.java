package norrabex.oe.applier.sql;

import java.util.ArrayList;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Executes a statement on GDBC. The {@link GdbcStatement} object used for
 * unprepared statements is created on demand. When the StatementExecutor
 * is closed, the GdbcStatement object is closed.
 */
class StmtExecutor
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(StmtExecutor.class);

	/**
	 * Kept so the shared unprepared statement can be created again whenever it is found null or
	 * closed.
	 */
	private GdbcConnection m_gdbcConn;
    private GdbcStatement m_gdbcStmt;   // used only for unprepared statements
    
    
    /**
     * Constructor. Accepts the {@link GdbcConnection} object that is used
     * to create the unprepared {@link GdbcStatement} associated with
     * this object.
     */
    StmtExecutor(GdbcConnection gdbcConn)
    {
        m_gdbcConn = gdbcConn;
    }
    
    /**
     * Executes a "update" type statement, and returns a count of
     * rows affected.
     */
    int executeUpdate(SqlStatement sqlStmt) throws GdbcSqlException
    {
    	String sMsg;
    	GdbcStatement gdbcStmt;
    
    	// Unprepared statements run on the shared statement. Any other statement must be a
    	// SqlPreparedStatement, or the cast below throws ClassCastException.
    	if ( sqlStmt.isUnprepared() )
    	{
			// Create the unprepared statement on-the-fly.
			if ( m_gdbcStmt == null  ||  ! m_gdbcStmt.isOpen() )
			{
				m_gdbcStmt = m_gdbcConn.createStatement();
            }
			
            // Execute an "update" type statement.
			gdbcStmt = m_gdbcStmt;
			int typeStmt = sqlStmt.getStatementType();
			// Only statement types 1 to 4 may be run as an update.
			if ( typeStmt != GdbcStatement.SQL_INSERT &&
				 typeStmt != GdbcStatement.SQL_UPDATE &&
				 typeStmt != GdbcStatement.SQL_DELETE &&
				 typeStmt != GdbcStatement.SQL_DELETE_WHERE )
			{
                // The shared statement is already open at this point and stays open after the
                // throw, until close() is called.
                Object[] args = { sqlStmt.getStatementType() };
                sMsg = omniMessages.executeUnsupportedStatementType( args );
				LOG.logError( sMsg );
                throw new IllegalArgumentException( sMsg );
            }
			m_gdbcStmt.setSql( sqlStmt.getSqlString(), typeStmt );
        }
        else
		{
			gdbcStmt = ((SqlPreparedStatement)sqlStmt).getGdbcPreparedStatement();
		}
        
        return gdbcStmt.executeUpdate();
    }

	/**
	 * Executes an "execute" type of statement on GDBC.
	 * All statements executed by this method are treated as SQL.
	 * The return will be an {@link Object} array holding
	 * every result of the statement.
	 */
	Object[] execute (String sqlString) throws GdbcSqlException
	{
		// Create the unprepared statement on-the-fly.
		if ( m_gdbcStmt == null  ||  ! m_gdbcStmt.isOpen() )
		{
			m_gdbcStmt = m_gdbcConn.createStatement();
		}

		// Execute an "execute" type statement.
		m_gdbcStmt.setSql( sqlString, 6 );
		// Type 6 is never 5, so this path always goes through the execute and getMoreResults loop,
		// not executeQuery.
		return executeExecuteStatement( m_gdbcStmt );
	}

    /**
     * Executes a "execute" type statement and 
     * returns the {@link Object} array
     * of results.
     */
    Object[] execute (SqlStatement sqlStmt) throws GdbcSqlException
    {
    	GdbcStatement gdbcStmt;

    	if ( sqlStmt.isUnprepared() )
    	{
			// Create the unprepared statement on-the-fly.
			if ( m_gdbcStmt == null  ||  ! m_gdbcStmt.isOpen() )
			{
				m_gdbcStmt = m_gdbcConn.createStatement();
			}
			m_gdbcStmt.setSql( sqlStmt.getSqlString(), sqlStmt.getStatementType() );

            // Execute an "execute" type statement.
			gdbcStmt = m_gdbcStmt;
		}
		else
		{
			SqlPreparedStatement sqlPStmt = (SqlPreparedStatement)sqlStmt;
			gdbcStmt = sqlPStmt.getGdbcPreparedStatement();
        }
        
        return executeExecuteStatement (gdbcStmt);
    }

    /**
     * Returns the method-level Gdbc statement. If the method-level
     * statement has not been created yet, this method creates it.
     */
    GdbcStatement getGdbcStatement() throws GdbcSqlException
    {
    	// Same lazy creation as the execute paths, so callers get an open statement even after
    	// close().
    	if ( m_gdbcStmt == null  ||  ! m_gdbcStmt.isOpen() )
    	{
    		m_gdbcStmt = m_gdbcConn.createStatement();
    	}
    	    	    	
        return m_gdbcStmt;
    }

    /**
     * Closes the unprepared GDBC statement associated with this object.
     */
    void close()
    {
    	// Close errors are ignored, and the field is always cleared. The next use creates a new
    	// statement, and a second close() does nothing.
    	try
		{
            if ( m_gdbcStmt != null )
			{
    			m_gdbcStmt.close();
			}
    	}
    	catch ( GdbcSqlException gEx )
		{
			// Take no action.
		}
        finally
		{
        	m_gdbcStmt = null;
		}
    }
        
    /**
     * Execute an "Execute" type GDBC sql statement.  It may return
     * multiple results.
     * <ul>
     * <li> If an individual result is a result set, return the
     * open result set.
     * <li> If an individual result is an update count, return an
     * Integer whose value is the 
     * update count.
     * </ul>
     */
    private Object[] executeExecuteStatement (GdbcStatement gdbcStmt)
    throws GdbcSqlException
    {
    	// Statement type 5 is a query.
    	if ( gdbcStmt.getStmtType() == GdbcStatement.SQL_QUERY )
    	{
    		// Execute the query.
    		GdbcResultSet gdbcRs = gdbcStmt.executeQuery();
			// A query gives a one-element array holding the open result set. Nothing in this class
			// closes returned result sets.
			return new Object[] { gdbcRs };
    	}
    	else
		{
	    	// Execute the "execute select" statement.
	    	boolean bResultSetIsNext = gdbcStmt.execute();
	    	ArrayList<Object> arrayReturns = new ArrayList<Object>();
	    	 
	    	// Ends only when a result is not a result set and its update count is -1. For example,
	    	// a result set, then a count of 3, then no more results, returns [rs, 3].
	    	while ( true )
	    	{
	    		// An individual result is either a result set or an update count.
	    		if ( bResultSetIsNext )
		     	{
	    			GdbcResultSet gdbcRs = gdbcStmt.getResultSet();
	    		 	arrayReturns.add( gdbcRs );
	    		}
	    		else
		     	{
		     		int nUpdateCnt = gdbcStmt.getUpdateCount();
		     		// A count of 0 is still a result and is added. Only -1 ends the list.
		     		if ( nUpdateCnt == -1 )
	     			{
		     			// All done. Return the results as an array of Objects.
		     			return arrayReturns.toArray();
		     		 }
		
	    			// Add the int update count to the returns list.
		     		arrayReturns.add( Integer.valueOf( nUpdateCnt ) );
	    		}
	    		 
	    		// Get the next result.
	    		bResultSetIsNext = gdbcStmt.getMoreResults();
	    	}
    	}
    }
}
