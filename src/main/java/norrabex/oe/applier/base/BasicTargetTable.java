package norrabex.oe.applier.base;

import java.util.List;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.sqlsupport.TableRow;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * A basic class to represent a target table.
 */
public class BasicTargetTable 
{
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   
   public static final OmniLogger LOG = OmniLogger.getOmniLogger( BasicTargetTable.class );
   
   /** Target table metadata, the target mappings and the table columns */
   protected final UserTable m_userTable;
   protected final TgtTableMap[] m_arrTgtTableMap;
   protected final boolean m_bHasMultipleMappings;
   protected final TableColumn[] m_tableColumns;
   
   /** True if target table has JOURNALLED mapping */
   protected boolean m_bHasJournalMapping = false;
   
   /** True if JOURNALLED mapping has bathcing option */
   protected boolean m_bUsesJournalBatching = false;
   
   /** Total prepared statemennt */
   protected int m_nPreparedStmts;
   
   /**
    * Create a basic TMT for a table map
    * @param tableTgtMaps map
    * @return the basic TMT object created
    */
   public static BasicTargetTable createBasicTargetTable( final TgtTableMap[] tableTgtMaps )
   {
      TableColumn[] tableColumns;
      
      // Only the first mapping supplies the table and its columns, so the array must hold at least
      // one mapping; an empty array throws ArrayIndexOutOfBoundsException.
      tableColumns = BasicTargetTable.createTableColumns(tableTgtMaps[0].getTargetTable());
      return new BasicTargetTable( tableTgtMaps, tableColumns );
   }
   
   /**
    * Constructor passed with basic information.
    * @param tableTgtMaps map to set
    * @param tableColumns array of columns for the table
    */
   protected BasicTargetTable( final TgtTableMap[] tableTgtMaps, final TableColumn[] tableColumns )
   {
      m_arrTgtTableMap = tableTgtMaps;
      // With a single mapping, lookups ignore the map id entirely, so any id (even null) returns
      // that mapping.
      m_bHasMultipleMappings = tableTgtMaps.length > 1;
      m_tableColumns = tableColumns;
      m_userTable = tableTgtMaps[0].getTargetTable();
      // Must run last because it reads m_arrTgtTableMap, which has to be assigned first.
      setOptions();
   }
   
   /**
    * Get target table metadata
    * @return the metadata object for target table
    */
   public UserTable getUserTable()
   {
      return m_userTable;
   }
   
   /**
    * Get the table columns
    * 
    * @return table columns
    */
   public TableColumn[] getTableColumns()
   {
      return m_tableColumns;
   }
   
   /**
    * Same as {@link UserTable#getFullyQualifiedTablename()}
    */
   public String getTableName()
   {
      return m_userTable.getFullyQualifiedTablename();
   }
   
   /**
    * Same as {@link UserTable#getTableName()}
    */
   public String getUnqualifiedTableName()
   {
      return m_userTable.getTableName();
   }

   /**
    * Check if the target table has a shadow table ({@link UserTable#getShadowTableName()}).
    * @return true if a non-empty shadow table name is set.
    */
   public boolean isShadowProtectedTargetTable()
   {
      final String sShadowTable;
      
      sShadowTable = m_userTable.getShadowTableName();
      // Both null and "" mean the table has no shadow table.
      return sShadowTable!=null && sShadowTable.length()>0;
   }
   
   /**
    * Check if this target mapping has a protected source mappings
    * @return true if the source of this mapping is from a protected table.
    */
   public boolean hasProtectedSourceTable()
   {
      for ( TgtTableMap tgtTableMap : m_arrTgtTableMap )
      {
         // One mapping with a shadowed source is enough to return true.
         if ( tgtTableMap.getSourceTable().hasShadow() )
            return true;
      }
      return false;
   }
   
   /**
    * Check if this target table has target mapping with JOURNALLED option.
    * @return true if this target table has JOURNALLED mapping.
    */
   public boolean hasJournalMapping()
   {
      return m_bHasJournalMapping;
   }
   
   /**
    * Check whether there is at least one mapping prepared.
    * @return true if statements are prepared.
    */
   public boolean isPrepared()
   {
      return m_nPreparedStmts > 0;
   }
   
   /**
    * Get the number of mappings prepared.
    * @return the number of prepared mappings.
    */
   public int getCountofPreparedMappings()
   {
      return m_nPreparedStmts;
   }
   
   /**
    * Check whether this table uses JOURNALLED mapping with BATCHING.
    * @return true if target mapping uses JOURNALLED-BATCHING.
    */
   public boolean usesJournalBatching()
   {
      return m_bUsesJournalBatching;
   }
   
   /**
    * Get target mapping.
    * @param sTgtMapId (map id)
    * @return Gets a Target Table Map.
    */
   public TgtTableMap getTgtTableMap( final String sTgtMapId )
   {
      if ( !m_bHasMultipleMappings )
      {
         return m_arrTgtTableMap[0];
      }
      
      final int numEntry = getMappingEntry( sTgtMapId );
      return m_arrTgtTableMap[numEntry];
   }
   
   /**
    * Get entry id for a map.
    * @param sTgtMapId (map id)
    * @return the array entry id for the target mapping
    * @throws IllegalArgumentException if map not found.
    */
   protected int getMappingEntry( final String sTgtMapId )
   {
      if ( !m_bHasMultipleMappings )
      {
         return 0;
      }
      int numEntry = -1;
      
      // The loop stops at the first match, so duplicate ids resolve to the lowest index; a null id
      // throws NullPointerException.
      for ( int mapIdx = 0; (mapIdx < m_arrTgtTableMap.length) && numEntry == -1; mapIdx ++ )
      {
         if ( sTgtMapId.compareTo( m_arrTgtTableMap[mapIdx].getTTMID() ) == 0 )
         {
            numEntry = mapIdx;
         }
      }
      // An unknown id is logged and thrown, so callers never receive -1.
      if ( numEntry == -1 )
      {
         Object[] args = new Object[] { sTgtMapId, m_userTable.getFullyQualifiedTablename() };
         final String sMsg = omniMessages.targetTableIdNotFound( args );
         LOG.logError( sMsg );
         throw new IllegalArgumentException( sMsg );
      }
      return numEntry;
   }
   
   /** Create table columns (used during construction). {@link TableColumn} */
   protected static TableColumn[] createTableColumns( final UserTable userTable )
   {
      final List<Column> metaColumns;
      final int cntColumns;
      final TableColumn[] tableColumns;
      final String sTableName;
      
      metaColumns = userTable.getColumns();
      cntColumns = metaColumns.size();
      tableColumns = new TableColumn[cntColumns];
      sTableName = userTable.getFullyQualifiedTablename();
      for  ( int colIdx = 0 ; colIdx < cntColumns; colIdx++ )
      {
         // One TableColumn per metadata column, in getColumns order, so tableColumns[i] matches
         // list element i.
         tableColumns[colIdx] = new TableColumn( sTableName, metaColumns.get( colIdx ) );
      }
      return tableColumns;
   }
   
   /**
    * Set options (called during construction).
    */
   private void setOptions()
   {
      for ( TgtTableMap tgtTableMap : m_arrTgtTableMap )
      {
         // Flags are only ever set to true, so one journalled mapping marks the whole table;
         // batching counts only on a journalled mapping.
         if ( tgtTableMap.isJournallingOn() )
         {
            m_bHasJournalMapping = true;
            if ( tgtTableMap.isJournalBatchingOn() )
            {
               m_bUsesJournalBatching = true;
            }
         }
         if ( tgtTableMap.isPrepared() )
         {
            // This counts prepared mappings, not statements: e.g. 3 mappings of which 2 are
            // prepared gives 2.
            m_nPreparedStmts ++;
         }
      }
   }
   
   /**
    * Check for update key change
    * @param keyColums (key columns)
    * @param tableRow (value to check)
    * @return true if there is a key change.
    */
   public static boolean isKeyChangeUpdateRow( final Column[] keyColums, final TableRow tableRow)
   {
       // Null arguments or a row that is not an update always give false; the loop stops at the
       // first changed key column.
       boolean bUpdateKeyChange = false;
       // row operation 2 is an update
       if ( keyColums != null && tableRow != null && tableRow.getRowOperation() == DataRow.ROWOP_UPDATE )
       {
          for ( int keyCol = 0; keyCol < keyColums.length && !bUpdateKeyChange; keyCol++ )
          {
             final int ordIdx = keyColums[keyCol].getColumnOrdinal();
             final ColumnValue newCol = tableRow.getNewColumnValue(ordIdx);
             // A key column without a new value is treated as unchanged.
             if ( newCol != null )
             {
                 final ColumnValue oldCol = tableRow.getOldColumnValue(ordIdx);
                 // A missing old value or a different size counts as a key change without
                 // comparing contents.
                 if ( oldCol != null && oldCol.getSize() == newCol.getSize() )
                 {
                    Column metaColumn;
                    // data type 1 is string, 2 is byte array
                    if (oldCol.getDataType() == 1)
                    {
                       // Only the old value's type is checked, so the new value is cast on the
                       // assumption that it has the same type.
                       String oldValue = ((StringColumnValue) oldCol).getColumnValueString();
                       String newValue = ((StringColumnValue) newCol).getColumnValueString();
                       if (!oldValue.equals(newValue))
                       {
                          bUpdateKeyChange = true;
                       }
                    }
                    else if (oldCol.getDataType() == 2)
                    {
                       byte[] oldValue = ((ByteArrayColumnValue) oldCol).getColumnValue();
                       byte[] newValue = ((ByteArrayColumnValue) newCol).getColumnValue();
                       int idx;
                       for (idx = 0; idx < oldValue.length; idx++)
                       {
                          if (oldValue[idx] != newValue[idx])
                          {
                             break;
                          }
                       }
                       // idx reaches oldValue.length only when every byte matched; e.g. {1,2,3} vs
                       // {1,9,3} stops at 1, so the key changed.
                       if (idx < oldValue.length)
                       {
                          bUpdateKeyChange = true;
                       }
                    }
                    else
                    {
                       // Any other data type is rejected with IllegalStateException rather than
                       // being treated as unchanged.
                       metaColumn = keyColums[keyCol];
                       Object[] args = new Object[] { new Integer( oldCol.getDataType() ), metaColumn.getDBDataType(), metaColumn.getColumnName(), tableRow.getTableName() };
                       final String sMsg = omniMessages.unsupportedTypeKeyColumn( args );
                       LOG.logError( sMsg );
                       throw new IllegalStateException( sMsg );
                    }
                 }
                 else
                 {
                    bUpdateKeyChange = true;
                 }
              }
          }
      }
      return bUpdateKeyChange;
   }
}
