package norrabex.oe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.KafkaListenerConnection;
import norrabex.oe.applier.kafka.SchemaRegistryListenerConnection;
import norrabex.oe.base.State;

/*
 * Request handlers for the LISTTABS, LISTCOLS, LISTKEYS, LISTINDX, RUNSQL,
 * PREPARESQL, NEXTRESULT, FETCH and SESSION_FETCH commands. Each one parses its
 * request, runs the matching operation on a connection or session, and sends
 * the reply to the client.
 */
class ModelingCommandHandler extends ClientCommandHandler {
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelingCommandHandler.class);

	// list of connections and list of schema registry listener connections
	ArrayList<ListenerConnection> m_arConnections = null;

	/**
	 * Indexed by the client's session handle, separately from m_arConnections. A null slot is
	 * reported as a freed session.
	 */
	ArrayList<SchemaRegistryListenerConnection> m_arSessions = null;

	// wraps a name in double quotes, doubling any embedded double quote
	private static String quoteIdentifier(String sName)
	{
		// String.valueOf turns a null name into the text "null", so the result is "null" in quotes
		// rather than an exception. For example, a"b becomes "a""b".
		return "\"" + String.valueOf(sName).replace("\"", "\"\"") + "\"";
	}

	private void processListtabsRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true; // assume failure
		int nDbmsType = 0;
		String sResponse = "LISTTABS command error: At least 6 parameters are required";
		// message format: LISTTABS conn stmt catalog schema table ttype [ttype ...]
		ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
		int nNumTokens = parser.parseCommand();
		// The command name plus six parameters is the minimum. Every token after the table name is
		// a table type, so several types may follow.
		if (nNumTokens >= 7) {
			// token 0 is the command name
			String sConnID = parser.m_sConnID;
			String sStmtID = parser.m_sStmtID;
			String sCatalog = parser.m_sCatalog;
			String sSchema = parser.m_sSchema;
			String sTableName = parser.m_sTableName;
			String[] sTypes = parser.m_arTypes;

			try {
				// Each sResponse assignment placed ahead of a step that can throw is the message
				// the client receives if that step fails. The catch at the end leaves it
				// unchanged, so a bad or out-of-range handle reports this text.
				sResponse = "LISTTABS invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				// A negative or too-large handle makes get throw IndexOutOfBoundsException. A slot
				// holding null is reported as a closed connection.
				ListenerConnection refConn = m_arConnections.get(nConnID);
				sResponse = "LISTTABS connection is already closed";
				if (refConn != null) {
					if (refConn.getGdbcConnection() != null) {
						// nDbmsType stays 0 when there is no Gdbc connection, so the catalog is
						// then passed through.
						nDbmsType = refConn.getGdbcConnection().getDatabaseInfo().getDbmsType();
					}
					boolean bUseCatalog = true;
					// For DBMS type 13 the literal "<NULL>" replaces the client's catalog in
					// getTables.
					if (nDbmsType == 13) {
						bUseCatalog = false;
					}

					sResponse = "LISTTABS invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);
					StringBuilder sT = new StringBuilder();
					for (String sType : sTypes) {
						sT.append(sType).append("|");
					}
					LOG.logSqlDebug("About to execute getTables(" + sCatalog + ", " + sSchema + ", "
							+ sTableName + ", " + sT + ")");
					// The busy state is set just before the DBMS call and restored in finally, so
					// it returns to its prior value even when the call throws.
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try {
						if (!bUseCatalog) {
							refConn.getTables(nStmtID, "<NULL>", sSchema, sTableName, sTypes);
						}
						else {
							refConn.getTables(nStmtID, sCatalog, sSchema, sTableName, sTypes);
						}
						bError = false;
						sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
					}
					catch (GdbcSqlException e) {
						sResponse = "LISTTABS execute error " + e.getMessage();
					}
					catch (OmniExceptions e) {
						sResponse = "LISTTABS error " + e.getMessage();
					}
					finally {
						m_reqHandler.setState(oldState); // restore state to what it was before
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException ignore) {
			}
		}
		// A reply is sent on every path, including malformed requests, so each request gets
		// exactly one response.
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}

	private void processListcolsRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true; // assume failure
		int nDbmsType = 0;
		String sResponse = "LISTCOLS command error: 5 parameters are required";
		// message format: LISTCOLS conn stmt catalog schema table
		ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
		int nNumTokens = parser.parseCommand();
		// Exactly the command name plus five parameters is accepted; any extra token is rejected.
		if (nNumTokens == 6) {
			// token 0 is the command name
			String sConnID = parser.m_sConnID;
			String sStmtID = parser.m_sStmtID;
			String sCatalog = parser.m_sCatalog;
			String sSchema = parser.m_sSchema;
			String sTableName = parser.m_sTableName;

			try {
				sResponse = "LISTCOLS invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);
				sResponse = "LISTCOLS connection is already closed";
				if (refConn != null) {
					if (refConn.getGdbcConnection() != null) {
						nDbmsType = refConn.getGdbcConnection().getDatabaseInfo().getDbmsType();
					}
					boolean bMSSQLServer = (nDbmsType == 3)
							|| (nDbmsType == 10);

					sResponse = "LISTCOLS invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);
					LOG.logSqlDebug("About to execute getColumns(" + sCatalog + ", " + sSchema + ", "
							+ sTableName + ")");
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try {
						// The column pattern is fixed to "%", so the client cannot narrow the
						// column list.
						refConn.getColumns(nStmtID, sCatalog, sSchema, sTableName, "%");
						bError = false;
						sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
					}
					catch (GdbcSqlException e) {
						sResponse = "LISTCOLS execute error " + e.getMessage();
					}
					catch (OmniExceptions e) {
						sResponse = "LISTCOLS error " + e.getMessage();
					}
					finally {
						m_reqHandler.setState(oldState); // restore state to what it was before
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException ignore) {
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}

	private void processListkeysRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true; // assume failure
		int nDbmsType = 0;
		String sResponse = "LISTKEYS command error: 5 parameters are required";
		// message format: LISTKEYS conn stmt catalog schema table
		ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
		int nNumTokens = parser.parseCommand();
		if (nNumTokens == 6) {
			// token 0 is the command name
			String sConnID = parser.m_sConnID;
			String sStmtID = parser.m_sStmtID;
			String sCatalog = parser.m_sCatalog;
			String sSchema = parser.m_sSchema;
			String sTableName = parser.m_sTableName;

			try {
				sResponse = "LISTKEYS invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);
				sResponse = "LISTKEYS connection is already closed";
				if (refConn != null) {
					if (refConn.getGdbcConnection() != null) {
						nDbmsType = refConn.getGdbcConnection().getDatabaseInfo().getDbmsType();
					}
					boolean bMSSQLServer = (nDbmsType == 3)
							|| (nDbmsType == 10);

					sResponse = "LISTKEYS invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);
					LOG.logSqlDebug("About to execute getPKeys(" + sCatalog + ", " + sSchema + ", "
							+ sTableName + ")");
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try {
						refConn.getPKeys(nStmtID, sCatalog, sSchema, sTableName);
						bError = false;
						sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
					}
					catch (GdbcSqlException e) {
						sResponse = "LISTKEYS execute error " + e.getMessage();
					}
					catch (OmniExceptions e) {
						sResponse = "LISTKEYS error " + e.getMessage();
					}
					finally {
						m_reqHandler.setState(oldState); // restore state to what it was before
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException ignore) {
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}

	private void processListindxRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true; // assume failure
		int nDbmsType = 0;
		String sResponse = "LISTINDX command error: 5 parameters are required";
		// message format: LISTINDX conn stmt catalog schema table
		ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
		int nNumTokens = parser.parseCommand();
		if (nNumTokens == 6) {
			// token 0 is the command name
			String sConnID = parser.m_sConnID;
			String sStmtID = parser.m_sStmtID;
			String sCatalog = parser.m_sCatalog;
			String sSchema = parser.m_sSchema;
			String sTableName = parser.m_sTableName;

			try {
				sResponse = "LISTINDX invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);
				sResponse = "LISTINDX connection is already closed";
				if (refConn != null) {
					if (refConn.getGdbcConnection() != null) {
						nDbmsType = refConn.getGdbcConnection().getDatabaseInfo().getDbmsType();
					}
					boolean bMSSQLServer = (nDbmsType == 3)
							|| (nDbmsType == 10);
					boolean isSnowflake = nDbmsType == 14;
					sResponse = "LISTINDX invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);
					LOG.logSqlDebug("About to execute getIndexInfo(" + sCatalog + ", " + sSchema + ", "
							+ sTableName + ")");
					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try {
						// When isSnowflake is set, unique keys are listed with SHOW and the result
						// is reshaped into index-info columns. Each name goes through
						// quoteIdentifier, so My"Tab becomes "My""Tab" and an embedded quote
						// cannot close the identifier early.
						if (isSnowflake) {
							// Snowflake: list unique keys, then map the last query's result to index info columns
							String prepareStm = String.format("SHOW UNIQUE KEYS IN TABLE %s.%s.%s;",
									quoteIdentifier(sCatalog), quoteIdentifier(sSchema), quoteIdentifier(sTableName));
							// This query reads the result of the SHOW statement through
							// LAST_QUERY_ID(), so the SHOW must run on the same statement handle
							// immediately before it. The constant columns (NON_UNIQUE 0, TYPE 3,
							// ASC_OR_DESC 'A', null CARDINALITY and PAGES) fill the rest of the
							// index-info column layout.
							String sqlStm = "SELECT \n" +
									"    \"database_name\" as TABLE_CAT, \n" +
									"    \"schema_name\" as TABLE_SCHEM,\n" +
									"    \"table_name\" as TABLE_NAME,\n" +
									"    0 as NON_UNIQUE,\n" +
									"    null as INDEX_QUALIFIER,\n" +
									"    \"constraint_name\" as INDEX_NAME,\n" +
									"    3 as TYPE,\n" +
									"    \"key_sequence\" as ORDINAL_POSITION,\n" +
									"    \"column_name\" as COLUMN_NAME,\n" +
									"    'A' as ASC_OR_DESC,\n" +
									"    null as CARDINALITY,\n" +
									"    null as PAGES,\n" +
									"    null as FILTER_CONDITION\n" +
									" FROM TABLE(RESULT_SCAN(LAST_QUERY_ID()));";
							// Must run before the SELECT below, which reads this statement's
							// result.
							refConn.execute(nStmtID, prepareStm);
							sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.execute(nStmtID, sqlStm);
						} else {
							refConn.getIndexInfo(nStmtID, sCatalog, sSchema, sTableName);
						}
						bError = false;
						sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
					}
					catch (GdbcSqlException e) {
						sResponse = "LISTINDX execute error " + e.getMessage();
					}
					catch (OmniExceptions e) {
						sResponse = "LISTINDX error " + e.getMessage();
					}
					finally {
						m_reqHandler.setState(oldState); // restore state to what it was before
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException ignore) {
			}
		}
		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}


	private void processRunsqlRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true;  // assume failure
		String sResponse = "RUNSQL command error: At least 3 parameters are required.";

		// The parameter count is checked before tokenizing, so the three nextToken calls below
		// have tokens to read.
		if (msg.getCountParms() >= 3)
		{
			StringTokenizer tokens = new StringTokenizer(msg.getRequest());
			tokens.nextToken();  // skip over the command/request keyword
			String sConnID = tokens.nextToken();
			String sStmtID = tokens.nextToken();
			// Switching the delimiter to newline returns the rest of the current line. The SQL
			// keeps the blank that separated it from the statement handle and stops at the first
			// newline, so later lines of a multi-line request are not executed.
			String sSQL = tokens.nextToken("\n");  // until end of request
			try
			{
				sResponse = "RUNSQL invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);

				sResponse = "RUNSQL connection is already closed.";
				// Kafka and GCP Pub/Sub connections accept RUNSQL without executing anything and
				// reply "+OK 0". instanceof is false for null, so a closed slot still falls
				// through to the null check below.
				if (refConn instanceof KafkaListenerConnection) {
					sResponse = "+OK 0";
					bError = false;
				} else if (refConn instanceof GcpPubSubListenerConnection) {
					sResponse = "+OK 0";
					bError = false;
				} else if (refConn != null) // make sure it's still alive
				{
					sResponse = "RUNSQL invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);
					LOG.logSqlDebug("About to execute SQL: " + sSQL);

					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try
					{
						// The running statement is recorded before execute may block and is
						// cleared in finally on every outcome.
						setActiveStatement(refConn.getGdbcStatement(nStmtID));	// track the running statement
						// A positive result means a result set; 0 means an update count.
						int nQuery = refConn.execute(nStmtID, sSQL);	// > 0 = query; 0 = non-query
						if (nQuery > 0) {  // query reports its number of columns
							sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
						}
						else if (nQuery == 0) {  // non-query reports number of rows affected
							int nRowCount = refConn.getRowCount(nStmtID);
							sResponse = "+OK " + nRowCount;
						}
						else if (nQuery == -1) {  // -1 is reported as is
							sResponse = "+OK " + nQuery;
						}
						bError = false;
					}
					catch (GdbcSqlException e)
					{
						sResponse = "RUNSQL execute error " + e.getMessage();
					}
					catch (OmniExceptions e)
					{
						sResponse = "RUNSQL error " + e.getMessage();
					}
					finally
					{
						m_reqHandler.setState(oldState); // restore state to what it was before
						setActiveStatement(null);
					}
				}
			}
			catch (NumberFormatException e)
			{
				// The suffix is appended to whichever message was set last, e.g. "RUNSQL invalid
				// statement handle x; number format exception."
				sResponse += "; number format exception.";
			}
			catch (IndexOutOfBoundsException e)
			{
				sResponse += "; index out of bounds exception.";
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}


	private void processPreparesqlRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true;  // assume failure
		String sResponse = "PREPARESQL command error: At least 2 parameters are required.";

		if (msg.getCountParms() >= 2)
		{
			StringTokenizer tokens = new StringTokenizer(msg.getRequest());
			tokens.nextToken();  // skip over the command/request keyword
			String sConnID = tokens.nextToken();
			String sSQL = tokens.nextToken("\n");  // until end of request
			// Unlike RUNSQL, the blank before the SQL is trimmed here.
			sSQL = sSQL.trim();  // remove surrounding blanks

			LOG.logSqlDebug("PREPARESQL arguments: hconn=" + sConnID + " SQL=(" + sSQL + ")");
			try
			{
				sResponse = "PREPARESQL invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);

				sResponse = "PREPARESQL connection to server is not available.";
				if (refConn != null) // make sure it's still alive
				{
					LOG.logSqlDebug("About to prepare SQL: " + sSQL);

					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try
					{
						// false means the DBMS cannot verify the statement. This is a warning, and
						// the reply is still sent without the error flag.
						boolean bOK = refConn.prepare(sSQL);
						if (bOK)
							sResponse = "+OK";
						else
							sResponse = "WARNING: statement verification cannot be done for this DBMS";

						bError = false;
					}
					catch (GdbcSqlException e)
					{
						sResponse = "SQL error: " + e.getMessage();
					}
					catch (OmniExceptions e)
					{
						sResponse = "PREPARESQL error " + e.getMessage();
					}
					finally
					{
						m_reqHandler.setState(oldState); // restore state to what it was before
					}
				}
			}
			catch (NumberFormatException e)
			{
				sResponse += "; number format exception.";
			}
			catch (IndexOutOfBoundsException e)
			{
				sResponse += "; index out of bounds exception.";
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}


	private void processNextresultRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true;  // assume failure
		String sResponse = "NEXTRESULT command error: 2 parameters are required.";

		// Exactly two parameters are accepted: connection and statement handle.
		if (msg.getCountParms() == 2)
		{
			StringTokenizer tokens = new StringTokenizer(msg.getRequest());
			tokens.nextToken();  // skip over the command/request keyword
			String sConnID = tokens.nextToken();
			String sStmtID = tokens.nextToken();

			try
			{
				sResponse = "NEXTRESULT invalid connection handle " + sConnID;
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);

				sResponse = "NEXTRESULT connection is closed.";
				if (refConn != null) // make sure it's still alive
				{
					sResponse = "NEXTRESULT invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);

					LOG.logSqlDebug("About to move to the next result set");

					State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
					try
					{
						// true means the next result is a result set. false means an update count,
						// whose row count is returned instead.
						boolean bResults = refConn.getMoreResults(nStmtID);
						if (bResults) {
							sResponse = refConn.getColumnCount(nStmtID) + "\n" + refConn.getColumnNames(nStmtID);
						}
						else {
							int nRowCount = refConn.getRowCount(nStmtID);  // rows affected by update
							sResponse = "+OK " + nRowCount;
						}
						bError = false;
					}
					catch (GdbcSqlException e)
					{
						sResponse = "NEXTRESULT execute error " + e.getMessage();
					}
					catch (OmniExceptions e)
					{
						sResponse = "NEXTRESULT error " + e.getMessage();
					}
					finally
					{
						m_reqHandler.setState(oldState); // restore state to what it was before
						setActiveStatement(null);
					}
				}
			}
			catch (NumberFormatException e)
			{
				sResponse += "; number format exception.";
			}
			catch (IndexOutOfBoundsException e)
			{
				sResponse += "; index out of bounds exception.";
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}


	private void processFetchRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true;  // assume failure
		String sResponse;

		if (msg.getCountParms() != 3)
		{
			sResponse = "FETCH command error: 3 parameters are required";
		}
		else
		{
			// Parameter 0 is the first one after the command name.
			String sConnID = msg.getParm(0);
			String sStmtID = msg.getParm(1);
			String sRowCount = msg.getParm(2);

			sResponse = "FETCH invalid connection handle " + sConnID;
			try
			{
				int nConnID = Integer.parseInt(sConnID);
				ListenerConnection refConn = m_arConnections.get(nConnID);

				sResponse = "FETCH connection is already closed";
				if (refConn != null) // valid connection
				{
					sResponse = "FETCH invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);

					// Set before parsing, so a non-numeric count reports this message.
					sResponse = "FETCH invalid row count " + sRowCount;
					int nRowCount = Integer.parseInt(sRowCount);

					// A zero or negative count skips the fetch. The reply is then the invalid row
					// count message, flagged as an error.
					if (nRowCount > 0)
					{
						LOG.logSqlDebug("fetching " + nRowCount + " rows.");

						State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
						try
						{
							sResponse = refConn.fetch(nStmtID, nRowCount);
							// An empty fetch means no more rows. It is reported as
							// SQL_NO_DATA_FOUND with the error flag set, so clients must treat
							// this case as end of data.
							if (sResponse.equals(""))
								sResponse = "SQL_NO_DATA_FOUND";
							else
								bError = false;
						}
						catch (GdbcSqlException e)
						{
							sResponse = "FETCH error " + e.getMessage();
							LOG.logError("Error fetching rows: " + e.getMessage());
						}
						catch (OmniExceptions e)
						{
							sResponse = "FETCH error " + e.getMessage();
							LOG.logError("Error fetching rows: " + e.getMessage());
						}
						finally
						{
							m_reqHandler.setState(oldState); // restore state to what it was before
						}
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException e)
			{
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}

	private void processSessionFetchRequest(OmniMessage msg) throws IOException
	{
		boolean bError = true;  // assume failure
		String sResponse;

		if (msg.getCountParms() != 3)
		{
			sResponse = "SESSION_FETCH command error: 3 parameters are required";
		}
		else
		{
			String sSessionID = msg.getParm(0);
			String sStmtID = msg.getParm(1);
			String sRowCount = msg.getParm(2);

			sResponse = "SESSION_FETCH invalid session handle " + sSessionID;
			try
			{
				int nSessionID = Integer.parseInt(sSessionID);
				// Session handles index m_arSessions, not the connection list.
				SchemaRegistryListenerConnection refSession = m_arSessions.get(nSessionID);

				sResponse = "SESSION_FETCH session is already freed";
				if (refSession != null) // valid session
				{
					sResponse = "SESSION_FETCH invalid statement handle " + sStmtID;
					int nStmtID = Integer.parseInt(sStmtID);

					sResponse = "SESSION_FETCH invalid row count " + sRowCount;
					int nRowCount = Integer.parseInt(sRowCount);

					if (nRowCount > 0)
					{
						LOG.logSqlDebug("session fetching " + nRowCount + " rows.");

						State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS); // Thread is busy
						try
						{
							sResponse = refSession.fetch(nStmtID, nRowCount);
							// Same rule as FETCH: an empty result is end of data and is flagged as
							// an error.
							if (sResponse.equals(""))
								sResponse = "SQL_NO_DATA_FOUND";
							else
								bError = false;
						}
						catch (GdbcSqlException e)
						{
							sResponse = "SESSION_FETCH error " + e.getMessage();
							LOG.logError("Error fetching rows: " + e.getMessage());
						}
						catch (OmniExceptions e)
						{
							sResponse = "SESSION_FETCH error " + e.getMessage();
							LOG.logError("Error fetching rows: " + e.getMessage());
						}
						finally
						{
							m_reqHandler.setState(oldState); // restore state to what it was before
						}
					}
				}
			}
			catch (NumberFormatException | IndexOutOfBoundsException e)
			{
			}
		}

		msg.setResponse(sResponse);
		msg.setError(bError);
		m_reqHandler.sendResponseToClient(msg);  // send response to client
	}
}
