package norrabex.oe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcBlob;
import norrabex.gdbc.GdbcClob;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcDatabaseMetadata;
import norrabex.gdbc.GdbcInputStream;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcReader;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcResultSetMetaData;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.msg.OmniLogger;

/******************************************************************************
 * DatabaseListenerConnection
 * 
 * This is the DatabaseListener mechanism to provide access to external databases.
 * It uses GdbcConnectionFactory as a generic mechanism to connect
 * to various databases.
 *****************************************************************************/
public final class DatabaseListenerConnection implements ListenerConnection
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(DatabaseListenerConnection.class);

	// The connection to DBMS
	GdbcConnection m_refConn = null;

	// Connection to DBMS Manager
	OmniDBMSConnection m_refOmniDBMSConnection;

	String m_sDBMSConnectionName;

	// Statement cache.
	// Use statement number as the index to the list element
	ArrayList<ListenerStatement> m_arlstStatements;

	// track statement in use
	int m_nStmt = 0;

	/**************************************************************************
	 * DatabaseListenerConnection
	 * 
	 * Constructs a connection
	 *************************************************************************/
	public DatabaseListenerConnection(String sType, String sHost, String sPort, String sServer, String sUID, String sPW,
			String sDatabase) throws GdbcSqlException
	{
		String s = "Get new connection for driver " + sType + " to host " + sHost + " at port " + sPort + " for server "
				+ sServer;
		if (sType.compareTo("Informix") == 0)
		{
			String sDatabaseName = "omnirep";
			boolean bConnected = false;
			for (int nAttempts = 0; (nAttempts < 2) && !bConnected; nAttempts++)
			{
				try
				{
					LOG.logDebug(s);
					m_refConn = GdbcConnectionFactory.getNewConnection(sType, sHost, sPort, sServer, sDatabaseName);
					connect(sUID, sPW);
					bConnected = true;
				}
				catch (GdbcSqlException e)
				{
					if (nAttempts == 1)
						throw e;

					sDatabaseName = "";
				}
			}
		}
		else
		{
			LOG.logDebug(s);
			m_refConn = GdbcConnectionFactory.getNewConnection(sType, sHost, sPort, sServer, sDatabase);
			connect(sUID, sPW);
		}

		// initialize statement cache
		m_arlstStatements = new ArrayList<ListenerStatement>(5);
		m_arlstStatements.add(0, null);

		boolean b = OmniLogger.isSqlDebugLogging();
		m_refConn.setDebugConnection(b);
		m_refConn.setDebugCatalog(b);
		m_refConn.setDebugStatements(b);
		m_refConn.setDebugResults(b);
		m_refConn.setDebugResultsValues(false);

		m_sDBMSConnectionName = "Connection" + OmniListener.getID();
		m_refOmniDBMSConnection = OmniDBMSConnection.getInstance(m_sDBMSConnectionName);
	}

	/**************************************************************************
	 * DatabaseListenerConnection
	 * 
	 * Constructs an encrypted connection
	 *************************************************************************/
	DatabaseListenerConnection(String sType, String sHost, String sPort, String sServer, String sUID, String sPW,
			String sJdbcEncyption, String sTrustStore, String sTrustStorePW, String sTrustStoreType, String sCertName,
			String sDatabase) throws GdbcSqlException
	{
		String s = "Get new encrypted connection for driver " + sType + " to host " + sHost + " at port " + sPort
				+ " for server " + sServer;
		LOG.logDebug(s);

		Properties prop = new Properties();
		prop.setProperty("encrypt", "true");
		prop.setProperty("trustServerCertificate", "false");
		if (sTrustStore.length() > 0) {
			prop.setProperty("trustStore", sTrustStore);
			prop.setProperty("trustStorePassword", sTrustStorePW);
			prop.setProperty("trustServerCertificate", "false");
			prop.setProperty("hostNameInCertificate", sCertName);
		}
		m_refConn = GdbcConnectionFactory.getNewConnection(sType, sHost, sPort, sServer, sDatabase, prop);

		connect(sUID, sPW);

		// initialize statement cache
		m_arlstStatements = new ArrayList<ListenerStatement>(5);
		m_arlstStatements.add(0, null);

		boolean b = OmniLogger.isSqlDebugLogging();
		m_refConn.setDebugConnection(b);
		m_refConn.setDebugCatalog(b);
		m_refConn.setDebugStatements(b);
		m_refConn.setDebugResults(b);
		m_refConn.setDebugResultsValues(false);

		m_sDBMSConnectionName = "Connection" + OmniListener.getID();
		m_refOmniDBMSConnection = OmniDBMSConnection.getInstance(m_sDBMSConnectionName);
	}

	/**************************************************************************
	 * DatabaseListenerConnection
	 * 
	 * Constructs a connection using a complete JDBC URL
	 *************************************************************************/
	public DatabaseListenerConnection(String sType, String jdbcURL, String sUID, String sPW)
			throws GdbcSqlException
	{
		String s = "Get new connection for driver " + sType + " with url: " + jdbcURL;
		LOG.logDebug(s);

		m_refConn = GdbcConnectionFactory.getNewConnection(sType, jdbcURL);
		connect(sUID, sPW);

		// initialize statement cache
		m_arlstStatements = new ArrayList<ListenerStatement>(5);
		m_arlstStatements.add(0, null);

		boolean b = OmniLogger.isSqlDebugLogging();
		m_refConn.setDebugConnection(b);
		m_refConn.setDebugCatalog(b);
		m_refConn.setDebugStatements(b);
		m_refConn.setDebugResults(b);
		m_refConn.setDebugResultsValues(false);

		m_sDBMSConnectionName = "Connection" + OmniListener.getID();
		m_refOmniDBMSConnection = OmniDBMSConnection.getInstance(m_sDBMSConnectionName);
	}

	/**************************************************************************
	 * getGdbcConnection
	 * 
	 *************************************************************************/
	@Override
	public GdbcConnection getGdbcConnection()
	{
		return m_refConn;
	}

	/**************************************************************************
	 * connect
	 * 
	 *************************************************************************/
	private void connect(String sUID, String sPW) throws GdbcSqlException
	{
		m_refConn.connect(sUID, sPW);

		GdbcDatabaseMetadata refDBMD = m_refConn.getDatabaseMetadata();
		String sDriverVer = refDBMD.getDriverVersion();
		String sDBMSVer = refDBMD.getDatabaseProductVersion();

		LOG.logInfo("Connection established to driver:\n" + m_refConn.getDriverStr() + ", driver version:" + sDriverVer
				+ ", DBMS version:" + sDBMSVer);
	}

	/***************************************************************************
	 * setAutoCommit sets auto commit on or off
	 * 
	 **************************************************************************/
	@Override
	public void setAutoCommit(boolean b) throws GdbcSqlException
	{
		m_refConn.setAutoCommit(b);
		LOG.logInfo("Autocommit set to " + (b ? "ON" : "OFF"));
	}

	/***************************************************************************
	 * close the Connection
	 * 
	 **************************************************************************/
	@Override
	public void close() throws GdbcSqlException
	{

		// close all the open statement

		for (int i = 0; i < m_arlstStatements.size(); i++)
		{
			ListenerStatement refStmt = m_arlstStatements.get(i);

			if (refStmt != null)
			{
				try
				{
					freeStatement(i);
				}
				catch (OmniExceptions | GdbcSqlException e)
				{
					// continue shutting down
				}
			}
		}

		LOG.logDebug("getDriverType() returned:" + m_refConn.getDriverType());

		if (m_refConn.getDriverType() == 1)
		{
			LOG.logInfo("Rollback issued to keep stupid MSSS bridge driver happy");
			m_refConn.rollback(); // rollback to keep the MSSS bridge driver happy
		}
		m_refConn.close();
	}

	/**************************************************************************
	 * allocateStatement
	 * 
	 * Allocates ListenerStatement for later use
	 *************************************************************************/
	@Override
	public int allocateStatement() throws GdbcSqlException
	{

		GdbcStatement refStmt = m_refConn.createStatement();

		ListenerStatement listenerStmt = new ListenerStatement(this, refStmt);

		m_arlstStatements.add(++m_nStmt, listenerStmt);

		return m_nStmt;
	}

	/**************************************************************************
	 * getConnectionName
	 * 
	 *************************************************************************/
	@Override
	public String getConnectionName()
	{
		return m_sDBMSConnectionName;
	}

	/**************************************************************************
	 * getGdbcStatement
	 * 
	 *************************************************************************/
	@Override
	public GdbcStatement getGdbcStatement(int nStmt)
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			return refStmt.getGdbcStatement();
		}

		return null;
	}

	/**************************************************************************
	 * freeStatement
	 * 
	 *************************************************************************/
	@Override
	public void freeStatement(int nStmt) throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			GdbcResultSet rs = refStmt.getResultSet();
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (GdbcSqlException e)
				{
					if (e.getMessage().contains("ResultSet is closed"))
					{
						LOG.logWarning("Continuing with:" + e);
					}
					else
					{
						throw e;
					}
				}
			}

			refStmt.close();
			m_arlstStatements.set(nStmt, null);

			return;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * execute
	 * 
	 * Returns 1 if a resultset was returned.
	 * Returns 0 if a row count was returned.
	 * Returns -1 for commit and rollback.
	 *************************************************************************/
	@Override
	public int execute(int nStmt, String sSQL) throws GdbcSqlException, OmniExceptions
	{
		boolean bQuery = false;
		boolean bCommit = false;
		boolean bRollback = false;
		int nType;

		sSQL = sSQL.trim();
		StringTokenizer sTok = new StringTokenizer(sSQL);
		final String sNextTok = sTok.nextToken();

		if (sNextTok.equalsIgnoreCase("select"))
			bQuery = true;
		else if (sNextTok.equalsIgnoreCase("commit"))
			bCommit = true;
		else if (sNextTok.equalsIgnoreCase("rollback"))
			bRollback = true;

		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			refStmt.setResultSet(null);

			if (bQuery)
			{

				refStmt.setSqlQuery(sSQL);
				refStmt.executeQuery();

				nType = 1;
			}
			else if (bCommit)
			{
				refStmt.getGdbcConnection().commit();
				nType = -1;
			}
			else if (bRollback)
			{
				refStmt.getGdbcConnection().rollback();
				nType = -1;
			}
			else
			{

				refStmt.setSql(sSQL, GdbcStatement.SQL_OTHER);
				bQuery = refStmt.execute();

				if (bQuery)
				{
					nType = 1;
				}
				else
					nType = 0;
			}

			LOG.logDebug("execute returns " + nType);
			return nType;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * prepare
	 * 
	 * Prepares and closes the statement; returns true only for DBMS type 5.
	 *************************************************************************/

	@Override
	public boolean prepare(String sSQL) throws GdbcSqlException, OmniExceptions
	{
		boolean bOK = false;

		GdbcPreparedStatement pStmt = m_refConn.createPreparedStatement(sSQL, GdbcStatement.SQL_DELETE);

		if (pStmt != null)
		{
			pStmt.close();
		}

		if (m_refConn.getDbmsType() == 5)
		{
			bOK = true;
		}
		return bOK;
	}

	/**************************************************************************
	 * getRowCount
	 * 
	 *************************************************************************/
	@Override
	public int getRowCount(int nStmt) throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			int nCount;
			try
			{
				nCount = refStmt.getUpdateCount();
			}
			catch (GdbcSqlException e) // Exception means no more results
			{
				LOG.logDebug("Exception in getRowCount = " + e.toString());
				nCount = -1;
			}

			LOG.logDebug("getRowCount returns " + nCount);
			return nCount;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * getColumnCount
	 * 
	 *************************************************************************/
	@Override
	public int getColumnCount(int nStmt) throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		int nCount = 0;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			GdbcResultSet rs = refStmt.getResultSet();
			if (rs != null)
			{
				nCount = rs.getMetaData().getColumnCount();
			}

			LOG.logDebug("getColumnCount returns " + nCount);
			return nCount;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * getColumnNames
	 * 
	 *************************************************************************/
	@Override
	public String getColumnNames(int nStmt) throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		StringBuilder sColNames = new StringBuilder();

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{

			GdbcResultSet rs = refStmt.getResultSet();
			if (rs != null)
			{
				GdbcResultSetMetaData refRSMD = refStmt.getResultSet().getMetaData();
				for (int i = 0; i < refRSMD.getColumnCount(); i++)
				{
					String s = refRSMD.getColumnName(i + 1);
					if (s == null || s.equals(""))
					{
						s = " ";
					}
					sColNames.append(s).append("\n");
				}
			}

			LOG.logDebug("getColumnNames returns " + sColNames);

			return (sColNames.toString());
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * fetch
	 * 
	 *************************************************************************/
	@Override
	public String fetch(int nStmt, int nMax) throws GdbcSqlException, OmniExceptions
	{
		StringBuffer sb = new StringBuffer();
		String sCol = "";
		String sValue = "";
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			GdbcResultSet rs = refStmt.getResultSet();
			if (rs != null)
			{
				// Get the meta data for this result set
				GdbcResultSetMetaData refRSMD = refStmt.getResultSet().getMetaData();
				int nCols = refRSMD.getColumnCount();
				sb.ensureCapacity(nMax * nCols * 10);
				for (int i = 0; i < nMax && rs.next(); i++)
				{
					if (sb.length() > 0)
						sb.append("\n");

					for (int j = 0; j < nCols; j++)
					{
						byte javaType = refRSMD.getJavaType(j + 1);
						short jdbcType = refRSMD.getJdbcType(j + 1);
						String sDBDataType = refRSMD.getDatabaseType(j + 1);
						switch (javaType)
						{
							case 3: // binary data, treated as BLOB
								GdbcInputStream reader = null;
								if (jdbcType == java.sql.Types.BLOB)
								{
									GdbcBlob blob = rs.getBlob(j + 1);
									if (blob == null)
										sValue = "<NULL>";
									else
										reader = blob.getBinaryStream();
								}
								else
								{
									reader = rs.getBinaryStream(j + 1);
								}

								if (reader == null)
								{
									sValue = "<NULL>";
								}
								else
								{
									byte b[] = new byte[100];
									try
									{
										int count = reader.read(b);
										reader.close();
										sValue = byteToHex(b, Math.max(count, 0));
									}
									catch (IOException ex)
									{
										throw new OmniExceptions(ex.getMessage());
									}
								}

								break;
							case 4: // character data, treated as CLOB
								GdbcReader reader2 = null;
								if (jdbcType == java.sql.Types.CLOB)
								{
									GdbcClob clob = rs.getClob(j + 1);
									if (clob == null)
										sValue = "<NULL>";
									else
										reader2 = clob.getCharacterStream();
								}
								else
								{
									reader2 = rs.getCharacterStream(j + 1);
								}

								if (reader2 == null)
								{
									sValue = "<NULL>";
								}
								else
								{
									char c[] = new char[100];
									try
									{
										int count = reader2.read(c);
										reader2.close();
										sValue = new String(c, 0, Math.max(count, 0));
									}
									catch (IOException ex)
									{
										throw new OmniExceptions(ex.getMessage());
									}
								}

								break;
							default:
								/* TIME processing, special for DBMS type 8 */
								GdbcStatement stmt = rs.getGdbcStatement();
								if (stmt != null && (stmt.getGdbcConnection()).getDbmsType() == 8
										&& jdbcType == java.sql.Types.TIME)
								{
									GdbcTimestamp timeValue = rs.getTimestamp(j + 1);
									if (timeValue != null)
										sValue = timeValue.toString().substring(11); // time part only
									else
										sValue = "<NULL>";
								}
								else if (javaType == 5 && !m_refConn.getDatabaseInfo().getDatabaseTypes()
										.processTimestampAsCharacter(sDBDataType))
								{
									// timestamp values not to be processed as character data
									GdbcTimestamp gdbcTs = rs.getTimestamp(j + 1);
									if (gdbcTs != null)
										sValue = gdbcTs.toString();
									else
										sValue = "<NULL>";
								}
								else
								{
									sValue = rs.getCharacter(j + 1);
									if (sValue == null)
										sValue = "<NULL>";
								}
								break;
						}
						LOG.logDebug("Col " + (j + 1) + "=<" + sValue + ">");

						String sEscValue = escapeSpecialChars(sValue);
						sb.append(sEscValue).append("\t");
					}
				}
			}
			else
			{
				LOG.logDebug("Fetch requested, but no result set is available");
			}

			String sRows = sb.toString();

			return (sRows);
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	private String byteToHex(byte[] b, int count)
	{

		int len = b.length;
		StringBuilder sb = new StringBuilder(2 * len + 2);
		sb.append("0x");
		char[] hexDigit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
				'C', 'D', 'E', 'F'};
		for (int i = 0; i < count; i++)
		{
			int jb = b[i];
			if (jb < 0)
				jb += 256;
			int j1 = jb / 16;
			int j2 = jb - j1 * 16;
			sb.append(hexDigit[j1]);
			sb.append(hexDigit[j2]);
		}
		return sb.toString();
	}

	/**************************************************************************
	 * getMoreResults
	 * 
	 *************************************************************************/
	@Override
	public boolean getMoreResults(int nStmt) throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;
		boolean bRet = false;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{

			try
			{
				bRet = refStmt.getMoreResults();
			}
			catch (GdbcSqlException e) // Exception means no more results
			{
				LOG.logDebug("Exception in getMoreResults = " + e.toString());
				bRet = false;
			}

			LOG.logDebug("getMoreResults returns " + bRet);
			return bRet;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * escapeSpecialChars
	 * 
	 *************************************************************************/
	private String escapeSpecialChars(String sIn)
	{
		StringBuilder sbOut = new StringBuilder(sIn.length() + 20);

		char c;

		for (int n = 0; n < sIn.length(); n++)
		{
			c = sIn.charAt(n);

			if (c == '\r')
				sbOut.append("\\r");
			else if (c == '\n')
				sbOut.append("\\n");
			else if (c == '\t')
				sbOut.append("\\t");
			else if (c == '\\')
				sbOut.append("\\\\");
			else if (c == '\u0000')
				sbOut.append("\\0");
			else
				sbOut.append(c);
		}

		return (sbOut.toString());
	}

	/**************************************************************************
	 * closeCursor
	 * 
	 *************************************************************************/
	@Override
	public void closeCursor(int nStmt) throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{

			GdbcResultSet rs = refStmt.getResultSet();
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (GdbcSqlException e)
				{
					if (e.getMessage().contains("ResultSet is closed"))
					{
						LOG.logWarning("Continuing with:" + e);
					}
					else
					{
						throw e;
					}
				}
			}

			return;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	// --- The following methods are for the GDBC connection meta data interface.

	/**************************************************************************
	 * getCatalogs
	 * 
	 *************************************************************************/
	@Override
	public void getCatalogs(int nStmt) throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			GdbcResultSet refRS;

			GdbcConnection refConn = refStmt.getGdbcConnection();

			GdbcDatabaseMetadata refDM = refConn.getDatabaseMetadata();

			refRS = refDM.getCatalogs();

			refStmt.setResultSet(refRS);

			if (refRS != null)
			{
				GdbcResultSetMetaData refRSMD = refRS.getMetaData();

				if (refRSMD != null)
				{
					int nCount = refRSMD.getColumnCount();
					LOG.logDebug("getCatalogs() got a result set with " + nCount + " columns\n");
				}
				else
				{
					LOG.logDebug("getCatalogs() did NOT return a result set metadata!");
				}
			}
			else
			{
				LOG.logDebug("getCatalogs() did NOT return a result set!");
			}

			return;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * getSchemas
	 * 
	 *************************************************************************/
	@Override
	public void getSchemas(int nStmt, String sCatPattern, String schemaPattern)
			throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			GdbcResultSet refRS;

			GdbcConnection refConn = refStmt.getGdbcConnection();

			GdbcDatabaseMetadata refDM = refConn.getDatabaseMetadata();

			if (sCatPattern == null && schemaPattern == null)
			{
				refRS = refDM.getSchemas();
			}
			else
			{
				refRS = refDM.getSchemas(sCatPattern, schemaPattern);
			}

			refStmt.setResultSet(refRS);

			if (refRS != null)
			{
				GdbcResultSetMetaData refRSMD = refRS.getMetaData();

				if (refRSMD != null)
				{
					int nCount = refRSMD.getColumnCount();
					LOG.logDebug("getSchemas() got a result set with " + nCount + " columns\n");
				}
				else
				{
					LOG.logDebug("getSchemas() did NOT return a result set metadata!");
				}
			}
			else
			{
				LOG.logDebug("getSchemas() did NOT return a result set!");
			}

			return;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * getTables
	 * 
	 *************************************************************************/
	@Override
	public void getTables(int nStmt, String sCat, String sSchema, String sTable,
			String[] sType) throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			GdbcResultSet refRS;

			GdbcConnection refConn = refStmt.getGdbcConnection();

			GdbcDatabaseMetadata refDM = refConn.getDatabaseMetadata();

			if (sCat.equals("<NULL>"))
				sCat = null;

			if (sSchema.equals("<NULL>"))
				sSchema = null;

			refRS = refDM.getTables(sCat, sSchema, sTable, sType);

			refStmt.setResultSet(refRS);

			if (refRS != null)
			{
				GdbcResultSetMetaData refRSMD = refRS.getMetaData();

				if (refRSMD != null)
				{
					int nCount = refRSMD.getColumnCount();
					LOG.logDebug("getTables() got a result set with " + nCount + " columns\n");
				}
				else
				{
					LOG.logDebug("getTables() did NOT return a result set metadata!");
				}
			}
			else
			{
				LOG.logDebug("getTables() did NOT return a result set!");
			}

			return;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * getPKeys
	 * 
	 *************************************************************************/
	@Override
	public void getPKeys(int nStmt, String sCat, String sSchema, String sTable)
			throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			GdbcResultSet refRS;

			GdbcConnection refConn = refStmt.getGdbcConnection();

			GdbcDatabaseMetadata refDM = refConn.getDatabaseMetadata();

			if (sCat.equals("<NULL>") || sCat.equals("%"))
				sCat = null;

			refRS = refDM.getPrimaryKeys(sCat, sSchema, sTable);

			refStmt.setResultSet(refRS);

			if (refRS != null)
			{
				GdbcResultSetMetaData refRSMD = refRS.getMetaData();

				if (refRSMD != null)
				{
					int nCount = refRSMD.getColumnCount();
					LOG.logDebug("getPKeys() got a result set with " + nCount + " columns\n");
				}
				else
				{
					LOG.logDebug("getPKeys() did NOT return a result set metadata!");
				}
			}
			else
			{
				LOG.logDebug("getPKeys() did NOT return a result set!");
			}

			return;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * getIndexInfo
	 * 
	 *************************************************************************/
	@Override
	public void getIndexInfo(int nStmt, String sCat, String sSchema, String sTable)
			throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			GdbcResultSet refRS;

			GdbcConnection refConn = refStmt.getGdbcConnection();

			GdbcDatabaseMetadata refDM = refConn.getDatabaseMetadata();

			if (sCat.equals("<NULL>") || sCat.equals("%"))
				sCat = null;

			refRS = refDM.getIndexInfo(sCat, sSchema, sTable);

			refStmt.setResultSet(refRS);

			if (refRS != null)
			{
				GdbcResultSetMetaData refRSMD = refRS.getMetaData();

				if (refRSMD != null)
				{
					int nCount = refRSMD.getColumnCount();
					LOG.logDebug("getIndexInfo() got a result set with " + nCount + " columns\n");
				}
				else
				{
					LOG.logDebug("getIndexInfo() did NOT return a result set metadata!");
				}
			}
			else
			{
				LOG.logDebug("getIndexInfo() did NOT return a result set!");
			}

			return;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * getTablePrivileges
	 * 
	 *************************************************************************/
	@Override
	public void getTablePrivileges(int nStmt, String sCat, String sSchema, String sTable)
			throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			GdbcResultSet refRS;

			GdbcConnection refConn = refStmt.getGdbcConnection();

			GdbcDatabaseMetadata refDM = refConn.getDatabaseMetadata();

			if (sCat.equals("<NULL>") || sCat.equals("%"))
				sCat = null;

			refRS = refDM.getTablePrivileges(sCat, sSchema, sTable);

			refStmt.setResultSet(refRS);

			if (refRS != null)
			{
				GdbcResultSetMetaData refRSMD = refRS.getMetaData();

				if (refRSMD != null)
				{
					int nCount = refRSMD.getColumnCount();
					LOG.logDebug("getTablePrivileges() got a result set with " + nCount + " columns\n");
				}
				else
				{
					LOG.logDebug("getTablePrivileges() did NOT return a result set metadata!");
				}
			}
			else
			{
				LOG.logDebug("getTablePrivileges() did NOT return a result set!");
			}

			return;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * getColumns
	 * 
	 *************************************************************************/
	@Override
	public void getColumns(int nStmt, String sCat, String sSchema, String sTable, String sCols)
			throws GdbcSqlException, OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			GdbcResultSet refRS;

			GdbcConnection refConn = refStmt.getGdbcConnection();

			GdbcDatabaseMetadata refDM = refConn.getDatabaseMetadata();

			if (sCat.equals("<NULL>"))
				sCat = null;

			if (sSchema.equals("<NULL>"))
				sSchema = null;

			refRS = refDM.getColumns(sCat, sSchema, sTable, sCols);

			refStmt.setResultSet(refRS);

			if (refRS != null)
			{
				GdbcResultSetMetaData refRSMD = refRS.getMetaData();

				if (refRSMD != null)
				{
					int nCount = refRSMD.getColumnCount();
					LOG.logDebug("getColumns() got a result set with " + nCount + " columns\n");
				}
				else
				{
					LOG.logDebug("getColumns() did NOT return a result set metadata!");
				}
			}
			else
			{
				LOG.logDebug("getColumns() did NOT return a result set!");
			}

			return;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

	/**************************************************************************
	 * getListenerStatement
	 * 
	 *************************************************************************/
	@Override
	public ListenerStatement getListenerStatement(int nStmt) throws OmniExceptions
	{
		ListenerStatement refStmt;

		if (((nStmt >= 0) && (nStmt < m_arlstStatements.size()))
				&& (refStmt = m_arlstStatements.get(nStmt)) != null)
		{
			return refStmt;
		}

		throw new OmniExceptions("Invalid statement handle = " + nStmt);
	}

}
