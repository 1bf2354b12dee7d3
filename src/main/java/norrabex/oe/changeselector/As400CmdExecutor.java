package norrabex.oe.changeselector;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ErrorCompletingRequestException;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.util.StringUtil;

/**
 * A facility for executing i5/OS (AS/400) commands. Commands are either run directly through the CommandCall class
 * of the JTOpen toolkit, or wrapped in a call to the OERUNCMD program whose results are read back from the oeruncmd
 * table.
 * <p>
 * The command executor requires connections to both the target i5/OS DBMS and to the i5/OS for the program call
 * capability.
 */
class As400CmdExecutor
{
	// ////////////////////////////////////////////////////////////
	//
	// Constants
	//
	private static final String WRAPPER_CMD_OERUNCMD =
		"call oeruncmd parm( '{0}' '{1}' '{2}' )";

	private static final String CMD_CHANGE_LIB = "chgcurlib {0}";

	private static final String CMD_RMVLIBLE = "rmvlible lib({0})";

	private static final String CMD_ADDLIBLE = "addlible lib({0}) position(*FIRST)";
	
	/**
	 * Every template takes its single {0} argument from StringUtil.format.
	 */
	private static final String CMD_SETASPGRP = "SETASPGRP {0}";

	/**
	 * This is the SELECT used to query the output of the stored procedure. The substitution parameters are:
	 * <ul>
	 * <li>Library name
	 * <li>Command reference
	 * </ul>
	 */
	private static final String SQL_CMD_EXEC_RESULT =
		"select msgid, msgdata, timestamp, sequence, "
			+ "text1, text2 from {0}.oeruncmd where feedback = '{1}' order by timestamp desc, "
			+ "sequence asc";

	private static final String[] QUERY_COLS =
		{ "msgid", "msgdata", "timestamp", "sequence", "text1", "text2" };

	/**
	 * Must equal the length of QUERY_COLS; the fetch loop indexes that array with it.
	 */
	private static final short NUM_QUERY_COLS = 6;

	/**
	 * This is the DELETE used to remove the output of the OERUNCMD routine after the results have been retrieved. The
	 * substitution parameters are:
	 * <ul>
	 * <li>Library name
	 * <li>Command reference
	 * </ul>
	 */
	private static final String SQL_DELETE_EXEC_RESULT =
		"delete from {0}.oeruncmd where feedback = '{1}'";

	/**
	 * Only LVI9001 and LVI9002 count as success. Any other message id, including null, is treated
	 * as an error.
	 */
	private static final String RESULT_SUCCESS_WITH_DATA = "LVI9001";

	private static final String RESULT_SUCCESS = "LVI9002";

	@SuppressWarnings("unused")
	private static final String RESULT_FAILURE = "LVE9007";

	private static final OmniLogger LOG =
		OmniLogger.getOmniLogger(As400CmdExecutor.class);

	// ////////////////////////////////////////////////////////////
	//
	// Static counter for unique ids
	//
	private static int m_nInstanceCounter = 1;

	// ////////////////////////////////////////////////////////////
	//
	// Class Attributes
	//
	private final String m_sInstanceId;

	private final OmniServer m_server;

	private final String m_sInstallLibName;

	private final String m_sProductLibName;

	// ////////////////////////////////////////////////////////////
	//
	// State
	//
	/** JTOpen connection for i5/OS. */
	private AS400 m_as400Conn;

	/** JTOpen command executor to DBMS. */
	private CommandCall m_commandCall;

	/** Connection to DBMS. */
	private GdbcConnection m_dbmsConn;

	/** Internal command counter to make the signature unique. */
	private int m_nCommandCounter;

	/**
	 * Creates an executor whose instance id is the given signature followed by a unique counter.
	 * 
	 * @param sSignature prefix of the instance id
	 * @param server the i5/OS server
	 */
	As400CmdExecutor(String sSignature, OmniServer server)
	{
		m_server = server;
		Db2DatabaseInfo dbmsInfo = (Db2DatabaseInfo) server.getDatabaseInfo();
		m_sInstallLibName = dbmsInfo.getLibraryName();
		m_sProductLibName = server.getMetabaseInfo().getSchema();

		synchronized (As400CmdExecutor.class)
		{
			// The class lock keeps executors created concurrently from sharing an instance id.
			// That id prefixes every feedback reference.
			m_sInstanceId = sSignature + m_nInstanceCounter++;
		}
	}

	/**
	 * Connects to the i5/OS and the DBMS as the replication user and sets up the command context. Does nothing when
	 * already logged in.
	 * 
	 * @throws As400CmdExecException
	 * @throws GdbcSqlException
	 * @throws InterruptedException
	 */
	void login() throws As400CmdExecException, GdbcSqlException, InterruptedException
	{
		// Calling login again while connected does nothing.
		if (m_as400Conn != null) return;
		// bError stays true until the context is set up, so any exception leaves through logoff
		// and no half-open connection remains. A PropertyVetoException is only logged; login then
		// returns normally with no connection.
		boolean bError = true;
		try
		{

			DBMSUser repUser = m_server.getReplicationUser();
			String sDBMSHost = m_server.getServerName().toUpperCase();
			m_as400Conn = new AS400(sDBMSHost, repUser.getUserId(), repUser.getPassword());
			m_commandCall = new CommandCall(m_as400Conn);
			// Disable GUI prompts and password expiration warnings
			m_as400Conn.setGuiAvailable(false);
			
			// This is a static setting and applies to every AS400 object in the JVM.
			AS400.setPasswordExpirationWarningDays(-1);
			if(LOG.isDebugEnabled())
				LOG.logDebug("Created AS400 object to query host " + sDBMSHost);

			// The DBMS connection must exist before execute, because fetchExecResults reads and
			// deletes the OERUNCMD rows through it.
			connect(repUser);
			setupContext();
			bError = false;
		}
		catch (PropertyVetoException e)
		{
			LOG.logError("Login error; reason=" + e);
		}
		finally
		{
			if (bError) logoff();
		}
	}

	/**
	 * Closes the DBMS connection and disconnects from the i5/OS.
	 */
	void logoff()
	{
		if (m_as400Conn == null) return;
		disconnect();
		// The DBMS connection is closed first. disconnect() swallows its errors, so the i5/OS
		// services are always released afterwards.
		m_as400Conn.disconnectAllServices();
		m_as400Conn = null;
		m_commandCall = null;
	}

	/**
	 * Executes the given command on the i5/OS through the OERUNCMD program. This must be a single command, with
	 * appropriate quoting.
	 * <p>
	 * 
	 * @param sCommand command to be executed to the i5/OS DBMS
	 * @return the result of the execution
	 * @throws As400CmdExecException
	 * @throws GdbcSqlException
	 * @throws InterruptedException
	 */
	As400CmdResult execute(String sCommand) throws As400CmdExecException,
		GdbcSqlException, InterruptedException

	{
		// Create reference number for this invocation
		// Inject signature and reference number into RUNCMD call
		// Perform call
		// Pick up result from oeruncmd table into As400CmdResult
		// Remove entry from oeruncmd table
		String sReference = createReference();
		// The wrapper writes its messages to the oeruncmd table under the reference. This fetch
		// must therefore come after the call and use the same reference.
		String sWrappedCommand = createOeRunCommand(sCommand, sReference);
		executeCommand(m_commandCall, sWrappedCommand);
		As400CmdResult result = fetchExecResults(sReference);
		if (isExecError(result.getCompletionCode())) throw new As400CmdExecException(result
			.getError());
		return result;
	}

	/**
	 * Executes the given command directly on the i5/OS and collects its messages. This must be a single command, with
	 * appropriate quoting.
	 * 
	 * @param sCommand command to be executed to the i5/OS DBMS
	 * @return the result of the execution
	 * @throws As400CmdExecException
	 * @throws InterruptedException
	 */
	As400CmdResult executeDirect(String sCommand) throws As400CmdExecException,
		InterruptedException
	{
		// Only the boolean returned by CommandCall.run is checked here. The returned result holds
		// message text but no completion code.
		executeCommand(m_commandCall, sCommand);
		return fetchDirectExecResults(m_commandCall);
	}

	private GdbcConnection connect(DBMSUser user) throws GdbcSqlException
	{
		if (m_server == null) return null;
		URLItf url = m_server.getServerURL();
		
		if(LOG.isDebugEnabled())
			LOG.logInfo("AS400 exeucutor connecting to server " + m_server.getLabel() + " user " + user.getUserId());
		
		GdbcConnection dbmsConn =
			GdbcConnectionFactory.getNewConnection(url, m_server.getEncryptionProperties());
		dbmsConn.connect(user.getUserId(), user.getPassword());

		// With autocommit on, the DELETE of the result rows takes effect without an explicit
		// commit.
		dbmsConn.setAutoCommit(true);

		m_dbmsConn = dbmsConn;

		return dbmsConn;
	}

	private void disconnect()
	{
		if (m_dbmsConn == null) return;
		GdbcConnection dbmsConn = m_dbmsConn;
		m_dbmsConn = null;
		try
		{
			if (dbmsConn.isConnected()) dbmsConn.close(false);
		}
		catch (GdbcSqlException except)
		{
			// ignored
		}
	}

	/**
	 * Set the ASP group of the routine execution. Also add the installation library to the head of the library list
	 * and change the current library to the product library.
	 * 
	 * @throws As400CmdExecException
	 * @throws InterruptedException
	 */
	private void setupContext() throws As400CmdExecException, InterruptedException
	{
		String[] args = new String[1];
		
		if(LOG.isDebugEnabled())
			LOG.logInfo("Executing i5 commands from routine 'setupContext'. . .");
		
		args[0] = m_server.getASPGRPName();
		// The ASP group is set before the library list is changed.
		executeCommand(m_commandCall, StringUtil.format(CMD_SETASPGRP, args));
		
		args[0] = m_sInstallLibName;
		// The library may not be in the list yet, so failure is ignored. Removing it first means
		// ADDLIBLE never meets an existing entry, and the library always ends up at the front.
		try
		{
			executeCommand(m_commandCall, StringUtil.format(CMD_RMVLIBLE, args));
		}
		catch (As400CmdExecException except)
		{
			// ignored
		}
		executeCommand(m_commandCall, StringUtil.format(CMD_ADDLIBLE, args));
	
		args[0] = m_sProductLibName;
		executeCommand(m_commandCall, StringUtil.format(CMD_CHANGE_LIB, args));
	}

	/**
	 * Create a reference for this command execution. This is generated at execution time and is related to the
	 * instance-name of this executor.
	 * 
	 * @return unique reference for i5 command execution
	 */
	private String createReference()
	{
		// Not synchronised. Example: signature "CS", first instance, third command gives "CS1_2".
		return m_sInstanceId + "_" + (m_nCommandCounter++);
	}

	/**
	 * Create the I5 command that executes the given command to the i5 /OS. Note that after the command string is
	 * parsed, each doubled single quote is converted to a single quote on invocation.
	 * <p>
	 * The I5 program is called as:
	 * <p>
	 * <code>call oeruncmd parm( '{0}' '{1}' '{2}' )</code>
	 * <p>
	 * where:
	 * <ol>
	 * <li>{0}: the i5 command to execute
	 * <li>{1}: the length of the i5 command to execute, zero-padded to at least 5 digits
	 * <li>{2}: reference for the command
	 * </ol>
	 * 
	 * @param sCommandToWrap the i5 command to execute
	 * @param sReference reference for the command
	 * @return command to be executed
	 */
	private static String createOeRunCommand(String sCommandToWrap, String sReference)
	{
		// Compute length of command to be executed, subtracting 1 for every
		// doubled single quote in string
		int nLength = sCommandToWrap.length();
		// Each doubled quote reaches the program as one character, so it counts once. Example:
		// "sndmsg msg('it''s')" has 19 characters and gives length 18, padded to "00018". The
		// search resumes after each pair, so "'''" counts one pair.
		for (int idx = sCommandToWrap.indexOf("''"); idx >= 0; idx = sCommandToWrap
			.indexOf("''", idx))
		{
			nLength--;
			idx += 2;
			if (idx >= sCommandToWrap.length()) break;
		}
		String sLengthStr = String.valueOf(nLength);
		// Pads to five digits. Longer lengths keep all their digits unchanged.
		if (sLengthStr.length() < 5)
		{
			char[] padding = new char[5 - sLengthStr.length()];
			Arrays.fill(padding, '0');
			sLengthStr = new String(padding) + sLengthStr;
		}
		String[] args =
			{ sCommandToWrap, sLengthStr, sReference };
		return StringUtil.format(WRAPPER_CMD_OERUNCMD, args);
	}

	/**
	 * Execute the given commandCall on the DBMS.
	 * 
	 * @param commandCall
	 * @param sCommand
	 * @throws As400CmdExecException
	 * @throws InterruptedException
	 */
	private static void executeCommand(CommandCall commandCall, String sCommand)
		throws As400CmdExecException, InterruptedException
	{
		try
		{
			if(LOG.isDebugEnabled())
				LOG.logInfo("Executing command: " + sCommand);
			if (!commandCall.run(sCommand))
			{
				if(LOG.isDebugEnabled())
					LOG.logWarning("Command failed: " + getErrorText(commandCall));
				throw new As400CmdExecException(getErrorText(commandCall));
			}
		}
		catch (AS400SecurityException secExcept)
		{
			LOG.logError("Command error (security): " + secExcept.getMessage());
			throw new As400CmdExecException(secExcept.getMessage());
		}
		catch (ErrorCompletingRequestException erExcept)
		{
			LOG.logError("Command error (request): " + erExcept.getMessage());
			throw new As400CmdExecException(erExcept.getMessage());
		}
		catch (IOException ioExcept)
		{
			LOG.logError("Command error (I/O error): " + ioExcept.getMessage());
			throw new As400CmdExecException(ioExcept.getMessage());
		}
		catch (PropertyVetoException vetoExcept)
		{
			LOG.logError("Command error (property error): " + vetoExcept.getMessage());
			throw new As400CmdExecException(vetoExcept.getMessage());
		}
	}

	/**
	 * Fetch the execution result from the OERUNCMD table in the DBMS.
	 * 
	 * @param sReference
	 * @return result from DBMS
	 * @throws GdbcSqlException
	 */
	private As400CmdResult fetchExecResults(String sReference)
		throws GdbcSqlException
	{
		HashMap<String, String> results = new HashMap<String, String>();
		// If no row is found, the default id LVI9002 makes the call count as a success.
		results.put("msgid", RESULT_SUCCESS);
		GdbcStatement stmt = null;
		try
		{
			String sQuery;
			Object[] args =
				{ m_sInstallLibName, sReference };
			sQuery = StringUtil.format(SQL_CMD_EXEC_RESULT, args);
			stmt = m_dbmsConn.createStatement();
			stmt.setSql(sQuery, GdbcStatement.SQL_QUERY);
			GdbcResultSet rs = stmt.executeQuery();

			// Only the first row is read: the latest timestamp and, within it, the lowest
			// sequence.
			if (rs.next())
			{
				for (short nIdx = 0; nIdx < NUM_QUERY_COLS; nIdx++)
				{
					String colValue = rs.getCharacter(nIdx + 1);
					results.put(QUERY_COLS[nIdx], colValue);
				}
			}
			rs.close();

			// The same library and reference fill the DELETE, so every row for this call is
			// removed even though only one was read.
			sQuery = StringUtil.format(SQL_DELETE_EXEC_RESULT, args);
			stmt.setSql(sQuery, GdbcStatement.SQL_OTHER);
			stmt.executeUpdate();
		}
		catch (GdbcSqlException except)
		{
			LOG.logError("OERUNCMD query returned: " + except.getMessage());
			throw except;
		}
		finally
		{
			try
			{
				// Close errors are ignored so they cannot hide an exception from the query or
				// delete.
				if (stmt != null) stmt.close();
			}
			catch (GdbcSqlException except2)
			{ /* ignored */
			}
		}
		return new As400CmdResult(results);
	}

	/**
	 * Fetch the execution result from the CommandCall object.
	 * 
	 * @param commandCall
	 * @return result from DBMS
	 */
	private static As400CmdResult fetchDirectExecResults(CommandCall commandCall)
	{
		StringBuilder buffer = new StringBuilder(128);
		// The result holds only msgdata, so its completion code stays unset.
		AS400Message[] messages = commandCall.getMessageList();
		for (int i = 0; i < messages.length; i++)
		{
			if (i > 0) buffer.append("\n");
			buffer.append(messages[i].getText());
		}
		HashMap<String, String> results = new HashMap<String, String>();
		results.put("msgdata", buffer.toString());
		LOG.logInfo("CS start processing - command results: " + buffer.toString());
		return new As400CmdResult(results);
	}

	/**
	 * Determine if code refers to error message
	 * 
	 * @param sMsgCode
	 * @return true if code is error message
	 */
	private static boolean isExecError(String sMsgCode)
	{
		// A null code is not equal to either success id, so it counts as an error.
		return ((!RESULT_SUCCESS.equals(sMsgCode)) && (!RESULT_SUCCESS_WITH_DATA
			.equals(sMsgCode)));
	}

	/**
	 * Get error message from the message list of the given command call object.
	 * 
	 * @param commandCall
	 * @return error message
	 */
	private static String getErrorText(CommandCall commandCall)
	{
		StringBuilder buffer = new StringBuilder(256);
		AS400Message[] messageList = commandCall.getMessageList();
		for (int i = 0; i < messageList.length; i++)
		{
			if (i > 0) buffer.append("; ");
			buffer.append(messageList[i].getText());
		}
		return buffer.toString();
	}
}
