package norrabex.oe.applier.load;

import java.util.ArrayList;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.IndexColumn;
import norrabex.metadata.MSSSTableIndex;
import norrabex.metadata.TableIndex;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Drops a table's indexes before a load and recreates them after it. The clustered index is
 * dropped last and recreated first.
 */
public class MsssIndexDDL
{
  private static final OmniMessages omniMessages  = MessageLoader.getInstance().getOmniMessages();
  public  static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssIndexDDL.class);
  /**
   * Shared by every log message; each call overwrites the slots it uses.
   */
  private              Object[]          m_msgArgs = new Object[5];

  protected UserTable        m_refTable;
  DbmsEntityName             m_refEntityName;
  /**
   * Must be set through setDbProcessor before dropAllIndexes or createAllIndexes is called.
   */
  protected MsssDbProcessor  m_refDbProcessor = null;
  
  /**
   * Kept across the whole scan so that a second clustered index is detected.
   */
  private MSSSTableIndex        m_refClusteredIndex = null;
  protected ArrayList<MsssLoadIndex> m_listIndexes = new ArrayList<MsssLoadIndex>(); // List of indexes on the target table
  
  // Class members //
  // ------------- //

  /**
   * This is MsssIndexDDL constructor
   */
  MsssIndexDDL(UserTable table)
    {
    m_refTable = table;
    m_refEntityName = table.getDbmsEntityName();
    }
  //end "MsssIndexDDL(UserTable)"

  void dropAllIndexes()
    {
    // A DBProcessor is needed to communicate with the DBMS in order to drop indexes
    // Set up a proper 'USE database' statement
    String useStmt = "use " + getDbName();
    // Switches the session to the table's catalog so the drop statements run there. The result of
    // this statement is not checked.
    m_refDbProcessor.executeDDL(useStmt);

    // Parse the index list of the UserTable
    if (!parseIndexList())
      return;

    // Build and execute the drop index ddl. Update the 'dropped' flag if successful
    m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
    LOG.logInfo(omniMessages.msldDroppingIndexes(m_msgArgs));
    // Drops run in list order: non-clustered indexes in metadata order, then the clustered index
    // last.
    for (MsssLoadIndex loadIndex : m_listIndexes)
      {
      // If we could not drop the index, give a warning and continue
      if (!processDropIndex(loadIndex))
        {
        LOG.logWarning(omniMessages.msldLoadContinuing());
        // An index that was not dropped is skipped by createAllIndexes, which logs a warning for
        // it instead.
        loadIndex.setDropped(false);
        }
      else loadIndex.setDropped(true);
      }
    }
  //end "dropAllIndexes"

  void createAllIndexes()
    {
    m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
    LOG.logInfo(omniMessages.msldCreatingIndexes(m_msgArgs));
    // The list is filled only by dropAllIndexes. Without that call, num is 0 and no index is
    // created.
    int num = m_listIndexes.size();
    m_msgArgs[0] = num;
    LOG.logInfo(omniMessages.msldNumberOfIndexes(m_msgArgs));

    // Loop thru the index list. Recreate any indexes that were dropped         
    for (int jj = num - 1; jj >= 0; jj--) // This loop starts at the last element!
      {
      // Walking the list backwards builds the clustered index, which was added last, before the
      // other indexes.
      MsssLoadIndex loadIndex = m_listIndexes.get(jj);
      if (loadIndex.wasDropped())
        {
        if (!processCreateIndex(loadIndex))
          LOG.logWarning(omniMessages.msldLoadContinuing2());
        }
      else // Give a warning if the index was not dropped 
        {
        m_msgArgs[0] = loadIndex.getIndex().getName();
        LOG.logWarning(omniMessages.msldIndexNotDropped(m_msgArgs));
        }
      }

    // Clearing the list lets a later dropAllIndexes start fresh. A repeated createAllIndexes then
    // finds nothing to do.
    m_listIndexes.clear();
    }
  //end "createAllIndexes()"

  void setDbProcessor(MsssDbProcessor proc)
    {
    this.m_refDbProcessor = proc;
    }
  
  String getDbName()
    {
    // Example: catalog Sales gives "[Sales]" for the USE statement.
    return "[" + m_refEntityName.getCatalog() + ']';
    }
  
  /**
   * This will parse out the index list from the UserTable and look at the
   * clustered index.
   *
   * @return true if indexes exists and the Clustered Index was handled, false
   *         otherwise.
   */
  protected boolean parseIndexList()
    {
    TableIndex[] indexList = m_refTable.getTableIndex();
    // A null array means no index metadata came with the table. An empty array returns true with
    // an empty list, so nothing is dropped.
    if (indexList == null) // No indexes were transferred with the table
      {
      m_msgArgs[0] = m_refTable.getFullyQualifiedTablename();
      LOG.logWarning(omniMessages.msldNoDefinedIndexes(m_msgArgs));
      return false;
      }

    m_refClusteredIndex = null;
    // Scan indexes and handle any clustered index
    for (TableIndex tableIndex : indexList)
      {
      // Every index is expected to be an MSSSTableIndex; any other type throws ClassCastException.
      MSSSTableIndex index = (MSSSTableIndex)tableIndex;

      // Message out what indexes we encountered.
      String indexName = index.getName();
      m_msgArgs[0] = indexName;
      LOG.logInfo(omniMessages.msldEncounteredIndex(m_msgArgs));

      // If we encounter more than 1 clustered index, a severe error has
      // occurred; so we are going to abort this load.
      if (index.isClustered())
        {
        // This check runs during parsing, before any drop, so a second clustered index aborts the
        // load with all indexes still in place.
        if (m_refClusteredIndex != null)
          {
          m_msgArgs[0] = indexName;
          String sError = omniMessages.msldClusteredIndexError(m_msgArgs);
          throw new ApplierRuntimeException(sError);
          }
        // This is the Clustered Index ...
        // save it until all other indexes are listed
        m_msgArgs[0] = indexName;
        LOG.logInfo(omniMessages.msldClusteredIndex(m_msgArgs));
        m_refClusteredIndex = index;
        } // if clustered index
      else // All other indexes are held in a list
        {
        // Indexes are tracked with ignoreDupes false, so constraints are dropped and recreated as
        // constraints.
        MsssLoadIndex loadIndex = new MsssLoadIndex(index, false);
        m_listIndexes.add(loadIndex);
        }

      } // for all TableIndexes

    // If a Clustered Index was found add it to the end of the list;
    // since the list is recreated from the end, it will be recreated
    // first after the data is loaded.
    if (m_refClusteredIndex != null)
      m_listIndexes.add(new MsssLoadIndex(m_refClusteredIndex, false));

    return true;
    }
  //end "parseIndexList()"

  /**
   * Constructs and executes DROP INDEX command for a given index or drops the
   * constraint if a unique constraint is found.
   *
   * @param  loadIndex  Index from index list which is being dropped
   * @return true if success, or false if failure on drop index
   */
  protected boolean processDropIndex(MsssLoadIndex loadIndex)
    {
    String sqlStmt;
    MSSSTableIndex index = loadIndex.getIndex();

    // Create the DROP INDEX statement
    String indexName = getIndexName(index.getName());

    // Primary key and unique constraints cannot be removed with DROP INDEX, so they go through
    // ALTER TABLE.
    if (loadIndex.isConstraint())
       sqlStmt = constructDropConstraint(indexName);
    else sqlStmt = constructDropIndex(indexName);

    // Ask the DatabaseProcessor to execute the SQL statement.
    return m_refDbProcessor.executeDDL(sqlStmt);
    }
  //end "processDropIndex()"

  /**
   * Constructs and executes CREATE INDEX command for a given index.
   *
   * @param loadIndex   Index (and associated data) to be created.
   * @return  true if success, or false if failure on create index
   */
  protected boolean processCreateIndex(MsssLoadIndex loadIndex)
    {
    String sqlStmt;
    
    // Create the CREATE INDEX statement
    if (loadIndex.isConstraint())
      sqlStmt = constructCreateConstraint(loadIndex);
    else sqlStmt = constructCreateIndex(loadIndex);
    
    // Ask the DatabaseProcessor to execute the SQL statement.
    return m_refDbProcessor.executeDDL(sqlStmt);
    }
  //end "processCreateIndex()"


  // Support Methods //
  // -------------- //

  /**
   * Make the DROP INDEX statement given the Index name, qualified by the
   * quoted schema and table name.
   *
   * @param indexNameStr Must be quoted!
   * @return The DROP INDEX statement
   */
  private String constructDropIndex(String indexNameStr)
    {
    // Example: drop index "dbo"."Orders"."IX1".
    return "drop index " + getTableName() + "." + indexNameStr;
    }
  //end "constructDropIndex"

  /**
   * Make the ALTER TABLE DROP CONSTRAINT statement given the Index name and the
   * fully qualified table name of the constraint.
   *
   * @param indexNameStr Must be quoted!
   * @return The ALTER TABLE DROP CONSTRAINT statement
   */
  private String constructDropConstraint(String indexNameStr)
    {
    return "alter table " + getFullTableName() + " drop constraint " + indexNameStr;
    }
  //end "constructDropConstraint"

  /**
   * Create the CREATE INDEX statement
   *
   * @param loadIndex Contains information about the index
   * @return      An CREATE INDEX statement
   */
  protected String constructCreateIndex(MsssLoadIndex loadIndex)
    {
    MSSSTableIndex index = loadIndex.getIndex();
    String indexName = getIndexName(index.getName());

    // Add the optional unique and clustered keywords
    final StringBuilder ddlStmt = new StringBuilder(64).append("create ");
    // IGNORE_DUP_KEY is accepted only on unique indexes, so an index recreated with ignore dupes
    // is made unique.
    if (index.isUnique() || loadIndex.m_bIgnoreDupes)
      ddlStmt.append("unique ");
    if (index.isClustered())
      ddlStmt.append("clustered ");

    // Finish building the DDL
    ddlStmt.append("index ");
    ddlStmt.append(indexName);
    ddlStmt.append(" on ");
    ddlStmt.append(getFullTableName());
    ddlStmt.append(' ');

    // col1 ASC|DESC, col2 ASC|DESC,...colN ASC|DESC
    IndexColumn[] columns = index.getIndexColumns();
    ddlStmt.append(constructColumnList(columns));

    // Index Options (i.e. 'WITH FILLFACTOR=50 etc)'
    ddlStmt.append(loadIndex.constructIndexOptions());
    
    // File group  (i.e. 'ON groupname(file)
    ddlStmt.append(loadIndex.constructFileGroupClause());
    
    return ddlStmt.toString();
    }
  //end "constructCreateIndex(MsssLoadIndex)"

  /**
   * Create the ALTER TABLE ADD CONSTRAINT statement
   *
   * @param loadIndex   Contains information about the constraint
   * @return      An ALTER TABLE ADD CONSTRAINT statement
   */
  private String constructCreateConstraint(MsssLoadIndex loadIndex)
    {
    MSSSTableIndex index = loadIndex.getIndex();
    String indexName = getIndexName(index.getName());

    // Build up a constraint DDL based on info from index
    final StringBuilder ddlStmt = new StringBuilder(64).append("alter table ");
    ddlStmt.append(getFullTableName());
    ddlStmt.append(" add constraint ");
    ddlStmt.append(indexName);
    ddlStmt.append(' ');

    // Constraint types are PRIMARY KEY and UNIQUE [CLUSTERED|NONCLUSTERED]
    // Cannot add a non-constraint with this method
    // PRIMARY KEY represents it's own constraint type, so it always wins
    if (index.isPrimary())
       ddlStmt.append("primary key ");
    else if (index.isUnique())
       ddlStmt.append("unique ");
    
    // The clustering is always stated explicitly, because a primary key would otherwise be
    // clustered by default.
    if (index.isClustered())
       ddlStmt.append("clustered ");
    else ddlStmt.append("nonclustered ");

    // Add the column list: col1 ASC|DESC, col2 ASC|DESC,...colN ASC|DESC
    IndexColumn[] columns = index.getIndexColumns();
    ddlStmt.append(constructColumnList(columns));
    
    // Index Options (ignore_dup_key) or (i.e. 'WITH FILLFACTOR=50 etc)'
    ddlStmt.append(loadIndex.constructIndexOptions());

    // File group  (i.e. 'ON groupname(file)
    ddlStmt.append(loadIndex.constructFileGroupClause());
    
    return ddlStmt.toString();
    }
  //end "constructCreateConstraint()"

  // Returns a valid SQL 'column list' (col1 ASC|DESC,col2 ASC|DESC,...,colN ASC|DESC)
  private String constructColumnList(IndexColumn[] columns)
    {
    // Example: A ascending and B descending give ("A" ASC,"B" DESC). At least one column is
    // expected, because the closing parenthesis is added only after the last column.
    final StringBuilder ddlStmt = new StringBuilder(32).append('(');
    int num = columns.length;
    for (int ii = 0; ii < num; ii++)
      {
      String colName = getColumnName(columns[ii].getName());
      ddlStmt.append(colName);
      if (columns[ii].isAscending())
        ddlStmt.append(" ASC");
      else ddlStmt.append(" DESC");
      if (ii == num - 1)
        ddlStmt.append(')');
      else ddlStmt.append(',');
      } // for

    return ddlStmt.toString();
    }

  private String getFullTableName()
    {
    return m_refEntityName.getQuotedFullName();
    }

  private String getTableName()
    {
    // The schema and table name are quoted separately, for example "dbo"."Orders".
    return '"' + m_refTable.getTableSchema() + "\".\"" + m_refTable.getTableName() + '"';
    }

  private String getIndexName(String indexName)
    {
    return '"' + indexName + '"';
    }

  private String getColumnName(String colName)
    {
    return "\"" + colName + '"';
    }

  // ================ Inner Class ================ //

  /**
   * Contains and index and information about the current fate of this index
   */
  protected class MsssLoadIndex
    {
    /**
     * Tracks one index through a load: whether its drop succeeded, and which WITH options to use
     * when it is recreated.
     */
    private MSSSTableIndex m_refIndex;
    private boolean        m_bDropped = false;
    /**
     * These codes only tag entries in m_arrIndexOptions. The WITH clause lists the options in the
     * order they were added.
     */
    private final char INDEX_PAD_INDEX      = 0x1;
    private final char INDEX_FILLFACTOR     = 0x2;
    private final char INDEX_IGNORE_DUP_KEY = 0x3;
    private ArrayList<Character> m_arrIndexOptions = new ArrayList<Character>();
    private boolean        m_bIgnoreDupes;

    /**
     * Creates an index object tracking the given index during a load.
     *
     * @param index       The index being tracked
     * @param ignoreDupes Whether the index is to be recreated with IGNORE_DUP_KEY
     */
    protected MsssLoadIndex(MSSSTableIndex index, boolean ignoreDupes)
      {
      m_refIndex = index;
      m_bIgnoreDupes = ignoreDupes;
      // Options from the metadata are added first. The check below keeps IGNORE_DUP_KEY from being
      // listed twice.
      setOptions(index);

      // The ignore dupes parameter controls whether or not the IGNORE_DUP_KEY option
      // is to be added
      if (ignoreDupes && !index.areDupKeysIgnored())
        m_arrIndexOptions.add(INDEX_IGNORE_DUP_KEY);
      }

    /** Checks if this index is unique (or a unique/primary constraint) without ignoring duplicate keys. */
    protected boolean isUniqueWithNoIgnore()
      {
      // Any of a unique index, a unique constraint or a primary key counts as unique here.
      if (!m_refIndex.isUnique() && !m_refIndex.hasUniqueConstraint() && !m_refIndex.isPrimary())
        return false;

      return !m_refIndex.areDupKeysIgnored();
      }

    /** Returns the name of this index in source system */
    protected String getName()
      {
      return m_refIndex.getName();
      }

    /** Returns the index being tracked for load */
    protected MSSSTableIndex getIndex()
      {
      return m_refIndex;
      }

    /** Sets or resets the drop flag */
    protected void setDropped(boolean bDropped)
      {
      m_bDropped = bDropped;
      }

    /** Returns true if index was dropped, false if not */
    protected boolean wasDropped()
      {
      return m_bDropped;
      }

    /** Returns true if this index was entered into the index metadata as a constraint */
    private boolean isConstraint()
      {
      // With ignore dupes set, even a key constraint is rebuilt as a plain unique index.
      return (m_refIndex.hasUniqueConstraint() || m_refIndex.isPrimary()) && !m_bIgnoreDupes;
      }

    /** Returns true if this index has any options set */
    private boolean hasOptions(MSSSTableIndex index)
      {
      return m_arrIndexOptions.size() > 0;
      }

    /** Sets any options that are to be honored when an index is reconstructed.
      *  The options currently considered are 'PAD_INDEX', 'FILLFACTOR',
      *   and 'IGNORE_DUP_KEY'. 
      */
    private void setOptions(MSSSTableIndex index)
     {
     // A fill factor of 0 or less writes no FILLFACTOR option.
     int fillFactor = index.getFillFactor();

     if (fillFactor > 0)
      m_arrIndexOptions.add(INDEX_FILLFACTOR);

     if (index.isPadded())
        m_arrIndexOptions.add(INDEX_PAD_INDEX);
     
     if (index.areDupKeysIgnored())
        m_arrIndexOptions.add(INDEX_IGNORE_DUP_KEY);

     }

    /** Constructs any options for inclusion in the index definition. Returns an empty string if no options were set */
    private String constructIndexOptions()
    {
     MSSSTableIndex index = m_refIndex;
     if (!hasOptions(index))
       return "";
       
     StringBuilder options = new StringBuilder(" WITH ");

     for (int ii = 0, num = m_arrIndexOptions.size(); ii < num; ii++)
      {
       Character option = m_arrIndexOptions.get(ii);
       // The Character is unboxed for each comparison, so == compares char values.
       if (option == INDEX_PAD_INDEX)
         options.append("PAD_INDEX");
       if (option == INDEX_FILLFACTOR)
         {
          options.append("FILLFACTOR=");
          options.append(index.getFillFactor());
          }
       if (option == INDEX_IGNORE_DUP_KEY)
         {
          options.append("IGNORE_DUP_KEY");
          }
       // Example: fill factor 80 on a padded index gives " WITH FILLFACTOR=80,PAD_INDEX".
       if (ii < (num - 1))
         options.append(",");
     }
      
     return options.toString();
   }

   /** Extracts the file group name from the index and appends to it the optional file if present.
     *  a)  Returns the empty string "" if the fileGroup string is 0-length, null, or PRIMARY
     *  b)  Returns " ON fileGroup" if the index has no optional file
     *  c)  Returns " ON fileGroup(file)" if the index has an optional file
     *
     * @return  String optional form of the file group clause for the index 
     */
    private String constructFileGroupClause()
      {
       MSSSTableIndex index = m_refIndex;
       String fileGroup = index.getFileGroup();

       // PRIMARY gets no ON clause, so the index is created without a filegroup clause.
       if (fileGroup == null || fileGroup.length() == 0 || fileGroup.equals("PRIMARY"))
        return "";

       return " ON " + getFileGroupName(fileGroup);
      }

    private String getFileGroupName(String fileGroup)
      {
       StringBuilder fileGroupName = new StringBuilder();

       final char doubleQuote = 0x22;

       int iopenParen = fileGroup.indexOf("(");
       // Example: FG1(part) gives "FG1"("part"), and FG1 alone gives "FG1". A leading "(" or a
       // missing final ")" causes the whole string to be quoted as one name.
       if (iopenParen > 0 && fileGroup.endsWith(")"))
         {
          int icloseParen = fileGroup.indexOf(")");
          fileGroupName.append(doubleQuote);
          fileGroupName.append(fileGroup, 0, iopenParen);
          fileGroupName.append(doubleQuote);
          fileGroupName.append("(");
          fileGroupName.append(doubleQuote);
          fileGroupName.append(fileGroup, iopenParen + 1, icloseParen);
          fileGroupName.append(doubleQuote);
          fileGroupName.append(")");
        } 
       else
        {
          fileGroupName.append(doubleQuote);
          fileGroupName.append(fileGroup);
          fileGroupName.append(doubleQuote);
        }

       return fileGroupName.toString();
      } 
  }

}
