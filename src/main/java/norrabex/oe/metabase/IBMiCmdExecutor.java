/*
 * Runs IBM i CL commands for one server over an AS400 host connection, either directly or through
 * the oeruncmd wrapper program, whose feedback is read back and purged with SQL on a separate
 * database connection. login opens the host connection, adopts the caller's database connection
 * and sets the job context: first the ASP group, then the install library at the top of the
 * library list. logoff releases both connections. execute tags each wrapped command with a
 * reference built from a per-instance id and a command counter, then looks up the feedback row
 * stored under it. executeDirect instead collects the messages the host returned.
 */
package norrabex.oe.metabase;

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
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.ListenerConnection;
import norrabex.util.StringUtil;

public class IBMiCmdExecutor 
{
    /**
     * StringUtil.format fills the placeholders, each inside single quotes: {0} is the command
     * text, {1} its zero-padded length and {2} the feedback reference.
     */
    private static final String     WRAPPER_CMD_OERUNCMD    = "call oeruncmd parm( '{0}' '{1}' '{2}' )";
    private static final String     CMD_CHANGE_LIB          = "chgcurlib {0}";
    private static final String     CMD_RMVLIBLE            = "rmvlible lib({0})";
    private static final String     CMD_ADDLIBLE            = "addlible lib({0}) position(*FIRST)";
    private static final String     CMD_SETASPGRP           = "SETASPGRP {0}";
    /**
     * Rows come newest first and, within one timestamp, in sequence order; fetchExecResults reads
     * only the first row returned.
     */
    private static final String     SQL_CMD_EXEC_RESULT     = "select msgid, msgdata, timestamp, sequence, text1, "
                                                            + "text2 from {0}.oeruncmd where feedback = '{1}' order "
                                                            + "by timestamp desc, sequence asc";
    /**
     * The column names double as result map keys and follow the select list order, so entry i
     * holds result column i + 1.
     */
    private static final String[]   QUERY_COLS              = { "msgid", "msgdata", "timestamp", "sequence", 
                                                                "text1", "text2" };
    private static final short      NUM_QUERY_COLS          = 6;
    private static final String     SQL_DELETE_EXEC_RESULT  = "delete from {0}.oeruncmd where feedback = '{1}'";
    
    /**
     * isExecError treats only these two codes as success; every other completion code, including
     * an empty one, is an error.
     */
    private static final String     RESULT_SUCCESS_WITH_DATA    = "LVI9001";
    private static final String     RESULT_SUCCESS              = "LVI9002";
    private static final String     RESULT_FAILURE              = "LVE9007";
        
    private static final OmniLogger LOG =
        OmniLogger.getOmniLogger(IBMiCmdExecutor.class);
    
    /**
     * Shared by all instances and read-and-incremented only under the class lock in the
     * constructor, so each instance in the JVM gets a distinct suffix.
     */
    private static int          m_nInstanceCounter = 1;

    private final String        m_sInstanceId,
                                m_sInstallLibName,
                                m_sProductLibName;
                              
    /**
     * Both stay null until login succeeds and are reset to null by logoff; login treats a non-null
     * host connection as already logged in.
     */
    private AS400               m_as400Conn;
    private CommandCall         m_commandCall;
    private final OmniServer    m_server;
    private ListenerConnection  m_dbmsConn;
    /**
     * Starts at zero for each instance and is advanced by createReference for every wrapped
     * command.
     */
    private int                 m_nCommandCounter;
    private final String        i5Server;
    
    /**
     * The install library comes from the server's database info, which must be a Db2DatabaseInfo
     * or the cast throws ClassCastException. The product library comes from the metabase schema.
     * Example: signature "OE" on the first instance gives the id "OE1".
     */
    public IBMiCmdExecutor(String sSignature, OmniServer server)
    {
        m_server = server;
        i5Server = m_server.getServerName().toUpperCase();
        
        Db2DatabaseInfo dbmsInfo = (Db2DatabaseInfo) server.getDatabaseInfo();         
        m_sInstallLibName   = dbmsInfo.getLibraryName();
        m_sProductLibName = 
            server.getMetabaseInfo().getSchema();
        
        synchronized (IBMiCmdExecutor.class)
        {
            m_sInstanceId = sSignature + m_nInstanceCounter++;
        }
    }

    /**
     * Does nothing when already logged in. Connects as the server's replication user, keeps the
     * given database connection for feedback queries, then runs setupContext. A property veto is
     * logged and swallowed. Any exception leaves bError set, so the finally block calls logoff,
     * which also closes the adopted database connection.
     */
    public void login(ListenerConnection conn)
        throws IBMiCmdExecException, GdbcSqlException, InterruptedException
    {
        if (m_as400Conn != null)
        {
            return;
        }

        boolean bError = true;
        
        try 
        {
            // connect using the replication user.
            DBMSUser repUser = m_server.getReplicationUser();
            String sDBMSHost = m_server.getServerName().toUpperCase();
            m_as400Conn = new AS400(sDBMSHost, repUser.getUserId(), repUser.getPassword());   
            m_commandCall = new CommandCall(m_as400Conn);
            m_as400Conn.setGuiAvailable(false);
            // This is a static setting, so it applies to every AS400 object in the JVM; -1 turns
            // the password expiration warning off.
            AS400.setPasswordExpirationWarningDays(-1);
            if (LOG.isDebugEnabled())
            {
                LOG.logDebug("Created AS400 object to query host " + sDBMSHost);
            }
            
            // Must be set before setupContext, so that a failure there still lets logoff close
            // this connection through disconnect.
            m_dbmsConn = conn;
            setupContext();
            bError = false;
        }
        catch (PropertyVetoException e) 
        {
            LOG.logError("Login error; reason=" + e);
            return;
        }
        finally
        {
            if (bError)
            {
                logoff();
            }
        }
    }
    
    /**
     * Closes the adopted database connection first, then drops every host service. Calling it
     * again does nothing, because it returns at once when the host connection is null.
     */
    public void logoff()
    {
        if (m_as400Conn == null)
        {
            return;
        }
        
        disconnect();
        m_as400Conn.disconnectAllServices();
        m_as400Conn = null;
        m_commandCall = null;
    }

    /**
     * Runs the command through the oeruncmd wrapper and reads its feedback back from the oeruncmd table.
     * Throws if the completion code is not one of the success codes.
     */
    IBMiCmdResult execute(String sCommand) 
    	throws IBMiCmdExecException, GdbcSqlException, InterruptedException
    {
        // The steps must stay in this order: the reference ties the wrapped command to its
        // feedback row, and that row must exist before it is fetched. A failed run throws before
        // any fetch. A missing feedback row yields the default success code.
        String sReference = createReference();
        String sWrappedCommand = createOeRunCommand(sCommand, sReference);
        executeCommand(m_commandCall, sWrappedCommand);
        IBMiCmdResult result = fetchExecResults(sReference);
        
        if (isExecError(result.getCompletionCode()))
        {
            throw new IBMiCmdExecException(result.getError());
        }
        
        return result;
    }
        
    /**
     * No reference or feedback table is involved; on success the host's message list becomes the
     * result. A run that returns false throws from executeCommand before any messages are
     * collected.
     */
    IBMiCmdResult executeDirect(String sCommand) 
		throws IBMiCmdExecException, InterruptedException
    {
        executeCommand(m_commandCall, sCommand);
        return fetchDirectExecResults(m_commandCall);
    }
    
    /**
     * Clears the field before closing, so later calls return early. Close errors are ignored so
     * logoff can still release the host services.
     */
    private void disconnect()
    {
        if (m_dbmsConn == null)
        {
            return;
        }
            
        GdbcConnection dbmsConn = m_dbmsConn.getGdbcConnection();
        m_dbmsConn = null;

        try
        {
            if (dbmsConn.isConnected())
            {
                dbmsConn.close(false);
            }
        }
        catch (GdbcSqlException e)
        {
        }
    }
    
    /**
     * Order matters: the ASP group is set first, then the install library is removed and re-added
     * at *FIRST. This moves it to the top even when it was already further down the list. A
     * failure of SETASPGRP or addlible propagates to login.
     */
    private void setupContext() 
		throws IBMiCmdExecException, InterruptedException
    {
        // Created as String[] but held as Object[] to suit StringUtil.format; the single slot is
        // reused for each command.
        Object[] args = new String[1];

        if (LOG.isDebugEnabled())
        {
        	LOG.logInfo("Executing i5 commands from routine 'setupContext'. . .");
        }

        args[0] = m_server.getASPGRPName();
        executeCommand(m_commandCall, StringUtil.format(CMD_SETASPGRP, args));

        
        // make sure the installation library is first in the Library List
        args[0] = m_sInstallLibName;
        
        // removing the library fails if it is not in the library list yet, which is fine; adding it
        // afterwards must succeed.
        try
        { 
        	executeCommand(m_commandCall, StringUtil.format(CMD_RMVLIBLE, args));
        }
        catch (IBMiCmdExecException ie)
        { 
        	/* do nothing */ 
        }

        executeCommand(m_commandCall, StringUtil.format(CMD_ADDLIBLE, args));
    }
    
    /**
     * Example: the instance id "OE1" gives "OE1_0", then "OE1_1", and so on.
     */
    private String createReference()
    {
        // command feedback reference will be unique for each successive command executed in this
        // instance.
        return m_sInstanceId + "_" + m_nCommandCounter++;
    }
    
    /**
     * Worked example: for the command a''b the raw length 4 drops to 3, so the length field is
     * "00003". Lengths of five or more digits are passed unpadded and untruncated.
     */
    private static String createOeRunCommand(String sCommandToWrap, String sReference)
    {
        // the length passed to oeruncmd counts each pair of doubled single quotes ('') as one character.
        int nLength = sCommandToWrap.length();
        // Each match lowers the count by one and resumes the search two characters later. Three
        // quotes in a row therefore count as one pair plus a lone quote.
        for (int idx =sCommandToWrap.indexOf("\'\'"); idx >= 0; idx = sCommandToWrap.indexOf("\'\'", idx))
        {
            // the two quote chars count as one
            --nLength;
            // skip ahead of the two chars before restarting the search.
            idx += 2;
            // When the pair ends the string, the loop stops without searching again.
            if (idx >= sCommandToWrap.length())
            {
                // end of the command reached
                break;
            }
        }

        // length is passed as at least 5 positions on the passthrough for the RPG side to interpret the
        // string correctly; pad with zeros.
        String sLengthStr = String.valueOf(nLength);
        if (sLengthStr.length() < 5)
        {
            char[] padding = new char[5 - sLengthStr.length()];
            Arrays.fill(padding, '0');
            sLengthStr = new String(padding) + sLengthStr;
        }
        
        Object[] args = { sCommandToWrap, sLengthStr, sReference };
        
        return StringUtil.format(WRAPPER_CMD_OERUNCMD, args);
    }

    /**
     * Wraps security, request, I/O and property-veto failures from the host call into
     * IBMiCmdExecException, and does the same when run returns false. InterruptedException passes
     * through unchanged. For a false return, the message is the host's message texts joined by ";
     * ".
     */
    private static void executeCommand(CommandCall commandCall, String sCommand) 
		throws IBMiCmdExecException, InterruptedException
    {
        try
        {
            if (LOG.isDebugEnabled())
            {
                LOG.logInfo("Executing command: " + sCommand);
            }
            
            // run the command.
            if (!commandCall.run(sCommand))
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.logWarning("Command failed: " + getErrorText(commandCall));
                }

                throw new IBMiCmdExecException(getErrorText(commandCall));
            }
        }
        catch (AS400SecurityException e) 
        {
            LOG.logError("Command error (security): " + e.getMessage());
            throw new IBMiCmdExecException(e.getMessage());
        }
        catch (ErrorCompletingRequestException e) 
        {
            LOG.logError("Command error (request): " + e.getMessage());
            throw new IBMiCmdExecException(e.getMessage());
        }
        catch (IOException e) 
        {
            LOG.logError("Command error (I/O error): " + e.getMessage());
            throw new IBMiCmdExecException(e.getMessage());
        }
        catch (PropertyVetoException e) 
        {
            LOG.logError("Command error (property error): " + e.getMessage());
            throw new IBMiCmdExecException(e.getMessage());
        }
    }

    /**
     * Reads the feedback row for the reference from the oeruncmd table in the install library and
     * copies its six columns into the map. It then deletes every row with that reference using the
     * same statement.
     */
    private IBMiCmdResult fetchExecResults(String sReference) 
		throws GdbcSqlException
    {
        HashMap<String, String> results = new HashMap<String, String>();
        // Preloaded so that, when no feedback row exists, the result reports plain success; a
        // found row overwrites it with the stored message id.
        results.put("msgid", RESULT_SUCCESS); 

        GdbcStatement stmt = null;
        
        try
        {
	        // Reused for the delete below, so the select and the delete target the same library
	        // and reference.
	        Object[] args = { m_sInstallLibName, sReference };
	         
	        // oeruncmd stores the command results in the oeruncmd table under the feedback reference.
	        String sQuery = StringUtil.format(SQL_CMD_EXEC_RESULT, args);
	        stmt = m_dbmsConn.getGdbcConnection().createStatement();
	        stmt.setSql(sQuery, GdbcStatement.SQL_QUERY);
	        GdbcResultSet rs =  stmt.executeQuery();            
	               
	        if (rs.next())
	        {
	            for (int i = 0; i < NUM_QUERY_COLS; ++i)
	            {
	                String colValue = rs.getCharacter(i + 1);
	                results.put(QUERY_COLS[i], colValue);
	            }
	        }
	        
	        // Closed before the statement is reused for the delete.
	        rs.close();
	        
	        // results for this feedback are purged from oeruncmd.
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
            // Close failures are ignored so they do not mask a query error that is already being
            // rethrown.
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (GdbcSqlException e)
            {
            }
        }
        return new IBMiCmdResult(results); 
    }
    
    /**
     * Joins the message texts with newlines under "msgdata". Each text is also stored under its
     * message key, turned into a String with the platform charset, so getErrorbyMsgID can find it.
     * When messages share a key, the last text wins.
     */
    private static IBMiCmdResult fetchDirectExecResults(CommandCall commandCall)
    {
        StringBuilder buffer = new StringBuilder(128);
        HashMap<String, String> results = new HashMap<String, String>();
        
        AS400Message[] messages = commandCall.getMessageList();
        for (int i = 0; i < messages.length; ++i)
        {
            if (i > 0)
            {
                buffer.append("\n");
            }
            
            buffer.append(messages[i].getText());            
            results.put(new String(messages[i].getKey()), messages[i].getText());
        }
        
        results.put("msgdata", buffer.toString());
        
        LOG.logInfo("Command direct execution - command results: " + buffer.toString());
        return new IBMiCmdResult(results);
    }
    
    /**
     * Example: "LVI9001" and "LVI9002" pass, while "LVE9007" or "" count as errors.
     */
    private static boolean isExecError(String sMsgCode)
    {
        return !RESULT_SUCCESS.equals(sMsgCode) && !RESULT_SUCCESS_WITH_DATA.equals(sMsgCode);
    }
    
    /**
     * Returns an empty string when the host returned no messages.
     */
    private static String getErrorText(CommandCall commandCall)
    {
        StringBuilder buffer = new StringBuilder(256);

        AS400Message[] messageList = commandCall.getMessageList();
        for (int i = 0; i < messageList.length; ++i)
        {
            if (i > 0)
            {
                buffer.append("; ");
            }
            buffer.append(messageList[i].getText());
        }
        
        return buffer.toString();
    }
    
    /**
     * Gives the database connection adopted by login.
     */
    public GdbcConnection get_dbmsConn() {
		return m_dbmsConn.getGdbcConnection();
	}
}
