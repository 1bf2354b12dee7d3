/*
 * Describes a target table that has one or more target table mappings, keeping per-mapping arrays
 * in mapping order: a distribution key, a stream-column flag and an optional unique key list.
 * Lookups by mapping id use getMappingEntry to find the array index. The factory builds the table
 * columns from the first mapping's target table and resolves each mapping's distribution key
 * columns against them by ordinal. The stream flags are computed in the constructor, after the
 * superclass has stored the mappings.
 */
package norrabex.oe.applier.base;

import java.sql.Types;
import java.util.Collections;
import java.util.List;

import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.msg.OmniLogger;
import norrabex.oe.sqlsupport.SqlTableKey;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.sqlsupport.TableKey;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class TargetTable extends BasicTargetTable {
	
    private static final OmniMessages omniMessages = 
    	       MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG =
    	       OmniLogger.getOmniLogger(TargetTable.class);
    
    /**
     * One flag per mapping, true when any of that mapping's target columns is a stream column.
     */
    protected boolean[] m_arrHasStreamColumn;
    /**
     * One distribution key per mapping, in mapping order.
     */
    protected final TableKey[] m_arrDistKey;
    
    /**
     * One unique key list per mapping, or null when none were supplied.
     */
    protected final List<List<SqlTableKey>> m_UniqueKeyList;
    
    /**
     * tableTgtMaps must hold at least one mapping. The null unique key list makes
     * getUniqueIndexList return null for tables built here.
     */
    public static TargetTable createTargetTable(
                                TgtTableMap[] tableTgtMaps,
    		                GdbcDatabaseTypes gdbcTypes) {
                TableColumn[] tableColumns =
                createTableColumns(tableTgtMaps[0].getTargetTable());                    
                TableKey[] tableKeys = createDistributionKeys(tableTgtMaps,
	                                                      tableColumns,
	                                                      gdbcTypes);                    
        return new TargetTable(tableTgtMaps,
        		       tableColumns,
        		       tableKeys,
        		       gdbcTypes,null);
    }

    protected TargetTable(TgtTableMap[] tableTgtMaps,
    		      TableColumn[] tableColumns,
    		      TableKey[] tableKeys,
    		      GdbcDatabaseTypes gdbcTypes,
    		      List<List<SqlTableKey>> uniqueKeyList) {
        super(tableTgtMaps, tableColumns);

	m_arrDistKey = tableKeys;
	m_UniqueKeyList = uniqueKeyList;
		
	// Must follow super(...) because it reads m_arrTgtTableMap.
	m_arrHasStreamColumn = locateMappingsWithStreamColumns(gdbcTypes);
    }
    
    public boolean hasStreamColumn(String sTgtMapId) {
    		int numEntry = getMappingEntry(sTgtMapId);
    		
    		return m_arrHasStreamColumn[numEntry];
    }
    
    public boolean hasStreamColumn() {
    	boolean bHasStream = false;
    	
    	for (int mapIdx = 0; mapIdx < m_arrHasStreamColumn.length; 
    	     mapIdx++) {
    		 if (m_arrHasStreamColumn[mapIdx])
    			bHasStream = true;
    	}
    	
    	return bHasStream;
    }
    	
    public TableKey getDistributionKey(String sTgtMapId) {
    	int numEntry = getMappingEntry(sTgtMapId);
    		
	return m_arrDistKey[numEntry];
    }
    
    public List<SqlTableKey> getUniqueIndexList(String sTgtMapId) {
	// With no unique keys the result is null; otherwise it is a read-only view of the mapping's
	// list.
	if (m_UniqueKeyList == null)
	    return null;
	
	int numEntry = getMappingEntry(sTgtMapId);
	return Collections.unmodifiableList(m_UniqueKeyList.get(numEntry));	
    }	
    
    /**
     * entryIdx is 1-based: entry 1 reads m_arrDistKey[0].
     */
    public TableKey getDistributionKey(int entryIdx) {
    	return m_arrDistKey[entryIdx - 1];	
    }
    
    protected boolean[] locateMappingsWithStreamColumns(
    		            GdbcDatabaseTypes gdbcTypes) {
        boolean[] arrHasStreamColumn = 
              new boolean[m_arrTgtTableMap.length];
        
        for (int mapIdx = 0; mapIdx < m_arrTgtTableMap.length; 
             mapIdx++) {   
            int numColumns = m_arrTgtTableMap[mapIdx].getTgtColumnCount();
       
            // Target columns are numbered from 1; every column is still checked after the flag is
            // set.
            for (int colIdx = 1; colIdx <= numColumns; colIdx++) {
	         Column metaColumn = m_arrTgtTableMap[mapIdx].getTgtColumn(colIdx);
	                 
	         short superType = getColumnSuperType(metaColumn, gdbcTypes);	        
	         // super types 8 and 9 denote stream columns
	         if (superType == 8 ||
	             superType == 9) 
		     arrHasStreamColumn[mapIdx] = true;
            }
        }
        
        return arrHasStreamColumn;
    }
    
    protected short getColumnSuperType(Column metaColumn,
    		       GdbcDatabaseTypes gdbcTypes) {
        short jdbcType = metaColumn.getJDBCType();
        short superType = 0;
        
    	try {
    		// For Types.OTHER the super type is looked up by the column's database type name; any
    		// other type is looked up by its JDBC code.
    		if (jdbcType == Types.OTHER) {
    			String sDBDataType = metaColumn.getDBDataType();
    			superType = gdbcTypes.getOtherSuperType(sDBDataType);
    		} else {
                superType = gdbcTypes.getSuperType(jdbcType);            
    		}
    	} catch (GdbcSqlException e) {
    		Object[] args = {  metaColumn.getColumnName(),
 				   getTableName(),
 				   e.toString()};
    	    		
    		// A failed lookup is logged and rethrown as an unchecked IllegalStateException;
    		// because the constructor reaches here, building the table then fails.
    		String sMsg = omniMessages.superTypeError(args);

    		LOG.logError(sMsg);    		
    		throw new IllegalStateException(sMsg);
    	}

        return superType;
    }
    
    /**
     * Builds one TableKey per mapping from that mapping's distribution key columns, named with the
     * mapping's target table name. A mapping without key columns gets a key with an empty column
     * array.
     */
    private static TableKey[] createDistributionKeys(TgtTableMap[] arrTgtTableMap,
				                     TableColumn[] tableColumns,
	 			                     GdbcDatabaseTypes gdbcTypes) {
        TableKey[] arrDistKey = new TableKey[arrTgtTableMap.length];
		
	for (int mapIdx = 0; mapIdx < arrTgtTableMap.length; mapIdx++) {
	     Column[] keyColumns = arrTgtTableMap[mapIdx].getDistKeyColumns();
	     String sTableName  = arrTgtTableMap[mapIdx].getTargetTableName();
			
	     TableColumn[] tableColKeys = 
                new TableColumn[keyColumns.length];
								
	     for (int keyIdx = 0; keyIdx < keyColumns.length; keyIdx++) {
	          int colOrdinal = keyColumns[keyIdx].getColumnOrdinal();
	          // Ordinals are 1-based, so a key column with ordinal 3 becomes tableColumns[2].
	          tableColKeys[keyIdx] = tableColumns[colOrdinal - 1];	
	     } 								
						
	     arrDistKey[mapIdx] = new TableKey(tableColKeys, sTableName);
    	}		
		
    	return arrDistKey;
    }
}
