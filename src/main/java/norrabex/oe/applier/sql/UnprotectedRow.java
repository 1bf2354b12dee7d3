package norrabex.oe.applier.sql;

import java.util.List;

import norrabex.data.DataRow;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.RowConverter;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.sqlsupport.TableKey;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class represents a single row to be applied to a target table in an unprotected state.
 *
 * Row operation codes used below: 1 = insert, 2 = update, 3 = delete.
 */

public class UnprotectedRow extends SqlApplierRow
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(UnprotectedRow.class); 
     
    private ChangeApplyMode  m_applyMode;
    private Request          m_request;
    private OmniServer       m_tgtserver;
    private int              m_nEvaluateRecursionLevel = 0;
    
    private static final int MAX_RECURSION_LEVEL = 4;  
    /**
     * Constructor for the UnprotectedRow class.
     *
     * @param sOwnerName           the name of the class that owns this object.
     * @param dataRow              the DataRow object.
     * @param targetTable          the target table where the row will be applied.
     * @param dbmsDependData       the dbms dependent data object for the target server.
     * @param bDefaultUnprepared   whether the current dataflow uses unprepared statements.
     * @param applyMode            OE change apply mode for unprotected targets.
     * @param stmtCache            preapred statement cache used for the current request.
     * @param request              the data flow request root.
     * @param tgtServer            the metadata object for the target server.
     */
    public UnprotectedRow (String                   sOwnerName,
                           DataRow                  dataRow,
                           SqlTargetTable           targetTable,
                           DatabaseDependentData    dbmsDependData,
                           boolean                  bDefaultUnprepared,
                           ChangeApplyMode          applyMode,
                           PreparedStatementCache   stmtCache,
                           Request                  request,
                           OmniServer               tgtServer)
    {
        super(sOwnerName,
              dataRow,
              targetTable,
              dbmsDependData,
              bDefaultUnprepared,
              stmtCache);
        
        m_applyMode = applyMode;
        m_request = request;
        m_tgtserver = tgtServer;
        // This must run after m_tgtserver and m_applyMode are assigned, because setPostgresUpsert
        // reads both. The key-change check below only applies to updates on the upsert path.
        setPostgresUpsert();
        if(m_bPostgresUpsert && m_origDataRow.getRowOperation() == DataRow.ROWOP_UPDATE)
            m_bKeyChangeUpdate = isKeyChangeUpdateRow();

    } 
    
    /**
     * This method is called by processRows to apply the row to the target table.
     * 
     * @param bDefaultBatching Flag indicating whether the dataflow is defaulted to batch by the user.
     * 
     * @throws ApplyInterruptionException Thrown if a user interrupts processing due to an error.
     */
    @Override
    protected void apply(boolean bDefaultBatching)
              throws ApplyInterruptionException
    {
        boolean bUnprepared = m_bDefaultUnprepared;
        boolean bBatch      = bDefaultBatching;

        //  Check whether the statement can be batched or run unprepared.
        if (bUnprepared||bBatch)
        {
            // A negative result turns off unprepared execution and switches to a temporary
            // prepared statement. A result of 2 or -2 turns off batching. So -2 gives a prepared,
            // unbatched statement, and 2 gives an unprepared, unbatched one.
            int nUnpreparedBatch = canStmtBeBatchedUnprepared(m_origDataRow);

            if (nUnpreparedBatch < 0)
            {
                bUnprepared = false;
                setUseTempPreparedStmt();
            }

            if (nUnpreparedBatch == 2 || 
                nUnpreparedBatch == -2)
            {
                bBatch = false;
            }
        }   

        // Create a SQL statement object for this row.
        GdbcConnection gdbcConn = m_stmtManager.getSqlConnection().getGdbcConnection();
        
        //If this is postgres upsert evaluate if key update
        if(m_bPostgresUpsert && 
           m_origDataRow.getRowOperation() == DataRow.ROWOP_UPDATE &&
           m_bKeyChangeUpdate &&
           m_request.isSyncPhase())
        {
           // This runs only for key-change updates during the sync phase, and before the statement
           // is built. It may delete the old-key row first, so the update that follows acts on the
           // new-key row.
           resolveKeyChange(gdbcConn);
        }
           
        if ( bUnprepared )
        {
            m_origSqlStatement = new SqlStatement(this, gdbcConn, false);
        }
        else
        {
            String             sUpdateIdentifier = m_sUpdateStmtIdentifier;
            String             sTTMId            = m_origDataRow.getTargetTableMappingID();
            int                nOpType           = m_origDataRow.getRowOperation();
            SqlTargetTable     sqlTable          = (SqlTargetTable) m_targetTable;
            
            // For PostgreSQL upsert rows, or when no prepared update statement is active, the
            // cache is looked up and stored without the update identifier.
            if ((!m_bPrepUpdStmtActive) || (m_bPostgresUpsert))
                sUpdateIdentifier = null;
            
            m_origSqlStatement = sqlTable.getPreparedStmt(sTTMId,nOpType,
                                                          sUpdateIdentifier);
            
            
            // A temporary prepared statement is always created fresh and registered over any
            // cached one for this mapping and operation. The finally block in evaluateSqlResults
            // closes it once evaluation unwinds.
            if ( isTempPreparedStmt() )
            {
                m_origSqlStatement = new SqlPreparedStatement(gdbcConn);
                sqlTable.setTempPreparedStmt(
                        (SqlPreparedStatement) m_origSqlStatement,
                         sTTMId,nOpType);
            }
            else 
            if ( m_origSqlStatement == null )
            {
                m_origSqlStatement = new SqlPreparedStatement(gdbcConn);
                sqlTable.setPreparedStmt( 
                    (SqlPreparedStatement)m_origSqlStatement,
                     sTTMId, nOpType, sUpdateIdentifier);
            }
        }
        
        executeSqlStatement(m_origSqlStatement, bBatch, false );
    }
    
            
    /**
     * This method is called by evaluateSqlResults to reapply a row to the target table.
     * 
     * @throws ApplyInterruptionException Thrown if a user interrupts processing due to an error.
     */
    @Override
    protected void reapply() throws ApplyInterruptionException
    {
        // If an update count of -1 is returned, then the row operation is sent through the 
        // processor again.
        // Reset all the required attributes.
        
        m_currentDataRow          = m_origDataRow;
        // Every result and progress field goes back to its initial state, so that the re-execution
        // is evaluated as a fresh attempt on the original row and statement.
        m_currentSqlStatement     = m_origSqlStatement;
        m_bCurrentStatementUsesUpdateNewKey = false;
        m_resultUpdateCount       = -1;
        m_resultSqlRowError       = null;
        m_resultStatement         = null; 
        m_applyError              = null;
        m_bProcessingComplete     = false;
        m_bRowApplied             = false;
        
        // For unprepared statements, the displayed flag is cleared so the error message can be
        // shown again if the retry fails.
        if (m_origSqlStatement.isUnprepared() && 
            (m_origSqlStatement.getApplyError() != null))
        {
            ApplyError applyError = m_origSqlStatement.getApplyError();
            applyError.resetErrorMessageDisplayed();
        }
        
        executeSqlStatement(m_origSqlStatement, false, false);
    }
    
    /**
     * This method is called by processRows to evaluate the result set from the Apply method
     * and take the appropriate action.
     * 
     * @return returns <i>true</i> if an error has occurred and the loop in processRow has
     * to be broken, and <i>false</i> if the loop can continue.
     * 
     * @throws ApplyInterruptionException Thrown if a user interrupts processing due to an error.
     */
    @Override
    protected boolean evaluateSqlResults ()
              throws ApplyInterruptionException
    {
        try
        {
            // The level is incremented on every entry and decremented in finally. Once it passes
            // MAX_RECURSION_LEVEL (4), the fifth nested evaluation stops retrying and records
            // error code 5.
            m_nEvaluateRecursionLevel++;
            
             //  Below are failsafe  logic to break out of an infinite recursion loop
             //  if the recursion level gets out of hand.  This can occur if the
             //  desired error handling operation fails but throws aupdate count of -1
             //  instead of throwing an SQL error.
            if ( m_nEvaluateRecursionLevel > MAX_RECURSION_LEVEL )
            {
                m_applyError = new SqlApplyError(null,
                                                 m_origSqlStatement,
                                                 this,
                                                 5);
            }
            else   
            // If the return count is 1 (or -2, success without a count), the row
            // has been applied successfully.
            if ((m_resultUpdateCount == 1)||(m_resultUpdateCount == -2))
            {
                m_bProcessingComplete = true;
                m_bRowApplied         = true;
            }
            else
            // More than one row was affected by the statement.
            if (m_resultUpdateCount > 1)
            {
                // This flag is set only by the zero-update-count path when the table has more than
                // two unique indexes.
                if (m_bIgnoreRowCountError)
                {
                    Object[] args = { new Integer( m_resultUpdateCount ) };
                    
                    LOG.logInfo( omniMessages.multipleRowsDeleted( args ) );                
                    m_bProcessingComplete = true;
                    m_bRowApplied         = true;
                }
                else
                {
                    m_applyError = new SqlApplyError(m_resultSqlRowError,
                                                     m_resultStatement,
                                                     this,
                                                     2);
                }
            }
            else
            // An update count of -1 indicates that the statement will be processed
            // again, so make the call to reapply the row.
            if (m_resultUpdateCount == -1)
                reapply();
            else
            // If the statement did not affect any rows, then process the error according
            // to the change apply mode.
            if (m_resultUpdateCount == 0)
                evaluateZeroUpdateCount();
            else
            // If a duplicate row key was encountered, then process the error according
            // to the change apply mode.
            if (m_resultSqlRowError!=null && m_resultSqlRowError.hasDuplicateKeyError())
                evaluateDupKey();
            else
            {
                // If any other error code is set in the JDBC Update Count, display an
                // error message and stop replicating.
                m_applyError = new SqlApplyError(m_resultSqlRowError,
                                                 m_resultStatement,
                                                 this);
            }
        }
        finally
        {
            m_nEvaluateRecursionLevel--;
            
            // Any error recorded during this evaluation, including ones set in nested calls, is
            // stamped with the owner name.
            if ( null != m_applyError )
               m_applyError.setObjectNameInError(getOwnerName());
            
            //  If we're at the top of the evaluate recursion loop or
            //  we've reached the maximum level, close the temporary
            //  statement object.
            if ( 0 == m_nEvaluateRecursionLevel ||
                 m_nEvaluateRecursionLevel >= MAX_RECURSION_LEVEL)
            {
                try
                {
                   if ( isTempPreparedStmt() )
                   {
                       SqlTargetTable sqlTable = (SqlTargetTable) m_targetTable;
                       
                       try
                       {
                           sqlTable.closeTempStmt(
                                   m_origDataRow.getTargetTableMappingID(),
                                   m_origDataRow.getRowOperation());
                       }
                       catch (SqlException e) 
                       {}
                       
                       m_origSqlStatement.close(); 
                   }
                }
                catch (GdbcSqlException  e)
                {}
            
            }
        }
        
        // true tells processRows to stop its loop. It is returned only when an apply error was
        // recorded.
        return (m_applyError != null) ? true : false;
    }
    
    
    /**
     * This method is called by evaluateSqlResults to deal with the duplicate key error.
     * 
     * @throws ApplyInterruptionException Thrown if a user interrupts processing due to an error.
     */
    private void evaluateDupKey() throws ApplyInterruptionException
    {
        SqlStatement        updatedSqlStatement = null;
        ApplyError          applyError          = new SqlApplyError(m_resultSqlRowError,
                                                                    m_resultStatement,
                                                                    this);
        applyError.setObjectNameInError(getOwnerName());
        GdbcConnection gdbcConn   = m_stmtManager.getSqlConnection().getGdbcConnection();
        gdbcConn.getDatabaseTypes();
        int            nOperation = m_currentDataRow.getRowOperation();
        
        TransactionRow transInfo   = m_currentDataRow.getTransactionInfo();   
        // The transaction id and sequence are the message arguments for every change-apply-mode
        // log line below.
        Object[]       transArgs   = {transInfo.getTranId(), new Integer(transInfo.getSequence())};
        
        try
        {
            //  For inserts and update target correct, the dup key violation means
            //  that the row exists so just ignore the row.
            if (nOperation == DataRow.ROWOP_INSERT)
            {    
                // Target correct keeps the existing target row. The row counts as handled but not
                // applied.
                if (m_applyMode.isInsertTargetCorrect())
                {
                    LOG.logInfo(applyError.getDescription());
                    LOG.logInfo(omniMessages.insertTcChangeApplyMode(transArgs));
                    m_bRowApplied         = false;
                    m_bProcessingComplete = true;
                }
                else
                // If the SC takes precedence then simply convert the row
                // into an update and execute the update SQL.
                if (m_applyMode.isInsertSourceCorrect())
                {
                    LOG.logInfo(applyError.getDescription());
                    LOG.logInfo(omniMessages.insertScChangeApplyMode(transArgs));
                    TableKey   distKey = ((TargetTable) m_targetTable).
                                                     getDistributionKey(m_origDataRow.getTargetTableMappingID());
                    // The insert is rewritten as an update keyed on the distribution key columns
                    // of this mapping, so the existing row takes the source values.
                    m_currentDataRow = RowConverter.convertInsertToUpdate(m_currentDataRow, 
                                                                          distKey.getKeyColumns());
                    
                    // Check to see if statement is prepared
                    if (m_bBindingRequired)
                       updatedSqlStatement = new SqlPreparedStatement(gdbcConn);
                    else
                       updatedSqlStatement = new SqlStatement(this, gdbcConn, false);
                    executeSqlStatement(updatedSqlStatement, false, false);
                }
                else
                // Otherwise, send an error message and stop processing.
                {
                    // The message is displayed at most once per error before the error is recorded
                    // to stop processing.
                    if (!applyError.hasErrorMessageBeenDisplayed())
                       applyError.displayErrorMessage();
                    m_applyError = applyError;
                }
            }
            else 
            if (nOperation == DataRow.ROWOP_UPDATE)
            {
                //  For update and update source correct, the dup key violation means
                //  that the update actually updates two rows thereby causing a dup
                //  to occur.
                if (m_applyMode.isUpdateTargetCorrect())
                {
                    LOG.logInfo(applyError.getDescription());
                    LOG.logInfo(omniMessages.updateDupKeyTcChangeApplyMode(transArgs));
                    m_bRowApplied         = false;
                    m_bProcessingComplete = true;
                }
                else
                // If source correct then delete the old row and then apply the
                // update with all columns set.
                if (m_applyMode.isUpdateSourceCorrect())
                {
                    LOG.logInfo(applyError.getDescription());
                    LOG.logInfo(omniMessages.deleteOldKeyScChangeApplyMode(transArgs));
                    DataRow  savedRow = m_currentDataRow;
                    // false builds the delete from the old key, removing the row the update was
                    // meant to change. The update-all below then rebuilds the row from savedRow
                    // with every column set.
                    m_currentDataRow = RowConverter.convertUpdateToDelete(m_currentDataRow,false);
                    
                    // Check to see if statement is prepared
                    if (m_bBindingRequired)
                       updatedSqlStatement = new SqlPreparedStatement(gdbcConn);
                    else
                       updatedSqlStatement = new SqlStatement(this, gdbcConn, false);
                    
                    executeSqlStatement(updatedSqlStatement, false, true);
                    
                    LOG.logInfo(omniMessages.updateDupKeyScChangeApplyMode(null));
                    
                    try
                    {
                       updatedSqlStatement.close();
                    }
                    catch(GdbcSqlException e)
                    {
                       // Errors closing the statement are ignored.
                    }
                    updatedSqlStatement = null;
                 
                    // The flag is set only at the outermost evaluation level. A later zero-count
                    // evaluation reads it to decide whether to delete by new keys.
                    if (m_nEvaluateRecursionLevel <= 1)
                        m_bUpdateDupeKey = true;
                    
                    //  Update the row with all the columns set so that the row will be
                    //  fully formed in the table.
                    TableKey     distKey    = ((TargetTable) m_targetTable).
                                               getDistributionKey(m_origDataRow.getTargetTableMappingID());
                    TableColumn[]    keyCols = distKey.getKeyColumns();
                    // The update-all is built from savedRow, not from the delete row just
                    // executed, so that all column values of the original update are applied.
                    m_currentDataRow     = RowConverter.convertUpdateToUpdateAll(savedRow, 
                                                                                 keyCols,false);
                    
                    // Check to see if statement is prepared
                    if (m_bBindingRequired)
                       updatedSqlStatement = new SqlPreparedStatement(gdbcConn);
                    else
                       updatedSqlStatement = new SqlStatement(this, gdbcConn, true);
                    
                    executeSqlStatement(updatedSqlStatement, false, true);
                }
                else
                {
                    // Otherwise, send an error message and stop processing.
                    if (!applyError.hasErrorMessageBeenDisplayed())
                       applyError.displayErrorMessage();
                    m_applyError = applyError;
                }
            }
            else
            {
               //  If the row op is either a delete, then it's not possible for a dup key error to occur.  
               //  It will resolve as a problem other than a dup key error.  This represents a coding error, 
               //  log and throw a state exception
                
               // Otherwise, send an error message and stop processing.
                if (!applyError.hasErrorMessageBeenDisplayed())
                    applyError.displayErrorMessage();
                  // A delete, or any operation other than insert or update, cannot reach the
                  // duplicate-key path. Reaching it raises IllegalStateException after the error
                  // is displayed.
                  String sMsg = omniMessages.illegalRowOpDupKey(null);
                  LOG.logError(sMsg);
                  throw(new IllegalStateException(sMsg));
            }
        }
        finally
        {
            try
            {
               // Statements created here for the converted row are closed whether or not execution
               // throws, and close errors are ignored.
               if (updatedSqlStatement != null)
                  updatedSqlStatement.close();
            }
            catch(GdbcSqlException e)
            {
               // Errors closing the statement are ignored.
            }
        }
    }
    
    
    /**
     * This method is called by evaluateSqlResults when the result set of the apply has a 0 update count.
     * 
     * @throws ApplyInterruptionException Thrown if a user interrupts processing due to an error.
     */
    private void evaluateZeroUpdateCount() throws ApplyInterruptionException
    {
       ApplyError   applyError = new SqlApplyError(m_resultSqlRowError,
                                                   m_resultStatement,
                                                   this, 
                                                   1);
       applyError.setObjectNameInError(getOwnerName());
       GdbcConnection gdbcConn   = m_stmtManager.getSqlConnection().getGdbcConnection();
       
       TransactionRow transInfo  = m_currentDataRow.getTransactionInfo();
       Object[]       transArgs  = {transInfo.getTranId(), 
                                    new Integer(transInfo.getSequence())};    
       int            nOperation = m_currentDataRow.getRowOperation();
       //
       // Below are the processing rules when the update count = 0.
       // 
       
        if (nOperation == DataRow.ROWOP_DELETE)
        {
            //  For deletes, if either Target apply or source apply are correct, then
            //  continue processing the next row since it was probably already
            //  deleted.
            if (m_applyMode.isDeleteTargetCorrect())
            {
                LOG.logInfo(applyError.getDescription());
                m_bRowApplied         = false;
                m_bProcessingComplete = true;
                LOG.logInfo(omniMessages.deleteTcChangeApplyMode(transArgs)); 
            }
            else
            // If the SC takes precedence the row is already gone, so skip it.
            if (m_applyMode.isDeleteSourceCorrect())
            {
                LOG.logInfo(applyError.getDescription());
                m_bRowApplied         = false;
                m_bProcessingComplete = true;
                LOG.logInfo(omniMessages.deleteScChangeApplyMode(transArgs));  
            }
            else
            // Otherwise, send an error message and stop processing.
            {
                if (!applyError.hasErrorMessageBeenDisplayed())
                   applyError.displayErrorMessage();
                m_applyError = applyError;
            }
        }
        else 
        if (nOperation == DataRow.ROWOP_UPDATE)
        {
            //  For updates, if Target apply is correct then continue processing the 
            //  next row since it was probably already deleted.
            if (m_applyMode.isUpdateTargetCorrect())
            {
                LOG.logInfo(applyError.getDescription());
                m_bRowApplied         = false;
                m_bProcessingComplete = true;
                LOG.logInfo(omniMessages.updateTcChangeApplyMode(transArgs));
            }
            else
            // If source correct then insert the new row.
            if (m_applyMode.isUpdateSourceCorrect())
            {
                LOG.logInfo(applyError.getDescription());
                SqlStatement updatedSqlStatement = null;
                DataRow  savedRow = m_currentDataRow;
                boolean  bUseNewKeys = false;
                
                //  Check to see if there are any unique indexes that also caused the
                //  update to fail.  If so delete the row using the index that's not
                //  the distribution key.
                if (m_nEvaluateRecursionLevel > 1)
                {
                    List<SqlTableKey>  sqlTableKeyList  = ((TargetTable) m_targetTable).
                                         getUniqueIndexList(m_origDataRow.getTargetTableMappingID());
                    
                    // The multi-key delete runs only when the mapping has at least two unique
                    // indexes.
                    if ( sqlTableKeyList != null &&
                         sqlTableKeyList.size() > 1 )
                    {
                        //  Warning: this delete imposes the limitation that only two unique
                        //  keys are supported. Add logic to multple the row if needed
                        //  when supporting more that two unique keys.
                        LOG.logInfo(omniMessages.multiIndexDeleteOldKey(transArgs));
                        
                        // Statement type 2 is an update statement.
                        if ((m_origSqlStatement.m_nStmtType == 2 && 
                            isKeyChangeUpdateRow()) ||
                            m_bUpdateDupeKey)
                        
                            bUseNewKeys = true;   
                        
                        //
                        //  Log an informational message if more than two indecies (dist key exclusive)
                        //  exist.
                        //
                        if (sqlTableKeyList.size() > 2)
                        {
                            Object[] args = new Object[] {m_origDataRow.getTableName(),
                                                          transInfo.getTranId(),
                                                          new Integer(transInfo.getSequence())};
                            //  Log the info message since more than two uniques are not
                            //  supported. 
                            LOG.logInfo(omniMessages.moreThanTwoIndexes(args));
                            // With more than two unique indexes, the multi-key delete below may
                            // remove more than one row. This flag makes an update count above 1 be
                            // logged as information instead of raising error code 2.
                            m_bIgnoreRowCountError = true;
                        }
                        
                        m_currentDataRow = RowConverter.convertUpdateToDelete(m_currentDataRow, bUseNewKeys);
                        
                        //  Set a flag in the row to build a SQL statement that will delete
                        //  the row using both column indexes.
                        m_bUseMultiKeyIndexInWhere = true;
                        // Check to see if statement is prepared
                        if (m_bBindingRequired )
                           updatedSqlStatement = new SqlPreparedStatement(gdbcConn);
                        else
                           updatedSqlStatement = new SqlStatement(this, gdbcConn, bUseNewKeys);
                        
                        executeSqlStatement(updatedSqlStatement,false,true);
                    }
                }
                    
                LOG.logInfo(omniMessages.updateScChangeApplyMode(transArgs));
                
                //  IN some recursive calls the current row will be the convert update 
                //  to delete row, so save the correct row to conver to an insert row.
                m_currentDataRow  = RowConverter.convertUpdateToInsert(savedRow);
                // Check to see if statement is prepared
                if (m_bBindingRequired )
                   updatedSqlStatement = new SqlPreparedStatement(gdbcConn);
                else
                   updatedSqlStatement = new SqlStatement(this, gdbcConn, false);
                
                try
                {
                    executeSqlStatement(updatedSqlStatement, false, false);
                }
                finally
                {
                    try
                    {
                       if (updatedSqlStatement != null)
                           updatedSqlStatement.close();
                    }
                    catch(GdbcSqlException e)
                    {
                        // Errors closing the statement are ignored.
                    }
                }
               
            }
            else
            // Otherwise, send an error message and stop processing.
            {
                if (!applyError.hasErrorMessageBeenDisplayed())
                   applyError.displayErrorMessage();
                
                m_applyError = applyError;
            }
        }
        else
        {
            //  Coding error, log it and throw a state exception
            //  insert operations will never get into this logic since
            //  a zero row count is not possible for an insert.
            if (!applyError.hasErrorMessageBeenDisplayed())
                applyError.displayErrorMessage();
              
            // Inserts and any other operation cannot produce a zero count here. Reaching this
            // branch raises IllegalStateException.
            String sMsg = omniMessages.illegalRowOpTooFew(null);
              
            LOG.logError(sMsg);  
            throw(new IllegalStateException(sMsg));
       }
    }
    
    //
    //  Determines if the target is a postgres server.  If it is, set  
    //  a flag signalling that this row may need to be handled like
    //  an upsert.  
    //
    protected void setPostgresUpsert()
    {
       // PostgreSQL upsert handling applies only when auto-save is off, the operation is an insert
       // or update, and that operation has a conflict resolution other than none. Deletes never
       // qualify.
       boolean bAutoSaveEnabled =  m_tgtserver.isAutoSaveEnabled();
       String          sTTMId = m_origDataRow.getTargetTableMappingID();
       int             nOpType = m_origDataRow.getRowOperation();
       TgtTableMap     tgtMap = ((SqlTargetTable) m_targetTable).getTgtTableMap(sTTMId);
       //  Deletes and operations without a conflict resolution are excluded.
       if(tgtMap.isTgtServerPostgres() && !bAutoSaveEnabled &&
          !(nOpType == DataRow.ROWOP_INSERT && m_applyMode.isInsertResolutionNone()) &&
          !(nOpType == DataRow.ROWOP_UPDATE && m_applyMode.isUpdateResolutionNone()) &&
          !(nOpType == DataRow.ROWOP_DELETE))
       {
          m_bPostgresUpsert = true;
       }
    }
    
    
    private void resolveKeyChange(GdbcConnection gdbcConn)
                                                throws ApplyInterruptionException
    {
       //
       //Determine if the Old Key exists in the target
       //
       doesTargetRowExist(gdbcConn, false);
       
       if(m_bOldKeyExists)
       {
          //
          //If Old Key exists determine if new key exists
          //
          doesTargetRowExist(gdbcConn, true);
        
          if(m_bNewKeyExists)
          {
             SqlStatement        updatedSqlStatement = null;
             //
             //If Old Key and New Key exist delete the Old Key row
             //
             DataRow  savedRow = m_currentDataRow;
             // The old-key row is removed only when both the old and the new key already exist on
             // the target. Otherwise the update is left to proceed unchanged.
             m_currentDataRow = RowConverter.convertUpdateToDelete(m_currentDataRow,false);
             
             try
             {
                if (m_bBindingRequired)
                   updatedSqlStatement = new SqlPreparedStatement(gdbcConn);
                else
                   updatedSqlStatement = new SqlStatement(this, gdbcConn, false);
             
                executeSqlStatement(updatedSqlStatement, false, false);
                // After the delete, the old key is marked as absent so later logic does not treat
                // it as still present.
                m_bOldKeyExists = false;  
             }
             finally
             {
                // The update row is restored even if the delete throws, so the caller's later
                // statement is built from the update, not from the delete.
                m_currentDataRow = savedRow;
                try
                {
                    if (updatedSqlStatement != null)
                        updatedSqlStatement.close();
                }
                catch (GdbcSqlException e)
                {
                    //  Since a delete was applied err if a connection error was enountered.
                    if ( e.hasLostConnectionError() )
                    {
                        SqlRowError sqlRowError = new SqlRowError(gdbcConn, e);
                        m_applyError = new SqlApplyError(sqlRowError,updatedSqlStatement,this);
                        m_applyError.setObjectNameInError(getOwnerName());
                        throw(new ApplyInterruptionException(m_applyError));
                    }
                }    
             }
        }
      }//If Old Key exists in target table               
    }
    
    private void doesTargetRowExist(GdbcConnection gdbcConn,
                                    boolean        bUpdateUseNewKeys) throws ApplyInterruptionException
    {
       // This builds a select for either the old or the new key values of the current row,
       // depending on bUpdateUseNewKeys.
       SqlStatement  selectStmt  = new SqlStatement(this,gdbcConn,bUpdateUseNewKeys,true,true);
       
       if(OmniLogger.isSqlDebugLogging())
       {
          String       sLineSeparator  = System.getProperty("line.separator");
          Object[]     args            = new Object[] {selectStmt.getSqlString(),
                                                       sLineSeparator};
          LOG.logSqlDebug( omniMessages.applierExecutingStatement(args));
       }
       
       GdbcStatement    gdbcStmt = null;
       GdbcResultSet    gdbcRs   = null;
       try
       {
          gdbcStmt = gdbcConn.createStatement();
          gdbcStmt.setSql(selectStmt.getSqlString(),5);
          gdbcRs = gdbcStmt.executeQuery();
        
          // No row means that key is absent. Only the flag for the key being checked (old or new)
          // is updated.
          if (!gdbcRs.next())
          {
             if (bUpdateUseNewKeys)
                m_bNewKeyExists = false;
             else  
                m_bOldKeyExists = false;  
                
             //  If OE is configured to run in non-secure mode then
             //  display the distribution key.
             TargetTable  tgtTable = (TargetTable) m_targetTable;
             SqlTableKey  distKey = (SqlTableKey) tgtTable.getDistributionKey(m_origDataRow.getTargetTableMappingID());
             String       sKeyValues = null;
             String       sMsg = "Target table " + m_origDataRow.getTableName() +
                                 " row not found for distribution key: ";
             
             // Key values are added to the log only when secure logging is off and a distribution
             // key exists.
             if (!OmniLogger.secureLogging() && (null != distKey))
                sKeyValues = distKey.getKeyDisplayValues(this,1,bUpdateUseNewKeys);
              
             LOG.logInfo(sMsg + sKeyValues);
          }
          else
          {
             if (bUpdateUseNewKeys)
                m_bNewKeyExists = true;
             else    
                m_bOldKeyExists = true;
          }
       }
       catch(GdbcSqlException exception)
       {
          //  Log the error and throw an interruption to stop processing.
          String sMsg = "Error executing query: " + selectStmt.getSqlString() + 
                         "error= " + exception.getMessage();
          
          LOG.logError(sMsg);
          
          // A failed existence query stops processing by recording the error and throwing
          // ApplyInterruptionException.
          m_applyError = new SqlApplyError(exception,gdbcStmt,this);
          m_applyError.setObjectNameInError(getOwnerName());
          throw( new ApplyInterruptionException(m_applyError));
       }
       finally
       {
          // Close the result set and statement.
          try
          {
              if (gdbcRs != null)
                 gdbcRs.close();
          }
          catch (GdbcSqlException e)
          {
              // Close failures on the result set or statement stop processing only on a lost
              // connection. Other close errors are ignored.
              if ( e.hasLostConnectionError() )
              {
                  m_applyError = new SqlApplyError(e,gdbcStmt,this);
                  m_applyError.setObjectNameInError(getOwnerName());
                  throw( new ApplyInterruptionException(m_applyError) );
              }   
          }
          
          try
          {
             if(gdbcStmt != null)
                gdbcStmt.close();
          }
          catch (GdbcSqlException e)
          {
             if ( e.hasLostConnectionError() )
             {
                m_applyError = new SqlApplyError(e,gdbcStmt,this);
                m_applyError.setObjectNameInError(getOwnerName());
                throw( new ApplyInterruptionException(m_applyError) );
             }  
          }    
       }
    }
    
    /** 
     * Determines if this is a postgres upsert that will not need 
     * the row processed by saveTable.
     * 
     * @return boolean always false for unprotected rows
     */
    @Override
    protected boolean isPostgresTargetCorrect()
    {
       // Both paths return false, so unprotected rows never skip processing by saveTable.
       int             nOpType = m_origDataRow.getRowOperation();

       if((nOpType == DataRow.ROWOP_INSERT && m_applyMode.isInsertTargetCorrect()) ||
          (nOpType == DataRow.ROWOP_UPDATE && m_applyMode.isUpdateTargetCorrect()))
       {
          return false;
       }
       
       return false;
    }
}
