package norrabex.oe.applier.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcDriver;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.IndexColumn;
import norrabex.metadata.TableIndex;
import norrabex.metadata.UserTable;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.oe.sqlsupport.SqlTableColumn;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.sqlsupport.TableKey;

/**
 * Target table for the SQL applier. Besides the column and key metadata, it holds the prepared
 * statements for each mapping, keyed by operation type and an optional update identifier.
 */
public class SqlTargetTable extends TargetTable {
	// Indicator to show whether any of the SqlTableColumns require binding.
	private final boolean[] m_arrRequiresBinding;
	private String m_sUserTableName;
	
	// Prepared statements for performing insert, update, and delete
	private SqlPreparedStatement m_InsertStmt = null;
	private SqlPreparedStatement m_UpdateStmt = null;
	private SqlPreparedStatement m_DeleteStmt = null;
	
	private HashMap<String, SqlPreparedStatement> m_mapPreparedStmts = 
			new HashMap<String, SqlPreparedStatement>( 6);
	private HashMap<String, SqlPreparedStatement> m_mapTempPreparedStmts = 
			new HashMap<String, SqlPreparedStatement>( 6);
	
	/**
	 * Columns come only from the first mapping's target table, so every mapping in the array must
	 * describe that same table.
	 */
	public static SqlTargetTable createSqlTargetTable(
			final TgtTableMap[] tableTgtMaps,
			final GdbcDatabaseTypes gdbcTypes, final GdbcDriver gdbcDriver)
	{
		TableColumn[] tableColumns = createSqlTableColumns( tableTgtMaps[0].getTargetTable(),
				gdbcTypes, gdbcDriver);
		TableKey[] tableKeys = createDistributionSqlKeys( tableTgtMaps, tableColumns, gdbcTypes);
		
		List<TableIndex> indexDefinitionList = getUniqueIndexes(tableTgtMaps);
		List<List<SqlTableKey>> uniqueKeyList = null;
		// Per-mapping unique keys are built only when there are two or more primary or unique
		// indexes. With one or none, uniqueKeyList stays null.
		if ( indexDefinitionList.size() > 1 )
			uniqueKeyList = createUniqueIndexList(
					tableTgtMaps, tableColumns, gdbcTypes, indexDefinitionList);
		return new SqlTargetTable( tableTgtMaps, tableColumns, tableKeys, gdbcTypes,
				uniqueKeyList);
	}
	
	private SqlTargetTable(
			final TgtTableMap[] tableTgtMaps, final TableColumn[] tableColumns, 
			final TableKey[] tableKeys, final GdbcDatabaseTypes gdbcTypes, 
			final List<List<SqlTableKey>> uniqueKeyList)
	{
		super( tableTgtMaps, tableColumns, tableKeys, gdbcTypes, uniqueKeyList);
		
		UserTable userTable = tableTgtMaps[0].getTargetTable();
		m_sUserTableName = userTable.getFullyQualifiedTablename();
		m_arrRequiresBinding = locateMappingsRequiringBinding( gdbcTypes);
	}
	
	public String getUserTableName() {
		return m_sUserTableName;
	}
	
	/**
	 * A target column will require binding if the supertype associated
	 * with that column requires binding as well.
	 * 
	 * @param sTgtMapId Id of the target table mapping.
	 * @return true if a mapping contains a column requiring binding. false otherwise.
	 */
	public boolean hasColumnRequiringBinding(final String sTgtMapId)
	{
		int numEntry = getMappingEntry( sTgtMapId);
		// Entries follow the order of m_arrTgtTableMap, one per mapping.
		return m_arrRequiresBinding[numEntry];
	}

	/**
	 * Batching is possible only when the table has no stream columns.
	 * 
	 * @return true if the table can be used to perform batching
	 */
	public boolean canTableSupportBatching() {
		return !hasStreamColumn();
	}
	
	public SqlPreparedStatement getPreparedStmt( final String sTTMId, 
	    final int nOpType, final String sUpdateStmtIdentifier)
	{
		// With a single mapping and no update identifier, statements live in the three fields and
		// sTTMId is ignored. Everything else goes through the map. setPreparedStmt and closeStmt
		// use the same test, so a statement is always found where it was stored.
		if ( !m_bHasMultipleMappings && sUpdateStmtIdentifier == null) {
			if ( nOpType == 2)
				return m_UpdateStmt;
			if ( nOpType == 1)
				return m_InsertStmt;
			if ( nOpType == 3)
				return m_DeleteStmt;
			return null;
		}
		
		// Op types 1, 2 and 3 select insert, update and delete, as the fields show. Any other op
		// type returns null here and is not stored by setPreparedStmt.
		return m_mapPreparedStmts.get( getKey( sTTMId, nOpType, sUpdateStmtIdentifier));
	}
	
	public void setPreparedStmt( final SqlPreparedStatement preparedStmt, final String sTTMId, final int nOpType, 
	        final String sUpdateStmtIdentifier)
	{
		if ( !m_bHasMultipleMappings && sUpdateStmtIdentifier == null) {
			if ( nOpType == 2)
				m_UpdateStmt = preparedStmt;
			else if ( nOpType == 1)
				m_InsertStmt = preparedStmt;
			else if ( nOpType == 3)
				m_DeleteStmt = preparedStmt;
		} else {
			m_mapPreparedStmts.put( getKey( sTTMId, nOpType, sUpdateStmtIdentifier), preparedStmt);
		}
	}
	
	public void setTempPreparedStmt( final SqlPreparedStatement preparedStmt, final String sTTMId,
			final int nOpType)
	{
		// Temporary statements always use the map and never carry an update identifier, whatever
		// the number of mappings.
		m_mapTempPreparedStmts.put( getKey( sTTMId, nOpType, null), preparedStmt);
	}

	public void closeAll() throws SqlException
	{
		try {
			// Only the first mapping's id is used here; statements stored under other keys are
			// closed by the map loops below.
			String sTTM = m_arrTgtTableMap[0].getTTMID();
			closeStmt( sTTM, 2, null);
			closeStmt( sTTM, 1, null);
			closeStmt( sTTM, 3, null);
			for ( SqlPreparedStatement colStmt : m_mapPreparedStmts.values()) {
				if ( colStmt != null)
					colStmt.close();
			}
			for ( SqlPreparedStatement colStmt : m_mapTempPreparedStmts.values()) {
				if ( colStmt != null)
					colStmt.close();
			}
		} catch ( GdbcSqlException e) {
			// Close failures other than a lost connection are swallowed. The first failing close
			// ends the loops, but the finally block still drops every reference.
			if ( e.hasLostConnectionError())
				throw new SqlException( e.toString(), e);
		} finally {
			m_InsertStmt = null;
			m_UpdateStmt = null;
			m_DeleteStmt = null;
			m_mapPreparedStmts.clear();
			m_mapTempPreparedStmts.clear();
		}
	}
	
	/**
	 * Returns a boolean array with one entry for each mapping in the current object.
	 * Each entry is true if any of the columns require binding for the specified
	 * mapping. Otherwise, the entry is marked as false.
	 * 
	 * @param gdbcTypes Metadata object containing datatypes for target server
	 * @return boolean array indicating which mappings require binding.
	 */
	private boolean[] locateMappingsRequiringBinding( final GdbcDatabaseTypes gdbcTypes)
	{
		// Index i flags mapping i; entries start false and only ever become true.
		boolean[] arrRequiresBinding = new boolean[m_arrTgtTableMap.length];
		
		short superType, jdbcType;
		boolean bRequiresBinding;
		Column metaColumn;

		// Each target table mapping can have its own unique set of target columns. Search
		// over each target table mapping looking for possible Supertype columns.
		for ( int mapIdx = 0; mapIdx < m_arrTgtTableMap.length; mapIdx++) {
			int numColumns = m_arrTgtTableMap[mapIdx].getTgtColumnCount();
			
			// The mapping API is not zero based
			for ( int colIdx = 1; colIdx <= numColumns; colIdx++) {
				metaColumn = m_arrTgtTableMap[mapIdx].getTgtColumn( colIdx);
				
				// Determine if the target table mapping metadata contains any columns whose
				// Supertype requires a binding reader.  If so, the mapping is flagged
				// as requiring binding.
				superType = getColumnSuperType( metaColumn, gdbcTypes);
				jdbcType = metaColumn.getJDBCType();
				bRequiresBinding = gdbcTypes.isBindingRequired(
						jdbcType, metaColumn.getColumnLength(), metaColumn.getDBDataType(),	
						metaColumn.isUnicode());
				// Supertypes 8 and 9 flag the mapping even when isBindingRequired reports false.
				// One such column is enough to flag the whole mapping.
				if ( bRequiresBinding || superType == 8 || 
						superType == 9)
					arrRequiresBinding[mapIdx] = true;
			}
		}
		
		return arrRequiresBinding;
	}
	
	/**
	 * Returns a newly created SqlTableColumn array generated from the specified UserTable.
	 * 
	 * @param userTable The UserTable object used to create the SqlTableColumn objects
	 * @param gdbcTypes The GdbcDatabasetypes instance to use in the creation of SqlTableColumn
	 * @param gdbcDriver GdbcDriver instance to use in the creation of SqlTableColumn
	 * @return A newly created SqlTableColumn array
	 */
	private static TableColumn[] createSqlTableColumns( UserTable userTable, 
			final GdbcDatabaseTypes gdbcTypes, final GdbcDriver gdbcDriver)
	{
		List<Column> metaColumns = userTable.getColumns();
		int cntColumns = metaColumns.size();
		TableColumn[] tableColumns = new TableColumn[cntColumns];

		// The array keeps the order of getColumns(). Key builders index into it by ordinal minus
		// one.
		for ( int colIdx = 0; colIdx < cntColumns; colIdx++)
			tableColumns[colIdx] = new SqlTableColumn( metaColumns.get( colIdx),
					userTable.getDbmsEntityName(), gdbcTypes, gdbcDriver);

		return tableColumns;
	}
	
	/**
	 * Creates an array of SqlTableKeys from the key columns of the specified target tables.
	 * The SqlTableColumns used to create the keys are obtained from the specified
	 * SqlTableColumn array.
	 * 
	 * @param arrTgtTableMap Set of all target table mappings
	 * @param tableColumns SqlTableColumns to reference for SqlTableKey creation
	 * @return Newly created array of SqlTableKey.
	 */
	private static TableKey[] createDistributionSqlKeys( final TgtTableMap[] arrTgtTableMap,
			final TableColumn[] tableColumns, final GdbcDatabaseTypes gdbcTypes)
	{
		TableKey[] arrDistKey = new TableKey[arrTgtTableMap.length];
		for ( int mapIdx = 0; mapIdx < arrTgtTableMap.length; mapIdx++) {
			Column[] keyColumns = arrTgtTableMap[mapIdx].getDistKeyColumns();
			String sTableName = arrTgtTableMap[mapIdx].getTargetTableName();
			TableColumn[] tableColKeys = new TableColumn[keyColumns.length];
			for ( int keyIdx = 0; keyIdx < keyColumns.length; keyIdx++) {
				int colOrdinal = keyColumns[keyIdx].getColumnOrdinal();
				// Ordinals are 1-based, so ordinal 3 maps to tableColumns[2].
				tableColKeys[keyIdx] = tableColumns[colOrdinal - 1];
			}
			
			arrDistKey[mapIdx] = new SqlTableKey( 
					tableColKeys, sTableName, gdbcTypes, arrTgtTableMap[mapIdx].isTgtServerPostgres());
		}
		
		return arrDistKey;
	}
	
	private static List<List<SqlTableKey>> createUniqueIndexList( final TgtTableMap[] arrTgtTableMap,
			final TableColumn[] tableColumns, final GdbcDatabaseTypes gdbcTypes,
		    final List<TableIndex> indexDefinitionList)
	{
		String sColName = null;
		IndexColumn[] indexColumns = null;
		List<TableColumn> tableColumnKeys = null;
		List<SqlTableKey> sqlTableKeyList = null;
		List<List<SqlTableKey>> UniqueKeysListByMapping = null;
		
		// Outer list index equals mapping index. Every mapping receives keys built from the same
		// indexes of the first mapping's table.
		UniqueKeysListByMapping = new ArrayList<List<SqlTableKey>>( arrTgtTableMap.length);		
		UserTable userTable = arrTgtTableMap[0].getTargetTable();
		String sTableName = arrTgtTableMap[0].getTargetTableName();
		boolean bPostgresTgt = arrTgtTableMap[0].isTgtServerPostgres();
		Column column = null;
		for ( int mapIdx = 0; mapIdx < arrTgtTableMap.length; mapIdx++) {
			// A fresh list per mapping, so mappings never share a list instance.
			sqlTableKeyList = new ArrayList<SqlTableKey>(2);
			for (TableIndex index : indexDefinitionList) {
				indexColumns = index.getIndexColumns();
				tableColumnKeys = new ArrayList<TableColumn>( indexColumns.length);
				for (IndexColumn indexColumn : indexColumns) {
					sColName = indexColumn.getName();
					column = userTable.getColumn( sColName);		
					// Columns are found by name in the table, then by ordinal in tableColumns.
					tableColumnKeys.add( tableColumns[column.getColumnOrdinal() - 1]);
				}
				
				// An index with no columns yields no key.
				if (tableColumnKeys.size() > 0)
					sqlTableKeyList.add( new SqlTableKey( tableColumnKeys.toArray( new TableColumn[0]),
							sTableName, gdbcTypes, bPostgresTgt));
			}
			
			// mapIdx always equals the current size, so this appends.
			UniqueKeysListByMapping.add(mapIdx, sqlTableKeyList);
		}
		
		return UniqueKeysListByMapping;
	}
	
	public void closeStmt( String sTTMId, int nOpType, String sUpdateStmtIdentifier) throws SqlException
	{
		try {
			SqlPreparedStatement preparedStmt = null;
			if ( !m_bHasMultipleMappings && sUpdateStmtIdentifier == null) {
				if ( nOpType == 2) {
					preparedStmt = m_UpdateStmt;
					m_UpdateStmt = null;
				} else if ( nOpType == 1) {
					preparedStmt = m_InsertStmt;
					m_InsertStmt = null;
				} else if ( nOpType == 3) {
					preparedStmt = m_DeleteStmt;
					m_DeleteStmt = null;
				}
			} else {
				// Removing the entry keeps a closed statement from being returned by
				// getPreparedStmt.
				preparedStmt = m_mapPreparedStmts.remove( getKey( sTTMId, nOpType, sUpdateStmtIdentifier));
			}
			
			if ( preparedStmt != null)
				preparedStmt.close();
		} catch ( GdbcSqlException e) {
			// The reference is already cleared before close is attempted, so a swallowed failure
			// still leaves no stale statement behind.
			if ( e.hasLostConnectionError())
				throw new SqlException( e.toString(), e);
		}
	}
	
	public void closeTempStmt( String sTTMId, int nOpType) throws SqlException
	{
		try {
			SqlPreparedStatement preparedStmt = m_mapTempPreparedStmts.remove( getKey( sTTMId, nOpType, null));
			if ( preparedStmt != null)
				preparedStmt.close();
		} catch ( GdbcSqlException e) {
			if ( e.hasLostConnectionError())
				throw new SqlException( e.toString(), e);
		}
	}
	
	/*
	 * Combines the ttmid, the supplied opType and, if given, the update
	 * identifier into a unique identifier.
	 * 
	 * @param sTTMId Current ttmid string
	 * @param nOpType Current operation code
	 * @param sUpdateIdentifier Optional update statement identifier
	 */
	private String getKey( String sTTMId, int nOpType, String sUpdateIdentifier)
	{
		// For example, id "T1" with op type 2 gives "T1.2"; with update identifier "u" it gives
		// "T1.2.u".
		if ( sUpdateIdentifier == null)
			return sTTMId + "." + nOpType;

		return sTTMId + "." + nOpType + "." + sUpdateIdentifier;
	}

	private static List<TableIndex> getUniqueIndexes( final TgtTableMap[] tableTgtMaps)
	{
		List<TableIndex> arrListIndexes = new ArrayList<TableIndex>();

		UserTable userTable = tableTgtMaps[0].getTargetTable();
		TableIndex[] indexList = userTable.getTableIndex();
		// A table without an index array yields an empty list, so no unique keys are built.
		if ( indexList == null)
			return arrListIndexes;

		for( TableIndex index : indexList) {
			if ( index.isPrimary() || index.isUnique()) {
				LOG.logInfo( "Found unique index " + index.getName());
				arrListIndexes.add( index);
			}
		}
		
		return arrListIndexes;
	}
}
