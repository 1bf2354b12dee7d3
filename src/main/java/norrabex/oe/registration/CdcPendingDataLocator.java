package norrabex.oe.registration;

import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class is used to query mirror tables in the cdc schema of a source server, to find out whether
 * they still hold data.  One locator instance is kept per server.
 */
public final class CdcPendingDataLocator
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(CdcPendingDataLocator.class);

    /**
     * Keyed by server label, so two OmniServer objects with the same label share one locator and
     * its connection. Access goes only through the synchronized static methods.
     */
    private static final HashMap<String, CdcPendingDataLocator> m_locatorMap = new HashMap<String, CdcPendingDataLocator>();
    
    private final OmniServer m_server;
    private final String m_sServerLabel;
    private GdbcConnection m_conn;
    
    /**
     * Factory method
     */
    public static synchronized CdcPendingDataLocator getInstance(OmniServer server)
    {
        String sServerLabel = server.getLabel();
        CdcPendingDataLocator locator = m_locatorMap.get(sServerLabel);
        if(locator == null)
        {
            locator = new CdcPendingDataLocator(server);
            m_locatorMap.put(sServerLabel, locator);
        }
        return(locator);
    }
    /** 
     * Clears all existing locator instances and closes their db connections, usually called during shutdown scenarios
     * when all clients want the locator instances gone.
     */
    public static synchronized void discardAllInstances()
    {
        // Each connection is closed before the map is cleared. A later getInstance builds a fresh
        // locator.
        for(CdcPendingDataLocator locator : m_locatorMap.values())
        {
        	if(locator != null)
        		locator.close();
        }
        m_locatorMap.clear();
    }

    /**
     * Local instance instantiated by factory method
     */
    private CdcPendingDataLocator(OmniServer server)
    {
        m_server = server;
        m_sServerLabel = server.getLabel();
    }

    /**
     * Returns true if the mirror table in the cdc schema for the passed table still contains data.
     */
    public boolean getCdcPendingDataState(DbmsEntityName tableName, String sMirrorTable)
    	throws CaptureStateLoadException
    {
        return doGetPendingDataStatus(tableName, sMirrorTable);
    }
    /**
     * Local method that queries the mirror table, attempting up to three times.
     */
    private boolean doGetPendingDataStatus(DbmsEntityName tableName, String sMirrorTable)
    	throws CaptureStateLoadException
    {
        GdbcConnection conn = null;
        String sError = null; // for diagnostic purposes
        boolean bPendingData = false;
        boolean bSuccess = false;
        // At most three attempts, stopping at the first success. sError is cleared each time, so
        // only the last failure's message reaches the thrown exception.
        for(int i = 1; (i <= 3) && !bSuccess; i++)
        {
            try
            {
                sError = null;
                conn = getDbmsConnection(); 
                bPendingData = queryTable(tableName, conn, sMirrorTable);
                bSuccess = true;
            }
            catch(GdbcSqlException e)
            {
                // expire the connection so the next attempt reconnects to the database
                sError = e.getMessage();
                // close() nulls m_conn, so the next attempt's getDbmsConnection opens a new
                // connection.
                expireCachedConnection(e);
            }
        }
        // Thrown only after all three attempts failed.
        if(!bSuccess)
            throw new CaptureStateLoadException(m_sServerLabel, sError);
        return(bPendingData);
    }
    /**
     * If we encounter an SQLException when using m_conn to query the 
     * mirror table, we log the error and close the cached connection.
     */
    private void expireCachedConnection(GdbcSqlException e)
    {

        if(e != null)
        {
        	String sError = e.getMessage();
            if(e.hasLostConnectionError())
                LOG.logWarning(omniMessages.cslLostConnection(new Object[] {sError}));
            else
                LOG.logError(sError);
        }
        
        close();
    }
    /**
     * Returns a source DBMS connection.  If the connection already exists and is connected, it is returned as-is.
     * Otherwise a new connection is created.
     */
    private GdbcConnection getDbmsConnection()
        throws GdbcSqlException
    {
        // A cached connection is reused only while it still reports being connected.
        if(m_conn != null && m_conn.isConnected())
            return(m_conn);
        
        // need a new connection
        m_conn = null;
        GdbcConnection conn = connectToDbms();
        m_conn = conn;
        return m_conn;
    }
    /**
     * Returns a new connection to the server, connected as the replication user.
     */
    private GdbcConnection connectToDbms()
        throws GdbcSqlException
    {
        GdbcConnection newConnection = null;

        URLItf url = m_server.getServerURL();
        DBMSUser repUser = m_server.getReplicationUser();
        GdbcConnection conn = null;
        conn = GdbcConnectionFactory.getNewConnection(url, m_server.getEncryptionProperties());
        Object[] arg = {m_sServerLabel};
        LOG.logInfo(omniMessages.cslCdcConnectingToServer(arg));
        conn.connect(repUser.getUserId(), repUser.getPassword());
        newConnection = conn;
        return(newConnection);
    }

    private boolean queryTable(DbmsEntityName tableName, GdbcConnection conn, String sMirrorTable)
    	throws GdbcSqlException
    {
        String sQuery = getQueryStringForTable(tableName.getCatalog(), sMirrorTable);
        boolean bDataFound = false;
        int nRowCount = 0;
        GdbcStatement stmnt = null;
        GdbcResultSet rs = null;
           try
            {
        	    stmnt = conn.createStatement();
                stmnt.setSql(sQuery, GdbcStatement.SQL_QUERY);
               rs = stmnt.executeQuery();
                // count(*) yields one row. If no row comes back, the count stays 0 and no data is
                // reported.
                if(rs.next())
                	nRowCount = rs.getInt(1);
                // data remaining in the mirror table is reported as a warning
                if(nRowCount > 0)
                {
                	bDataFound = true;
    	            Object[] args = {tableName.getFullName(), sMirrorTable};
    	            LOG.logWarning(omniMessages.rmCDCPendingDataTable(args), true);
                }
            }
        	finally
        	{
				// A failed query reaches the caller, so the retry loop can reconnect. A
				// lost-connection error while closing also reaches the caller.
				try
				{
                    if(rs != null)
				    rs.close();
				}
				catch (GdbcSqlException e)
				{
					// don't hide the eventual thrown error of lost connection
					if(e.hasLostConnectionError())
						throw e;
				}
				try
				{
				    if(stmnt != null)
					    stmnt.close();
				}
				catch (GdbcSqlException e)
				{
					// don't hide the eventual thrown error of lost connection
					if(e.hasLostConnectionError())
						throw e;
				}
        	}
        return( bDataFound );
    }
    /**
     * Helper method for setting up the row count query for a mirror table in the cdc schema of the passed database.
     */
    private static String getQueryStringForTable(String sDatabase, String sMirrorTable)
    {
        StringBuffer buffer = new StringBuffer(64);
        // For example, catalog sales and mirror table dbo_orders_CT give "select count(*) from
        // sales.cdc.dbo_orders_CT". The names are appended unquoted.
        buffer.append("select count(*) from ");
        buffer.append(sDatabase).append(".cdc.");
        buffer.append(sMirrorTable);
        return( buffer.toString() );
    }

    /**
     * Closes any existing connection regardless of the state, ignoring any exception
     * that occurs.
     */
    private void close()
    {
        try
        {
            if(m_conn != null)
            {
                Object[] arg = {m_sServerLabel};
                LOG.logInfo(omniMessages.cslCdcDisconnectingFromServer(arg));
                m_conn.close();
            }
        }
        catch(GdbcSqlException e)
        {
            return;
        }
        finally
        {
            // Runs even when close throws, so no closed or broken connection stays cached.
            m_conn = null;
        }
    }

}
