/*
 * Carries out command receiver work against a host reached through a path manager server, whose
 * name is fixed for the receiver's life. This covers the AS400 login and library steps, statement
 * handle allocation, SQL run and fetch, and generic formatted commands. Each command passes
 * through the inherited modifyClipCommand with the current host before commandExecute sends it.
 * After a successful send, handle replies are read from the inherited m_iResponse and stored per
 * request. Alert listening is started on a separate ReadAlertNotifications4Path thread, which also
 * gets the path host.
 */
package norrabex.genericclient.command;

import norrabex.genericclient.changeselector.AS400ChangeSelector;
import norrabex.genericclient.data.ChangeSelectorHost;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.parse.ParseConstants;
import norrabex.util.QuotedStringTokenizer;

/** Title:        GenericClient<p>
 *  Description:  This class has the logic to carry out the tasks associated
 *                with "Path Manager Server".
 */

public final class PathCommandReceiver extends CommandReceiver {

    /**
     * Path manager host used for connection setup and for each alert listener thread; set once in
     * the constructor.
     */
    private final String   m_strPathHost;

    /**
     * Constructs a PathCommandReceiver object
     *
     * @param objRefresh the object which implements the ClientRefreshIF interface
     * @param strPathHost path host name
     */

    public PathCommandReceiver(ClientRefreshIF objRefresh, String strPathHost) {
        super(objRefresh);
        m_strPathHost = strPathHost;
    }
    @Override
    protected boolean doAS400login(ChangeSelectorHost objHost, String strRequest, AS400ChangeSelector as400CS) {
        // The login text comes from the change selector and is sent as an OS400 command; success
        // is judged afterwards by the host's logged-in flag, not by the result of commandExecute.
        String        strLoginCommand = as400CS.constructLoginIDCommand();
        strLoginCommand  = modifyClipCommand(strLoginCommand, m_strHost);
        commandExecute(ParseConstants.CMD_OS400CMD, strRequest, strLoginCommand);
        return objHost.isHostLoggedin();
    }
    @Override
    protected boolean doInsertInstallLib(ChangeSelectorHost objHost, String strRequest, AS400ChangeSelector as400CS) {
        String        strInsertInstallLibCommand = as400CS.constructAddLibCommand();
        strInsertInstallLibCommand  = modifyClipCommand(strInsertInstallLibCommand, m_strHost);
        commandExecute(ParseConstants.CMD_OS400CMD, strRequest, strInsertInstallLibCommand);
        // Returns true whatever commandExecute reports; doChangeLib does the same.
        return true;
    }
    @Override
    protected boolean doChangeLib(ChangeSelectorHost objHost, String strRequest, AS400ChangeSelector as400CS) {
        String        strChangeLibCommand = as400CS.constructChangeCurLibCommand();
        strChangeLibCommand         = modifyClipCommand(strChangeLibCommand, m_strHost);
        commandExecute(ParseConstants.CMD_OS400CMD, strRequest, strChangeLibCommand);
        return true;
    }
    @Override
    protected void sendDBMSHandleCommand(String strRequest) {
        String strDBMSCommand = constructDBMSConnectCommand();
        // An empty connect command means there is nothing to send, so no handle is recorded.
        if (strDBMSCommand.equals("")) {
            return;
        }
        if (!commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest, strDBMSCommand)) {
            return;
        }
        // The value left in m_iResponse by the successful send is stored as this request's DBMS
        // handle. It is then reset to -1 so a later step does not pick up the same handle again.
        setDBMSHandle(strRequest, m_iResponse);
        m_iResponse = -1;

    }

    @Override
    protected void sendStmtHandleCommand(String strRequest,  int iDBMSHandle) {
        String[]      args = new String[1];
        // For handle 7 this builds ALLOSTMT followed by the quoted argument 7. formatCommand
        // already applies modifyClipCommand, so the text is sent as returned.
        args[0] = "" + iDBMSHandle;
        String        strCommand = formatCommand("ALLOSTMT", args);

        if (!commandExecute(ParseConstants.OPEN_DBMS_CONN, strRequest, strCommand)) {
            return;
        }
        setSTMTHandle(strRequest, m_iResponse);
        m_iResponse = -1;
    }

    @Override
    protected String constructRunSqlStatement(String strRequest, String strSQL) {

        String strCommand = "";
        int iDBMSHandle = getDBMSHandle(strRequest);
        int iStmtHandle = getStmtHandle(strRequest);
        // Both handles must be set (not -1) and the SQL must be non-empty; otherwise an empty
        // string is returned, still passed through modifyClipCommand. With DBMS handle 3,
        // statement handle 5 and SQL SELECT 1, the text is RUNSQL 3 5 SELECT 1, with the SQL left
        // unquoted.
        if ( (iDBMSHandle != -1) && (iStmtHandle != -1) && !strSQL.equals("") ){
            strCommand = "RUNSQL " + iDBMSHandle + " " + iStmtHandle + " " + strSQL;
        }
        strCommand  = modifyClipCommand(strCommand, m_strHost);
        return strCommand;
    }

    @Override
    protected String constructFetchSqlStatement(String strRequest, int iCount) {

        String strCommand = "";
        int iDBMSHandle = getDBMSHandle(strRequest);
        int iStmtHandle = getStmtHandle(strRequest);
        // Same rule as for RUNSQL, but the row count must be positive: handles 3 and 5 with iCount
        // 10 give FETCH 3 5 10, while iCount 0 gives an empty command.
        if ( (iDBMSHandle != -1) && (iStmtHandle != -1) && iCount > 0 ){
            strCommand = "FETCH " + iDBMSHandle + " " + iStmtHandle + " " + iCount;
        }
        strCommand  = modifyClipCommand(strCommand, m_strHost);
        return strCommand;
    }

    @Override
    public String formatCommand(String sCommand, String[] sArguments) {
        StringBuffer  buffer =  new StringBuffer(128);
        buffer.append(sCommand);

        String        strValue = "";
        // A null array yields just the command name. Each argument gets a leading space and is
        // quoted with '"'. An empty argument is first replaced by one space, so it still takes up
        // a position in the command.
        if (sArguments != null) {
            for (int i = 0; i < sArguments.length; i++) {
                strValue = sArguments[i];
                if (strValue.equals(""))
                    strValue = " ";
                buffer.append(" ");
                buffer.append(QuotedStringTokenizer.getQuotedString(strValue, '"'));
            }
        }
        return modifyClipCommand( buffer.toString(), m_strHost);
    }

    @Override
    protected boolean establishConnection(CommandArgument cmdArgument, String strRequest) {
        // The connection is always made through the path host given to the constructor.
        return establishConnection(cmdArgument, strRequest, m_strPathHost);
    }
    @Override
    protected void startAlertRegistration(String strModel, String strHost) {
        // Nothing is started when there is no monitored host or its alert state is already
        // connected.
        if (m_mcHost == null) {
            return;
        }
        if (m_mcHost.getHostAlertState() == MonConHost.HOST_STATE_CONNECTED) {
            return;
        }
        // The thread listens for m_strHost through the path host and is named after that host
        // followed by " ReadAlertNotifications".
        m_threadAlert = new ReadAlertNotifications4Path(strModel, m_strHost, m_strPathHost, this, m_responseMgr);
        String sName = m_strHost + " ReadAlertNotifications";
        if (m_threadAlert != null) {
            Thread newReaderThread = new Thread(m_threadAlert, sName);
            newReaderThread.start();
        }
    }
}
