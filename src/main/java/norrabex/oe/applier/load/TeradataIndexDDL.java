package norrabex.oe.applier.load;

import java.util.ArrayList;
import java.util.List;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.IndexColumn;
import norrabex.metadata.TableIndex;
import norrabex.metadata.TeradataTableIndex;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class is responsible for implementing all functionality related to processing 
 * indexes on Teradata tables during a load.  For example, it drops existing unique
 * secondary indexes and join/hash indexes.  Then after the load completes, it rebuilds
 * the indexes.
 *
 */
public class TeradataIndexDDL 
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger  LOG = OmniLogger.getOmniLogger(TeradataIndexDDL.class);
  private Object[]             m_msgArgs = new Object[5];
  
  private UserTable           m_refTable; 
  private DbmsEntityName      m_refEntityName;
  private TeradataDbProcessor m_refDbProcessor;
  private List<TeradataLoadIndex> m_listIndexes = new ArrayList<TeradataLoadIndex>(); 

  /**
   * Create the index processor for the given table.
   * @param dbProcessor
   * @param table
   */
  TeradataIndexDDL( TeradataDbProcessor dbProcessor, UserTable table )
  {
    m_refDbProcessor = dbProcessor;
    m_refTable = table;
    m_refEntityName = table.getDbmsEntityName();
  }

  /*
   * Parse the table's index list and drop every index selected by it, after
   * which we are ready to begin the load.  A failed drop stops the load.
   */
  void dropAllIndexes()
  {
    // parseIndexList fills m_listIndexes, and that list is also what createAllIndexes later
    // rebuilds from.
    if (!parseIndexList())
      return;       // No indexes to drop

    m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
    LOG.logInfo( omniMessages.msldDroppingIndexes( m_msgArgs ) );
    for (TeradataLoadIndex loadIndex : m_listIndexes) {
      // Indexes dropped before a failure stay marked as dropped, so createAllIndexes can still
      // re-create them.
      if (!processDropIndex( loadIndex )) {
        LOG.logError( "Index drop failed - load cannot continue." );
        loadIndex.setDropped(false);
        throw new RuntimeException( "Index drop failed - load cannot continue." );
      }
      loadIndex.setDropped(true);
    }
  }
  
  void createAllIndexes()
  {
    // Re-create the indexes in reverse order of dropping
    m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
    LOG.logInfo( omniMessages.msldCreatingIndexes( m_msgArgs ) );
    
    int num = m_listIndexes.size();
    m_msgArgs[0] = num;
    LOG.logInfo( omniMessages.msldNumberOfIndexes( m_msgArgs ) );
    
    // The list is walked backwards, so the first index dropped is the last one re-created.
    for( int jj = num-1; jj >= 0; jj-- ) {
      TeradataLoadIndex loadIndex = m_listIndexes.get(jj);
      /*
       * Create an  index ONLY IF it was previously dropped.  For now, we do not attempt
       *   to automatically recover if an index cannot be created.
       */
      if (loadIndex.wasDropped()) {
        if (!processCreateIndex( loadIndex ))
          LOG.logWarning( omniMessages.msldLoadContinuing2() );
      } else { 
        m_msgArgs[0] = loadIndex.getIndex().getName();
        LOG.logWarning( omniMessages.msldIndexNotDropped( m_msgArgs ) );
      }
    }
    // Clearing the list makes a second call create nothing.
    m_listIndexes.clear();
  }
  
  /**
   * Parse the index list for the current table and for each index that is to be
   * dropped, populate a TeradataLoadIndex entry.
   * @return false if no indexes to drop were found
   */
  private boolean parseIndexList()
  {
    TableIndex[] indexList = m_refTable.getTableIndex();
    if (indexList == null || indexList.length == 0) {
      m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
      LOG.logWarning( omniMessages.msldNoDefinedIndexes( m_msgArgs ) );
      return false;
    }
    
    LOG.logInfo("Total number of indexes encountered is " + indexList.length);
    for (TableIndex tableIndex : indexList) {
      // Every entry must be a TeradataTableIndex; any other type causes a ClassCastException here.
      TeradataTableIndex index = (TeradataTableIndex) tableIndex;

      String indexName = index.getName();
      m_msgArgs[0] = indexName;
      LOG.logInfo( omniMessages.msldEncounteredIndex( m_msgArgs ) );
      // Only unique secondary, join and hash indexes reach the list. Primary and non-unique
      // secondary indexes stay in place during the load.
      if (index.isPrimary()) {
        LOG.logInfo("Bypass primary index named " + indexName);
        continue;
      } else if (!index.isUnique() && index.isSecondaryIndex()) {
        LOG.logInfo("Bypass non-unique secondary index named " + indexName);
        continue;
      }

      TeradataLoadIndex loadIndex = new TeradataLoadIndex( index );
      m_listIndexes.add( loadIndex );
      // Join and hash index DDL is copied from the catalog during parsing, while the index still
      // exists and before any drop runs. If it cannot be found, the load stops with no index
      // dropped by this call.
      if (loadIndex.isJoinHashIndex())
        saveDDLCreateStmt( loadIndex );
    }
    
    return m_listIndexes.size() != 0;
  }
  
  private boolean processDropIndex( TeradataLoadIndex loadIndex )
  {
    String sqlStmt = loadIndex.getDropStmt();
    return m_refDbProcessor.executeDDL( sqlStmt );
  }
  
  private boolean processCreateIndex( TeradataLoadIndex loadIndex )
  {
    String sqlStmt;
    
    if (loadIndex.isJoinHashIndex()) {
      sqlStmt = loadIndex.getCreateText();
    } else {
      sqlStmt = constructCreateIndex( loadIndex );
    }
    return m_refDbProcessor.executeDDL( sqlStmt );
  }
  
  /**
   * Construct the CREATE INDEX DDL statement.
   * @param loadIndex
   */
  private String constructCreateIndex( TeradataLoadIndex loadIndex )
  {
    TeradataTableIndex index = (TeradataTableIndex)loadIndex.getIndex();
    String indexName = getIndexName( index.getName() );
    // Example: a named unique index IX1 on A and B gives CREATE UNIQUE INDEX "IX1" ("A","B") ON
    // followed by the quoted table name.
    StringBuilder ddlStmt = new StringBuilder( "CREATE " );
    if (index.isUnique())
      ddlStmt.append("UNIQUE ");
    ddlStmt.append( "INDEX ");
    if (index.isNamed())
      ddlStmt.append( indexName );
    ddlStmt.append(' ');

    IndexColumn[] columns = index.getIndexColumns();
    ddlStmt.append( constructColumnList(columns));
    ddlStmt.append( " ON ");
    ddlStmt.append( getFullTableName() );
    return ddlStmt.toString();
  }
  
  private String constructColumnList( IndexColumn[] columns )
  {
    StringBuilder ddlStmt = new StringBuilder( "(" );
    String colName;
    // Each name is quoted, and the list is closed after the last column, e.g. ("A","B").
    int num = columns.length;
    for (int ii = 0; ii < num; ii++) {
      colName = getColumnName( columns[ii].getName() );
      ddlStmt.append( colName );
      if (ii == (num-1))
        ddlStmt.append(')');
      else
        ddlStmt.append(',');
    }
    return ddlStmt.toString();
  }
  
  private void saveDDLCreateStmt( TeradataLoadIndex loadIndex )
  {
    String sCatSelect = getDDLCreateStmt( loadIndex );
    
    String sCreateText = m_refDbProcessor.selectStringResult( sCatSelect );
    // A missing catalog text is fatal, because without it the join or hash index could not be
    // rebuilt after the load.
    if (sCreateText == null) {
      String error = "Could not locate the create DDL text in the catalog";
      LOG.logError( error );
      LOG.logInfo( "Catalog SELECT:" + sCatSelect );
      throw new RuntimeException( error );
    }
    loadIndex.setCreateText( sCreateText );
  }
  
  private String getDDLCreateStmt( TeradataLoadIndex loadIndex )
  {
    // Single quotes inside the names are doubled to keep the string literals intact
    return 
      "SELECT RequestText FROM DBC.Tables" 
      + " WHERE TableName = '" + loadIndex.getName().replace("'", "''") + "'"
      + " AND DatabaseName = " + "'" + m_refTable.getTableSchema().replace("'", "''") + "'";
  }

  private String getFullTableName()
  {
    return m_refEntityName.getQuotedFullName();
  }
  
  /**
   * Return the index name as a quoted identifier.
   * @param indexName
   */
  private String getIndexName( String indexName )
  {
    // The name is wrapped in double quotes as it stands. Embedded quotes are not doubled.
    return "\"" + indexName + "\"";
  }
  
  private String getColumnName( String colName )
  {
    return "\"" + colName + "\"";
  }
  
  private class TeradataLoadIndex
  {
    private TeradataTableIndex m_refIndex;
    private boolean            m_bDropped = false;
    private String             m_sCreateText = null;
    
    private TeradataLoadIndex( TableIndex index )
    {
      m_refIndex = (TeradataTableIndex)index;
    }
        
    private String getName() {
      return m_refIndex.getName();
    }
    
    private TableIndex getIndex()
    {
      return m_refIndex;
    }
    
    private void setDropped(boolean b)
    {
      m_bDropped = b;
    }
    
    private void setCreateText( String text )
    {
      m_sCreateText = text;
    }
    
    private String getCreateText()
    {
      return m_sCreateText;
    }
    
    private boolean wasDropped()
    {
      return m_bDropped;
    }
    
    /**
     * Return true if the current index is a join index or a hash index, false otherwise.
     */
    private boolean isJoinHashIndex() {
      return m_refIndex.isJoinIndex() || m_refIndex.isHashIndex();
    }
    
    /**
     * Construct the DROP INDEX SQL statement and return it.
     */
    private String getDropStmt() {
      // Join and hash indexes are dropped by schema-qualified name, for example DROP HASH INDEX
      // schema.name. Secondary indexes are dropped ON the quoted table.
      if (isJoinHashIndex()) {
        StringBuilder ddlStmt = new StringBuilder( "DROP " );
        if (m_refIndex.isHashIndex())
          ddlStmt.append( "HASH " );
        else
          ddlStmt.append( "JOIN " );
        ddlStmt.append( "INDEX " );
        ddlStmt.append( m_refTable.getTableSchema() );
        ddlStmt.append('.');
        ddlStmt.append( m_refIndex.getName() );
        return ddlStmt.toString();
      } else {
        StringBuilder ddlStmt = new StringBuilder( "DROP INDEX ");
        // An unnamed secondary index is identified by its quoted column list instead of a name.
        if (m_refIndex.isNamed())
          ddlStmt.append( m_refIndex.getName() );
        else {
          String colList = constructColumnList( m_refIndex.getIndexColumns() );
          ddlStmt.append( colList );
        }
        ddlStmt.append( " ON ");
        ddlStmt.append( getFullTableName() );
        return ddlStmt.toString();
      }
    } 
  } 
}
