package norrabex.oe;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.KafkaListenerConnection;
import norrabex.oe.applier.kafka.SchemaRegistryListenerConnection;
import norrabex.oe.base.State;
import norrabex.oe.support.CloudDWConnectorHelper;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.CredentialProviderType;
import norrabex.security.CredentialServiceFactory;
import norrabex.security.EncryptionKeys;
import norrabex.security.cyberark.CyberArkService;
import norrabex.util.StringUtil;
import org.apache.commons.text.StringEscapeUtils;

/**
 * Handles modeling commands from a client: logging on and off listener connections, allocating and
 * freeing statements on connections and schema registry sessions, setting autocommit, and listing
 * catalogs and schemas. Every handler sends exactly one response carrying a text and an error
 * flag. On success the text starts with "+OK", followed by a handle where one is created.
 */
class ModelingCommandHandler extends ClientCommandHandler
{
    /** Localized messages */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    /** The logger */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelingCommandHandler.class);

    /** ArrayList of connections */
    ArrayList<ListenerConnection> m_arConnections = null;
    /** ArrayList of schema registry sessions */
    ArrayList<SchemaRegistryListenerConnection> m_arSessions = null;

    /**
     * Process a LOGONDB request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processLogondbRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse = null;
        String JdbcEncryptionArg = "--jdbcencryption";

        // Only an empty parm list is rejected up front; each branch below checks its own shape.
        int nCount = msg.getCountParms();
        if (nCount == 0)
        {	// invalid count
            msg.setResponse("LOGONDB command error: invalid parameter count " + nCount);
            msg.setError(bError);
            m_reqHandler.sendResponseToClient(msg);
            return;
        }

        if(msg.getParm(0).equals("kafka"))
        {
            try
            {
                String sBrokers = msg.getParm(1);
                String sConfigFileLocation = msg.getParm(2);
                // ">>NONE<<" is the client's marker for no config file and is passed on as an
                // empty location.
                if (sConfigFileLocation.equals(">>NONE<<"))
                {
                    sConfigFileLocation = "";
                }
                String sUseSchema = msg.getParm(3);
                String sAuth = msg.getParm(4);
                String sPrincipal = "";
                String sKeytab = "";

                // Principal and keytab are read only for kerberos; any other auth mode passes
                // empty strings.
                if (sAuth.equals("kerberos"))
                {
                    sPrincipal = msg.getParm(5);
                    sKeytab = msg.getParm(6);
                }

                ListenerConnection refConn = new KafkaListenerConnection(sBrokers, sAuth, sPrincipal, sKeytab, sConfigFileLocation, sUseSchema);

                // The new connection's id is the index it is about to take, so size() must be read
                // before add(). Closed connections leave a null slot rather than being removed,
                // which keeps every later id stable.
                int nConnID = m_arConnections.size();

                m_arConnections.add(refConn);

                bError = false;
                sResponse = "+OK " + nConnID;
            }
            catch (Exception e)
            {
                // Any failure, including a bad parm, is reported as a logon failure with the error
                // flag still set.
                sResponse = "Logon failed: " + e.getMessage();
            }
        }
        else if (msg.getParm(0).equals("gcppubsub"))
        {
            Map<String,String> parmMap = getParmAsMap(msg,1);
            try
            {
                ListenerConnection refConn = new GcpPubSubListenerConnection(parmMap.get("--project_id"),parmMap.get("--service_account_filepath"));
                m_arConnections.add(refConn);
                bError = false;
                // This is the same id rule as the other logon paths, read after add() as size
                // minus one.
                sResponse = "+OK " + (m_arConnections.size() - 1);
            }
            catch(Exception e)
            {
                sResponse = "Logon failed: " + e.getMessage();
            }
        }
        else if (nCount == 4) // URLjdbc Path
        {
            String sType = msg.getParm(0);
            LOG.debug("Processing jdbURL path");
            String jdbcURL = CloudDWConnectorHelper.adjustedJDBCURLWithApplicationIdentifier(msg.getArgumentValue("--url"));
            String sUID = msg.getArgumentValue("--user");
            String sPW = msg.getArgumentValue("--pwd");

            // The handler reports waiting on the DBMS while the connection is made, and the
            // finally puts back the previous state whatever the outcome.
            State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

            try
            {
                ListenerConnection refConn = new DatabaseListenerConnection(sType, jdbcURL, sUID, sPW);

                int nConnID = m_arConnections.size();

                LOG.logSqlDebug("DBMS connection " + refConn.getConnectionName() + " successful");
                m_arConnections.add(refConn);

                bError = false;
                sResponse = "+OK " + nConnID;
            }
            catch (GdbcSqlException e)
            {
                sResponse = "Logon failed: " + e.getMessage();
            }
            finally
            {
                m_reqHandler.setState(oldState);
            }
        } // End Path URLJDBC
        else if(nCount<6) // Invalid Parameter count
        {
            sResponse = "LOGONDB command error: invalid parameter count " + nCount;
        }
        else  // Normal Path
        {
            LOG.info("Processing Normal Path path");
            String sType = msg.getParm(0);
            String sHost = msg.getParm(1);
            String sPort = msg.getParm(2);
            String sServer = msg.getParm(3);
            String sUID = msg.getParm(4);
            String sPW = "";

            try {
                // If decryption throws, sPW stays empty, so the connect block is skipped and the
                // decryption message is sent.
                sPW = EncryptionKeys.decryptInLinePassword(msg.getParm(5));
            } catch (Exception ex) {
                bError = true;
                sResponse = omniMessages.decryptionFailed();
            }

            String sJdbcEncyption = "0";
            String sTrustStore="";
            String sTrustStorePW="";
            String sTrustStoreType="";
            String sCertName="";
            String sDatabase="";

            // a single extra parm is either the JDBC encryption flag or the database name
            Map<String,String> parmMap = null;
            if (nCount == 7)
            {
                parmMap = getParmAsMap(msg,6);
                // With exactly seven parms, the seventh is either --jdbcencryption=value or a bare
                // database name. For "sales", the map lookup returns null (with a parse warning
                // logged), so sDatabase becomes "sales" and the null flag later counts as not
                // encrypted. For "--jdbcencryption=1", trust store settings stay empty.
                sJdbcEncyption = parmMap.get(JdbcEncryptionArg);
                if (sJdbcEncyption == null)
                {
                    sDatabase = msg.getParm(6);
                }
            }

            // extra parms are given as --key=value
            if (nCount > 7)
            {
                // parse all parms
                parmMap = getParmAsMap(msg, 6);
                sJdbcEncyption = parmMap.get(JdbcEncryptionArg);
                // Trust store settings and --database are read only when encryption is "1". With
                // more than seven parms and no encryption, the database name stays empty. Map
                // values are Java-escaped, so a path such as C:\ts arrives here as C:\\ts.
                if ("1".equals(sJdbcEncyption))
                {
                    sTrustStore = parmMap.get("--trust_store");
                    sTrustStorePW = parmMap.get("--trust_store_password");
                    sTrustStoreType = parmMap.get("--trust_store_type");
                    sCertName = parmMap.get("--certificate_name");
                    sDatabase = parmMap.get("--database");
                }
                //check CyberArk settings
                String sAppId = parmMap.get("--app_id");
                // A non-empty --app_id replaces the decrypted password with one fetched from
                // CyberArk. A null or empty result skips the connect and keeps the CyberArk
                // message set below.
                if (sAppId != null && sAppId.length() != 0) {
                    String sQueryString = parmMap.get("--query_string");
                    sPW = getPasswordFromCyberArk(sAppId, sQueryString);
                    if (StringUtil.isNullOrEmpty(sPW)) {
                        sResponse = omniMessages.logOnFailedCyberArk();
                    }
                }
            }

            // only try to connect if password has no errors
            if (!StringUtil.isNullOrEmpty(sPW))
            {
                int nConnID = m_arConnections.size();

                // The log line lists connection details; the password and trust store password are
                // not part of it.
                String sMsg = "About to connect to DBMS using ";

                sMsg = sMsg + " JDBC type = " + sType;
                sMsg = sMsg + " Host = " + sHost;
                sMsg = sMsg + " Port = " + sPort;
                sMsg = sMsg + " Server = " + sServer;
                sMsg = sMsg + " User = " + sUID;

                if("1".equals(sJdbcEncyption))
                {
                    sMsg = sMsg + " JDBC Encryption ENABLED ";
                }

                if(sTrustStore != null && sTrustStore.length()>0)
                {
                    sMsg = sMsg + " TrustStore = " + sTrustStore;
                    sMsg = sMsg + " TrustStoreType = " + sTrustStoreType;
                }

                if(sDatabase != null && sDatabase.length()>0)
                {
                    sMsg = sMsg + " Database = " + sDatabase;
                }

                LOG.logInfo(sMsg);

                State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                try
                {
                    ListenerConnection refConn;

                    // use the encryption constructor only when JDBC encryption is requested
                    if("1".equals(sJdbcEncyption))
                    {
                        refConn = new DatabaseListenerConnection(sType, sHost, sPort, sServer, sUID, sPW, sJdbcEncyption, sTrustStore, sTrustStorePW, sTrustStoreType, sCertName, sDatabase);
                    }
                    else
                    {
                        refConn = new DatabaseListenerConnection(sType, sHost, sPort, sServer, sUID, sPW, sDatabase);
                    }

                    LOG.logSqlDebug("DBMS connection " + refConn.getConnectionName() + " successful");
                    m_arConnections.add(refConn);

                    bError = false;
                    sResponse = "+OK " + nConnID;
                }
                catch (GdbcSqlException e)
                {
                    sResponse = "Logon failed: " + e.getMessage();
                }
                finally
                {
                    m_reqHandler.setState(oldState);
                }
            }
            else
            {
                bError = true;
                // A message set earlier, such as the CyberArk failure, is kept; otherwise
                // decryption failure is reported. bError is already true here.
                if (sResponse == null)
                {
                    sResponse = omniMessages.decryptionFailed();
                }
            }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Returns null when no CyberArk credential service is available. The caller treats null and
     * empty alike.
     */
    private String getPasswordFromCyberArk(String appId,String queryString) {
        CyberArkService service = (CyberArkService)CredentialServiceFactory.getInstance().getCredentialService(CredentialProviderType.CyberArk);
        String password = null;
        if (service != null) {
            service.setAppId(appId);
            service.setQueryString(queryString);
            password = service.getPassword();
        }
        return password;
    }

    /**
     * Collects the parms from startIdx on, given as key=value, into a map with Java-escaped values.
     */
    private Map<String, String> getParmAsMap(OmniMessage msg,int startIdx) {
        // The capacity is the number of remaining parms. Callers pass 1 or 6 only when the count
        // exceeds it, so it is never negative.
        Map<String,String> parmMap = new HashMap<>(msg.getCountParms()-startIdx);
        for (int i=startIdx;i<msg.getCountParms();i++) {
            // Limit 2 keeps any further '=' in the value: "--query_string=a=b" gives key
            // "--query_string" and value "a=b". Keys keep their leading dashes, and for a repeated
            // key the last one wins.
            String[] parts = msg.getParm(i).split("=",2);
            if (parts.length == 2 && parts[0] != null && parts[1] != null) {
                parmMap.put(parts[0],StringEscapeUtils.escapeJava(parts[1]));
            } else {
                LOG.logWarning("unable to parse " + msg.getParm(i) + " as key=value.  Skipping...");
            }
        }
        return parmMap;
    }

    /**
     * Splits the raw request on " --"; the first part is stored under "command",
     * the rest are parsed as key=value with Java-escaped values.
     */
    private Map<String, String> parseRequestParmsAsMap(OmniMessage msg) {

        Map<String,String> parmMap = new HashMap<>();
        // Splitting on " --" strips the dashes, so keys here lack them, unlike getParmAsMap. "X 1
        // --url=a" gives command "X 1" and url "a".
        String[] requestMap = msg.getRequest().split(" --");
        boolean isFirst=true;
        for(String parm:requestMap) {
            if(isFirst) {
                parmMap.put("command",parm);
                isFirst=false;
            }
            else
            {
                String[] parts = parm.split("=",2);
                if (parts.length == 2 && parts[0] != null && parts[1] != null) {
                    parmMap.put(parts[0],StringEscapeUtils.escapeJava(parts[1]));
                } else {
                    LOG.logWarning("unable to parse " + parm + " as key=value.  Skipping...");
                }
            }
        }
        return parmMap;
    }

    /**
     * Process a LOGOFFDB request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processLogoffdbRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse;

        // LOGOFFDB takes only the connection id returned by LOGONDB.
        if (msg.getCountParms() != 1)
        {	// invalid count
            sResponse = "LOGOFFDB command error: 1 parameter is needed.";
        }
        else
        {
            String sConnID = msg.getParm(0);

            sResponse = "LOGOFFDB invalid handle " + sConnID;
            // The loop runs exactly once and ends at the break. sResponse is reset before each
            // check, so a non-numeric or out-of-range handle caught below sends whichever message
            // was set last.
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    ListenerConnection refConn = m_arConnections.get(nConnID);

                    sResponse = "LOGOFFDB connection is already closed";
                    if (refConn != null)
                    {
                        LOG.logSqlDebug("About to execute LOGOFFDB");

                        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                        try
                        {
                            refConn.close();
                            sResponse = "+OK";
                            bError = false;
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "LOGOFFDB close error: " + e.getMessage();
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                            // The slot is cleared in finally, so even a close that throws retires
                            // the handle. Ids are list indexes and are never reused or shifted,
                            // and later commands on this id get the "already closed" message.
                            m_arConnections.set(nConnID, null);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process an ALLOSTMT request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processAllostmtRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse;

        if (msg.getCountParms() != 1)
        {	// invalid count
            sResponse = "ALLOSTMT command error: 1 parameter is required.";
        }
        else
        {
            String sConnID = msg.getParm(0);

            sResponse = "ALLOSTMT invalid connection handle " + sConnID;
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    ListenerConnection refConn = m_arConnections.get(nConnID);

                    // The response is reset before each check so that a failure reports the step
                    // it reached.
                    sResponse = "ALLOSTMT connection is already closed";
                    if (refConn != null)
                    {
                        LOG.logSqlDebug("About to execute ALLOSTMT");

                        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                        try
                        {
                            int nStmtID = refConn.allocateStatement();

                            bError = false;
                            sResponse = "+OK " + nStmtID;
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "ALLOSTMT allocate error " + e.getMessage();
                            LOG.logError(sResponse);
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process a FREESTMT request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processFreestmtRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse = null;

        if (msg.getCountParms() != 2)
        {	// invalid count
            sResponse = "FREESTMT command error: 2 parameters required";
        }
        else
        {
            String sConnID = msg.getParm(0);
            String sStmtID = msg.getParm(1);
            ListenerConnection refConn = null;

            sResponse = "FREESTMT invalid connection handle " + sConnID;
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    refConn = m_arConnections.get(nConnID);

                    sResponse = "FREESTMT connection is already closed";
                    if (refConn != null)
                    {
                        sResponse = "FREESTMT invalid statement handle";

                        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                        try
                        {
                            // A non-numeric statement id escapes this inner try. The finally
                            // restores the state, then the outer catch leaves "invalid statement
                            // handle" as the response with the error flag set.
                            int nStmtID = Integer.parseInt(sStmtID);

                            refConn.freeStatement(nStmtID);

                            bError = false;
                            sResponse = "+OK";
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "FREESTMT free statement error " + e.getMessage();
                            LOG.logError("Error freeing statement: " + e.getMessage());
                        }
                        catch (OmniExceptions e)
                        {
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process a ALLOCSTMTSESSION request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processAllocStmtSession(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse;

        if (msg.getCountParms() != 1)
        {	// invalid count
            sResponse = "ALLOCSTMTSESSION command error: 1 parameter is required.";
        }
        else
        {
            String sSessionID = msg.getParm(0);

            sResponse = "ALLOCSTMTSESSION invalid session handle " + sSessionID;
            while (true)
            {
                try
                {
                    int nSessionID = Integer.parseInt(sSessionID);

                    // Session handles index m_arSessions, not the connection list.
                    SchemaRegistryListenerConnection refSession = m_arSessions.get(nSessionID);

                    sResponse = "ALLOCSTMTSESSION session is already closed";
                    if (refSession != null)
                    {
                        LOG.logSqlDebug("About to execute ALLOCSTMTSESSION");

                        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                        int nStmtID = refSession.allocateStatement();

                        bError = false;
                        sResponse = "+OK " + nStmtID;

                        m_reqHandler.setState(oldState);
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process a FREESTMTSESSION request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processFreeStmtSession(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse = null;

        if (msg.getCountParms() != 2)
        {	// invalid count
            sResponse = "FREESTMTSESSION command error: 2 parameters required";
        }
        else
        {
            String sSessionID = msg.getParm(0);
            String sStmtID = msg.getParm(1);
            SchemaRegistryListenerConnection refSession = null;

            sResponse = "FREESTMTSESSION invalid session handle " + sSessionID;
            while (true)
            {
                try
                {
                    int nSessionID = Integer.parseInt(sSessionID);
                    refSession = m_arSessions.get(nSessionID);

                    // A null slot in the session list is reported as closed.
                    sResponse = "FREESTMTSESSION connection is already closed";
                    if (refSession != null)
                    {
                        sResponse = "FREESTMTSESSION invalid statement handle";

                        State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);

                        try
                        {
                            int nStmtID = Integer.parseInt(sStmtID);

                            refSession.freeStatement(nStmtID);

                            bError = false;
                            sResponse = "+OK";
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "FREESTMTSESSION free statement error " + e.getMessage();
                            LOG.logError("Error freeing statement: " + e.getMessage());
                        }
                        catch (OmniExceptions e)
                        {
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process an AUTOCOMMIT request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processAutocommitRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse = null;

        if (msg.getCountParms() != 2)
        {	// invalid count
            sResponse = "AUTOCOMMIT command error: 2 parameters are required.";
        }
        else
        {
            String sConnID = msg.getParm(0);
            String sAction = msg.getParm(1);
            ListenerConnection refConn = null;

            sResponse = "AUTOCOMMIT invalid connection handle " + sConnID;
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    refConn = m_arConnections.get(nConnID);

                    sResponse = "AUTOCOMMIT connection is closed";
                    if (refConn != null)
                    {
                        sResponse = "AUTOCOMMIT invalid action (not ON or OFF)";

                        boolean bAction;

                        // ON and OFF are matched case-insensitively. Any other action is thrown as
                        // NumberFormatException so the outer catch sends the preset "invalid
                        // action" message.
                        sAction = sAction.toUpperCase();
                        if (sAction.equals("ON"))
                        {
                            bAction = true;
                        }
                        else if (sAction.equals("OFF"))
                        {
                            bAction = false;
                        }
                        else
                        {
                            throw new NumberFormatException();
                        }

                        // The prior state is captured before switching, and the switch happens
                        // just before the DBMS call, so the finally always has a state to restore.
                        State oldState = m_reqHandler.getState();

                        try
                        {
                            LOG.logSqlDebug("About to execute setAutoCommit(" + (bAction ? "ON)" : "OFF)"));
                            m_reqHandler.setState(State.STATE_WAIT_DBMS);
                            refConn.setAutoCommit(bAction);
                            sResponse = "+OK";
                            bError = false;
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "AUTOCOMMIT execute error: " + e.getMessage();
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process a LISTCATALOGS request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processListcatalogsRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse;

        if (msg.getCountParms() != 2)
        {	// invalid count
            sResponse = "LISTCATALOGS command error: 2 parameters are required.";
        }
        else
        {
            String sConnID = msg.getParm(0);
            String sStmtID = msg.getParm(1);

            sResponse = "LISTCATALOGS invalid connection handle " + sConnID;
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    ListenerConnection refConn = m_arConnections.get(nConnID);

                    sResponse = "LISTCATALOGS connection is already closed";
                    if (refConn != null)
                    {
                        sResponse = "LISTCATALOGS invalid statement handle";

                        State oldState = m_reqHandler.getState();

                        try
                        {
                            int nStmtID = Integer.parseInt(sStmtID);

                            LOG.logSqlDebug("About to execute getCatalogs()");
                            m_reqHandler.setState(State.STATE_WAIT_DBMS);
                            refConn.getCatalogs(nStmtID);

                            // The response is the column count, a newline, then the column names
                            // of the result on that statement.
                            sResponse =
                                    refConn.getColumnCount(nStmtID) + "\n" +
                                            refConn.getColumnNames(nStmtID);
                            bError = false;
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "LISTCATALOGS execute error: " + e.getMessage();
                        }
                        catch (OmniExceptions e)
                        {
                            sResponse = "LISTCATALOGS error: " + e.getMessage();
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }

        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Process a LISTSCHEMAS request
     * @param msg message to process
     *
     * @throws IOException for fatal socket errors
     */
    private void processListschemasRequest(OmniMessage msg) throws IOException
    {
        boolean bError = true;
        String sResponse;

        ModelingCommandParser parser = new ModelingCommandParser(msg.getRequest());
        // The token count includes the command word: 4 tokens carry the connection and statement
        // ids, and 5 add catalog and schema.
        int nNumTokens = parser.parseCommand();

        if (nNumTokens != 4 && nNumTokens != 5)
        {	// invalid count
            sResponse = "LISTSCHEMAS command error: 3 or 4 parameters are required";
        }
        else
        {
            String sConnID = parser.m_sConnID;
            String sStmtID = parser.m_sStmtID;
            String sCatalog = null;
            String sSchema = null;

            // With four tokens, catalog and schema go to getSchemas as null.
            if (nNumTokens == 5)
            {
                sCatalog = parser.m_sCatalog;
                sSchema  = parser.m_sSchema;
            }

            sResponse = "LISTSCHEMAS invalid connection handle " + sConnID;
            while (true)
            {
                try
                {
                    int nConnID = Integer.parseInt(sConnID);

                    ListenerConnection refConn = m_arConnections.get(nConnID);

                    sResponse = "LISTSCHEMAS connection is already closed.";
                    if (refConn != null)
                    {
                        sResponse = "LISTSCHEMAS invalid statement handle";

                        State oldState = m_reqHandler.getState();

                        try
                        {
                            int nStmtID = Integer.parseInt(sStmtID);

                            LOG.logSqlDebug("About to execute getSchemas(" + sCatalog + ")");
                            m_reqHandler.setState(State.STATE_WAIT_DBMS);
                            refConn.getSchemas(nStmtID, sCatalog, sSchema);
                            sResponse =
                                    refConn.getColumnCount(nStmtID) + "\n" +
                                            refConn.getColumnNames(nStmtID);
                            bError = false;
                        }
                        catch (GdbcSqlException e)
                        {
                            sResponse = "LISTSCHEMAS execute error: " + e.getMessage();
                        }
                        catch (OmniExceptions e)
                        {
                            sResponse = "LISTSCHEMAS error: " + e.getMessage();
                        }
                        finally
                        {
                            m_reqHandler.setState(oldState);
                        }
                    }
                }
                catch (NumberFormatException|IndexOutOfBoundsException e)
                {
                }
                break;
            }
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }
}
