package norrabex.expr;

import java.util.HashMap;

import norrabex.data.DataRow;
import norrabex.data.Row;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;

/**
 * This class defines the context in which NorraBex executes SQL statements
 * to perform the exprcollection.
 *
 * It allows us to create a DataRow object that should be passed to
 * an JOE worker thread for it to operate on. We do this to be able to
 * operate in parallel for different models.
 * Approach:
 *  1. First we set up a static hashtable collection where each item keeps
 *  reference to an ExprContext object. The key is constructed such that
 *  it should guarantee a unique key.
 *  Designed to be accessed via:
 * public static ExprContext getInstance(String requestId, OmniServer server)
 *
 *  2. Then SQL statements were executed on-demand. A new set of data rows
 *  created when an operation on a unique source row is performed.
 *  Designed to be accessed via:
 * public void createJoinDataRows(UserTable user_table, DataRow sourceRow)
 *
 *  3. As soon as row processing is complete "reset" method has to be called.
 *  Approach is to forbid any memory hugging to prevent heap memory build up.
 *  Designed to be accessed via:
 * public static void reset(String requestId, String serverId)
 *
 */

public class ExprContext
{
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(ExprContext.class);

  /**
   * Contexts keyed by "requestId.serverId". For example, request R1 on server 7 gives "R1.7". All
   * access goes through synchronized static methods.
   */
  private static HashMap<String, ExprContext> m_mapExprContexts = new HashMap<String, ExprContext>();

  private String m_requestId;
  private OmniServer m_server;
  private ExprConnection m_connection = null;
  private DataRow[] m_JoinDataRows = null;
  private HashMap<UserTable, JoinStatement[]> m_JoinStatementMap = new HashMap<UserTable, JoinStatement[]>();
  private boolean[] m_JoinResults = null;

  /**
    * Use this to create or obtain the context instance.
    * @param requestId the request id
    * @param server the server the request runs on
    * @return reference to the ExprContext instance
    */
  public static synchronized ExprContext getInstance(String requestId, OmniServer server)
  {
    // The same key format must be used in dropInstance, reset and getJoinDataRow.
    String contextKey = requestId + "." + server.getServerId();
    // If not found, create and cache a new expression context.
    ExprContext context = m_mapExprContexts.get(contextKey);
    if (context == null)
    {
      LOG.logInfo("Allocating an expression run-time context for server (" + server.getServerName() + ") running request (" + requestId + "). key=" + contextKey);
      context = new ExprContext(requestId, server);
      m_mapExprContexts.put(contextKey, context);
    }
    return context;
  }

  public static synchronized void dropInstance(String requestId, String serverId)
  {
    // As soon as unique request id is completed
    // drop context from the collection
    if (m_mapExprContexts.size() == 0)
    {return;}
    String contextKey = requestId + "." + serverId;
    ExprContext context = m_mapExprContexts.get(contextKey);
    if (context == null)
    {return;}
    // Closes the connection and cached join statements before the entry is removed.
    context.close();
    m_mapExprContexts.remove(contextKey);
  }

  public static synchronized void reset(String requestId, String serverId)
  {
    // As soon as unique source row is processed
    // zero out join data rows to prevent heap memory hugging
    // keep collection, though
    String contextKey = requestId + "." + serverId;
    ExprContext context = m_mapExprContexts.get(contextKey);
    if (context == null)
    {return;}
    // Keeps the connection and the cached join statements; the next createJoinDataRows call runs
    // the joins again.
    context.m_JoinDataRows = null;
    context.m_JoinResults = null;
  }

  public static synchronized DataRow getJoinDataRow(DataRow sourceRow, int rowIdx)
  {
    String request = sourceRow.getRequestID();
    String contextKey = request + "." + sourceRow.getSourceServerID();
    ExprContext context = m_mapExprContexts.get(contextKey);
    // A context must already exist for the row's request and source server, otherwise this throws
    // NullPointerException.
    return context.getJoinDataRow(rowIdx);
  }

  private ExprContext(String request, OmniServer server)
  {
    m_requestId = request;
    m_server = server;
  }

  public void createJoinDataRows(UserTable user_table, DataRow sourceRow) throws java.lang.IllegalStateException
  {
    // Since there is for now no way to invalidate the join results
    // we just keep the join data rows once they have been created
    // and sanity check them to be not null
    if (m_JoinDataRows != null)
    {return;} 

    // Get a database connection
    ExprConnection expr_conn;
    // The connection is opened on first use; ExprConnection.getInstance throws
    // IllegalStateException if it cannot connect.
    if (m_connection == null)
    {
      expr_conn = ExprConnection.getInstance(m_server);
      m_connection = expr_conn;
    }
    else
    {
      expr_conn = m_connection;
    }

    // Retrieve join array statements and execute them
    JoinStatement[] arrStmts;
    // Join statements are prepared once per user table and reused for later rows.
    if (!m_JoinStatementMap.containsKey(user_table))
    {
      // Retrieve the array of join statements
      arrStmts = expr_conn.createAllJoins(user_table, sourceRow.getRequestID());

      // Store it in the map
      m_JoinStatementMap.put(user_table, arrStmts);
    }
    else
    {
      arrStmts = m_JoinStatementMap.get(user_table);
    }
    int num = arrStmts.length;
    if (this.m_JoinDataRows == null)
    {
      // Slot ii of both arrays belongs to statement ii.
      m_JoinDataRows = new DataRow[num];
      m_JoinResults = new boolean[num];
    }
    // Construct a datarow for each join statement
    for (int ii = 0; ii < num; ii++)
    {
      // Get the join table
      JoinedTable joinTable = arrStmts[ii].getJoinedTable();

      // Try to locate existing join row for this statement
      DataRow joinRow = m_JoinDataRows[ii];

      // Row operations: 3 is DELETE, 2 is UPDATE, and any other value takes the new-value path
      // only.
      int row_op = sourceRow.getRowOperation();

      if (joinRow == null)
      {
        // Create a new DataRow
        joinRow = new DataRow(joinTable.getFullyQualifiedTablename(), Row.ROW_TYPE_CONTENT, row_op,
          joinTable.getColumnCount(), m_requestId, m_server.getServerId());
      }

      boolean Ok;
      // Populate the join row, in the case of DELETE (operation 3) will place old values
      if (row_op == DataRow.ROWOP_DELETE)
      {
        Ok = arrStmts[ii].populateJoinDataRow(sourceRow, joinRow, DataRow.COL_VALUE_OLD);
        if (!Ok)
        {
          m_JoinResults[ii] = false;
          // Returning here leaves the arrays allocated. Later slots stay null and false, and calls
          // before reset() return early at the top.
          return;
        }
        else
        {
          m_JoinResults[ii] = true;
        }
      }
      if (row_op != DataRow.ROWOP_DELETE)
      {
        // For all except DELETE will place new values
        Ok = arrStmts[ii].populateJoinDataRow(sourceRow, joinRow, DataRow.COL_VALUE_NEW);
        if (!Ok)
        {
          m_JoinResults[ii] = false;
          // Same as the DELETE path: later statements stay unset until reset().
          return;
        }
        if (row_op == DataRow.ROWOP_UPDATE)
        {
          // For UPDATE also need to copy the old values from the join row to the appropriate old value
          // position (keystored old values and/or the post-filtered old values)
          arrStmts[ii].populateUpdateOldValues(joinRow);
        }
        m_JoinResults[ii] = true;
      }
      // Done, save the row
      m_JoinDataRows[ii] = joinRow;

      // Join rows hold data values, so they are not logged when secure logging is on.
      if (LOG.isDebugEnabled() && !OmniLogger.secureLogging())
      {
        LOG.logDebug("Join data for statement " + ii + " - " + joinRow.toString());
      }
    }
  }

  /**
   * Throws if no rows exist since the last reset, or if rowIdx is out of range.
   */
  public DataRow getJoinDataRow(int rowIdx)
  {
    return m_JoinDataRows[rowIdx];
  }

  public int getJoinDataRowCount()
  {
    if (m_JoinDataRows == null)
    {return 0;}
    return m_JoinDataRows.length;
  }

  public boolean isJoinOK(int idx)
  {
    // Reports false, rather than throwing, before rows are created.
    if (m_JoinResults == null)
    {return false;}
    return m_JoinResults[idx];
  }

  /**
   * Needs createJoinDataRows since the last reset; a null result array throws
   * NullPointerException. With no join tables the array is empty and this returns true.
   */
  public boolean areJoinsOK()
  {
    for (boolean m_joinResult : m_JoinResults)
    {
      if (!m_joinResult)
      {
        return false;
      }
    }
    return true;
  }

  private void close()
  {
    // Reached from dropInstance while this context is still in the map, so the map is not empty
    // there.
    if (m_mapExprContexts.size() == 0)
    {return;}
    // Destroy all join statement for this server cached for later use
    for (JoinStatement[] statements : m_JoinStatementMap.values())
    {
      m_connection.destroyAllJoins(statements);
    }
    m_JoinStatementMap.clear();

    // Disconnect from the server
    if (m_connection != null)
    {m_connection.disconnectFromServer();}
    m_connection = null;
    m_JoinDataRows = null;
    m_JoinResults = null;
  }
}
