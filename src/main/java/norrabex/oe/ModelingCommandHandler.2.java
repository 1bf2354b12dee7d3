package norrabex.oe;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDescription;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.genericclient.remoteFile.RemoteFileAWSClient;
import norrabex.genericclient.remoteFile.RemoteFileAzureClient;
import norrabex.genericclient.remoteFile.RemoteFileClient;
import norrabex.genericclient.remoteFile.RemoteFileGoogleClient;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.util.Globals;

// ModelingCommandHandler: commands that don't conform to the standard model/request structure.
// This is done for the database discovery commands, which use no model but instead
// are directly connected to the correct thread by specifying the correct connection handle
// as parameter 1.

class ModelingCommandHandler extends ClientCommandHandler // note: package (default) privilege
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelingCommandHandler.class);

    /**
     * Connections opened on this thread. A client's connection handle is the index into this list.
     */
    ArrayList<ListenerConnection> m_arConnections = null;   // list of processed connections
    private AS400 m_as400Server = null;

    /**
     * Compares every model row read from the metabase with the configured model name. Any row that
     * is blank, lacks a name, or names a different model gives false. No rows, or all rows
     * matching, gives true.
     */
    private boolean isSameModel(AS400ConfigFileParams as400ConfigFileParams, Connection pJConn, OmniMessage msg)
    {
        ResultSet rs = null;
        Statement stmt = null;
        String sQuerySql = AS400ConfigFileUtils.buildReadLastRunModelInMetabase(as400ConfigFileParams);
        try
        {
            stmt = pJConn.createStatement();
            rs = stmt.executeQuery(sQuerySql);
            while(rs.next())
            {
                String sCommand = rs.getString(1);
                if(sCommand == null || sCommand.equals(""))
                {
                    return false;
                }
                LOG.logInfo("This model information (" + sCommand + ") currently exists in the metabase.");

                // The stored text is a word, a space, then the model name. For "RUN MyModel",
                // nSpace is 3 and the name is "MyModel".
                int nSpace = sCommand.indexOf(" ");
                // No space, or a space as the last character, leaves no name to compare.
                if(nSpace == -1 || nSpace==sCommand.length() -1)
                    return false;

                String sMBModelName = sCommand.substring(nSpace+1).trim();
                // Catches text such as "RUN  " whose part after the first space trims to nothing.
                if(sMBModelName.equals(""))
                    return false;

                //The model names are compared after non-valid characters are cleansed
                String sMBCleanModelName = Globals.cleanseName(sMBModelName);
                String sNewModelName = Globals.cleanseName(as400ConfigFileParams.getModelName());
                if(!sNewModelName.equals(sMBCleanModelName))
                    return  false;
            }
            // Reached only when no row failed the checks; the early returns skip this commit.
            pJConn.commit();
            return true; //Indicating all models are up to date.
        }
        catch(SQLException e)
        {
            LOG.error(e.toString(), e);  
            msg.setError(true);
            msg.setErrorResponse(msg.getClipCommand() + ": Error retrieving model last run information(using: " + sQuerySql + ")");
 
            return true;
        }
        finally
        {
            // Close failures are swallowed so they cannot replace the value already being
            // returned.
            try 
            {
                if(rs != null && !rs.isClosed())
                    rs.close();
                if(stmt != null && !stmt.isClosed())
                    stmt.close();
            }
            catch(SQLException e) {}
        }
        
    }  
    
    /**
     * Handles GETAS400TABSDESC with parameters connection handle, statement handle and library. It
     * lists the library's tables with their journal and sends the response itself on both the
     * success and the failure path.
     */
    void processGetAs400TablesDescriptions(OmniMessage msg) throws IOException
    {
        // Exactly three parameters: connection handle, statement handle, library.
        if(msg.getCountParms() != 3)
        {
            msg.setError(true);
            msg.setErrorResponse("GETAS400TABSDESC command error: 4 parameters are required.");
            return;
        }

        // Pull in all the clip command parameters
        String sConnID = msg.getParm(0);
        String sStmtID = msg.getParm(1);

        String library = msg.getParm(2);
        AS400 as400 = m_as400Server;           
        List<CDCTable> tableList = new ArrayList<>();
        try
        {        
            // Using the stmt object listen to current connection, run a query to get tables name and obj description
            int nConnID = Integer.parseInt(sConnID);
            // The connection handle is used as an index into m_arConnections.
            ListenerConnection refConn = m_arConnections.get(nConnID);
            int nStmtID = Integer.parseInt(sStmtID);
            ListenerStatement refStmt = refConn.getListenerStatement(nStmtID);
            // Quotes in the library name are doubled so it stays a single SQL literal
            String sEscapedLibrary = library == null ? null : library.replace("'", "''");
            // In String.format, %% yields a literal %, so table_name like '%' matches every table
            // name. The library is also a LIKE pattern, so % in it acts as a wildcard. Result
            // columns 2, 3, 5 and 6 are read below, so their positions must not move.
            String listTabRequest = String.format(
            "select ' ', table_schema, table_name, table_type, system_table_schema," +
            "system_table_name, '<NULL>', '<NULL>', '<NULL>'" +
            " from qsys2.systables where table_schema like '%s' and" +
            " table_name like '%%' and table_type in ('P','T') with ur",sEscapedLibrary);

            refConn.execute(nStmtID,listTabRequest);
            GdbcResultSet rs = refStmt.getResultSet();
            
            while (rs.next())
            {   
                CDCTable tableDesc = new CDCTable();
                tableDesc.setSchemaName(rs.getCharacter(2));
                tableDesc.setTableName(rs.getCharacter(3));
                // The object lookup uses the system schema and system table name (columns 5 and
                // 6). The output keeps the SQL names from columns 2 and 3.
                ObjectDescription tableDescription = new ObjectDescription(as400,rs.getCharacter(5),rs.getCharacter(6),"FILE");
                StringBuilder journalBuffer = new StringBuilder();                
                String strJournal = tableDescription.getValueAsString(514);
                // Check if journal is empty and add journal name and set flag journal image
                // value is returned in format with slash /QSYS.LIB/MYLIB.LIB/MYJRN.JRN
                if (!strJournal.isEmpty()) {
                    // Splitting "/QSYS.LIB/MYLIB.LIB/MYJRN.JRN" on "/" gives "", "QSYS.LIB",
                    // "MYLIB.LIB", "MYJRN.JRN". Items 2 and 3 become "MYLIB" and "MYJRN", so the
                    // journal is stored as "MYLIB/MYJRN".
                    journalBuffer.append(strJournal.split("/")[2].replace(".LIB", ""));
                    journalBuffer.append("/");
                    journalBuffer.append(strJournal.split("/")[3].replace(".JRN", ""));
                    tableDesc.setJournal(journalBuffer.toString());
                    // The value is cast to Boolean, so it must come back as a Boolean object.
                    tableDesc.setJournalImage((Boolean) tableDescription.getValue(516));
                }
                tableList.add(tableDesc);               
            }
        } catch (GdbcSqlException | OmniExceptions | AS400SecurityException | ErrorCompletingRequestException | InterruptedException | ObjectDoesNotExistException | NullPointerException e)
        {
            String errorMessage = "-KO " + msg.getClipCommand() + " : Failed to retrieve object description. " + e.getMessage();
            LOG.error(errorMessage, e);
            msg.setError(true);
            msg.setErrorResponse(""); // clear already set before
            m_reqHandler.sendResponseToClient(msg);
            return;
        }

        ObjectMapper mapper = new ObjectMapper();
        // The JSON array is Base64-encoded from UTF-8 bytes so it travels as one token after "+OK
        // ". An empty list gives "[]", sent as "+OK W10=".
        String jsonObject = Base64.getEncoder().encodeToString(mapper.writeValueAsString(tableList).getBytes(StandardCharsets.UTF_8));
        msg.setResponse("+OK " + jsonObject);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Commits the GDBC connection for the handle. A commit failure is reported as "-KO" text
     * instead of being thrown.
     */
    protected String commitSqlRequest(int connectionID)
    {

        ListenerConnection refConn = m_arConnections.get(connectionID);
        String sResponse = "RUNSQL connection is already closed.";
        if (refConn != null)
        {
            try{
                refConn.getGdbcConnection().commit();
            }catch (GdbcSqlException e)
            {
                return "-KO Failed to commit properties in configuration files";
            }        
        }
        
        return"+OK";
    }

    /**
     * Parameter 0 selects s3, azure or gs, case-insensitively. The credentials and URLs come from
     * the named "--" arguments of that type. Any other type gets "Invalid connection". A response
     * is always sent, with the error flag set when verification did not succeed.
     */
    void processVerifyRemoteFileConnection(OmniMessage msg) throws IOException
    {
        String sResponse = null;
        boolean bError = false;
        if (msg.getCountParms() < 2)
        {
            msg.setError(true);
            msg.setErrorResponse("VERIFYREMOTEFILECONNECTIONcommand error: at least 3 parameters are required.");
            return;
        }
        String sConnectionType = msg.getParm(0);
        RemoteFileClient remoteFileClient = null;
        if(sConnectionType.equalsIgnoreCase("s3"))
        {
            RemoteFileAWSClient awsClient = new RemoteFileAWSClient();
            awsClient.setAuthenticationMethod(msg.getArgumentValue("--authenticationMethod"));
            awsClient.setAccessKey(msg.getArgumentValue("--accessKey"));
            awsClient.setSecretKey(msg.getArgumentValue("--secretKey"));
            awsClient.setBucketEncryption(msg.getArgumentValue("--bucketEncryption"));
            awsClient.setBucketUrl(msg.getArgumentValue("--bucketUrl"));
            remoteFileClient = awsClient;
        }
        else if(sConnectionType.equalsIgnoreCase("azure"))
        {
            RemoteFileAzureClient azureClient = new RemoteFileAzureClient();                     
            azureClient.setAuthenticationMethod(msg.getArgumentValue("--authenticationMethod"));
            azureClient.setAzureSharedKey(msg.getArgumentValue("--azureSharedKey"));
            azureClient.setAzureSAS(msg.getArgumentValue("--sas"));    
            azureClient.setAzurStorageUrl(msg.getArgumentValue("--azureUrl"));                                           
            remoteFileClient = azureClient;            
        }
        else if(sConnectionType.equalsIgnoreCase("gs"))
        {
            RemoteFileGoogleClient googleClient = new RemoteFileGoogleClient();  
            googleClient.setAuthenticationMethod(msg.getArgumentValue("--authenticationMethod"));
            googleClient.setServiceAccountKeyPath(msg.getArgumentValue("--ServiceAccountKeyPath"));
            googleClient.setBucketUrl(msg.getArgumentValue("--bucketUrl"));
            remoteFileClient = googleClient;
        }
        if (remoteFileClient != null)
        {
            try 
            {
                // A false result and an exception both end as an error response, differing only in
                // the text.
                if(remoteFileClient.verifyConnnecion() == true)
                {
                    sResponse = "+OK";
                    bError = false;
                }
                else
                {
                    sResponse = "Connection Verification failed";
                    bError = true;
                }
            }
            catch(OmniExceptions  omniExceptions) 
            {
                sResponse = "Connection Verification failed: " + omniExceptions.getMessage();
                bError = true;
            }            
        }
        else
        {
            sResponse = "Invalid connection";
            bError = true;
        }
        msg.setResponse(sResponse);
        msg.setError(bError);
        m_reqHandler.sendResponseToClient(msg);
    }

    /**
     * Runs one SQL statement on the given connection and statement handles and returns the client
     * response text.
     */
    protected String sendSQLRequest(int connectionID, int statementID, String runCommand)
    {
        ListenerConnection refConn = m_arConnections.get(connectionID);
        String sResponse = "RUNSQL connection is already closed.";
        if (refConn != null)
        {
            // This text stays the response if execute returns a value other than a positive
            // number, 0 or -1.
            sResponse = "RUNSQL invalid statement handle "+statementID;
            LOG.logSqlDebug("About to execute SQL: " + runCommand);
            // The handler is in the DBMS wait state only for the duration of the execute. The
            // finally block restores the previous state and clears the active statement even when
            // execute throws.
            State oldState = m_reqHandler.setState(State.STATE_WAIT_DBMS);
            try{
                setActiveStatement(refConn.getGdbcStatement(statementID));
                int nQuery = refConn.execute(statementID, runCommand);
                // A positive result means a result set: the response is the column count, a
                // newline, then the names, e.g. "3\n" followed by three names. Zero reports the
                // affected row count as "+OK n". -1 is returned as "+OK -1".
                if (nQuery > 0)
                {
                    sResponse = ""+refConn.getColumnCount(statementID)+"\n"+refConn.getColumnNames(statementID);
                }
                else if (nQuery == 0)
                {
                    int nRowCount = refConn.getRowCount(statementID);
                    sResponse = "+OK "+nRowCount;
                }
                else if (nQuery == -1)
                {
                    sResponse = "+OK "+nQuery;
                }
            } catch (GdbcSqlException e) {
                sResponse = "RUNSQL execute error "+e.getMessage();
            } catch (OmniExceptions e) {
                sResponse = "RUNSQL error "+e.getMessage();
            } finally {
                m_reqHandler.setState(oldState);
                setActiveStatement(null);
            }
        }
        return sResponse;
    }

    /**
     * Appends this group's help to any text already in the response, so the help from several
     * handlers accumulates in call order.
     */
    @Override
    void processHelpRequest(OmniMessage msg)
    {
        StringBuilder sbResponse = new StringBuilder();
        String sPrevHelp = msg.getResponse();
        if(sPrevHelp != null)
            sbResponse.append(sPrevHelp);
        String sHelpText =
"Database Discovery API group - a model is not needed; these are\n" +
"handled on this thread.  The LOGONDB returns a connection handle,\n" +
"which must be specified on subsequent requests.\n\n" +
"  ALLOSTMT hconn - allocate a statement on the connection; returns hstmt\n" +
"  AUTOCOMMIT hconn ON|OFF - turns autocommit on or off for the connection\n" +
"  CLOSECUR hconn hstmt - close the cursor on this statement\n" +
"  FETCH hconn hstmt ncount - fetch up to ncount rows of the result set\n" +
"  FILEGET TEXT|BINARY filename - retrieve a file from host to client\n" +
"  FILEPUT TEXT|BINARY|XMLV filename - send a file up from client to host\n" +
"  FREESTMT hconn hstmt - drop the statement\n" +
"  GETMODEL modelname - fetch the XML text for the named model\n" +
"  LISTCATALOGS hconn hstmt - list of catalogs in the DBMS\n" +
"  LISTCOLS hconn hstmt cat schema table - list of all columns in the table\n" +
"  LISTINDX hconn hstmt cat schema table - list of all keys defined\n" +
"  LISTKEYS hconn hstmt cat schema table - list of primary key fields\n" +
"  LISTSCHEMAS hconn hstmt cat - list of schemas in the catalog\n" +
"  LISTTABS hconn hstmt cat schema table type - list of tables meeting criteria;\n         - schema and table may use wild cards (% or ?); type is single quoted,\n         - comma separated, capitalized (eg 'TABLE', 'VIEW', 'SYNONYM')\n         - Use \"<NULL>\" to indicate an empty (unused) cat field\n" +
"  LOGOFFDB hconn - logoff the DBMS server connection\n" +
        " \n  LOGONDB jdbctype host port server uid upw - logon to DBMS; returns hconn\n" +
"         - jdbctypes: MSSSType4, Oracle9i, Sybase, Informix, OS390, AS400, UDB, Snowflake\n" +
"         [--app_id=xxx] - specify application ID to retrieve credentials from CyberArk\n" +
"         [--query_string=xxx] - specify query string to retrieve credentials from CyberArk\n" +
"               OR \n" +
"         [--url=jdbc-url] [--user=userid] [--pwd=password] \n" +
"               OR \n" +
"         [--jdbcencryption=1|0] - specify whether JDBC encryption should be enabled ('1'==yes; '0'==no)\n"+
"  MKDIR --dir=fullpathname - create directory fullpathname\n" +
"  NEXTRESULT hconn hstmt - move to the next result set\n" +
"         - returning +OK n where n = -1 if no more, else update count\n" +
"         - or +ROW n, where n is number of columns in result set, then columns\n" +
        "  RUNSQL hconn hstmt sqlstmt - execute an unprepared, unbatched SQL statement\n         - returning tab-delimited result set as character\n" +
        "  PREPARESQL hconn sqlstmt - prepare an SQL statement\n         - returning +OK if no errors detected else a string containing a message" +
        "\n  GETSERVERINFO hconn hstmt - return the DBMS version and JDBC driver version\n         at the server" +
        "\n  GETAS400TABSDESC hconn hstmt library - list all tables with journal info for AS400 conn" +
        "\n  CRTAS400CFGFILES hconn hstmt parameters - create log reader config file for AS400 conn" +
        "\n  GetPublicKeys \n" +
        "  GenerateKeys \n" +
        " \nModel Version API group\n" +
"\n  LISTMODELS - return name and version information of all available models\n" +
"  MODELVERSION name - return the current version of the model and that of\n" +
"         any newer version of the model\n" +
"  NEWMODEL name version location - inform the Listener of a new model version\n" +
"         - location is LOCAL for XML files at the host; else an http: URL\n" +
        "  REFRESHMODEL VersionOnly [name] - ask the Listener to simply update the model\n" +
                    "         without involving the kernel\n" +
        " \nHost Information API group\n\n" +
"  GETHOSTINFO - return the OS name, version, and JVM version at the host\n" +
        " \nList DMXCDC Object \n\n" +
    "  LISTDMXCDCOBJECTS OBJECTTYPE cdcserver [port] [agent_name [publisher_name]] t\n"+
"                    Where OBJECSTTYPE can be: AGENT/PUBLISHER/SOURCE t\n"+
" \nMetabase Operations:\n" +
    "  METABASE [Install|Remove|Upgrade|PrepareUserDB|Version] --jdbctype=drivertype ...\n"+
    "    drivertype = [Oracle_drivertype|SQLServer_drivertype]\n"+
    "      Oracle_drivertype = [Oracle10g|Oracle11g|Oracle12c|Oracle_Merant|OracleCS|Oracle9i]\n"+
    "      SQLServer_drivertype = [MSSS2005|MSSS]\n"+
" \n  Oracle metabase commands:\n" +
    "  METABASE Install [--targetonly] --jdbctype=Oracle_drivertype --host=host --port=port --server=server\n"+
    "    --adminuser=adminuser --adminpass=adminpass --repuser=rpuser --repuserpass=rpuserpass\n"+
    "   [--rootrepuser=cdbrootuser --rootrepuserpass=pass]\n"+
    "    --tablespace_name=tablespace --tablespace_size=sizeMB\n"+
    "    --tablespace_size_increment=incrementMB --tablespace_file=filename\n"+
    "    --temp_tablespace_name=tablespace --temp_tablespace_size=sizeMB\n"+    
    "    --temp_tablespace_size_increment=incrementMB --temp_tablespace_file=filename\n"+
    "  METABASE Remove --jdbctype=Oracle_drivertype --host=host --port=port --server=server\n"+
    "    --adminuser=adminuser --adminpass=adminpass --repuser=rpuser --repuserpass=rpuserpass [--rootrepuser=cdbrootuser]\n"+
    "    --tablespace=tablespace --temp_tablespace=tablespace\n"+
    "    [--drop_repuser] [--drop_rootrepuser] [--drop_tablespace] [--drop_temp_tablespace]\n"+
    "  METABASE Upgrade --jdbctype=Oracle_drivertype --host=host --port=port --server=server\n"+
    "    --adminuser=adminuser --adminpass=adminpass --repuser=rpuser --repuserpass=rpuserpass [--reinstallindexproc]\n"+
    "  METABASE Version --jdbctype=Oracle_drivertype\n"+
    "    [--host=host --port=port --server=server --adminuser=adminuser --adminpass=adminpass --repuser=rpuser]\n"+
" \n  SQL Server metabase commands:\n" +    
    "  METABASE Install --jdbctype=SQLServer_drivertype [--targetonly] --host=host --port=port --adminuser=adminuser\n"+
    "    --adminpass=adminpass --repuserpass=rpuserpass\n"+
    "    --meta_database=meta_database_name [--enable_cdc]\n"+
    "    --data_logical_name=omnirep_data --data_physical_name=\"path_to\\omnirep_data.mdf\" --data_size_mb=sizeMB\n"+
    "    --log_logical_name=omnirep_log --log_physical_name=\"path_to\\omnirep_log.ldf\" --log_size_mb=sizeMB\n"+
    "  METABASE Remove --jdbctype=SQLServer_drivertype --host=host --port=port --adminuser=adminuser --adminpass=adminpass\n"+
    "    --repuserpass=rpuserpass --meta_database=meta_database_name\n"+
    "  METABASE Upgrade --jdbctype=SQLServer_drivertype [--targetonly] --host=host --port=port\n"+
    "    --adminuser=adminuser --adminpass=adminpass --repuserpass=rpuserpass\n"+
    "    --meta_database=meta_database_name [--reinstallindexproc]\n"+
    "  METABASE PrepareUserDB --jdbctype=SQLServer_drivertype --host=host --port=port\n"+
    "    --adminuser=adminuser --adminpass=adminpass --dbname=user_database_name [--enable_cdc]\n"+
    "  METABASE Version --jdbctype=SQLServer_drivertype\n"+
    "    [--host=host --port=port --adminuser=adminuser --adminpass=adminpass --meta_database=omnirepcc]\n"+
" \nSource Database Preparation (SQL Server only):\n" +
    "  SOURCEDB Prepare --jdbctype=SQLServer_drivertype --host=host --port=port\n"+
    "    --adminuser=adminuser --adminpass=adminpass --dbname=user_database_name [--enable_cdc]\n"+
    "    SQLServer_drivertype = [MSSS2005|MSSS]\n"+
        " \n";

        sbResponse.append(sHelpText);
        msg.setResponse(sbResponse.toString());
    }

    /**
     * Each SQLDEBUG or NOSQLDEBUG parameter switches SQL debug logging; the last one given wins.
     * Other parameters are ignored, and the method always returns false.
     */
    @Override
    boolean processDisplayRequest(OmniMessage msg)
    {
        int nNumParams = msg.getCountParms();
        for (int i=0; i<nNumParams; i++)
        {
            String sParam = msg.getParm(i);
            if (sParam.equalsIgnoreCase("SQLDEBUG"))
            {       OmniLogger.setSqlDebugLogging(true);    }
            else if (sParam.equalsIgnoreCase("NOSQLDEBUG"))
            {       OmniLogger.setSqlDebugLogging(false);   }
        }
        return false;
    }
}
