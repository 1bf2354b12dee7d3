package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcSqlException;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.SegmentFinalStatistics;

/**
 * Encapsulates the following objects for a particular SQL table:
 * <ul>
 * <li> The prepared SQL statement of the table.
 * <li> Whether the table is active.
 * <li> The statistics of the current transaction.
 * </ul>
 */
public class TableSql
{
	// User table name.
	private final String m_sTableName;
	
    // Whether this table should be processed.
    private boolean m_bActive = true;
    
    // Accumulates statistics for the current transaction.
    private SegmentFinalStatistics m_tableStatistics;

	// The prepared statement for this table.
	private SqlPreparedStatement m_sqlStatement = null;

    /**
     * Constructor.
     *
     * @param sTableName User table name.
     */
	public TableSql( String sTableName )
	{
		m_sTableName = sTableName;
		// Each table starts counting as soon as it is created, without needing a reset first.
		m_tableStatistics = new SegmentFinalStatistics( sTableName );
	}

	public String getTableName()
	{
		return m_sTableName;
	}

    /**
     * Sets the boolean if the table associated with this
     * object is active.
     */
    public void setTableActive (boolean bActive )
    {
        // Tables are active by default until set otherwise here.
        m_bActive = bActive;
    }

    /**
     * Returns the boolean if the table associated with this
     * object is active.
     */
    public boolean isTableActive()
    {
        return m_bActive;
    }

	/**
	 * Sets the SQL prepared statement related to the access object.
	 */
	void setSqlPreparedStatement( SqlPreparedStatement sqlStmt )
	{
		m_sqlStatement = sqlStmt;
	}
	
	/**
	 * Returns the SQL prepared statement associated with this object.
	 */
	SqlPreparedStatement getSqlPreparedStatement()
	{
		return m_sqlStatement;
	}
		
	/**
	 * Closes the SQL prepared statement associated with this object.
	 */
	void closeSqlPreparedStatement()
	{
		try
        {
            if ( m_sqlStatement != null )
            {
                // Close errors are ignored. The field is cleared in either case, so
                // getSqlPreparedStatement returns null afterwards and a repeated call is harmless.
                m_sqlStatement.close();
            }
        }
		catch ( GdbcSqlException sEx )
        {
            // Take no action.
        }
        finally
        {
            m_sqlStatement = null;
        }
	}

    /**
     * Adds a successfully parsed {@link ApplierRow} to the counts
     * that represent all data row attempted for the particular table. 
     */
    public void addRowToAttemptedCounts( ApplierRow applierRow )
    {
    	// Attempted counts take the data row size, so bytes are tracked as well as rows.
    	long size = applierRow.getDataRow().getSize();
        m_tableStatistics.incrementAttemptedRow( size );
    }

    /**
     * Adds to either the applied or skipped rows count, depending
     * on whether the data row has been applied or not.
     */
    public void addRowToAppliedSkippedCounts( ApplierRow applierRow )
    {
    	long size = applierRow.getDataRow().getSize();
        // The outcome is read at call time. A row whose wasApplied is still false is counted as
        // skipped.
        if ( applierRow.wasApplied() )
        {
            m_tableStatistics.incrementAppliedRows( 1, size );
        }
        else
		{
            m_tableStatistics.incrementSkippedRows( 1, size );
        }
    }

    /**
     * Returns the statistics of the current transaction.
     */
    public SegmentFinalStatistics getTransactionStatistics()
    {
        return m_tableStatistics;
    }

    /**
     * Replaces the statistics with new, empty ones, so that
     * counting can start again for the next segment.
     */
    public void resetTransactionStatistics()
    {
        // A new object replaces the old one, so a reference taken earlier from
        // getTransactionStatistics keeps the old counts.
        m_tableStatistics = new SegmentFinalStatistics( m_sTableName );
    }
}
