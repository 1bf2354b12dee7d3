package norrabex.oe.changeselector;

import java.text.MessageFormat;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Class that encapsulates all operations on metabase RP_REL table.
 * 
 */
public final class RpRelTable {

  /**
   * Message Catalog
   */
  private final OmniMessages omniMessages = MessageLoader.getInstance()
      .getOmniMessages();

  /**
   * LOG for this class.
   */
  public static final OmniLogger LOG = OmniLogger
      .getOmniLogger(RpRelTable.class);

  /**
   * The Replicate server definition.
   */
  protected OmniServer m_sourceServer;

  /**
   * Connection to the metabase database.
   */
  private final GdbcConnection m_conn;

  /**
   * The name of the metabase owner.
   */
  private final String m_sMetabaseOwner;
  
  /**
   * Owning component of this object.
   */
  protected final OeComponentIF m_component;
  
  /**
   * Wrapper to use for all source SQL statement executions
   */
  protected final StatementExecutor m_stmtExecutor;

  /**
   * Factory method.
   * 
   * @param conn
   *          The database connection to use for metabase and source SQL calls.
   * @param server
   *          The source OmniServer.
   * @param sMetabaseOwner
   *          The name of the metabase owner.
   * @param componentOwner
   *          The owner of this Gdbc connection.
   * @return New instance of this class.
   */
  static RpRelTable createInstance( GdbcConnection conn, OmniServer server,
                                    String sMetabaseOwner,
                                    OeComponentIF componentOwner ) {
    return new RpRelTable( conn, server, sMetabaseOwner, componentOwner );
  }

  /**
   * Constructor.
   * 
   * @param conn
   *          The database connection to use for metabase and source SQL calls.
   * @param server
   *          The source OmniServer.
   * @param sMetabaseOwner
   *          The name of the metabase owner.
   * @param componentOwner
   *          The owner of this Gdbc connection.
   */
  private RpRelTable( GdbcConnection conn, OmniServer server,
                      String sMetabaseOwner, OeComponentIF componentOwner ) {
    m_conn = conn;
    m_sourceServer = server;
    m_sMetabaseOwner = sMetabaseOwner;
    m_component = componentOwner;
    m_stmtExecutor = new StatementExecutor(m_component);
    // The metabase owner is joined into the text directly, leaving only {0} table and {1} owner
    // for MessageFormat. With owner META, table T and owner O this yields "select count(*) from
    // sys.META_v_partitions where table_name = 'T' and owner = 'O'".
    QUERY_TABLE_PARTITIONS = "select count(*) from sys." + m_sMetabaseOwner +
                             "_v_partitions where table_name = ''{0}'' "+
                             "and owner = ''{1}''";
  }

  /**
   * Returns the set of tables registered in RP_REL.
   * 
   * @param bIgnoreSyncError
   *          - If set to true then a synchronization error between metadata and
   *          RP_REL will be ignored whereas if it is false the synchronization
   *          error will cause an exception.
   * @throws GdbcSqlException
   *           when a Gdbc exception occurs.
   * @throws CSRuntimeException
   *           If OmniMetaData and RP_REL are out of sync and bIgnoreSyncError
   *           is set to false.
   * @return A RelTableList object containing RelTable objects for every
   *         RP_REL entry.
   */
  RelTableList getTableList( boolean bIgnoreSyncError )
      throws GdbcSqlException, CSRuntimeException {
    OmniMetaData metaData = OmniMetaData.getInstance();
    RelTableList relTableList = new RelTableList();
    GdbcStatement relStmt = null;
    GdbcResultSet relRs = null;
    String sSql;

    // Run the query
    Object[] args = new Object[] { 
        m_sMetabaseOwner 
    };
    // QUERY_ALL_TABLES_STATE has only {0}, giving "select ... from META.rp_rel" with seven columns
    // read by position below.
    sSql = MessageFormat.format(QUERY_ALL_TABLES_STATE, args);
    try {
      relStmt = m_conn.createStatement();
      relStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
      relRs = m_stmtExecutor.loggedQuery(relStmt);

      // Iterate through the results
      while (relRs.next()) {
        // Positions follow the select list: 1 owner, 2 name, 3 rp_registered, 4 rp_changed and 5
        // rp_rep_set used as request id. Positions 6 rp_protected and 7 rp_at_stamp are read when
        // the RelTable is built.
        String sOwner = relRs.getCharacter(1);
        String sTable = relRs.getCharacter(2);
        String sRegTimestamp = relRs.getCharacter(3);
        String sChangedTimestamp = relRs.getCharacter(4);
        int nRequestId = relRs.getInt(5);
        // Retrieve current request definition from metadata
        Request request = metaData.getRequest(nRequestId);

        // Check for inconsistency between RP_REL and metadata definition
        if (request == null && (sRegTimestamp != null && !sRegTimestamp.isEmpty())) {
          // If table was not in metadata, but was registered, then we have
          // a serious metadata sync problem.
          Object[] args2 = new Object[] {
              sOwner + "." + sTable, new Integer(nRequestId)
          };
          // Only a row with a non-empty registration timestamp and no matching request counts as
          // out of sync. An unregistered row without a request is still added, with a null
          // request.
          String sMsg = omniMessages.csMetadataOutOfSync(args2);
          if (!bIgnoreSyncError) {
            // Log message and throw exception
            LOG.logError(sMsg);
            // Throwing leaves through the finally block, which closes the result set and
            // statement. Tables gathered so far are discarded.
            throw new CSRuntimeException(sMsg);
          }
          // Noop option - reset regtimestamp so the selector ignores it
          sRegTimestamp = null;
          // Clearing the timestamp makes the row unregistered, so it is still added to the list
          // but ignored by the selector. The warning is logged only on this path.
          LOG.logWarning(sMsg);
        }
        // Add RelTable object for every row retrieved
        RelTable relTable = new RelTable(sOwner, sTable, sRegTimestamp,
            sChangedTimestamp, request, relRs.getInt(6), relRs.getLong(7));
        
        // The partition status is looked up only for an Oracle source, costing one extra query per
        // row. For other sources the RelTable keeps its default.
        if ( m_sourceServer.isOracle() ) {
          relTable.setPartitioned(getTablePartitionStatus(sOwner,sTable));
        }
        
        // Timestamps and request must be available on this object now
        relTableList.addTable(relTable);
        if (OmniLogger.isSqlDebugLogging()) {
          LOG.logSqlDebug("Change selector added source table "
              + relTable.getfullyQualifiedTableName()
              + " which is registered = "
              + relTable.isRegistered());
        }
      }

    } finally {
      m_stmtExecutor.closeResultSet(relRs);
      m_stmtExecutor.closeStatement(relStmt);
    }

    // An empty rp_rel yields an empty list.
    return relTableList;
  }

  /**
   * SQL statement to query metabase RP_REL table for initialization
   * information.
   */
  private static final String QUERY_ALL_TABLES_STATE = "select "
      + "rp_rel_owner, rp_rel_name, rp_registered, rp_changed, rp_rep_set, rp_protected, rp_at_stamp "
      + "from {0}.rp_rel";

  /**
   * SQL statement to update the rp_rel registration entry of a table.
   */
  private static final String UPDATE_TABLE_REGISTRATION = "update {0}.rp_rel "
      + "set rp_registered = {1}, rp_changed = ''{2}'', rp_rep_set = {3,number,#0}, "
      + "rp_at_stamp = ''{4,number,#0}'' "
      + "where rp_rel_name = ''{5}'' and rp_rel_owner = ''{6}''";

  /**
   * Query to determine if the table has been partitioned.
   */
  private final String QUERY_TABLE_PARTITIONS; 
  
  /**
   * Updates the rp_rel entry for the given table.
   * 
   * @param sOwner
   *          The table owner name.
   * @param sTableName
   *          The table name.
   * @param iRequestNum
   *          The request number associated with this rp_rel row
   * @param sRegistrationTimestamp
   *          New user timestamp
   * @param sChangedTimestamp
   *          New changed timestamp for rp_rel entry
   * @param lScn
   *          New current SCN for rp_rel entry
   * @throws GdbcSqlException
   *           If a JDBC exception occurs.
   */
  void updateRpRel( String sOwner, String sTableName, Integer iRequestNum,
      String sRegistrationTimestamp, String sChangedTimestamp, long lScn )
      throws GdbcSqlException {
    // Do substitutions into required SQL text
    Object[] args = new Object[] {
        m_sMetabaseOwner,
        (sRegistrationTimestamp.length() == 0 ? "null" : ("'"
            + quoteLiteral(sRegistrationTimestamp) + "'")), quoteLiteral(sChangedTimestamp), iRequestNum,
        new Long(lScn), quoteLiteral(sTableName), quoteLiteral(sOwner)
    };
    // Create the SQL text
    String sSql = MessageFormat.format(UPDATE_TABLE_REGISTRATION, args);
    // Execute the statement and then release it
    GdbcStatement stmt = m_conn.createStatement();
    // An empty registration timestamp writes a bare SQL null, while any other value is quoted; a
    // null one throws NullPointerException at length(). The pattern #0 prints numbers without
    // grouping separators, e.g. SCN 1234567 as 1234567 rather than 1,234,567. The SCN lands inside
    // quotes.
    stmt.setSql(sSql, GdbcStatement.SQL_UPDATE);
    m_stmtExecutor.loggedExecuteAndClose(stmt);
  }

  /**
   * Check to see if table has been partitioned.
   * @param sOwner The table owner
   * @param sTable The table name
   * @return True if partitioned false if not
   * @throws GdbcSqlException when a Gdbc exception occurs.
   */
  private boolean getTablePartitionStatus( String sOwner, String sTable ) throws GdbcSqlException  {
    GdbcStatement partStmt = null;
    GdbcResultSet rs = null;

    boolean bPartitioned = false; // result from Query
    
    try {
      // Quotes are doubled here because MessageFormat copies arguments verbatim into the string
      // literals of the query.
      Object[] args = new Object[] {
        quoteLiteral(sTable), quoteLiteral(sOwner)
      };
      String sSql = MessageFormat
          .format(QUERY_TABLE_PARTITIONS, args);

      partStmt = m_conn.createStatement();
      partStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
      rs = m_stmtExecutor.loggedQuery(partStmt);
      
      // Any count above zero means partitioned. No row, or a count of zero, leaves false.
      if ( rs.next() ) {
        if ( rs.getInt(1) > 0 ) {
          bPartitioned = true;
        }
      }
      
    } finally {
      m_stmtExecutor.closeResultSet(rs);
      m_stmtExecutor.closeStatement(partStmt);
    }
    
    return bPartitioned;
  }

  /**
   * Escapes single quotes so the value can be placed inside an SQL string literal.
   * @param sValue The value to escape, may be null
   * @return The escaped value, or null if the value was null
   */
  private static String quoteLiteral( String sValue ) {
    // Doubling each single quote keeps the value inside its SQL literal, e.g. a'b becomes a''b.
    return sValue == null ? null : sValue.replace("'", "''");
  }

}
