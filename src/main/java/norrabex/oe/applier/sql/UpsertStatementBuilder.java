package norrabex.oe.applier.sql;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.SqlTableColumn;
import norrabex.oe.sqlsupport.SqlTableKey;

public final class UpsertStatementBuilder
{
    public final static OmniLogger LOG = OmniLogger.getOmniLogger(UpsertStatementBuilder.class);
    public static final boolean PREPARED_UPSERT = true;
    public static final boolean UNPREPARED_UPSERT = false;

    private final static short INITIAL_STMT_SIZE = 300;

    StringBuilder m_sbOnConflictCOls = new StringBuilder(INITIAL_STMT_SIZE);
    StringBuilder m_sbOnConflictUpdCols = new StringBuilder(INITIAL_STMT_SIZE);
    StringBuffer m_sbOnConflictExdCols = new StringBuffer(INITIAL_STMT_SIZE);
    StringBuilder m_sbStmt = new StringBuilder(INITIAL_STMT_SIZE);
    private String m_sSqlString = "";

    private final SqlTableKey m_distKey;
    private final boolean m_bTargetCorrect;
    private int m_nExcludeColumnCount = 0;  // Num of cols not in key + cols that are in key && if key is changing
    private final boolean  m_bPrepared;
    private final boolean m_bKeyChange;

    /**
     * Reads the distribution key, the DO NOTHING choice and the key-change flag once, so every
     * later addColumn call for this row sees the same settings.
     */
    public UpsertStatementBuilder(SqlApplierRow applierRow, boolean  bPrepared)
    {
        TargetTable tgtTable = (TargetTable)applierRow.getTargetTable();
        DataRow dataRow = applierRow.getDataRow();
        m_distKey = (SqlTableKey)tgtTable.getDistributionKey(dataRow.getTargetTableMappingID());
        m_bTargetCorrect = applierRow.isPostgresTargetCorrect();
        m_bPrepared = bPrepared;
        m_bKeyChange = applierRow.isKeyChange();
    }

    public String getSqlString()
    {
        return m_sSqlString;
    }

    /**
     * Call once, after every column has been added. It adds the closing parenthesis to the key
     * list, so at least one key column must have come through addColumn to open it.
     */
    public void buildStatement()
    {
        // Close off the key column list to build the ON CONFLICT portion
        m_sbOnConflictCOls.append(")");
        m_sbStmt.append(" ON CONFLICT " ).append(m_sbOnConflictCOls);
        if (m_bTargetCorrect)
        {
            m_sbStmt.append(" DO NOTHING ");
        }
        else
        {
            m_sbStmt.append(" DO UPDATE SET ");
            // The count decides the form: one column gives "a = EXCLUDED.a", two give "(a,b) =
            // (EXCLUDED.a,EXCLUDED.b)".
            if (m_nExcludeColumnCount > 1)
            {
                m_sbStmt.append("(");
                m_sbStmt.append(m_sbOnConflictUpdCols);
                m_sbStmt.append(") = (");
                m_sbStmt.append(m_sbOnConflictExdCols);
                m_sbStmt.append(")");
            }
            else
            {
                m_sbStmt.append(m_sbOnConflictUpdCols);
                m_sbStmt.append(" = ");
                m_sbStmt.append(m_sbOnConflictExdCols);
            }
        }
        m_sSqlString = m_sbStmt.toString();
    }

    /**
     * When building a PostgreSQL Upsert statement:
     * <p>
     * "on conflict" key cols... then, 
     * <p>
     * "do update set (somecol, someothercol ...) =
     *  (EXCLUDED.somecol, EXCLUDED.someothercol ...)
     * <p>
     * When the set is only one col, the extra parentheses cause a syntax error in Postgres. So,
     * the "do update" set uses brackets only if more than one column.
     */
    public void addColumn(String sColName, int rowCol)
    {
        boolean bKeyCol = m_distKey.isKeyColumn(rowCol);
        if (bKeyCol)
        {
            if (m_sbOnConflictCOls.length() > 0)
            {
                m_sbOnConflictCOls.append(",");
            }
            else
            {
                m_sbOnConflictCOls.append("(");
            }
            m_sbOnConflictCOls.append(sColName);
        }
	// Non-key columns are always updated on conflict. Key columns join the SET list only when the
	// key itself is changing. DO NOTHING needs no SET list at all.
	if (!m_bTargetCorrect && (!bKeyCol || m_bKeyChange))
	{
	    if (m_sbOnConflictUpdCols.length() > 0)
	    {
		m_sbOnConflictUpdCols.append(",");
	    }
	    m_sbOnConflictUpdCols.append(sColName);
	    m_nExcludeColumnCount++;
            if (m_sbOnConflictExdCols.length() > 0)
            {
                m_sbOnConflictExdCols.append(",");
            }
	    // A changing key column takes a "?" when prepared. Otherwise its slot stays empty here for
	    // addColumnValue to fill with the literal value.
	    if (bKeyCol)
	    {
		if (m_bPrepared)
		{
		    m_sbOnConflictExdCols.append("?");
		}
	    }
	    else
	    {
		m_sbOnConflictExdCols.append("EXCLUDED.");
		m_sbOnConflictExdCols.append(sColName);
	    }
	}
    }

    /**
     * Adds no separator of its own, so it relies on addColumn having run first for the same
     * column.
     */
    public void addColumnValue(SqlTableColumn sqlColumn,
                             ColumnValue currColValue, int rowCol)
    {
        boolean bKeyCol = m_distKey.isKeyColumn(rowCol);
	if (!bKeyCol)
	{
	    return;
	}
	// Key column values go into the DO UPDATE value list.
	if (currColValue.isNull())
	{
	    m_sbOnConflictExdCols.append("NULL");
	}
	else
	{
	    sqlColumn.appendColumnValue( m_sbOnConflictExdCols, currColValue);
	}
    }
}
