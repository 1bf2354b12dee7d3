package norrabex.oe;

import java.util.ArrayList;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;

/**
 * Tracks a DBMS connection in the NorraBex kernel.
 */
class OmniDBMSConnection {

  /** The log */
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(OmniDBMSConnection.class);

  /** List of tracked DBMS connections, by name. */
  private static ArrayList<OmniDBMSConnection> m_listConn = new ArrayList<OmniDBMSConnection>();

  /** Connection name. */
  private final String m_sName;

  /** Connection object */
  private GdbcConnection m_conn = null;


  /**
   * Retrieve connection tracking object by name, creating it if necessary.
   *
   * @param sName Connection name.
   * @return Instance associated with connection name, or null if null name
   * passed.
   */
  public static synchronized OmniDBMSConnection getInstance(String sName) {
    // A null name gets no tracking object and is never added to the list.
    if (sName == null)
      return null;
    // Does it exist?
    int nCount = m_listConn.size();
    int idx = -1;
    // Linear search by exact name, so the same name always returns the same instance. Entries are
    // never removed.
    for (int i = 0; i < nCount; i++) {
      if (m_listConn.get(i).m_sName.equals(sName)) {
        idx = i;
        break;
      }
    }
    // If found, return it.
    if (idx >= 0)
      return m_listConn.get(idx);
    // Need to create one.
    OmniDBMSConnection connNew = new OmniDBMSConnection(sName);
    m_listConn.add(connNew);
    return connNew;
  }


  /**
   * Constructor.
   *
   * @param sName Connection name.
   */
  private OmniDBMSConnection(String sName) {
    m_sName = sName;
  }


  /**
   * Retrieve underlying connection.
   *
   * @return Underlying connection, or null if not connected.
   */
  public synchronized GdbcConnection getConnection() {
    return m_conn;
  }


  /**
   * Set underlying connection.
   *
   * @param conn Connection to set, or null.
   */
  public synchronized void setConnection(GdbcConnection conn) {
    m_conn = conn;
  }


  /**
   * Reset underlying connection to null. This is to be called when a DBMS
   * disconnect has been detected.
   */
  public synchronized void reset() {
    m_conn = null;
  }


  /**
   * Attempt to disconnect underlying connection, then reset it to null. This
   * is to be called when we are shutting down and no longer have any use for
   * the underlying connection.
   */
  public synchronized void disconnect() {
    // Does nothing when no connection is set.
    if (m_conn == null)
      return;
    try {
      m_conn.close(false);
    } catch (GdbcSqlException e) {
      LOG.logError("Error disconnecting from DBMS: " + e.getMessage());
    }
    // Cleared even when close threw, so the object always ends up disconnected.
    m_conn = null;
  }


  /**
   * Stringize. This is for debug purposes.
   */
  @Override
  public synchronized String toString() {
    // Shows "name: null" while no connection is set.
    return m_sName + ": " + m_conn;
  }
}
