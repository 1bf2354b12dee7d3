package norrabex.oe.sqlsupport;

import java.math.BigDecimal;

import norrabex.data.ShadowRow;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DbmsType;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.ShadowTable;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class manages the shadow table row associated with a user table row. The
 * shadow table row keeps track of the last row operation recorded for a user
 * table row (transaction id, dbid, sequence, timestamp and operation type).
 */
public abstract class ShadowSqlTable {
	
	//Globalization related: All user messages should be issued with the msgId.
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	// Logger
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ShadowSqlTable.class);

	/*
	 * ============================================================
	 * ==  Constants and data members for the shadow sql table  ===
	 * ============================================================
	 */
	protected final ShadowTable m_metaShadowTable;		//Meta data for the shadow table
	protected final SqlTableKey m_distKey;		//Meta data key-column list
	protected final String m_sUserTableName;	//The fully qualified user table
	protected final int m_requestId;		//The requestId of the association
	protected final OeComponentIF m_owningComponent;	//The calling component
	protected final GdbcConnection m_gdbcConn;	//The database connection
	protected GdbcPreparedStatement m_gdbcQueryStmt = null;  //Reusable prepared query statement
	protected GdbcPreparedStatement m_gdbcInsertStmt = null; //allocated later in class 
	protected GdbcPreparedStatement m_gdbcDeleteStmt = null; //allocated later in class 
	protected GdbcPreparedStatement m_gdbcUpdateStmt = null; //allocated later in class 

	//Variables used for efficiently deciding if the where clause 
	//for a prepared statement must be re-prepared.
	protected String m_sQueryWhereClause = null;   
	protected String m_sUpdateWhereClause = null;

	//We need to keep track of the last row that is built,
	//which is the shadow row found by the last query,
	//and null when no shadow row exists.
	protected ShadowRow m_lastBuiltShadRow = null;
	
	/*
	 * ===============================================
	 * ====  Constants used for shadow sql table  ====
	 * ===============================================
	 */
	public static final int INSERT           = 1;
	public static final int UPDATE           = 2;
	public static final int DELETE           = 3;
	public static final int KEY_CHANGE_DELETE= 4;

	/**
	 * Passed to ShadowRow. A row read back from the shadow table is always NOT_FIRST_SHADOW.
	 */
	static final int IS_FIRST_SHADOW      = 1;
	static final int NOT_FIRST_SHADOW     = 0;

	static final int NUM_INSERT_RP_PARAMS  = 10;
	static final int NUM_UPDATE_RP_PARAMS  = 6;
	                                   //col// #in shadow stmt
	static final int M_TRAN_ID             = 0;   //1
	static final int M_DBID                = 1;   //2
	static final int M_TRAN_SQ             = 2;   //3
	static final int R_TSTAMP              = 3;   //4
	static final int M_TYPE                = 4;   //5
	static final int I_DBID                = 5;   //6
	static final int I_TRAN_ID             = 6;   //7
	static final int I_TRAN_SQ             = 7;   //8
	/**
	 * Always bound as 0 on insert.
	 */
	static final int FLAGS                 = 8;   //9   set to 0
	static final int REP_SET               = 9;  //10
	/**
	 * The 0-based position of the request id among the update's fixed values, bound as parameter
	 * 6.
	 */
	static final int UPD_REP_SET           = 5;
		
	/**
	 * Static method to create the table specific instance of shadowSqlTable
	 * The concrete classes as derived from this abstract class.
	 * @param metaTable User table meta data
	 * @param server The server instance
	 * @param request Operating request
	 * @param gdbcConn GdbcConnection object
	 * @param distKey  Distribution key meta data
	 * @param owningComponent Operating component
	 * @return Specific shadow sql table instance for the subclass.
	 */
	static public ShadowSqlTable createShadowSqlTable(UserTable metaTable,
			                                      OmniServer server,
			                                      Request request,
			                                      GdbcConnection gdbcConn,
			                                      SqlTableKey      distKey,
			                                      OeComponentIF owningComponent) {

		String sHost = server.getParentHost().getLabel();
		String sServer = server.getServerLabel();
		String sShadTableName = metaTable.getShadowTableName();
		DbmsType dbmsType = server.getDbmsType();
		ShadowTable metaShadTable = 
			OmniMetaData.getInstance()
				.getShadowTable(sHost, sServer, sShadTableName);
		MetabaseInfo metaInfo = server.getMetabaseInfo();
		// This sets the owner on the shadow table metadata returned by OmniMetaData. It is skipped
		// when either the server has no metabase info or no shadow table metadata was found.
		if (metaInfo != null && metaShadTable != null) {
			metaShadTable.setMetabaseOwner(metaInfo.getOwner());
		}
		String sTableName = metaTable.getFullyQualifiedTablename();  
		ShadowSqlTable shadowSqlTable;
		
		if (dbmsType.isDB2()) {
			shadowSqlTable =
				new Db2ShadowSqlTable(metaShadTable, distKey, sTableName, 
						                 gdbcConn, request.getRequestNumber(), owningComponent);
		} else if (dbmsType.isOracle() 
				&& ServerProperties.isInternalCaptureFromLogs(server)) {
			shadowSqlTable =
				new OracleShadowSqlTable(metaShadTable, distKey, sTableName, 
						                 gdbcConn, request.getRequestNumber(), owningComponent);
		} else {
			shadowSqlTable = 
				new GenericShadowSqlTable(metaShadTable, distKey, sTableName,
						                  gdbcConn, request.getRequestNumber(), owningComponent); 
		} 
		return shadowSqlTable;		
	} 

	/**
	 * Main constructor for sub classes.
	 * @param metaShadowTable Meta data
	 * @param distKey Key-column values
	 * @param sUserTableName Fully qualified user table name
	 * @param gdbcConn Database connection
	 * @param requestId ID of calling request number
	 * @param owningComponent Calling component
	 */
	public ShadowSqlTable(ShadowTable metaShadowTable, 
					      SqlTableKey distKey,
					      String sUserTableName,
					      GdbcConnection gdbcConn,
					      int requestId, 
			              OeComponentIF owningComponent) {
		m_metaShadowTable = metaShadowTable;
		m_distKey = distKey;
		m_sUserTableName = sUserTableName;
		m_gdbcConn = gdbcConn;
		m_requestId = requestId;
		m_owningComponent = owningComponent;
	}

	/**
	 * Accessor: User table name associated with this shadow table
	 * @return user table name (fully qualified)
	 */
	public String getUserTableName() {
		return m_sUserTableName;
	}

	/**
	 * Distribution key associated with this shadow table
	 * @return The key columns (defines distribution)
	 */
	public SqlTableKey getDistributionKey() {
		return m_distKey;
	}

	/**
	 * Accessor: User's gdbc connection
	 * @return database connection
	 */
	public GdbcConnection getGdbcConnection() {
		return m_gdbcConn;
	}

	/**
	 * Accessor: Built shadow row
	 * @return The successfully built shadow row 
	 */
	public ShadowRow getLastBuiltShadowRow() {
		return m_lastBuiltShadRow;
	}

	/**
	 * Closes the prepared statements. The first close failure is rethrown
	 * after all statements have been closed.
	 */
	public void close() throws SqlException {
		// All four statements are always attempted. Only the first failure is rethrown, and later
		// ones are dropped.
		SqlException ex = null;
		try {
			closeQueryStmt();
		} catch (SqlException e) {
			ex = e;
		}
		try {
			closeInsertStmt();
		} catch (SqlException e) {
			if (ex == null) {
				ex = e;
			}
		}
		try {
			closeDeleteStmt();
		} catch (SqlException e) {
			if (ex == null) {
				ex = e;
			}
		}
		try {
			closeUpdateStmt();
		} catch (SqlException e) {
			if (ex == null) {
				ex = e;
			}
		}
		if (ex != null) {
			throw ex;
		}
	}

	/**
	 * Lock the shadow log row if it exists, and return the locked result set.
	 * Otherwise, return null if the row does not exist.
	 * @param tableRow The user data row image
	 * @param bUpdateUseNewKey True if update to a new key value
	 * @return GdbcResultSet (locking RS) # NULL if shadow row does not exist
	 * @throws SqlException
	 */
	public GdbcResultSet lockShadowRow(TableRow tableRow,
		                               boolean bUpdateUseNewKey)
		                        throws SqlException {

        GdbcResultSet gdbcLockingRs = 
              lockAndBuildShadowRow(tableRow, bUpdateUseNewKey);
        if (gdbcLockingRs == null) {
			//No shadow row lock so no need to keep the shadow query
        	//prepared statement open
        	try {
				m_gdbcQueryStmt.close();
			} catch (GdbcSqlException e) {
				// Close failures other than a lost connection are ignored. The reference is
				// dropped below either way.
				if (e.hasLostConnectionError()) {
					m_gdbcQueryStmt = null;
					throw new SqlException(e.toString(), e);
				}
			}         	        
        }
        // The field is cleared on both paths. When a locking result set is returned, its open
        // cursor holds the shadow row lock, so the statement behind it stays open and belongs to
        // the caller with that result set. The next lock or query then prepares a fresh statement
        // instead of re-executing, and so closing, this one.
        m_gdbcQueryStmt = null;        
        return gdbcLockingRs;
	}

	/**
	 * Fetch and return the shadow row associated with this user row.
	 * If the shadow row does not exist, null is returned.
	 * @param tableRow The user row
	 * @param bUpdateUseNewKey True if update uses new key
	 * @return The shadow row to be updated. Null if it doesn't exist.
	 */
	public ShadowRow getShadowRow(TableRow tableRow,
								  boolean bUpdateUseNewKey) throws SqlException {
        GdbcResultSet gdbcRs = null;
        try {
            gdbcRs = lockAndBuildShadowRow(tableRow, bUpdateUseNewKey);
        } finally {
        	try {
        	    // Only the result set is closed. The query statement stays open and is reused by
        	    // the next lookup, unlike in lockShadowRow.
        	    if (gdbcRs != null) {
                    gdbcRs.close();
        	    }
        	} catch (GdbcSqlException e2) {
        		if (e2.hasLostConnectionError()) {
        			throw new SqlException(e2.toString(), e2);
        	    }
        	}
        }
        return m_lastBuiltShadRow;        
	}

	/**
	 * Write a shadow row for this user row.
	 * @param tableRow The user image to be logged
	 * @param bUpdateUseNewKey True if updating to a new key value
	 * @throws SqlException
	 */
	public void insertShadowRow(TableRow tableRow,
				                boolean bUpdateUseNewKey) throws SqlException {		    
		try {
			if (m_gdbcInsertStmt == null) {
				m_gdbcInsertStmt = createInsertStmt();
			} else if (!m_gdbcInsertStmt.isOpen()) {
				closeInsertStmt();
				m_gdbcInsertStmt = createInsertStmt();
			}
			bindInsertParams(tableRow, bUpdateUseNewKey);
			displayBoundValues(tableRow, m_gdbcInsertStmt, bUpdateUseNewKey);
		} catch (GdbcSqlException e) {
			// If cleanup also fails, its message is appended and its Gdbc exception becomes the
			// cause.
			GdbcSqlException e1 = e;
			String sMsg = e1.toString();		        
			try {
				closeInsertStmt();
			} catch (SqlException e2) {
				sMsg = sMsg + System.getProperty("line.separator") + e2.toString();
				e1    = e2.getGdbcException();
			}
			throw new SqlException(sMsg, e1, m_gdbcInsertStmt);
		}
		try {		
			executeStatement(m_gdbcInsertStmt);
		} catch (SqlException e) {
			SqlException e1 = e;
			String sMsg = e1.toString();		        
			try {
				// A duplicate-key failure leaves the prepared insert open for reuse. Any other
				// execution failure closes it, so the next insert prepares a new one.
				if (!e1.getGdbcException().hasDuplicateKeyError()) {
					closeInsertStmt();
				}
			} catch (SqlException e2) {
				sMsg = sMsg + System.getProperty("line.separator") + e2.toString();
				e1    = new SqlException(sMsg, e2.getGdbcException(), m_gdbcInsertStmt);
			}
			throw e1;
		}						
	}

	public void clearShadowRows() throws SqlException {

		try {
			if (m_gdbcDeleteStmt == null) {
				m_gdbcDeleteStmt = createDeleteStmt();
			} else if (!m_gdbcDeleteStmt.isOpen()) {
				closeDeleteStmt();
				m_gdbcDeleteStmt = createDeleteStmt();
			}
			LOG.logInfo("Clearing all rows in the shadow table associated with " 
					+ m_sUserTableName);
		} catch (GdbcSqlException e) {
			GdbcSqlException e1 = e;
			String sMsg = e1.toString();		        
			try {
				closeDeleteStmt();
			} catch (SqlException e2) {
				sMsg = sMsg + System.getProperty("line.separator") + e2.toString();
				e1    = e2.getGdbcException();
			}
			throw new SqlException(sMsg, e1, m_gdbcDeleteStmt);
		}
		try {		
			String shadName = m_metaShadowTable.getFullyQualifiedTablename();
			int cntUpdated = executeStatement(m_gdbcDeleteStmt);
			LOG.logInfo("Deleted " + cntUpdated + " rows from the shadow table " 
					+ shadName);
		} catch (SqlException e) {
			SqlException e1 = e;
			String sMsg = e1.toString();		        
			try {
				closeDeleteStmt();
			} catch (SqlException e2) {
				sMsg = sMsg + System.getProperty("line.separator") + e2.toString();
				e1    = new SqlException(sMsg, e2.getGdbcException(), m_gdbcDeleteStmt);
			}
			throw e1;
		}				
	}	

	public void updateShadowRow(TableRow tableRow,
			                    boolean bUpdateUseNewKey) throws SqlException {
		try {
			if (m_gdbcUpdateStmt == null) {
				m_gdbcUpdateStmt = createUpdateStmt(tableRow, bUpdateUseNewKey);
			} else if (!m_gdbcUpdateStmt.isOpen()) {
				closeUpdateStmt();
				m_gdbcUpdateStmt = createUpdateStmt(tableRow, bUpdateUseNewKey);
			} else if (m_distKey.isKeyWhereClauseChangeable()) {
				//------------------------------------------------------------
				//The key where clause may differ from row to row. Reuse the
				//update stmt if it matches, otherwise close the old one
				//------------------------------------------------------------
				m_gdbcUpdateStmt= verifyCreateUpdateStmt(tableRow, bUpdateUseNewKey);
			}
			bindUpdateParams(tableRow, bUpdateUseNewKey);
			displayBoundValues(tableRow, m_gdbcUpdateStmt, bUpdateUseNewKey);
		} catch (GdbcSqlException e) {
			GdbcSqlException e1 = e;
			String sMsg = e1.toString();		        
			try {
				closeUpdateStmt();
			} catch (SqlException e2) {
				sMsg = sMsg + System.getProperty("line.separator") + e2.toString();
				e1    = e2.getGdbcException();
			}
			throw new SqlException(sMsg, e1, m_gdbcUpdateStmt);
		}
		int updateCnt;
		try {
			updateCnt = executeStatement(m_gdbcUpdateStmt);
		} catch (SqlException e) {
			SqlException e1 = e;
			String sMsg = e1.toString();		        
			try {					
				closeUpdateStmt();
			} catch (SqlException e2) {
				sMsg = sMsg + System.getProperty("line.separator") + e2.toString();
				e1    = new SqlException(sMsg, e2.getGdbcException(), m_gdbcUpdateStmt);
			}
			throw e1;
		}
		// Exactly one shadow row must match the key. Zero rows raise code 2 with the too-few
		// message, and more than one raises code 3 with the too-many message. In both cases the
		// statement has already executed.
		if (updateCnt == 0 || updateCnt > 1) {
        	Object args[] = { 
        			0,
        			m_gdbcUpdateStmt.getSqlString(),
        			System.getProperty("line.separator"),
        			getDisplayBoundValues(tableRow, m_gdbcUpdateStmt, 
        					                bUpdateUseNewKey)
        	};
        	if (updateCnt == 0) {
        	    String sMsg = omniMessages.shadTooFewRows(args);
                throw new SqlException(sMsg, 
                		               2,
                					   m_gdbcUpdateStmt);
        	} else if (updateCnt > 1) {
        	    String sMsg = omniMessages.shadTooManyRows(args);
        		throw new SqlException(sMsg, 
        							   3,
        							   m_gdbcUpdateStmt);
        	}
		}
	}

	/**
	 * Create and return the query statement to be executed.
	 * 
	 * @param tableRow The current user image.
	 * @return A GDBC prepared statement
	 * @throws GdbcSqlException
	 */	
	abstract protected GdbcPreparedStatement createQueryStmt(TableRow tableRow,
				                                             boolean bUpdateUseNewKey)
			                throws GdbcSqlException;
			        
	/**
     * Create and return the insert statement to be executed.
     * @return A GDBC prepared statement
     * @throws GdbcSqlException
     */
    abstract protected GdbcPreparedStatement createInsertStmt() throws GdbcSqlException;

    /**
     * Create and return the delete statement for clearing the data from
     * the shadow table.
     * @return A GDBC prepared statement
     * @throws GdbcSqlException
     */
    abstract protected GdbcPreparedStatement createDeleteStmt() throws GdbcSqlException;

    /**
     * Create and return the statement that updates an existing shadow row.
     * @param rowStmt The current user image.
     * @param bUpdateUseNewKey True if caller requests this update row 
     *          to be treated as a key change update
     * @return A GDBC prepared statement
     * @throws GdbcSqlException
     */	
    abstract protected GdbcPreparedStatement createUpdateStmt(TableRow rowStmt,
				                                              boolean bUpdateUseNewKey)
						      throws GdbcSqlException;

    /**
     * Called just before executing the update statement. Binds the parameters.
     * @param tableRow The current user image.
     * @param bUseUpdateNewKey True if caller requests this update row 
     *          to be treated as a key change update
     * @throws GdbcSqlException
     */	
    abstract protected void bindUpdateParams(TableRow tableRow,
			                             boolean bUseUpdateNewKey)
			          throws GdbcSqlException;

    /**
     * Try to build the shadow row from the query's result.
	 * The next row from the result set is the shadow row
	 * to be updated (if it exists). Build the shadow row from 1 result. 
	 * If the next row does not exist, it is an insert scenario. In that
	 * case, do not construct a shadow row.
	 * @param gdbcRs Lock shadow row result set
	 * @param tableRow The current user image.
	 * @return A built shadow row if one exists
     * @param bUpdateUseNewKey True if caller requests this update row 
     *          to be treated as a key change update
	 * @exception GdbcSqlException. A KeyLockTimeoutException indicates
	 *            a locking problem. 
     */ 
    abstract protected ShadowRow buildShadowRow(GdbcResultSet gdbcRs,
					                            TableRow tableRow,
					                            boolean bUpdateUseNewKey)
					     throws GdbcSqlException, KeyLockTimeoutException;
	
	
	/*
	 * ===================================================================
	 * ==  Abstract class ShadowSqlTable helper and generic methods     ==
	 * ===================================================================
	 */
    /**
     * Generic insert statement builder.
     * @return A GDBC prepared statement
     * @throws GdbcSqlException
     */
    protected GdbcPreparedStatement genericCreateInsertStmt() throws GdbcSqlException {
    	StringBuilder sb = new StringBuilder();		
    	sb.append("insert into ");
    	sb.append(m_metaShadowTable.getQuotedFullName()).append(" ( ");
    	sb.append("rp_m_tran_id, "); //1
    	sb.append("rp_m_dbid, ");	 //2
    	sb.append("rp_m_tran_sq, "); //3
    	sb.append("rp_r_tstamp, ");  //4
    	sb.append("rp_m_type, ");    //5
    	sb.append("rp_i_dbid, ");	 //6
    	sb.append("rp_i_tran_id, "); //7
    	sb.append("rp_i_tran_sq, ");	 //8
    	sb.append("rp_flags, ");	 //9
    	sb.append("rp_rep_set");	 //10

    	// The key column list must be in the same order that bindTableKey binds, because the
    	// placeholders are positional.
    	TableColumn [] keyColumns = m_distKey.getKeyColumns();
       	for (TableColumn keyColumn : keyColumns) {
        	sb.append(", ").append(((SqlTableColumn)keyColumn).getQuotedName());
        }
       	sb.append(" )  values  ( ");
    	// Exactly ten fixed placeholders, one per rp_ column above. Key placeholders follow in key
    	// column order, and that order must match bindInsertParams.
    	sb.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?");
       	for (int keyIdx = 0; keyIdx < keyColumns.length; keyIdx++) {
        	sb.append(", ?");
        }
       	sb.append(" )");

       	return m_gdbcConn.createPreparedStatement(sb.toString(), GdbcStatement.SQL_INSERT);
    }

    /**
     * Delete statement builder.
     * @return Gdbc PreparedStatement
     * @throws GdbcSqlException
     */
	protected GdbcPreparedStatement genericCreateDeleteStmt() throws GdbcSqlException {
    	// No where clause, so every row in the shadow table is deleted, whatever its key.
    	String sb= "delete from " + m_metaShadowTable.getQuotedFullName();
	   	return m_gdbcConn.createPreparedStatement(sb, GdbcStatement.SQL_DELETE);  	
	}

    /**
     * Binds the update statement parameters.
     * @throws GdbcSqlException
     */
    protected void genericBindUpdateParams(TableRow tableRow,
			                               boolean bUseUpdateNewKey) throws GdbcSqlException {        	
    		TransactionRow transRow = tableRow.getTransactionInfo();
    		
    		boolean bKeyChangeUpdateRow = tableRow.isKeyChangeUpdateRow();
    		int typeShadRow = determineShadowRowType(tableRow, 
    				                                   bKeyChangeUpdateRow,
									    				  bUseUpdateNewKey);    				    		    		
       		BigDecimal bdTranid = 
       			new BigDecimal(transRow.getTranId());
       		// Bind positions 1 to 6 are the update's fixed values: tran id, dbid, sequence,
       		// timestamp, row type and request id.
       		m_gdbcUpdateStmt.setDecimal(1, bdTranid);  	

            m_gdbcUpdateStmt.setInt(2, transRow.getDbid());

           	m_gdbcUpdateStmt.setInt(3, transRow.getSequence());
           	
           	m_gdbcUpdateStmt.setCharacter(4, transRow.getRowTimeStamp());

           	m_gdbcUpdateStmt.setInt(5, typeShadRow);

           	m_gdbcUpdateStmt.setInt(6, m_requestId);

           	// Key placeholders follow the NUM_UPDATE_RP_PARAMS (6) fixed values, so they start at
           	// 7.
           	m_distKey.bindTableKey(tableRow, m_gdbcUpdateStmt, 7, bUseUpdateNewKey);
	}
	
	/**
	 * Build a shadow row from the query's result.
	 * The next row from the result set is the shadow row
	 * to be updated (if it exists). Build the shadow row from 1 result. 
	 * If the next row does not exist, it is an insert scenario. In that
	 * case, do not construct a shadow row.
	 * @param gdbcRs Lock shadow row result set
	 * @param tableRow The current user image.
	 * @param bUpdateUseNewKey True if caller requests this update row 
	 *          to be treated as a key change update
	 * @return A built shadow row if one exists
	 * @exception GdbcSqlException. A KeyLockTimeoutException indicates
	 *            a locking problem. 
	 */ 
	protected ShadowRow genericBuildShadowRow(GdbcResultSet gdbcRs,
											  TableRow tableRow,
									          boolean bUpdateUseNewKey)
											              throws GdbcSqlException, KeyLockTimeoutException {
	    ShadowRow shadRow = null;	                
	    if (gdbcRs.next()) {
		    // The column constants are 0-based positions in the shadow row layout. The result set
		    // is 1-based, hence the +1. For example, M_TRAN_ID 0 reads column 1 and M_TYPE 4 reads
		    // column 5.
		    String sMTranId = gdbcRs.getCharacter(M_TRAN_ID+1);
		    int    nMDbid   = gdbcRs.getInt(M_DBID+1);
		    int    nMTranSq = gdbcRs.getInt(M_TRAN_SQ+1);
		    String sRowTimestamp= gdbcRs.getCharacter(R_TSTAMP+1);
		    int    nOperationType = gdbcRs.getInt(M_TYPE+1);
		    // A key must match at most one shadow row. A second row is treated as corrupt state
		    // and raised as IllegalStateException, not as an SQL error.
		    if (gdbcRs.next()) {
		    	Object args[] = { m_gdbcQueryStmt.getSqlString(),
		    	};
		    	String sMsg = omniMessages.tooManyShadRows(args);
		    	LOG.logError(sMsg);
		    	throw new IllegalStateException(sMsg);
		    }
		    //Construct the shadow row to be updated
		    shadRow = new ShadowRow(sMTranId, 
					                nMDbid, 
					                nMTranSq,  
								    nOperationType, 
								    sRowTimestamp,
								    null,
								    NOT_FIRST_SHADOW);  
		}	
	    return shadRow;
	}

	/**
	 * Helper method used to determine the shadow row type (operation code).
	 * @param tableRow User data image
	 * @param bKeyChangeUpdateRow True if update row on a key col and has after image
	 * @param bUseUpdateNewKey True if this update is interpreted as an update.
	 * @return The type used to write into the shadow log.
	 */
	protected int determineShadowRowType(TableRow tableRow,
			                             boolean bKeyChangeUpdateRow,
					    				 boolean bUseUpdateNewKey) {
		//-------------------------------------------
		//An update that changes a primary key column
		//is recorded as KEY_CHANGE_DELETE for the
		//old key unless the new key is used.
		//-------------------------------------------
		int mType;
		int nOperation = tableRow.getRowOperation();
		// Row operation 1 is an insert and 3 is a delete. Everything else is treated as an update.
		// The delete test comes before the key-change test, so a delete is never recorded as
		// KEY_CHANGE_DELETE.
		if (nOperation == TableRow.OP_INSERT) {
			mType = INSERT;
		} else if (nOperation == TableRow.OP_DELETE) {
			mType = DELETE;
		} else if (bKeyChangeUpdateRow && !bUseUpdateNewKey){
			mType = KEY_CHANGE_DELETE;
		} else {
			mType = UPDATE;
		}
	    return mType;
	}

    /*******************************************************************************
     * 
     * ========================================================================
     * == Below are the private ShadowSqlTable methods
     * ========================================================================
     * 
     ********************************************************************************/
	
	private GdbcResultSet lockAndBuildShadowRow(TableRow tableRow,
											    boolean bUpdateUseNewKey)
		                                 throws SqlException {		    
		// Reset first, so a failed or empty query never leaves a stale shadow row visible to
		// getLastBuiltShadowRow.
		m_lastBuiltShadRow = null;
    	try {
    		if (m_gdbcQueryStmt == null) {
    			//-------------------------------------------------------
    			//Start with no prepared stmt. Create the first lock query.
    			//-------------------------------------------------------
    			m_sQueryWhereClause = null;
    			m_gdbcQueryStmt = createQueryStmt(tableRow, bUpdateUseNewKey);
    		} else if (!m_gdbcQueryStmt.isOpen()) {
    			//-------------------------------------------------------
    			//The statement is no longer open. Recreate it.
    	    	//-------------------------------------------------------
				closeQueryStmt();
    			m_gdbcQueryStmt = createQueryStmt(tableRow, bUpdateUseNewKey);
    		} else if (m_distKey.isKeyWhereClauseChangeable()) {
    			//-------------------------------------------------------
    			//The key where clause may differ from row to row. Reuse the
    			//query stmt if it matches, otherwise close the old one
    			//-------------------------------------------------------
    			m_gdbcQueryStmt = verifyCreateQueryStmt(tableRow, bUpdateUseNewKey);
    		} 
    		// Query key placeholders start at 1, because the query binds nothing but the key.
    		m_distKey.bindTableKey(tableRow, m_gdbcQueryStmt, 1, bUpdateUseNewKey);
    		if (OmniLogger.isSqlDebugLogging()) {
    			displayBoundValues(tableRow, m_gdbcQueryStmt, bUpdateUseNewKey);
    		}
    	} catch (GdbcSqlException e) {
			// handleQueryException always throws, so the query below never runs after a bind or
			// prepare failure. The finally clears the field even when closing the statement itself
			// failed.
			try {
				handleQueryException(e, m_gdbcQueryStmt, null); 
    		} finally {
    			m_gdbcQueryStmt = null;
    		}
    	}
    	GdbcResultSet gdbcRs;
        try {
		    gdbcRs = executeQueryBuildShadRow
				     (m_gdbcQueryStmt, tableRow, bUpdateUseNewKey);
        } catch (SqlException e) { 
        	// The failed statement was already closed by handleQueryException, so only the
        	// reference is dropped here.
        	m_gdbcQueryStmt = null;
        	throw e;
        }
	    if (OmniLogger.isSqlDebugLogging()) {
	    	if (m_lastBuiltShadRow != null) {
	            Object args[] = { m_metaShadowTable.getQuotedFullName(),
	    	                      m_sUserTableName,
	    	                      m_lastBuiltShadRow.getTranId(),
	    	                      m_lastBuiltShadRow.getDbid(),
	    	                      m_lastBuiltShadRow.getSequence(),
	    	                      m_lastBuiltShadRow.getRowTimestamp(),
	    	                      m_lastBuiltShadRow.getRowopType(),
	    	    };
	            LOG.logSqlDebug(omniMessages.displayShadowSqlRow(args));	    	
	    	} else {
	            Object args[] = { m_metaShadowTable.getQuotedFullName(),
	    	                      m_sUserTableName,
	    	    };
	            LOG.logInfo(omniMessages.displayNoShadowSqlRow(args));	    	    		
	    	}
	    }                
    	return gdbcRs;	
	}

	/**
	 * Verify if this row has the same where clause as the rows before.
	 * If yes, return the old statement. Otherwise, create a new Statement.
	 * 
	 * @param tableRow The current user image.
	 * @param bUpdateUseNewKey True if caller requests this update row 
	 *          to be treated as a key change update
	 * @return A GDBC prepared statement
	 * @throws GdbcSqlException
	 */	
	private GdbcPreparedStatement verifyCreateQueryStmt(TableRow tableRow, 
										                boolean bUpdateUseNewKey)
		           throws GdbcSqlException, SqlException {
		// Where clauses are compared as exact strings. A null cached clause means none is recorded
		// yet, and that always forces a new prepare.
		String sNewWhereClause = m_distKey.getKeyWhereClause(tableRow, bUpdateUseNewKey);
		if (m_sQueryWhereClause == null 
		    || sNewWhereClause.compareTo(m_sQueryWhereClause) != 0) {
		   closeQueryStmt(); 
		   // This must come after closeQueryStmt(), because closing resets the cached where clause
		   // to null.
		   m_sQueryWhereClause = sNewWhereClause;
		   return createQueryStmt(tableRow, bUpdateUseNewKey); 	
		}
		// We have a match with the existing query statement so we use it.
		return m_gdbcQueryStmt;		
	}

	/**
	 * Execute the query and build a shadow row from its result.
	 * 
	 * @param gdbcStmt The shadow query statement
	 * @param tableRow The current user image.
	 * @param bUpdateUseNewKey True if caller requests this update row 
	 *          to be treated as a key change update
	 * @return The open result set if a shadow row exists, otherwise null
	 * @exception SqlException
	 */
	private GdbcResultSet executeQueryBuildShadRow(GdbcStatement gdbcStmt, 
												   TableRow tableRow,
												   boolean bUpdateUseNewKey) 
										   throws SqlException {
		GdbcResultSet gdbcRs = null;
		try {
		    gdbcRs = gdbcStmt.executeQuery();
		    m_lastBuiltShadRow = buildShadowRow(gdbcRs, tableRow, bUpdateUseNewKey);
		    // The result set is left open only when a shadow row was built, because the open
		    // cursor is what keeps the row locked for the caller. An empty result set is closed
		    // here and null is returned, which callers read as the insert case.
		    if (m_lastBuiltShadRow == null) {
		    	//-----------------------------------------------------------------
		    	// Only close the result set when it is empty.
		    	//-----------------------------------------------------------------
		    	gdbcRs.close();
		    	gdbcRs = null;
		    }
		} catch (Exception e) {						        	           
            handleQueryException(e, gdbcStmt, gdbcRs); 
 	    }
		return gdbcRs;
	}

	/**
     * Called just before executing the insert statement. Binds the parameters.
	 * Assign the transaction values first followed by the key column values.
	 * @param tableRow The current user image.
	 * @param bUseUpdateNewKey True if updating to a new key value
     * @throws GdbcSqlException
	 */
	private void bindInsertParams(TableRow tableRow,
								  boolean bUseUpdateNewKey) throws GdbcSqlException {										  
   		TransactionRow transRow = tableRow.getTransactionInfo();
   		boolean bKeyChangeUpdateRow = tableRow.isKeyChangeUpdateRow();
   		int typeShadRow = determineShadowRowType(tableRow, 
    				                             bKeyChangeUpdateRow,
					    				         bUseUpdateNewKey);    		   		    
   		BigDecimal bdTranid = 
   			new BigDecimal(transRow.getTranId());
		//----------------------------------------------------
		//transaction stuff first
		// rp_m_tran_id rp_m_dbid rp_m_tran_sq rp_r_tstamp rp_m_type 
		// rp_i_dbid rp_i_tran_id rp_i_tran_sq rp_flags rp_rep_set
		//----------------------------------------------------
	   	m_gdbcInsertStmt.setDecimal(1, bdTranid);  	

	   	m_gdbcInsertStmt.setInt(2, transRow.getDbid());

	   	m_gdbcInsertStmt.setInt(3, transRow.getSequence());
	   	
	   	m_gdbcInsertStmt.setCharacter(4, transRow.getRowTimeStamp());

	   	m_gdbcInsertStmt.setInt(5, typeShadRow);
		
	   	//Shadow table info --> default to transaction info
	   	m_gdbcInsertStmt.setInt(6, transRow.getDbid());

	   	m_gdbcInsertStmt.setDecimal(7, bdTranid);  	

	   	m_gdbcInsertStmt.setInt(8, transRow.getSequence());

       	//The flags field is always 0.
	   	m_gdbcInsertStmt.setInt(9, 0);
	   	
	   	// The request id is stored in rp_rep_set.
	   	m_gdbcInsertStmt.setInt(10, m_requestId);

	   	// Key placeholders follow the NUM_INSERT_RP_PARAMS (10) fixed columns, so they start at
	   	// 11. With a two-column key, the statement has 12 parameters.
	   	m_distKey.bindTableKey(tableRow, m_gdbcInsertStmt, 11, bUseUpdateNewKey);
	}

	/**
	 * Verify if this row has the same where clause as the rows
	 * before. If yes, return the old statement.
	 * Otherwise, create a new UPDATE Statement.
	 * @param tableRow The current user image.
	 * @param bUpdateUseNewKey True if caller requests this update row 
	 *          to be treated as a key change update
	 * @return A GDBC prepared statement
	 * @throws GdbcSqlException
	 */	
	private GdbcPreparedStatement verifyCreateUpdateStmt(TableRow tableRow, 
										                 boolean bUpdateUseNewKey)
		           throws GdbcSqlException, SqlException {
		String sNewWhereClause = 
			m_distKey.getKeyWhereClause(tableRow, bUpdateUseNewKey);
		if (m_sUpdateWhereClause == null 
		    || sNewWhereClause.compareTo(m_sUpdateWhereClause) != 0) {
		   closeUpdateStmt(); 
		   // This must come after closeUpdateStmt(), which resets the cached where clause to null.
		   m_sUpdateWhereClause = sNewWhereClause;
		   return createUpdateStmt(tableRow, bUpdateUseNewKey); 	
		}
		// We have a match with the existing update statement so we use it.
		return m_gdbcUpdateStmt;		
	}

	/**
	 * Execute the statement, wrapping a Gdbc failure in an SqlException.
	 * @param gdbcStmt Gdbc prepared statement 
	 * @return The number of rows affected (updated)
	 * @throws SqlException Defining the exception condition
	 */
	private int executeStatement(GdbcPreparedStatement gdbcStmt) throws SqlException {	
		int cntUpdated;
		try {
		    // Returns the affected-row count that updateShadowRow checks and clearShadowRows logs.
		    cntUpdated = gdbcStmt.executeUpdate();
		} catch (GdbcSqlException e) {
			throw new SqlException(e.toString(), e, gdbcStmt); 
		}
		return cntUpdated;
	}

	/**
	 * Build a display string of the values bound to the statement.
     * @param tableRow The current user image.
     * @param gdbcPStmt The GDBC shadow statement
     * @param bUpdateUseNewKey True if caller requests this update row 
     *          to be treated as a key change update
	 */
	private String getDisplayBoundValues(TableRow tableRow,
			                            GdbcPreparedStatement gdbcPStmt,
			                            boolean bUpdateUseNewKey) {
		StringBuilder sb = new StringBuilder();
		int typeStmt = gdbcPStmt.getStmtType();
        TransactionRow transRow = tableRow.getTransactionInfo();
		// Statement type 1 is laid out as the insert and 2 as the update. Any other type shows
		// only the key values, numbered from 1.
		if (typeStmt == 1 || typeStmt== 2) {
			//Common general fields
			sb.append("'")
		      .append(transRow.getTranId())
		      .append("'(1) ");
			sb.append("'")
              .append(transRow.getDbid())
              .append("'(2) ");
			sb.append("'")
              .append(transRow.getSequence())
              .append("'(3) ");
			sb.append("'")
              .append(transRow.getRowTimeStamp())
              .append("'(4) ");
			sb.append("'")
              .append(determineShadowRowType(tableRow, 
	                                         tableRow.isKeyChangeUpdateRow(),
				                             bUpdateUseNewKey))
              .append("'(5) ");              
		}
		if (typeStmt == 1) {				
			//I-fields
			sb.append("'")
		      .append(transRow.getDbid())
		      .append("'(6) ");
			sb.append("'")
		      .append(transRow.getTranId())
		      .append("'(7) ");
			sb.append("'")
		      .append(transRow.getSequence())
		      .append("'(8) ");
			sb.append("'0'(9) ");
			sb.append("'0'(10) ");
			sb.append("'0'(11) ");
			sb.append("'").append(m_requestId).append("'(12) ");
			sb.append(m_distKey.getKeyDisplayValues(tableRow, 11, bUpdateUseNewKey));
		} else if (typeStmt == 2) {
			// This matches genericBindUpdateParams: the request id is at 6 and the keys start at
			// 7.
			sb.append("'").append(m_requestId).append("'(6) ");
			sb.append(m_distKey.getKeyDisplayValues(tableRow, 7, bUpdateUseNewKey));
		} else {
			sb.append(m_distKey.getKeyDisplayValues(tableRow, 1, bUpdateUseNewKey));
		}
		return sb.toString();
	}
	
	/**
     * Log the sql statement and its bound values when sql debug logging is on.
     * @param tableRow The current user image.
     * @param gdbcPStmt The GDBC shadow statement
     * @param bUpdateUseNewKey True if caller requests this update row 
     *          to be treated as a key change update
	 */
	private void displayBoundValues(TableRow tableRow,
			                        GdbcPreparedStatement gdbcPStmt,
			                        boolean bUpdateUseNewKey) {

       	// Returns before any string building, so binding costs nothing extra when sql debug
       	// logging is off.
       	if (!OmniLogger.isSqlDebugLogging()) {
       		return;
       	}
       	String sLineSeparator = System.getProperty("line.separator");
        Object args[] = { gdbcPStmt.getSqlString(),
	                      sLineSeparator,
	    };
        LOG.logSqlDebug(omniMessages.executingSqlStatement(args));
        // The args array is reused. Only the first element changes, and the line separator stays
        // in the second.
        args[0] = getDisplayBoundValues(tableRow, gdbcPStmt, bUpdateUseNewKey);
        LOG.logSqlDebug(omniMessages.sqlBoundValues(args));
	}
    
	private void closeQueryStmt() throws SqlException {	    		
        try {
			if (m_gdbcQueryStmt != null) {
				m_gdbcQueryStmt.close();
			}
		} catch (GdbcSqlException e) {
			if (e.hasLostConnectionError()) {
				throw new SqlException(e.toString(), e);
            }
		}
		m_gdbcQueryStmt = null;
		m_sQueryWhereClause = null;
	}

	private void closeInsertStmt() throws SqlException {
        try {
			if (m_gdbcInsertStmt != null) {				
				m_gdbcInsertStmt.close();
			}
		} catch (GdbcSqlException e) {
			if (e.hasLostConnectionError()) {
				throw new SqlException(e.toString(), e);
            }
		}
		m_gdbcInsertStmt = null;
	}

	private void closeDeleteStmt() throws SqlException {
		try {
			if (m_gdbcDeleteStmt != null) {			
				m_gdbcDeleteStmt.close();
			}
		} catch (GdbcSqlException e) {
			if (e.hasLostConnectionError()) {
				throw new SqlException(e.toString(), e);
            }
		}
		m_gdbcDeleteStmt = null;
	}
	
	private void closeUpdateStmt() throws SqlException {			
	    try {
			if (m_gdbcUpdateStmt != null) {
				m_gdbcUpdateStmt.close();
			}
		} catch (GdbcSqlException e) {
			if (e.hasLostConnectionError()) {
				throw new SqlException(e.toString(), e);
            }
		}
		m_gdbcUpdateStmt = null;	
		m_sUpdateWhereClause = null;
	}
	
	/**
	 * Always throws. The result set is closed before the statement. A lost-connection failure
	 * during either close replaces the original exception and message, and the original is only
	 * logged. A KeyLockTimeoutException maps to SqlException code 4. Any other non-Gdbc exception
	 * loses its cause and keeps only its message.
	 */
	private void handleQueryException(Exception e, 
									  GdbcStatement gdbcStmt,
									  GdbcResultSet gdbcRs)
	                    throws SqlException {
		String sMsg = e.getMessage();
        try {
        	if (gdbcRs != null) {
        	    gdbcRs.close();
        	}
		} catch (GdbcSqlException e2) {
		  if (e2.hasLostConnectionError()) {
			LOG.logError(e.toString());
			sMsg = e2.toString();
			e = e2;
          }
		}
		try {
			if (gdbcStmt != null) {
				gdbcStmt.close();
			}
		} catch (GdbcSqlException e2) {
		  if (e2.hasLostConnectionError()) {
			LOG.logError(e.toString());
			sMsg = e2.toString();
			e = e2;
          }
		}
		if (e instanceof KeyLockTimeoutException) {
			throw new SqlException(sMsg, 4, gdbcStmt);
        } else if (e instanceof GdbcSqlException) {
			 throw new SqlException(sMsg, (GdbcSqlException)e, gdbcStmt);
        } else {
	    	 throw new SqlException(sMsg);
        }
	}
}
