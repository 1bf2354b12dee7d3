package norrabex.oe;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.infolog.DBMSNotSupportedException;
import norrabex.oe.infolog.InfoQueryExecutor;
import norrabex.oe.infolog.ServerNotSourceException;

/**
 * This class provides a wrapper interface to the {@link InfoQueryExecutor}.
 */
public class InfoLogProcessor 
{
	/**
	 * OmniLogger for obtaining logging objects
	 */
	private static final OmniLogger	LOG = OmniLogger.getOmniLogger(InfoLogProcessor.class);

	/**
	 * Singleton object
	 */
	private static InfoLogProcessor  m_infoLogProcessor = null;

	/**
	 * MetaData instance
	 */
	private OmniMetaData	m_metadata = OmniMetaData.getInstance();

	/**
	 * Stays null when the local host name has no host label in the meta data; it is resolved only
	 * once, in the constructor.
	 */
	private OmniHost		m_localHost;

	/**
	 * Constructs a new InfoLogProcessor and resolves the local host from meta data.
	 */
	private InfoLogProcessor()
	{
		m_localHost = getLocalHost();
	}

	/**
	 * Gets the unique, existing InfoLogProcessor Object.
	 * @return The singleton instance of the InfoLogProcessor.
	 */
	public static synchronized InfoLogProcessor getInstance()
	{
		// The class lock makes the null check and the creation atomic, so concurrent first calls
		// build only one instance; initialize() relies on this lock and must only be called from
		// here.
		if ( m_infoLogProcessor == null )
			InfoLogProcessor.initialize();

		return m_infoLogProcessor;			
	}

	/**
	 * Instantiates (if needed) the unique InfoLogProcessor Object.
	 */
	private static void initialize()
	{
		if (m_infoLogProcessor == null)
			m_infoLogProcessor = new InfoLogProcessor();
	}

	/**
	 * Read up to 'n' records from the dbms' info log table.
	 * @param DBMSServer  The OmniServer infomation for the dbms to read the infolog from.
	 * @param process	Process information used to read
	 * a subset of the log.
	 * @param numRows	The number of records to be read from the infolog.
	 * @return The info log read.
	 * @throws DBMSNotSupportedException An invalid DBMS type has been passed in.
	 * @throws ServerNotSourceException The specified server is not an OE source.
	 * @throws GdbcSqlException	A JDBC/ODBC exception occurred.
	 */
	public String readLog(OmniServer DBMSServer, DBMSProcessInfo process, int numRows)
		throws DBMSNotSupportedException, ServerNotSourceException, GdbcSqlException 
	{
		try
		{
			// The connection is taken from ConnectionCacheHandler and is not closed here; the
			// cache keeps ownership of it.
			String sResponse = InfoQueryExecutor.getInfoResponse(getConnectionFromCache(DBMSServer), DBMSServer, process, numRows);

			// Wake up connection cache and notify that this update occured.
			ConnectionCacheHandler.getInstance().interruptThread();

			// The cache thread is interrupted only after a successful read; a failed read expires
			// the server instead.
			return sResponse;
		}
		catch (GdbcSqlException e)
		{
			// Something went wrong in JDBC call.  Expire server and rethrow exception.
			expireServer(DBMSServer);
			// Only GdbcSqlException expires the server's cached connection before it is rethrown.
			// DBMSNotSupportedException and ServerNotSourceException pass through and leave the
			// connection cached.
			throw e;
		}
	}

	/**
	 * Delete the records of the given process from the specified dbms' info log table.
	 * @param DBMSServer  The OmniServer to delete the infolog from.
	 * @param process  The DBMSProcessInfo specifies the information of a process associated with a DBMS.
	 * @throws DBMSNotSupportedException An invalid DBMS type has been passed in.
	 * @throws ServerNotSourceException The specified server is not an OE source.
	 * @throws GdbcSqlException	A JDBC/ODBC exception occurred.
	 */
	public void delInfoLog(OmniServer DBMSServer, DBMSProcessInfo process)
		throws DBMSNotSupportedException, ServerNotSourceException, GdbcSqlException
	{
		delInfoLogWithCondition(DBMSServer, process);
	}

	/**
	 * Delete all records from the dbms' info log table.
	 * @param DBMSServer  The OmniServer to delete the infolog from.
	 * @throws DBMSNotSupportedException An invalid DBMS type has been passed in.
	 * @throws ServerNotSourceException The specified server is not an OE source.
	 * @throws GdbcSqlException	A JDBC/ODBC exception occurred.
	 */
	public void delInfoLog(OmniServer DBMSServer)
		throws DBMSNotSupportedException, ServerNotSourceException, GdbcSqlException
	{
		// A null process means no process condition, so every record of the info log is deleted.
		delInfoLogWithCondition(DBMSServer, null);
	}

	/**
	 * Delete records from the specified dbms' info log table, limited to the given process if one is specified.
	 * @param DBMSServer  The OmniServer to delete the infolog from.
	 * @param process  The DBMSProcessInfo specifies the information of a process associated with a DBMS, or null for all records.
	 * @throws DBMSNotSupportedException An invalid DBMS type has been passed in.
	 * @throws ServerNotSourceException The specified server is not an OE source.
	 * @throws GdbcSqlException	A JDBC/ODBC exception occurred.
	 */
	private void delInfoLogWithCondition(OmniServer DBMSServer, DBMSProcessInfo process)
		throws DBMSNotSupportedException, ServerNotSourceException, GdbcSqlException
	{
		try
		{
			// Uses the same connection ownership and failure handling as readLog: on
			// GdbcSqlException the server is expired and the exception rethrown.
			InfoQueryExecutor.delInfoLog(getConnectionFromCache(DBMSServer), DBMSServer, process);

			// Wake up the connection cache.
			ConnectionCacheHandler.getInstance().interruptThread();
		}
		catch (GdbcSqlException e)
		{
			expireServer(DBMSServer);
			throw e;
		}
	}

	/**
	 * Get connection from cache, or create new connection.
	 * @param server Server associate with this connection.
	 * @return GdbcConnection associated with this server.
	 * @throws GdbcSqlException An error has occurred when establishing a JDBC/ODBC connection.
	 */
	private GdbcConnection getConnectionFromCache(OmniServer server)
		throws GdbcSqlException
	{
		return ConnectionCacheHandler.getInstance().getConnectionFromCache(server);
	}

	/**
	 * Get the OmniHost entry associated with the local host.
	 * @return Local host
	 */
	private OmniHost getLocalHost()
	{
		String strHost = m_metadata.getHostName();
		String strHostLabel = m_metadata.getHostLabelFromName(strHost);
		// A host name without a label yields null rather than an exception.
		if (strHostLabel != null)
			return m_metadata.getHost(strHostLabel);
		else
			return null;
	}

	/**
	 * Expire ALL connections.
	 */
	private void expireAllConnections()
	{
		ConnectionCacheHandler.getInstance().expireAllConnections();
	}

	/**
	 * Expire a specific connection.
	 * @param server Server to have it's associated connection expired.
	 */
	private void expireServer(OmniServer server)
	{
		ConnectionCacheHandler.getInstance().expireServer(server);
	}
}
