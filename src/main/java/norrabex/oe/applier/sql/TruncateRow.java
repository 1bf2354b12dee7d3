package norrabex.oe.applier.sql;

import norrabex.data.DataRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.TableTruncator;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.sqlsupport.ShadowSqlTable;
import norrabex.oe.sqlsupport.SqlException;

/**
 * This class is responsible for the disposition of truncate table data rows to the 
 * target database.
 */
public class TruncateRow extends SqlApplierRow
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger( TruncateRow.class );

	private ChangeApplyMode m_applyMode;
    private int m_nEvaluateRecursionLevel = 0;
    private ShadowSqlTable m_tgtShadTable = null;
    
    /**
     * Caps how deeply evaluateSqlResults may nest. The fifth nested call records an error built
     * from the original statement instead of the row results.
     */
    private static final int MAX_RECURSION_LEVEL = 4;
            
    /**
     * Constructor.
     */
    public TruncateRow( String sOwnerName,
                        DataRow dataRow,
                        SqlTargetTable targetTable,
                        DatabaseDependentData dbmsDependData,
                        boolean bDefaultUnprepared,
                        ChangeApplyMode applyMode )
    {
        super( sOwnerName, dataRow, targetTable, dbmsDependData, bDefaultUnprepared, null );
        m_applyMode = applyMode;
    }

    /**
	 * Apply Truncate to the table.
	 *
	 * @param bDefaultBatching Not used for Truncate.
     * 
     * @see SqlApplierRow#apply(boolean)
     */
	@Override
	protected void apply (boolean bDefaultBatching) throws ApplyInterruptionException
	{
        LOG.logInfo( "Processing truncate data row for table " + m_currentDataRow.getTableName() );
		executeTruncateRow();
	}
    
    /**
     * Reapply the appropriate type of data row.
     */
    @Override
    protected void reapply() throws ApplyInterruptionException
    {
        // Restores the original row and statement and clears every result, so a retry starts like
        // a first attempt, with the nesting count back at zero.
        m_currentDataRow = m_origDataRow;
        m_currentSqlStatement = m_origSqlStatement;
        m_bCurrentStatementUsesUpdateNewKey = false;
        m_resultUpdateCount = -1;
        m_resultSqlRowError = null;
        m_resultStatement = null;
        m_applyError = null;
        m_bProcessingComplete = false;
        m_bRowApplied = false;
        m_nEvaluateRecursionLevel = 0;
        executeTruncateRow();
    }

	/**
	 * Check the table truncate results and record the apply error.
	 *
     * @return {@code true} if an error occurred executing the truncate.
     *          {@code false} if the truncate was successfully executed.
     * @throws ApplyInterruptionException Thrown if processing of this record 
     *          should be interrupted.
	 */
	@Override
    protected boolean evaluateSqlResults() throws ApplyInterruptionException
	{
        try
        {
            m_nEvaluateRecursionLevel++;
            if ( m_nEvaluateRecursionLevel > MAX_RECURSION_LEVEL )
            { 
                // Recursion limit exceeded.
    			m_applyError = new SqlApplyError( null, m_origSqlStatement, this, 5 );
            }
            else
            {
                m_applyError = new SqlApplyError( m_resultSqlRowError, m_resultStatement, this );
            }
            m_nEvaluateRecursionLevel--;
        }
        finally
        {
            // Also runs when building the error throws, so any error already held still gets the
            // owner name.
            if ( m_applyError != null )
            {           
                 m_applyError.setObjectNameInError( getOwnerName() );
            }
        }
        return m_applyError != null;
    }

    /**
     * Sets the shadow target table for this apply operation.  If 
     * {@code null} is passed, then the shadow table data records
     * are left undisturbed.
     *
     * @param shadTable Shadow table data records will be truncated in the event
     *              that a target user table is truncated. If {@code null}
     *              is passed, then the shadow table is not truncated.
     */
    protected void setShadowTable( ShadowSqlTable shadTable )
    {
        m_tgtShadTable = shadTable;
    }
        
    /**
    * Execute the truncate of the table.
    */
    private void executeTruncateRow() throws ApplyInterruptionException
    {
        TableTruncator truncator = m_stmtManager.getSqlConnection().getTableTruncator();
        OmniMetaData metadata = OmniMetaData.getInstance();
        TgtTableMap mapping = metadata.getTgtTableMap( getDataRow().getTargetTableMappingID() );
        // A configured SQL delete on the target mapping is used in place of the plain table clear.
        if ( mapping.isSqlDeleteSpecified() )
        {
            truncator.clearTable( m_targetTable.getUserTable(), mapping.getSqlDelete() );
        }
        else
        {
            truncator.clearTable( m_targetTable.getUserTable() );
        }    
        // Shadow rows are cleared only after the user table, and only when a shadow table was set.
        if ( m_tgtShadTable != null )
        {
            try
            {
                m_tgtShadTable.clearShadowRows();
            }
            catch (SqlException e)
            {
                  // The error is recorded on the row before throwing, so its description stays
                  // available to later readers.
                  m_applyError = new SqlApplyError ( e.getGdbcException(), 
                                                        e.getGdbcStatement(),
                                                        this);
                  String sMsg = m_applyError.getDescription();
                  LOG.logError( sMsg );
                  throw new ApplierRuntimeException( sMsg );
            }      
        }
        // Reached only after both clears succeed. A shadow failure throws above and skips this.
        truncator.persistTruncates();

        // Failures throw rather than return, so the flags below are set only after the table and
        // any shadow rows were cleared and persisted. The truncate was successful and executed.
        // This ApplierRow is complete.
        m_bProcessingComplete = true;
        m_bRowApplied = true;
        m_applyError = null;
        // Called after the flags are set, so the manager sees a complete, applied row.
        m_stmtManager.updateRow( this );
    }
    
    /**
     * Always returns {@code false} for truncate rows.
     */
    @Override
    protected boolean isPostgresTargetCorrect()
    {
        return false;
    }

}
