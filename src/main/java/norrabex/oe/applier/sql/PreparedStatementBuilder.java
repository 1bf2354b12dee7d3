/*
 * Builds the SQL text of one JDBC prepared statement for a single replicated row. The constructor
 * picks an insert, update or delete build from the row's operation, and the getters then return
 * the text and the counts gathered during that build. Insert and update walk the target map's
 * columns and write one parameter marker for each column that has a value, counting stream, LOB
 * and identity columns for whoever binds the parameters. Update and delete take their where clause
 * from the distribution key, and delete may also OR in each unique index's key clause. A Postgres
 * upsert sends even an update through the insert path and adds UpsertStatementBuilder's text at
 * the end.
 */
package norrabex.oe.applier.sql;

import java.util.List;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.SqlTableColumn;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.sqlsupport.TableColumn;

public final class PreparedStatementBuilder
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger (PreparedStatementBuilder.class);
	
	private final SqlApplierRow		m_applierRow;
	private final boolean	m_bUpdateNewKey;
	private SqlTableKey		m_distKey;
	private List<SqlTableKey>		m_UniqueIndexList;
	
	/**
	 * Stays empty for any operation other than insert, update or delete, because the switch
	 * default does nothing.
	 */
	private String	m_sSqlString		= "";
	/**
	 * Counts only markers written for column values; nothing from the where clause text is added
	 * here.
	 */
	private int		m_cntParamMarkers	= 0;
	private int		m_cntLobColumns		= 0;
	private int		m_cntStreamColumns	= 0;
	private boolean	m_bContainsIdentity	= false;
	
	private static final short INITIAL_STMT_SIZE = 300;
	//
	//	Constructor
	//
	public PreparedStatementBuilder (SqlApplierRow applierRow, boolean bUpdateNewKey)
	{
		m_applierRow	= applierRow;
		m_bUpdateNewKey = bUpdateNewKey;
		
		// Every field is filled during construction, so the getters return final results as soon
		// as the constructor finishes.
		buildStatement ();
	}
	//
	//	Getters
	//
	public String	getSqlString ()				{ return m_sSqlString; }
	public int		getCountNonKeyParameters ()	{ return m_cntParamMarkers; }
	public boolean	containsIdentityColumn ()	{ return m_bContainsIdentity; }
	public int		getCountStreamColumns ()	{ return m_cntStreamColumns; }
	public int		getCountLobColumns ()		{ return m_cntLobColumns; }
	//
	//	Build the insert, update or delete prepared statement
	//
	private void buildStatement ()
	{
		TargetTable	tgtTable	= (TargetTable)m_applierRow.getTargetTable ();
		DataRow		dataRow		= m_applierRow.getDataRow ();
		
		// Both keys are looked up with the row's target table mapping ID; update and delete use
		// them later.
		m_distKey	 		= (SqlTableKey)tgtTable.getDistributionKey (dataRow.getTargetTableMappingID ());
		m_UniqueIndexList   = tgtTable.getUniqueIndexList(dataRow.getTargetTableMappingID());
		int	nRowOp		= dataRow.getRowOperation ();
		
		switch (nRowOp)
		{
		 case DataRow.ROWOP_INSERT:
			buildInsertStmt ();
			break;
			
		 case DataRow.ROWOP_UPDATE:
			buildUpdateStmt ();
			break;
			
		 case DataRow.ROWOP_DELETE:
			buildDeleteStmt ();
			break;
			
		 default:
			break;
		}
	}
	//
	//	Build an insertion into the specified table.
	//
	private void buildInsertStmt ()
	{
		TgtTableMap	tgtMap		= m_applierRow.getTgtTableMap ();
		UserTable	targetTable	= tgtMap.getTargetTable ();
		int		numTgtCols	= tgtMap.getTgtColumnCount ();
		DataRow	dataRow		= m_applierRow.getDataRow ();
		ColumnValue	currColValue;
		TableColumn[]	tableColumns;
		boolean	bSeenFirstColumn = false;
		// When set, the update case of the null-value check below applies, and upsert text is
		// appended after the values list.
		boolean	bBuildUpSert	= m_applierRow.isPostgresUpsert ();
		UpsertStatementBuilder upsertBuilder = null;
		
		if (bBuildUpSert)
			upsertBuilder = new UpsertStatementBuilder (m_applierRow, true);
		
		tableColumns	= m_applierRow.getTargetTable ().getTableColumns ();
		
		//
		//	Collect the column names and the value place holders in separate buffers.
		//
		StringBuffer	sbStmt		= new StringBuffer (INITIAL_STMT_SIZE);
		StringBuffer	sbValues	= new StringBuffer (INITIAL_STMT_SIZE);
		
		sbStmt.append ("insert into ").append (targetTable.getQuotedFullName ()).append (" ( ");
		sbValues.append (" ) values ( ");
		
		for (int tgtCol = 1; tgtCol <= numTgtCols; tgtCol++)
		{
			Column metaColumn = tgtMap.getTgtColumn (tgtCol);
			int rowCol = metaColumn.getColumnOrdinal ();
			// A column with no value under this lookup is skipped entirely, so the insert names
			// only columns that carry values; with mapped columns a, b, c and no value for b, the
			// text becomes insert into T ( a, c ) values ( ?, ? ).
			currColValue = dataRow.getColumnValue (rowCol, 2);
			if (currColValue == null)
			{
				//	An upsert built from an update falls back to the other column value
				if (bBuildUpSert && dataRow.getRowOperation () == 2)
				{
					currColValue = dataRow.getColumnValue (rowCol, 1);
					if (currColValue == null)
						continue;
				}
				else
				{
					continue;
				}
			}
			
			// Separators go into both buffers together, which keeps each column name paired with
			// its value marker.
			if (bSeenFirstColumn)
			{
				sbStmt.append (", ");
				sbValues.append (", ");
			}
			bSeenFirstColumn = true;
			
			// The row ordinal is treated as 1-based, so ordinal 1 maps to array slot 0 of the
			// table's columns.
			SqlTableColumn tableColumn = (SqlTableColumn)tableColumns[rowCol - 1];
			String sColName = tableColumn.getQuotedName ();
			sbStmt.append (sColName);
			
			if (bBuildUpSert)
				upsertBuilder.addColumn (sColName, rowCol);
			
			String sDbType = tableColumn.getColumnMetadata ().getDBDataType ();
			// For spatial types from an Oracle source, the marker is wrapped in a conversion with
			// the source SRID; geometry with SRID 4326 gives geometry::STGeomFromText (?,4326).
			if (tgtMap.isSrcServerOracle () && (sDbType.equals ("geometry") || sDbType.equals ("geography")))
			{
				int nSrid = tgtMap.getSrcTableSrid (rowCol);
				sbValues.append (sDbType);
				sbValues.append ("::STGeomFromText (?,").append (nSrid).append (")");
			}
			else if (tgtMap.isTgtServerPostgres () &&
						(sDbType.equalsIgnoreCase ("TIME") || sDbType.equalsIgnoreCase ("DATE") ||
								sDbType.equalsIgnoreCase ("TIMESTAMP") || sDbType.equalsIgnoreCase ("TIMESTAMPTZ")))
			{
				// Postgres temporal targets get an explicit cast using the type name as stored,
				// for example CAST (? AS DATE).
				sbValues.append ("CAST (? AS ").append (sDbType).append (")");
			}
			else
			{
				sbValues.append ("?");
			}
			
			// Each written column adds exactly one marker, whichever of the three value forms was
			// used.
			m_cntParamMarkers++;
			short superType = tableColumn.getSuperType ();		
			// Super types 8 and 9 count as stream columns, and only those with a CLOB or BLOB best
			// JDBC type are also counted as LOBs, so the LOB count never exceeds the stream count.
			if (superType == 9 || 
				superType == 8)
			{
				m_cntStreamColumns++;
				
				short jdbcType = tableColumn.getBestJdbcType ();
				if (jdbcType == java.sql.Types.CLOB || jdbcType == java.sql.Types.BLOB)
					m_cntLobColumns++;
			}
			
			// The identity flag is set only here; the update build skips identity columns instead.
			if (metaColumn.isIdentity ())
				m_bContainsIdentity = true;
		}
		
		sbValues.append (")");
		// The values list is closed before any upsert text, so that text follows the closing
		// parenthesis.
		sbStmt.append (sbValues.toString ());
		
		if (bBuildUpSert)
		{
			upsertBuilder.buildStatement ();
			sbStmt.append (upsertBuilder.getSqlString ());
		}
		//	Assign the statement
		m_sSqlString = sbStmt.toString ();
	}
	//
	//	Build an update to the specified table.
	//
	private void buildUpdateStmt ()
	{
		// All values are updated only when the row is both prepared and flagged to update all
		// columns.
		boolean	bUpdateAllValues = m_applierRow.isPrepared () && m_applierRow.isUpdateAllColumns ();
		TgtTableMap	tgtMap		= m_applierRow.getTgtTableMap ();
		UserTable	targetTable	= tgtMap.getTargetTable ();
		int	numTgtCols		= tgtMap.getTgtColumnCount ();
		DataRow	dataRow		= m_applierRow.getDataRow ();
		TargetTable	tgtTable	= (TargetTable)m_applierRow.getTargetTable ();
		TableColumn[]	tableColumns;
		
		tableColumns	= tgtTable.getTableColumns ();
		
		// An upsert returns right after the insert build, so the counts and identity flag come
		// from that path.
		if (m_applierRow.isPostgresUpsert ())
		{
			buildInsertStmt ();
			return;
		}
		if (OmniLogger.isSqlDebugLogging ())
			LOG.logInfo ("DBG: build update UpdateAllValues = " + bUpdateAllValues);
			
		StringBuffer	sbStmt = new StringBuffer (INITIAL_STMT_SIZE);
		sbStmt.append ("update ").append (targetTable.getQuotedFullName ()).append (" set ");
		boolean	bSeenFirstSetCol = false;
		
		for (int tgtCol = 1; tgtCol <= numTgtCols; tgtCol++)
		{
			Column metaColumn = tgtMap.getTgtColumn (tgtCol);
			int rowCol = metaColumn.getColumnOrdinal ();
			ColumnValue colValue = dataRow.getColumnValue (rowCol, 2);
			if (colValue == null)
			{
				// When all values are updated, a column with no value under the first lookup takes
				// its value from the other lookup, except distribution key columns, which are left
				// out of the set list.
				if (bUpdateAllValues)
				{
					//	Distribution key columns are not set when updating all values.
					if (m_distKey.isKeyColumn (rowCol))
						continue;
					colValue = dataRow.getColumnValue (rowCol, 1);
				}
				else
				{
					continue;
				}
			}
			// Identity columns are dropped after the value check and before any text or marker is
			// written, so they never add to the counts.
			if (metaColumn.isIdentity ())
				continue;
			if (bSeenFirstSetCol)
				sbStmt.append (", ");
			
			bSeenFirstSetCol = true;
			m_cntParamMarkers++;
			
			SqlTableColumn tableColumn = (SqlTableColumn)tableColumns[rowCol - 1];
			sbStmt.append (tableColumn.getQuotedName ()).append ("=");
			
			String sDbType = tableColumn.getColumnMetadata ().getDBDataType ();
			if (tgtMap.isSrcServerOracle () && (sDbType.equals ("geometry") || sDbType.equals ("geography")))
			{
				int nSrid = tgtMap.getSrcTableSrid (rowCol);
				sbStmt.append (sDbType);
				sbStmt.append ("::STGeomFromText (?,").append (nSrid).append (")");
			}
			else if (tgtMap.isTgtServerPostgres () &&
						(sDbType.equalsIgnoreCase ("TIME") || sDbType.equalsIgnoreCase ("DATE") ||
								sDbType.equalsIgnoreCase ("TIMESTAMP") || sDbType.equalsIgnoreCase ("TIMESTAMPTZ")))
			{
				sbStmt.append ("CAST (? AS ").append (sDbType).append (")");
			}
			else
			{
				sbStmt.append ("?");
			}
					
			short superType = tableColumn.getSuperType ();
			
			if (superType == 9 ||
				superType == 8)
			{
				m_cntStreamColumns++;
				
				short jdbcType = tableColumn.getBestJdbcType ();
				if (jdbcType == java.sql.Types.CLOB || jdbcType == java.sql.Types.BLOB)
					m_cntLobColumns++;
			}
		}
		// The where clause comes entirely from the distribution key, with the new-key flag passed
		// through unchanged.
		sbStmt.append (" where ").append (m_distKey.getKeyWhereClause (m_applierRow, m_bUpdateNewKey));
		
		m_sSqlString = sbStmt.toString ();
	}
	//
	//	Build a delete from the specified table; note that the single statement
	//		is meant to deal with just a single row instance.
	//
	private void buildDeleteStmt ()
	{
		UserTable	targetTable	= m_applierRow.getTgtTableMap ().getTargetTable ();
		StringBuilder	sbStmt	= new StringBuilder (INITIAL_STMT_SIZE);
		String sWhereClause = null;
		
		// check if there is a multi-key
		if(m_applierRow.isUseMultiKeyInWhere() && m_UniqueIndexList != null)
		{
			sWhereClause = buildMultiIndexWhereClause();
		} else
			sWhereClause = m_distKey.getKeyWhereClause (m_applierRow, m_bUpdateNewKey);
			
		sbStmt.append ("delete from " + targetTable.getQuotedFullName() + " where " + sWhereClause);
		
		m_sSqlString = sbStmt.toString ();
	}
	
	private String buildMultiIndexWhereClause()
	{
		StringBuffer sbStmt = new StringBuffer(INITIAL_STMT_SIZE);
		
		// The distribution key group comes first, and each unique index adds an ORed group; two
		// indexes give " (K) OR (U1) OR (U2)", so a row matching any one key is deleted.
		sbStmt.append(" (" + m_distKey.getKeyWhereClause (m_applierRow, m_bUpdateNewKey) + ")");
		
		for (SqlTableKey sqlTableKey : m_UniqueIndexList)
		{
			sbStmt.append(" OR (" + sqlTableKey.getKeyWhereClause(m_applierRow, m_bUpdateNewKey) + ")");
		}
		
		return sbStmt.toString();
	}
}
