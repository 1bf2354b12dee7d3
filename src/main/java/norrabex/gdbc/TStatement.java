package norrabex.gdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;

import norrabex.msg.OmniLogger;
import norrabex.oe.test.RetrieverTestDriver;

/**
 * This class is a gdbc statement subclass whose executeQuery method
 * loads the result set rows with data from a test file rather than
 * from the Omni Enterprise server. This allows testing to be done on objects
 * that rely on gdbc statement objects.
 */
public class TStatement extends JStatement {
	
	// logging variable
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(TStatement.class);

    private TResultSet m_gdbcResultSet = null;
    private RetrieverTestDriver m_rowRetriever = null;
	/**
	 * The request ID and file name must be set before executeQuery. They are passed unchanged to
	 * the row retriever it creates.
	 */
	private String m_sRequestId = null;
	private String m_sFileName = null;
    
    /**
     * Constructor.
     * 
     * @param gdbcConn the connection used when executing the statement.
     * @param connObservable
     *            object that contains the observer used to receive asynchronous
     *            requests thru.
     * @param nStmtNum a unique number assigned to the statement.
     * @throws GdbcSqlException
     *             thrown if statement creation fails.
     */
    TStatement( JConnection gdbcConn, Observable connObservable, long nStmtNum )
		throws GdbcSqlException
    {
    	super( gdbcConn, connObservable, nStmtNum );
    }
    
    /**
     * Constructor.
     * 
     * @param gdbcConn the connection used when executing the statement.
     * @param connObservable
     *            object that contains the observer used to receive asynchronous
     *            requests thru.
     * @param nStmtNum a unique number assigned to the statement.
     * @throws GdbcSqlException
     *             thrown if statement creation fails.
     */
    TStatement( JConnection gdbcConn, int resultSetType, int resultSetConcur, Observable connObservable, long nStmtNum )
		throws GdbcSqlException
    {
    	super( gdbcConn, resultSetType, resultSetConcur, connObservable, nStmtNum );
    }

    /**
     * Constructor.
     * 
     * @param nStmtNum a unique number assigned to the statement.
     */
    TStatement( long nStmtNum )
    {
    	super( nStmtNum );
    }
    
    /**
     * Returns the row retriever created by executeQuery.
     */
    public RetrieverTestDriver getRetriever() {
    	// Returns null until executeQuery has run. After that, it returns the retriever from the
    	// most recent execution.
    	return m_rowRetriever;
    }

    /**
     * Sets the request ID passed to the row retriever for this statement.
     */
    void setRequestId(String request) {
    	m_sRequestId = request;
    }
    
    /**
     * Sets the test file name to load rows and data from.
     */
    void setTestFile(String name) {
    	m_sFileName = name;
    }

    /*************************************************************************
     * Public methods
     *************************************************************************/

    /**
     * Executes a SQL query and loads the results from a test data file.
     * 
     * @return a gdbc result set created using the data from the test file.
     * @throws GdbcSqlException thrown if a database error occurs.
     */
    public GdbcResultSet executeQuery()
        throws GdbcSqlException
    {
    	ResultSet rs = null;
    	
   		LOG.logInfo("Executing special gdbc statement created for use in a test harness.");

        if( m_gdbcConn.m_bIsDebugStatements ) {
            LOG.debug( "executeQuery:  Connection id #" + m_nSavedConnectionID +
                ", statement #" + m_nStatementNumber + ": '" + m_sSqlString + "'" );
        }

        // reset any existing result set as well as any
        // existing multi results set information
        m_gdbcResultSet = null;
        m_bMultiResultsPossible = false;
        m_bGetUpdateCountInvoked = false;

        try {
            // The JDBC query still runs. Its result set gives the test result set its metadata and
            // warnings, while the rows come from the test file.
            rs = JDBCexecuteQuery();
        }
        catch( SQLException e ) {
            String sMsg = "Error executing query statement '" + m_sSqlString +
                "':" + GdbcConnectionFactory.m_sNewline;
            // On failure no new retriever is created, and any retriever from an earlier execution
            // stays in place.
            throw GdbcSqlException.createGdbcSqlException( m_sSubclassName + ".JDBCexecuteQuery()", sMsg, e,
            		m_gdbcConn.getDatabaseMessageCodes(), m_gdbcConn );
        }
        
        // create the row retriever for the test data and track the result set for later
    	LOG.logInfo("Creating test gdbc result set for request " + m_sRequestId + " using data from file " + m_sFileName);
    	// This replaces any earlier retriever. Result sets from earlier executions fetch the
    	// retriever through this statement, so they now read from this one.
    	m_rowRetriever = new RetrieverTestDriver(m_sRequestId, m_sFileName);
    	// Initialization happens before the result set exists, so the first next() call finds the
    	// retriever ready.
    	m_rowRetriever.initialize();
        m_gdbcResultSet = new TResultSet( rs, this );

        return m_gdbcResultSet;
    }
}
