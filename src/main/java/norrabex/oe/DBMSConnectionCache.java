/*
 * Keeps one open database connection per server label in three parallel lists (label, connection,
 * last access time) that share indices, so every add and remove has to touch all three at the same
 * position. getConnection looks a server up by label. On a miss it opens, prepares and caches a
 * new connection. On a hit it refreshes that entry's access time and closes every other entry idle
 * for EXPIRY_TIME or longer. expireServer and expireAllConnections close and drop entries on
 * demand.
 */
package norrabex.oe;

import java.sql.Timestamp;
import java.util.ArrayList;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

public class DBMSConnectionCache
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(DBMSConnectionCache.class);

    /**
     * Index i in each of these three lists describes the same cached connection.
     */
    private ArrayList<String>      m_serverLabelList   = new ArrayList<String>();
    private ArrayList<GdbcConnection>   m_connectionCache   = new ArrayList<GdbcConnection>();
    private ArrayList<Timestamp>   m_connAccessTime    = new ArrayList<Timestamp>();

    /**
     * The value is in milliseconds. An entry is expired when the current time minus its last
     * access time is at least this value.
     */
    public static final long EXPIRY_TIME = 300000;  // 5 minutes

    public DBMSConnectionCache()
    {
    }

    public void expireAllConnections()
    {
        int nLength = m_connAccessTime.size();
        if (nLength > 0)
        {
            // Walks from the end because expireConnection removes by index, and removing from the
            // back leaves the lower indices still valid.
            for (int ni = nLength -1; ni > -1; ni--)
                expireConnection(ni);
        }
    }

    public void expireServer(OmniServer server)
    {
        int nIndex = getServerFromList(server);
        if (nIndex >= 0)
            expireConnection(nIndex);
    }
    /**
     * Returns the cached connection for the server if cached; creates a new connection if not present.
     * Also, removes connections that have not been used in the last 5 minutes
     */
    public GdbcConnection getConnection(OmniServer server)
        throws GdbcSqlException
    {
        int nIndex = getServerFromList(server);
        // A miss creates and caches a connection without sweeping, so idle entries are only closed
        // when some cached server is hit.
        if (nIndex == -1)
            return getNewConnection(server);

        GdbcConnection oldConn = m_connectionCache.get(nIndex);
        Timestamp currTime = new Timestamp(System.currentTimeMillis());
        // The hit entry's time is refreshed first, and the sweep also skips its index, so the
        // connection being returned is never closed here.
        setConnectionAccessed(nIndex, currTime);
        expireConnections(nIndex, currTime);
        return oldConn;
    }
    private void expireConnections(int nIndex, Timestamp currTime)
    {
        int nLength = m_connAccessTime.size();
        if (nLength > 0)
        {
            for (int ni = nLength -1; ni > -1; ni--)
            {
                if (nIndex == ni)
                    continue;

                // For example, an entry last used at 1000 ms, checked at 301000 ms, is 300000 ms
                // old and is expired.
                if ((currTime.getTime() - m_connAccessTime.get(ni).getTime()) >= EXPIRY_TIME)
                    expireConnection(ni);
            }
        }
    }
    private void expireConnection(int nIndex)
    {
         m_serverLabelList.remove(nIndex);
         m_connAccessTime.remove(nIndex);
         
         // The label and time lists have already shifted, but the connection list still holds the
         // entry at nIndex. Any close failure is ignored so that the entry is always removed.
         GdbcConnection conn = m_connectionCache.get(nIndex);
         try 
         {
			conn.close();
         } catch (GdbcSqlException e)
         {
         }
         m_connectionCache.remove(nIndex);
    }
    private void setConnectionAccessed(int nIndex, Timestamp currTime)
    {
        // Remove followed by add at the same index replaces the time in place and keeps it aligned
        // with the other two lists.
        m_connAccessTime.remove(nIndex);
        m_connAccessTime.add(nIndex, currTime);
    }
    private int getServerFromList(OmniServer server)
    {
        int nLength = m_serverLabelList.size();
        for (int ni = 0; ni < nLength; ni++)
        {
            // The first entry whose label equals the server's label wins. The server must be
            // non-null.
            if (server.getServerLabel().equals(m_serverLabelList.get(ni)))
                return ni;
        }
        return -1;
    }
    /**
     * Returns a new GdbcConnection for the server; adds it to the cache before returning
     */
    private GdbcConnection getNewConnection(OmniServer server)
        throws GdbcSqlException
    {
    	GdbcConnection gdbcConn = GdbcConnectionFactory.getNewConnection(server.getServerURL(),server.getEncryptionProperties());
        DBMSUser user = server.getReplicationUser();
        gdbcConn.connect(user.getUserId(), user.getPassword());
        // On Informix, this makes statements on the connection wait up to 120 seconds for a lock
        // instead of failing at once.
        if (server.isInformix())
        {
            GdbcStatement infStatement = gdbcConn.createStatement();
        	String stmtSql = "set lock mode to wait 120";
        	infStatement.setSql(stmtSql, GdbcStatement.SQL_OTHER);
            if (OmniLogger.isSqlDebugLogging())
                LOG.logSqlDebug("Set lock mode to wait 120");
            infStatement.execute();
        }

        // The entry is cached only after connect and any Informix setup succeed, so an exception
        // above leaves all three lists unchanged.
        m_serverLabelList.add(server.getServerLabel());
        m_connectionCache.add(gdbcConn);
        m_connAccessTime.add(new Timestamp(System.currentTimeMillis()));

        return gdbcConn;
    }
}
