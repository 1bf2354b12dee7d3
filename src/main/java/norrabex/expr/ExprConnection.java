/*
 * Opens a database connection to one server for the expression engine, and builds and releases the
 * join statements that read joined-table rows. getInstance constructs an instance and connects at
 * once, so each instance it returns holds a connection with auto-commit turned off. createAllJoins
 * then loads the request from the metadata, reads the AllowNullJoin option once, and builds one
 * JoinStatement per joined table of a source table on that connection. ExprContext.close calls
 * destroyAllJoins for each cached statement array before it calls disconnectFromServer.
 */
package norrabex.expr;

import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.URLItf;
import norrabex.metadata.JoinedTable;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ComponentProperties;

/**
 * This class manages the connections to the databases for executing
 * the join SQL statements associated with the expressions.
 */
public class ExprConnection
{
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(ExprConnection.class);

  /**
   * Set only after a successful connect in connectToServer, and cleared only when close succeeds
   * in disconnectFromServer.
   */
  private GdbcConnection m_Connection = null;
  private OmniServer m_server;
  /**
   * Stays null until createAllJoins sets it, which happens just before checkJoinProperty reads its
   * request number and id.
   */
  private Request m_request = null;
  /**
   * Guards checkJoinProperty so the component property is read at most once per instance;
   * m_bAllowNullJoin holds the answer that was read.
   */
  private boolean m_bAllowNullJoinProcessed = false;
  private boolean m_bAllowNullJoin = false;

  private ExprConnection(OmniServer server)
  {
    m_server = server;
  }

  static ExprConnection getInstance(OmniServer server)
  {
    ExprConnection conn = new ExprConnection(server);
    // A failed connect surfaces as an unchecked exception, so callers never receive an unconnected
    // instance.
    if (!conn.connectToServer())
    {
      throw new java.lang.IllegalStateException("Connection is not available.");
    }
    return conn;
  }

  private boolean connectToServer()
  {
    boolean bOK = false;
    GdbcConnection gdbcConn = null;
    // nCounter is raised before each attempt, and a retry happens only while it is below 13.
    // Attempts 1 to 12 each wait 30 seconds, and the 13th failure ends the loop, giving 13
    // attempts and up to 360 seconds of waiting.
    int NUMBER_OF_RETRIES = 12;
    int WAIT_SECONDS = 30;
    try
    {
      URLItf url = m_server.getServerURL();

      int nCounter = 0;
      gdbcConn = GdbcConnectionFactory.getNewConnection(url, m_server.getEncryptionProperties());

      // Get user and password
      String connUser = m_server.getReplicationUser().getUserId();
      String password = m_server.getReplicationUser().getPassword();

      // Log message
      LOG.logInfo("Connecting to the database (" + m_server.getServerName() + ") as user (" + connUser + ").");

      // Start a infinite loop
      while (true)
      {
        try
        {
          // Try to connect to the server
          nCounter++;
          gdbcConn.connect(connUser, password);

          // Turn on indicator
          bOK = true;
        }
        // Catch for GdbcSqlException
        catch (GdbcSqlException e)
        {
          // Only lost-connection and timeout errors are retried; any other error sets bOK false at
          // once. An InterruptedException during the wait also leaves bOK false, so the check
          // below returns false.
          if ((e.hasLostConnectionError() || e.hasTimeoutError()) && nCounter < (NUMBER_OF_RETRIES + 1))
          {
            try
            {
              // Log message
              LOG.logInfo("Waiting " + WAIT_SECONDS + " seconds to get connected . . .");

              // Sleep for the specified number of seconds
              Thread.sleep((long)WAIT_SECONDS * 1000);

              // Loop to try again
              continue;
            }
            // Catch for Internal Exception
            catch (InterruptedException except)
            {
              // Log message
              LOG.logError("Interrupted while waiting to reconnect.");
            }
          }
          else
          {
            // Log message
            LOG.logError("Connection error; reason=" + e.toString());

            // Turn off indicator
            bOK = false;
          }
        }

        if (!bOK)
        {
          // Log message
          LOG.logError("Unable to connect to the server.");
          return false;
        }

        // Prevent automatic commits
        gdbcConn.setAutoCommit(false);

        // Get the driver version
        String driver = gdbcConn.getDatabaseMetadata().getDriverVersion();

        // Log Message
        LOG.logInfo("Driver version is " + driver);
        break;
      }
    }
    // Catch for GdbcSqlException
    catch (GdbcSqlException e)
    {
      // Log message
      LOG.logError("" + e.getMessage());
    }

    // Also reached when the outer catch handles an error from obtaining the connection object; on
    // failure m_Connection is left unset.
    if (!bOK)
    {
      return false;
    }

    m_Connection = gdbcConn;
    return true;
  }

  private JoinedTable[] getJoinTables(UserTable userTable)
  {
    ArrayList<JoinedTable> myList = new ArrayList<JoinedTable>();

    // Get the joinTableArray
    JoinedTable[] tables = userTable.getAllJoinedTables();

    for (JoinedTable table : tables)
    {
      // Tables with no mapped columns are only warned about and are still kept, so the result
      // keeps the order of getAllJoinedTables.
      if (table.getNumberMappedColumns() == 0)
      {
        LOG.logWarning("Join table " + table.getFullyQualifiedTablename() + " is defined but not actually used.");
      }
      myList.add(table);
    }

    // Turn this list into an array
    JoinedTable[] joinTables = myList.toArray(new JoinedTable[0]);

    // Return the array
    return joinTables;
  }

  private void checkJoinProperty()
  {
    if (m_bAllowNullJoinProcessed)
    {return;}

    ComponentProperties componentProperties = ComponentProperties.getInstance();
    m_bAllowNullJoin = componentProperties.getAllowNullJoin(m_server.getServerId(), m_request.getRequestNumber());
    if (m_bAllowNullJoin)
    {
      LOG.logInfo("'AllowNullJoin' option enabled for joins for server " + m_server.getLabel() + "(" + m_server.getServerId() + ") for request " + m_request.getRequestID() + "(" + m_request.getRequestNumber() + ")");
    }
    m_bAllowNullJoinProcessed = true;
  }

  void disconnectFromServer()
  {
    GdbcConnection gdbcConn = m_Connection;

    try
    {
      //Log message
      LOG.logInfo("Disconnecting from server (" + m_server.getServerName() + ").");

      // Disconnect from the server
      gdbcConn.close();
      // If close throws, m_Connection keeps its old reference and the error is only logged.
      m_Connection = null;
    }
    // Catch for GdbcSqlException
    catch (GdbcSqlException except)
    {
      // Log message
      LOG.logError("Error during disconnect; reason=" + except.getMessage());
    }
  }

  JoinStatement[] createAllJoins(UserTable userTable, String requestID)
  {
    JoinedTable[] tables = this.getJoinTables(userTable);
    // This returns before the request is looked up, so a source table with no join tables leaves
    // m_request and the AllowNullJoin check untouched.
    if (tables.length == 0)
    {
      LOG.logWarning("Source table " + userTable.getFullyQualifiedTablename() + " has no usable join tables.");
      return new JoinStatement[0];
    }
    JoinStatement[] statements = new JoinStatement[tables.length];
    LOG.logInfo("Creating join statements associated with source table (" + userTable.getFullyQualifiedTablename() + ").");

    m_request = OmniMetaData.getInstance().getRequest(requestID);
    this.checkJoinProperty();
    int ii = 0;
    // Statement ii is built for tables[ii] on the shared connection. ExprContext relies on this
    // position to pair each statement with its join data row and its result flag.
    while (ii < tables.length)
    {
      JoinedTable jt = tables[ii];
      JoinStatement joinStmt = JoinStatement.createJoinStatement(m_Connection, jt);
      statements[ii] = joinStmt;
      ++ii;
    }

    return statements;
  }

  void destroyAllJoins(JoinStatement[] statements)
  {

    int ii = 0;
    while (ii < statements.length)
    {
      JoinStatement stmt = statements[ii];
      LOG.logInfo("Closing join statement for (" + stmt.getJoinedTable().getFullyQualifiedTablename() + ") associated with table (" + stmt.getJoinedTable().getUserTable().getFullyQualifiedTablename() + ").");
      stmt.destroyJoinStmt();
      // Each slot is cleared in the caller's own array, so the array holds only nulls once this
      // method returns.
      statements[ii] = null;
      ++ii;
    }
  }
}
