package norrabex.oe.applier.sql;

import norrabex.data.DataRow;
import norrabex.data.ShadowRow;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.ShadowSqlTable;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * A SQL service class for applying rows on a Target database that
 * requires protected application of the rows between the source
 * and the target.  Collisions between the source row and the target
 * shadow table are detected and resolved before the rows are applied
 * to the target base table and the target shadow table.
 */

public class ProtectedRow extends SqlApplierRow {

    /* 
     * Class Variables
     */

    //  Obtain OmniMessages bundle
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** Logger for messages. */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ProtectedRow.class);

    /*
     * Instance Variables
     */

    // Shadow Table into which table shadow row information is stored
    private final ShadowSqlTable m_tgtShadTable;
     
    //  Handler used to detect and resolve collisions
    private final ProtectionHandler m_protectionHandler;

    // array that contains reference to target protected key(s) (up to two entries).
    // One for the original distribution key and one for the new update key.
    private ProtectedKey[] m_tgtProtKeys = null;

    // Instance variable for target rows containing data or action that
    // need to be applied.
    private DataRow[] m_resolutionRows = null;
    
    // Resolution row index
    private int m_resolutionRowIdx = 0;

    // level of recursion used to evaluate the data being applied using the original key strategy
    private int m_nEvaluateRecursionLevel = 0;
    
    // level of recursion used to update the target shadow table
    private int m_nEvaluateShadowRecursionLevel = 0;

    // Maximum recursion level supported when re-evaluating a duplicate key.
    // Only one single recursive call is allowed.
    private static final int MAX_RECURSION_LEVEL = 2;

    /*
     * Constructor
     */
    public ProtectedRow(String sOwnerName, DataRow dataRow,
            TargetTable targetTable, DatabaseDependentData dbmsDependData,
            boolean bDefaultUnprepared, ShadowSqlTable tgtShadTable, 
            ProtectionHandler protectionHandler, PreparedStatementCache stmtCache) {
        super(sOwnerName, dataRow, targetTable, dbmsDependData, bDefaultUnprepared, stmtCache);
        m_tgtShadTable = tgtShadTable;
        m_protectionHandler = protectionHandler;
    }
    

    /*
     * Public Methods
     */
    
    /**
     * Return the Target Table as a Shadow Target.
     * 
     * @return a ShadowSqlTable containing information about the 
     * SQL statements used to access the target table.
     */
    public ShadowSqlTable getTargetShadowTable() {
        return m_tgtShadTable;
    }

    
    /**
     * Returns the shadow row of either the original distribution 
     * key or the updated distribution key.  Both keys are needed since
     * an update may change the distribution key column values.
     *
     * @param bUseUpdateNewKey true to obtain the shadow row of the new
     * update key, false for the original key.
     * @return ShadowRow instance containing the locked row, or null.
     */
    @Override
    public ShadowRow getTargetShadowRow(boolean bUseUpdateNewKey) {
        // This returns null before detectResolveCollisions has created keys, and null for the new
        // key when the row has only the original key.
        ShadowRow tgtShadowRow = null;
        if (m_tgtProtKeys == null) {
        	// no protected keys have been created yet
        } else if (!bUseUpdateNewKey) {
            tgtShadowRow = m_tgtProtKeys[0].getShadowRow();
        } else if (m_tgtProtKeys.length == 2) {
            tgtShadowRow = m_tgtProtKeys[1].getShadowRow();
        }
        return tgtShadowRow;
    }
    
    /**
     * Is this row a key change row or not.
     *
     * @return true if the row is a key change row, false otherwise.
     */
    @Override
    public boolean isKeyChangeUpdateRow() {
        // Once keys exist, having a second key is what marks a key change; before that, the base
        // class decides.
        boolean bKeyChangeUpdate = false;
        if (m_tgtProtKeys == null)
            bKeyChangeUpdate = super.isKeyChangeUpdateRow();
        else if (m_tgtProtKeys.length == 2) 
            bKeyChangeUpdate = true;
        return bKeyChangeUpdate;
    }

    /*
     * Protected Methods
     */

    /**
     * Apply the current DataRow that has been set into the instance of this
     * ChildSqlInstance/ApplierRow pair onto the target database.
     */
    @Override
    protected void apply(boolean bDefaultBatching) throws ApplyInterruptionException {
    	// Collision detection must run first, because it creates the protected keys and resolution
    	// rows that both branches use. The configured order decides whether the base table or the
    	// shadow table is written first. Locks are released in finally, also when resolution or
    	// application throws.
    	try {
	        // Based on the originally provided DataRow get the key data
	        // and detect and resolve the detected collisions.
	        detectResolveCollisions();
	
	        // test if we are applying the base table first or the shadow table first 
	        if (m_protectionHandler.isBaseTableAppliedFirst()) {
		        // Apply the set of rows booked and to be resolved
		        if (m_resolutionRows != null)
		            applyTargetTableRows(
		                    m_bDefaultUnprepared,
		                    m_stmtManager.getSqlConnection());
		        
		        // Update the target shadow table
		        updateTargetShadowTable(m_tgtProtKeys);
	        } else {
		        // Update the target shadow table
		        updateTargetShadowTable(m_tgtProtKeys);
	        
		        // Apply the set of rows booked and to be resolved
		        if (m_resolutionRows != null) {
		            applyTargetTableRows(
		                    m_bDefaultUnprepared,
		                    m_stmtManager.getSqlConnection());
		        	// This runs only in the shadow-first order. The shadow rows were written
		        	// before the base apply, so a key marked with a duplicate base key during that
		        	// apply gets its shadow row written again.
		        	if (m_tgtProtKeys[0].isTableDupKey() || 
			        		(m_tgtProtKeys.length==2 && m_tgtProtKeys[1].isTableDupKey())) {
			        	// we have a duplicate key violation on the target base table.
			        	ProtectedKey[] dupKeys = {m_tgtProtKeys[0]};
			        	// With two keys only the new update key is rewritten; with one key, the
			        	// original key is.
			        	if (m_tgtProtKeys.length==2)
			        		dupKeys[0] = m_tgtProtKeys[1];
			
		                // Keys written in the first pass report existsShadowRow, so this pass
		                // updates their shadow rows rather than inserting.
		                updateTargetShadowTable(dupKeys);
		        	}
		        }
	        }
    	} finally {
    		// release the key explicitly and not implicitly
    		unlockTargetRows(m_tgtProtKeys);
    	}
    }
    
    @Override
    protected void reapply() throws ApplyInterruptionException {
        // Every field an attempt may have changed goes back to the state of the original row, so
        // the retry starts as a first apply.
        m_currentDataRow = m_origDataRow;
        m_currentSqlStatement = null;
        m_bCurrentStatementUsesUpdateNewKey = false;
        // -1 is not a valid update count, so evaluateSqlResults falls through to the error
        // branches rather than to success until a statement reports a count.
        m_resultUpdateCount = -1;
        m_resultSqlRowError = null;
        m_resultStatement = null;
        m_applyError = null;
        m_bProcessingComplete = false;
        m_bRowApplied = false;

        // Both recursion counters restart at 0, so each reapply gets its own single retry.
        m_nEvaluateRecursionLevel = 0;
        m_nEvaluateShadowRecursionLevel = 0;
        // With these cleared, detectResolveCollisions hands null to the handler instead of the
        // previous attempt's keys and rows.
        m_tgtProtKeys = null;
        m_resolutionRows = null;
        m_resolutionRowIdx = 0;

        apply(false);
    }

    /**
     * Evaluate the results of the SQL application e.g. update row count and possibly error
     * to determine if the application was successful.
     * 
     * Evaluating the SQL results is generally one of the immediate steps after a row 
     * has been applied.
     *
     * @return boolean value representing an error.  Returns true if the SQL
     * application should not continue, false otherwise.
     * @throws ApplyInterruptionException is thrown when applier has reached a state that
     * makes it impossible to continue processing rows according to specification
     * requirements.
     */
    @Override
    protected boolean evaluateSqlResults() throws ApplyInterruptionException {

		try {
            // An update count of exactly 1 is the only success. With no count, a negative value
            // such as the -1 set by reapply, a duplicate key error allows one re-resolution and
            // any other error is kept.
            m_nEvaluateRecursionLevel++;
            // reset error denoting that the row has been applied
            if (m_resultUpdateCount == 1) {
                m_bProcessingComplete = true;
                m_bRowApplied = true;
                m_applyError = null;
            } else if (m_resultUpdateCount > 1) {
                // capture Too Many Rows updated
                m_applyError = new SqlApplyError(m_resultSqlRowError, m_resultStatement,
                        this, 2);
            } else if (m_resultUpdateCount == 0) {
                // capture Too Few Rows updated
                m_applyError = new SqlApplyError(m_resultSqlRowError, m_resultStatement,
                        this, 1);
            } else if (m_resultSqlRowError != null && m_resultSqlRowError.hasDuplicateKeyError()) {
                // capture error
                m_applyError = new SqlApplyError(m_resultSqlRowError, m_resultStatement, this);
                // This method counts its own nesting. The first evaluation runs at level 1 and may
                // re-resolve and reapply once. If that reapply leads back here, level 2 reaches
                // MAX_RECURSION_LEVEL and the duplicate key is only logged as an error.
                if (m_nEvaluateRecursionLevel >= MAX_RECURSION_LEVEL) {
                	LOG.logError(m_applyError.getDescription());                	
                } else {
                	// log the error as warning to the user.
                	LOG.logWarning(m_applyError.getDescription());
                	// Retry path: the handler marks the duplicate on the keys, and the temporary
                	// statement is closed before a new one can be registered for the same mapping
                	// and operation. Keys and resolution rows are then rebuilt from the earlier
                	// pass and applied again.
                	LOG.logInfo(omniMessages.redoProtCollisionDetect());

                	// mark the base table with a duplicate key and obtain new resolution
                    m_protectionHandler.evaluateBaseTableDupKey(m_resolutionRows, m_tgtProtKeys);
                    // clear out the error for the next apply access attempt.
                    m_applyError = null;

                    // close off the temporary prepared statement.
                    closeTempPreparedStmt(m_currentDataRow);

                    // recalculate the key values and the resolution values that
                    // must be applied.
                    detectResolveCollisions();

                    // apply the target tables once more with the new resolution
        	        if (m_resolutionRows != null)
        	            applyTargetTableRows(
        	                    m_bDefaultUnprepared,
        	                    m_stmtManager.getSqlConnection());
                }
            } else {
                // capture error
                m_applyError = new SqlApplyError(m_resultSqlRowError, m_resultStatement, this);
            }
            
            // Any error still present at the limit is replaced by a single error on
            // m_origSqlStatement, so the caller stops instead of retrying further.
            if (m_applyError != null && m_nEvaluateRecursionLevel >= MAX_RECURSION_LEVEL) {
                //stop execution as we would otherwise get into a infinite recursion loop;
                m_applyError = new SqlApplyError(null, m_origSqlStatement, this, 5);
            }
            m_nEvaluateRecursionLevel--;
		} finally {
            // This runs also when an exception escapes, so the owner name is set and the temporary
            // statement is closed on every path.
            if (m_applyError != null)
                m_applyError.setObjectNameInError(getOwnerName());

            // close off the temporary prepared statement.
            closeTempPreparedStmt(m_currentDataRow);
		}
        
        // true means stop: an error is still recorded after any retry.
        return (m_applyError != null);
    }

    /*
     * Private Methods
     */
    /**
     * This routine is used to execute a modified version of the
     * applyTables for protected rows.
     * 
     * @param bDefaultUnprepared boolean value representing whether
     * or not the system default is set to prepared or unprepared SQL 
     * statements.  Unprepared SQL statement currently cannot be batching
     * and in such cases the row will be applied as a temporary prepared
     * statement.
     * @param sqlConn SqlConnection the destination database that row
     * must be applied to.
     * @throws ApplyInterruptionException is thrown when applier has 
     * reached a state that makes it impossible to continue processing 
     * rows according to specification requirements.
     */
    private void applyTargetTableRows(
            boolean bDefaultUnprepared,
            SqlConnection sqlConn) throws ApplyInterruptionException {
        // Rows here are always executed unbatched; bBatch never becomes true.
        boolean bBatch = false;
        boolean bUnprepared = bDefaultUnprepared;
        boolean bFirstTime = false;
        
        // get the GDBC connection
        GdbcConnection gdbcConn = sqlConn.getGdbcConnection();

        // operation type is taken from the current data row when needed
        int nOpType = 0;
        // Callers check for null. m_resolutionRows must hold one or two rows, and index 1 marks
        // the first row as current.
        m_currentDataRow = m_resolutionRows[0];
        m_resolutionRowIdx = 1;

        // if we have a possibly column NULL data values or are executing
        // an update using a new statement.
        if ((m_currentDataRow.isDelete() || m_currentDataRow.isUpdate()) &&
        	SqlApplierRow.rowKeysContainNullOrChangedValues(
        			(TargetTable)m_targetTable, m_currentDataRow)) {
        	bUnprepared = true;
        }
        // an update with a different update identifier than the active one
        if (m_currentDataRow.isUpdate() &&
        		m_sUpdateStmtIdentifier != null && 
        		!m_sUpdateStmtIdentifier.equals(m_currentDataRow.getUpdateIdentifier())) {
        	bUnprepared = true;
        }

        // fall back to a temporary prepared statement when unprepared is not possible
        if (bUnprepared) {
            int nUnpreparedBatch = canStmtBeBatchedUnprepared(
            		m_currentDataRow);
            if (nUnpreparedBatch < 0) {
                bUnprepared = false;
                setUseTempPreparedStmt();
            } 
        }

        if (bUnprepared) {
            // get the unprepared statement.
            m_currentSqlStatement = new SqlStatement(this, gdbcConn, false);
        } else {	
            // get the operation code 
            nOpType = m_currentDataRow.getRowOperation();

            // we obtain a free statement
            String sTTMId = m_currentDataRow.getTargetTableMappingID();
    		String sUpdateIdentifier = m_sUpdateStmtIdentifier;
    		
            SqlTargetTable sqlTable = (SqlTargetTable)m_targetTable;
            // if an UPDATE, we only use the update identifier if we have an active
            // prepared statement
            if (!m_bPrepUpdStmtActive || !m_currentDataRow.isUpdate())
                sUpdateIdentifier = null;		        	
            // The cached statement is found by mapping ID, operation and, only for an update while
            // a prepared update is active, the update identifier.
            m_currentSqlStatement = sqlTable.getPreparedStmt(sTTMId, nOpType, sUpdateIdentifier);

            // determine if we obtained a new or existing prepared statement
            if (isTempPreparedStmt()) {
                // A temporary statement replaces whatever the cache returned and is registered
                // separately. closeTempPreparedStmt releases it after the results are evaluated.
                m_currentSqlStatement = new SqlPreparedStatement(gdbcConn);
                sqlTable.setTempPreparedStmt((SqlPreparedStatement)m_currentSqlStatement,
                        sTTMId, nOpType);
            } else if (m_currentSqlStatement == null) {
                // When nothing is cached yet, the new statement is stored under the same lookup
                // values so that later rows can reuse it.
                m_currentSqlStatement = new SqlPreparedStatement(gdbcConn);
                sqlTable.setPreparedStmt((SqlPreparedStatement)m_currentSqlStatement, sTTMId,
                        nOpType, sUpdateIdentifier);
            }
        }
    	// set the first time nature of the execution of the statement
    	if (m_origSqlStatement == null) {
    		// m_origSqlStatement is set once per ProtectedRow and is not cleared by reapply.
    		// bFirstTime lets the resolution row's statement replace it within this same first
    		// call.
    		m_origSqlStatement = m_currentSqlStatement;
    		bFirstTime = true;
    	}
        // indication that we execute via direct statement and not via callable
        executeSqlStatement(m_currentSqlStatement, bBatch, false);
        
        // we have a second row that must be applied.
        // this must follow the base table application.
        if (m_resolutionRows.length==2 && m_resolutionRowIdx == 1) {
            // The index test keeps the resolution row from running twice. If a retry during the
            // first execution already applied both rows, the index is 2 and this block is skipped.
            m_currentDataRow = m_resolutionRows[1];
            m_resolutionRowIdx = 2;

            // we enforce unprepared statements for the resolution row.
            bUnprepared = true;

            // fall back to a temporary prepared statement when unprepared is not possible
            if (bUnprepared) {
                int nUnpreparedBatch = canStmtBeBatchedUnprepared(
                		m_currentDataRow);
                if (nUnpreparedBatch < 0) {
                    bUnprepared = false;
                    setUseTempPreparedStmt();
                } 
            }

            if (bUnprepared) {
                // get the unprepared statement.
                m_currentSqlStatement = new SqlStatement(this, gdbcConn, false);
            } else {	
                // get the operation code 
                nOpType = m_currentDataRow.getRowOperation();
    
                // we obtain a free statement
                String sTTMId = m_currentDataRow.getTargetTableMappingID();
                SqlTargetTable sqlTable = (SqlTargetTable)m_targetTable;
                // no update identifier is used for the resolution row
                m_currentSqlStatement = sqlTable.getPreparedStmt(sTTMId,
                        nOpType, null);
    
                // determine if we obtained a new or existing prepared statement
                if (isTempPreparedStmt()) {
                    m_currentSqlStatement = new SqlPreparedStatement(gdbcConn);
                    sqlTable.setTempPreparedStmt((SqlPreparedStatement)m_currentSqlStatement,
                            sTTMId, nOpType);
                } else if (m_currentSqlStatement == null) {
                    m_currentSqlStatement = new SqlPreparedStatement(gdbcConn);
                    sqlTable.setPreparedStmt((SqlPreparedStatement)m_currentSqlStatement, sTTMId,
                            nOpType, null);
                }
            }
            // set the first time execution if no original
            if (bFirstTime) { 
                m_origSqlStatement = m_currentSqlStatement;
            }
            // indication that we execute via direct statement and not via callable
            executeSqlStatement(m_currentSqlStatement, bBatch, false);
        }
    }

    /**
     * Lock the table rows that we are either going to apply to update or
     * have a collision with.
     *
     * @throws ApplyInterruptionException is thrown when applier has reached a state that
     * makes it impossible to continue processing rows according to specification
     * requirements.
     */
    private void detectResolveCollisions() throws ApplyInterruptionException {

        // The order matters: locks and collision results must be on the keys before the resolution
        // rows are chosen. Previous keys and rows are passed back, which on a retry lets the
        // handler work from the earlier pass.
        SqlConnection sqlConn = m_stmtManager.getSqlConnection();
        
        // Create the protected keys
        m_tgtProtKeys = m_protectionHandler.createProtectedKeys(this, m_tgtProtKeys);

        // Lock the keys and detect any collisions that exists.
        m_protectionHandler.lockKeysDetectCollisions(this, m_tgtProtKeys, sqlConn);

        // prepare the resolution rows and the values that need to be applied.
        m_resolutionRows = m_protectionHandler.getRowsToApply(m_resolutionRows, this, 
                m_tgtProtKeys, sqlConn);
    }

    /**
     * Update the target shadow table for the contained base table rows for the
     * target data being managed.
     *
     * @param tgtProtKeys are the protectedKeys that are currently managed for
     * the purpose of detecting and resolving any collisions between the source
     * and the target database.
     * @throws ApplyInterruptionException is thrown when applier has reached a state that
     * makes it impossible to continue processing rows according to specification
     * requirements.
     */
    private void updateTargetShadowTable(ProtectedKey[] tgtProtKeys) throws ApplyInterruptionException {
        try {
            m_nEvaluateShadowRecursionLevel++;

        	// the row information must be that of the original current row
	        m_currentDataRow = m_origDataRow;

            for (int keyIdx=0; keyIdx < tgtProtKeys.length; keyIdx++) {

                // if there is no collision, or the source row won the collision,
                // we can go ahead and either create or update the booking of the shadow
                // row to the target shadow table.
                if (!tgtProtKeys[keyIdx].hasCollision() || 
                        tgtProtKeys[keyIdx].sourceWonCollision()) {
                    try {
                    	// A shadow row counts as existing once it has been read or once this key
                    	// has been written, so a second pass updates instead of inserting.
                    	if (tgtProtKeys[keyIdx].existsShadowRow())
                            m_tgtShadTable.updateShadowRow(this, tgtProtKeys[keyIdx].isNewUpdateKey());
                        else m_tgtShadTable.insertShadowRow(this, tgtProtKeys[keyIdx].isNewUpdateKey());
                        // mark the key with the fact that the row has been updated.  No 
                        // further updates must happen for this key.
                        tgtProtKeys[keyIdx].setKeyResolutionFinal();
                    } catch (SqlException ex) {
                        // we use the GDBC SQL exception to detect 'too few' rows updated
                        if (ex.isTooFewRowsUpdated())
                            m_applyError = new SqlApplyError(ex.getGdbcStatement(), 
                                    this, 1);
                        // we use the GDBC SQL exception to detect 'too many' rows updated
                        else if (ex.isTooManyRowsUpdated())
                            m_applyError = new SqlApplyError(ex.getGdbcStatement(),
                                    this, 2);
                        // we use the GDBC SQL exception to detect duplicate key errors.
                        else if (ex.isGdbcException() && 
                        		ex.getGdbcException().hasDuplicateKeyError()) {
                            // A shadow duplicate is retried only when the handler expects
                            // duplicates on the shadow table and the shadow table is written
                            // first. Otherwise it is thrown like any other error.
                            m_applyError = new SqlApplyError(ex.getGdbcException(), 
                                    ex.getGdbcStatement(), this);

                            // we may have a compensating change to the base table and we
                            // need to take action
                            if (m_protectionHandler.areDupKeysOnShadowExpected() && 
                            		!m_protectionHandler.isBaseTableAppliedFirst()) {
	                        	// The first call runs at level 1 and may redo the row once. The
	                        	// redo runs at level 2, and a duplicate there ends the apply with
	                        	// an interruption built on the original statement.
	                        	if (m_nEvaluateShadowRecursionLevel >= MAX_RECURSION_LEVEL) {
                                	String sMsg = m_applyError.getDescription();
                            		LOG.logError(sMsg);
                                	m_applyError = new SqlApplyError(null, m_origSqlStatement, this, 5);
                                	throw new ApplyInterruptionException(m_applyError);
	                        	}

    		                	// log the error as warning to the user.
    		                	LOG.logWarning(m_applyError.getDescription());
    		                	LOG.logInfo(omniMessages.redoProtCollisionDetect());

                                // we clear out the error to force it to redo from start.
                                m_applyError = null;

	                        	// redo the row
    		                    detectResolveCollisions();
		                    	// The nested call runs at shadow recursion level 2, so a second
		                    	// duplicate key there throws instead of retrying again. It works
		                    	// on the freshly created m_tgtProtKeys, which is why the loop over
		                    	// the old array is ended right after it.
		                    	updateTargetShadowTable(m_tgtProtKeys);

		                    	// force exit from checking for other keys.
                                keyIdx = tgtProtKeys.length;
                            }
                        } else {
                            m_applyError = new SqlApplyError(ex.getGdbcException(), 
                                    ex.getGdbcStatement(), this);
                        }
                        // A successful retry has cleared the error; anything still recorded ends
                        // the apply.
                        if (m_applyError != null) {
                        	String sMsg = m_applyError.getDescription();
                        	LOG.logError(sMsg);
                            throw new ApplierRuntimeException(sMsg);
                        }
                    }
                }
            }
        } finally {
            // Decrementing in finally keeps the level correct when a nested call throws.
            m_nEvaluateShadowRecursionLevel--;
        }
    }


    /**
     * Release the locks on the target rows.
     *
     * @param tgtProtKeys are the keys that are currently managed for
     * the purpose of detecting and resolving any collisions between 
     * the source and the target database.
     * @throws ApplyInterruptionException is thrown when applier has reached a state that
     * makes it impossible to continue processing rows according to specification
     * requirements.
     */
    private void unlockTargetRows(ProtectedKey[] tgtProtKeys) throws ApplyInterruptionException {
        m_protectionHandler.releaseKeys(this, tgtProtKeys);
    }
    
    /**
     * Close the temporary prepared statement.
     *
     * @param currentRow DataRow instance containing the information
     * about the current row.
     * @throws ApplyInterruptionException is thrown when applier has reached a state that
     * makes it impossible to continue processing rows according to specification
     * requirements.
     */
    private void closeTempPreparedStmt(DataRow currentRow) throws ApplyInterruptionException {
        try {
            // Only temporary statements are closed here; cached prepared statements stay open for
            // reuse.
            if (isTempPreparedStmt()) {
                m_currentSqlStatement.close();
                SqlTargetTable sqlTable = (SqlTargetTable)m_targetTable;
                try { 
                    // release the temporary statement held by the target table
                    sqlTable.closeTempStmt(currentRow.getTargetTableMappingID(),
                            currentRow.getRowOperation());
                } catch (SqlException se) {
                    // report the error and interrupt the apply.
                    SqlRowError sqlRowError = new SqlRowError(
                            m_stmtManager.getSqlConnection().getGdbcConnection(),
                            se.getGdbcException());
                    this.m_applyError = new SqlApplyError(
                            sqlRowError,
                            m_currentSqlStatement,
                            this);
                    m_applyError.setObjectNameInError(this.getOwnerName());
                    // A failure to release the table's temporary statement interrupts the apply
                    // with the owner name set, the same as a failure to close the statement
                    // itself.
                    throw new ApplyInterruptionException(m_applyError);
                }
            }

        } catch (GdbcSqlException e) {
            SqlRowError sqlRowError = new SqlRowError(
                    m_stmtManager.getSqlConnection().getGdbcConnection(),
                    e);
            m_applyError = new SqlApplyError(sqlRowError, m_currentSqlStatement, this);
            m_applyError.setObjectNameInError(this.getOwnerName());
            throw new ApplyInterruptionException(m_applyError);            
        }

    }

    /**
     * Determine if postgres target is targeted
     *
     * @return always false for this type of object
     */
    @Override
    protected boolean isPostgresTargetCorrect() {
        return false;
    } 
        
}
