package norrabex.oe.applier.load;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

//-----------------------------------------------------------------------------
/**
 * This class provides specific implementation for executing SQLloader for
 * the bulk load of data into Oracle.
 */
class OracleLoadExecutorImpl
    implements LoadExecutorImplIF
{
    private static final OmniMessages omniMessages =
        MessageLoader.getInstance().getOmniMessages();

    //-------------------------------------------------------------------------
    /**
     * Class used to store information about a single index on a table for used
     * in error/not-valid state checking.
     */
    private static class IndexInformation
    {
        /** The name of the index. */
        String               m_sIndexName;
        /** Fully-qualified name of the index, used in messages. */
        DbmsEntityName       m_sQualifiedName;
        /** Index state: VALID, UNUSABLE, etc. Can be null. */
        String               m_sStatus;
        /** Status of a constraint with the same name, can be null. */
        String               m_sConstraintStatus;

        /**
         * Construct and initialize this object.
         *
         * @param sIndexOwner            The INDEX  owner's name.
         * @param sIndexName             The INDEX name.
         * @param sStatus                The INDEX status.
         * @param sConstraintStatus      The CONSTRAINT status (can be null).
         */
        IndexInformation(String sIndexOwner,
                         String sIndexName,
                         String sStatus,
                         String sConstraintStatus)
        {
            m_sIndexName         = sIndexName;
            // The owner is used as the schema, and the other name parts are left null.
            m_sQualifiedName     = new DbmsEntityName(null, sIndexOwner, sIndexName, null, null);
            m_sStatus            = sStatus;
            m_sConstraintStatus  = sConstraintStatus;
        } // end IndexInformation()

        /**
         * @return the index name, properly quoted.
         */
        String getFullName()
        {
            return m_sQualifiedName.getQuotedSchemaAndName();
        } // end getFullName()

        /**
         * @return true if there is a constraint with this name and its status
         *         is DISABLED.
         */
        boolean isConstraintDisabled()
        {
            // False for a null status, so an index with no same-named constraint never triggers an
            // enable.
            return "DISABLED".equals(m_sConstraintStatus);
        } // end isConstraintDisabled()

    } // end class IndexInformation

    private static final OmniLogger LOG =
        OmniLogger.getOmniLogger(OracleLoadExecutorImpl.class);
    /** The platform specific line separator. */
    private static final String NEWLINE =
        System.getProperty("line.separator");

    private final OmniServer m_server;
    private final DBMSUser m_user;
    private OracleControlFile m_controlFile;
    /**
     * Files listed here are deleted only by cleanup, after a successful load.
     */
    private List<File> m_fileCache;
    private GdbcConnection m_dbmsConn;
    /** Lock to order GDBC calls. */
    private final Object m_gdbcLock;
    /** Message generated from parsing stderr to indicate a connection problem. */
    private String m_sConnectError;
    /** Message generated from the post-load index check to indicate an index error. */
    private String m_sIndexError;
    /** 
     * Flag that indicates whether the load was successful or not.  Used to 
     * decide cleanup actions.
     */
    private boolean m_bLoadOK = true;
    /** Number of rows that were not loaded by SQL*Loader. */
    private long m_nRowsSkipped = 0;

    /**
     * gdbcLock is shared with other users of the connection. Index queries and rebuilds here
     * synchronize on it.
     */
    OracleLoadExecutorImpl(OmniServer server, DBMSUser user, Object gdbcLock)
    {
        m_server = server;
        m_user = user;
        m_gdbcLock = gdbcLock;
    } // end OracleLoadExecutorImpl()

    //-------------------------------------------------------------------------
    //  PUBLIC
    //-------------------------------------------------------------------------
    /**
     * Needs to create an actual command string that will execute SQLLDR.
     *
     * @return    A string containing the command.
     */
    public String createCommand()
    {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("sqlldr");
        buffer.append(" userid=");

        // No password here: sqlldr prompts for it, and readCommandInput answers on its stdin.
        buffer.append(m_user.getUserId());
        String sServerName = m_server.getServerName();
        // Remote servers are addressed by TNS name and local ones by server name.
        // createDisplayableCommand and analyzeStdErr choose the same way.
        if (m_server.isRemote())
        {
            sServerName = m_server.getTnsName();
        } // end if
        buffer.append("@").append(sServerName);
        // Needs setControlFile to have been called first. m_controlFile is null until then and
        // after a successful cleanup.
        buffer.append(" control=").append(m_controlFile.getControlFilename());

        return buffer.toString();
    } // end createCommand()

    //-------------------------------------------------------------------------
    /**
     * This returns a string that represents the command as it should appear
     * in a log file.  This is the same as the command but with sensitive
     * information (such as the USERID password) removed.
     *
     * @return The command string, formated for a log file.
     */
    public String createDisplayableCommand()
    {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("sqlldr");
        buffer.append(" userid=");
        // Shows the masked password that readCommandInput gives sqlldr; otherwise the same as createCommand.
        buffer.append(m_user.getUserId()).append("/").append("***");
        String sServerName = m_server.getServerName();
        if (m_server.isRemote())
        {
            sServerName = m_server.getTnsName();
        } // end if
        buffer.append("@").append(sServerName);
        buffer.append(" control=").append(m_controlFile.getControlFilename());

        return buffer.toString();
    }
    //-------------------------------------------------------------------------
    /**
     * Determines whether or not the exit value and stderr stream indicates
     * that an error occurred.
     *
     * @param returnCode
     *            The return value from execution of the command.
     * @param sStdErr
     *            A string containing the output from stderr.
     * @return True if the stderr stream is non-empty, if the return code
     *         indicates an error that is not permitted, or if the index
     *         check after a direct path load fails.
     */
    public boolean isError(int returnCode, String sStdErr)
    {
        int nReturnCode = returnCode;
        boolean bError = false;
        // return code 2 means warnings
        if (nReturnCode == 2)
        {
            // Return code 2 covers all warnings, and only the presence of the bad file shows that
            // records were rejected. With no bad file, the warning is treated as success.
            boolean bDataErrors = new File(m_controlFile.getBadFilename()).exists();
            if (!bDataErrors)
            {
                LOG.logInfo(omniMessages.oraLeLoadJobNoErrors());
                nReturnCode = 0;
            }
            else if (m_controlFile.getPermittedErrorCount() != 0)
            {
                // Rejected records are tolerated when any errors are permitted. With a permitted
                // count of 0 the code stays 2, and the load fails below.
                LOG.logInfo(omniMessages.oraLeLoadJobDataErrors());
                nReturnCode = 0;
            }
        } // end if...
        // This check runs after the return-code adjustment and takes precedence over it: any
        // stderr text is an error, even with exit code 0. It skips the index check, and getLog
        // then returns the connect error text.
        if (sStdErr != null && sStdErr.length() > 0)
        {
            analyzeStdErr(sStdErr);
            m_bLoadOK = false;
            return true;
        } // end if

        // A nonzero code fails the load only when the control file permits no errors. With a
        // permitted count of, say, 10, codes 1 and 3 pass as well.
        bError =  nReturnCode != 0 &&
                  m_controlFile.getPermittedErrorCount() == 0;
        // check index state unless already in error
        if (!bError && m_controlFile.isDirectPathLoad() &&
            m_dbmsConn != null)
        {
            // Reached only for direct path loads that have a connection and are not already in
            // error. Its result replaces bError.
            bError = checkIndexError();
        } // end if
        // Recorded for cleanup, which keeps the temporary files of a failed load.
        m_bLoadOK = !bError;
        return bError;
    } // end isError()

    //-------------------------------------------------------------------------
    /**
     * This method can be called to determine if the command has failed
     * before it can be retried.
     *
     * @return True, if this load operation is retryable.
     */
    public boolean isRecoverable()
    {
        // Always false, so a failed load is never retried.
        return false;
    } // end isRecoverable()

    //-------------------------------------------------------------------------
    /**
     * This builds a string containing the contents of the primary error log
     * files.
     *
     * @return A string containing the contents of the error file.
     */
    public String getLog()
    {
        // Priority order is a connect error from stderr, then an index error, and only then the
        // sqlldr log and bad file.
        if (m_sConnectError != null)
        {
            return m_sConnectError;
        }
        if (m_sIndexError != null)
        {
            return m_sIndexError;
        }
        String sLogFilename = m_controlFile.getLogFilename();
        BufferedReader reader = null;
        String sError ="";
        StringBuilder buffer = new StringBuilder(5120);
        char[] txBuffer = new char[5120];

        try
        {
            reader = new BufferedReader(new FileReader(sLogFilename));
            // first read the log file
            for (int nCount = 0;
                 -1 != (nCount = reader.read(txBuffer));
                 )
            {
                buffer.append(txBuffer, 0, nCount);
                // The cap is checked after each append, so the log part can overshoot
                // Short.MAX_VALUE (32767) by up to one read. Six 5120-char reads give 30720; the
                // seventh gives 35840 and stops. The bad file has no cap.
                if (buffer.length() >= Short.MAX_VALUE)
                {
                    buffer.append(NEWLINE);
                    buffer.append(omniMessages.oraLeLogTruncated());
                    buffer.append(NEWLINE);
                    break;
                }
            } // end for
            reader.close();
            // Cleared so the finally block does not close the reader again.
            reader = null;
            // now read bad file
            File badFile = new File(m_controlFile.getBadFilename());
            if (badFile.exists())
            {
                reader = new BufferedReader(new FileReader(badFile));
                buffer.append(NEWLINE);
                buffer.append(omniMessages.oraLeRejectedRecords());
                buffer.append(NEWLINE);
                for (int nCount = 0;
                     -1 != (nCount = reader.read(txBuffer));
                     )
                {
                    buffer.append(txBuffer, 0, nCount);
                }
                buffer.append(NEWLINE);
                reader.close();
                reader = null;
            } // end if bad file exists
            // Assigned only after both files are read, so an IOException at any point returns an
            // empty string rather than the text read so far.
            sError = buffer.toString();
        }
        catch(IOException e)
        {
            return sError;
        }
        finally
        {
            try
            {
                if(reader!=null)
                {
                    reader.close();
                }
            }
            catch(IOException e)
            {
                // nothing to do
            }
        } // end finally
        return sError;
    } // end getLog()

    //-------------------------------------------------------------------------
    /**
     * This method will cleanup any temporary files that were created for this
     * command that is no longer needed.
     *
     */
    public void cleanup()
    {
        // Files are kept when debug logging is on or the load failed, so they can be inspected.
        // m_bLoadOK starts true, so files are also deleted if isError was never called.
        if(!LOG.isDebugEnabled() && m_bLoadOK)
        {
            if(m_fileCache==null)
            {
                return;
            }
            for (File file : m_fileCache)
            {
                if (!file.delete())
                {
                    LOG.logWarning("File " + file.getName() +
                                   " did not exist or was not deleted.");
                }
            }
            m_fileCache = null;
            // Once the control file is dropped, createCommand, getLog and isError would throw
            // NullPointerException, so a successful cleanup must be the last call.
            m_controlFile = null;
        }
    } // end cleanup()

    //-------------------------------------------------------------------------
    /**
     * Called by the LoadJob to notify the implementation that the command
     * has finished and to allow the implementation to do any necessary
     * processing of the output since the implementation is responsible for
     * determining the output destinations of the command.
     *
     * @param sTableName
     *            The name of the table.
     * @param sLogMessage
     *            A string containing the log message.  This is only used if
     *            the implementation did not specify the outputs for the
     *            command.
     */
    public void setStdOutput(String sTableName, String sLogMessage)
    {
        // Both parameters are ignored. The rows-skipped count is read from the log file named by
        // the control file instead.
        analyzeLogFile();
    } // end setStdOutput()

    //-------------------------------------------------------------------------
    /**
    * Gets the total number of rows that were not loaded by SQL*Loader.
    *
    * @return long The number of rows.
    */
    public long getRowsSkipped()
    {
        return m_nRowsSkipped;
    } // end getRowsSkipped

    //-------------------------------------------------------------------------
    /**
    * This method is called when the class executes sqlldr. It writes the
    * password that sqlldr prompts for, as its command line carries none.
    *
    * @param processStream
    *            The standard input of sqlldr.
    * @exception InterruptedException
    */
    public void readCommandInput(OutputStream processStream)
        throws InterruptedException
    {
        try
        {
            processStream.write((m_user.getPassword() + NEWLINE).getBytes());
            processStream.close();
        }
        catch (IOException e)
        {
            // A sqlldr that has already ended reports through its output and return code.
        }
    } // end readCommandInput()

    //-------------------------------------------------------------------------
    /**
     * Specify the current control file.
     *
     * @param controlFile
     *            The control file.
     */
    void setControlFile(OracleControlFile controlFile)
    {
        m_controlFile = controlFile;
    } // end setControlFile()

    //-------------------------------------------------------------------------
    /**
     * Specify a list of files that will be used for cleanup after a successful load.
     *
     * @param fileCache
     *            A list of file objects.
     */
    void setFileCache(List<File> fileCache)
    {
        m_fileCache = fileCache;
    } // end setFileCache()

    //-------------------------------------------------------------------------
    /**
     * Set the needed connection object.
     *
     * @param dbmsConn The source of query data.
     */
    void setConnection(GdbcConnection dbmsConn)
    {
        m_dbmsConn = dbmsConn;
    } // end setConnection()


    //-------------------------------------------------------------------------
    //  PRIVATE
    //-------------------------------------------------------------------------
    private void analyzeLogFile()
    {
        String[] logFile = readLogFile();

        for (String s: logFile) {
            // Both singular and plural wording are matched. The first token is taken as the count:
            // "  12 Rows not loaded due to data errors." gives 12, because StringTokenizer skips
            // leading blanks.
            if (s.contains("Row not loaded due to data errors.")
                || s.contains("Rows not loaded due to data errors.")) {

                StringTokenizer logLine = new StringTokenizer(s);
                if (logLine.hasMoreTokens()) {
                    String rows = logLine.nextToken();
                    try {
                        // Each matching line overwrites the count, so the last match wins. A token
                        // that does not parse leaves the previous value in place.
                        m_nRowsSkipped = Long.parseLong(rows);
                    }
                    catch(NumberFormatException except) {
                        LOG.logError("Error attempting to parse 'rows skipped' value "
                                     + "(" + rows  + ").");
                    } // end try...catch
                } // end if
            } // end if
        } // end for
    } // end analyzeLogFile()


    //-------------------------------------------------------------------------
    /**
     * Determine if there was a connection error that needs to be reported.
     *
     * @param sStdErr The error text from SQLLDR.
     */
    private void analyzeStdErr(String sStdErr)
    {
        // Matched anywhere in stderr. The message names the server the same way createCommand
        // does, using the TNS name when remote, and keeps the raw stderr.
        if (sStdErr.contains("ORA-12154"))
        {
            String sServerName = m_server.getServerName();
            if (m_server.isRemote())
            {
                sServerName = m_server.getTnsName();
            } // end if
            Object[] args = { sServerName, sStdErr };
            m_sConnectError = omniMessages.oraLeTnsNamesError(args);
        }
        else // otherwise, just store the message with no modifications
        {
            m_sConnectError = sStdErr;
        }
    } // end analyzeStdErr()

    //-------------------------------------------------------------------------
    /**
     * Read the log file and store its non-empty lines for further analysis.
     *
     * @return The stored file contents.  If the log file could not be read,
     *         this array is empty.
     */
    private String[] readLogFile()
    {
        // Never returns null. An open or read failure yields an empty array, and analyzeLogFile
        // then leaves the count unchanged.
        String logFileName = m_controlFile.getLogFilename();
        BufferedReader logFile;

        try
        {
            logFile = new BufferedReader(new FileReader(logFileName));
        }
        catch (IOException exception)
        {
            LOG.logError("Could not open log file (" +
                         logFileName + "); reason=" +
                         exception);
            return new String[0];
        } // end try...catch

        ArrayList<String> pStringsList = new ArrayList<String>(300);
        try
        {
            while (true)
            {
                String line;

                line = logFile.readLine();
                if (line == null) { break; }

                // Blank lines are dropped, since the caller only looks for matches inside lines.
                if (line.length() == 0) { continue; }
                pStringsList.add(line);
            } // end while
            logFile.close();
            logFile = null;
        }
        catch (IOException exception)
        {
            LOG.logError("Error reading log file; reason=" + exception);
            return new String[0];
        }
        finally
        {
            if (logFile != null)
            {
                try { logFile.close(); } catch (IOException ignore) { ; }
            } // end if
        } // end try...catch...finally
        int nSize = pStringsList.size();
        String[] logLines = new String[nSize];
        logLines = pStringsList.toArray(logLines);
        pStringsList.clear();

        return logLines;
    } // end readLogFile()

    //-------------------------------------------------------------------------
    /**
     * Perform index state checking, and if requested also even index
     * maintination. Checking is only valid after a direct path load.
     */
    private boolean checkIndexError()
    {
        // we only care if index state is UNUSABLE or INVALID when the load is done
        if (!m_controlFile.isLastSegment())
        {
            // Earlier segments report no error and touch no index. Rebuild and state checking
            // happen once, after the last segment.
            LOG.logDebug("Skip index check since this is not last segment.");
            return false;
        } // end if
        DbmsEntityName nameObj = m_controlFile.getTableName();
        boolean bError = false;
        // Without automatic maintenance, UNUSABLE indexes are rebuilt first. A rebuild failure
        // ends the check as an error with m_sIndexError set, and the state listing is skipped.
        if (!m_controlFile.isAutoIndexMaintenance())
        {
            if (LOG.isDebugEnabled())
            {
                LOG.logDebug("Need to rebuild indexes for table " + nameObj.getFullName());
            } // end debug message
            try
            {
                // The lock is held for the whole query-and-rebuild sequence and is released before
                // the states are read again below.
                synchronized (m_gdbcLock)
                {
                    rebuildIndexes(getIndexes());
                } // end lock
            }
            catch (GdbcSqlException exc)
            {
                Object[] args = { nameObj.getFullName(), exc.getMessage() };
                m_sIndexError = omniMessages.oraLeIndexReBuildError(args);
                return true;
            } // end try...catch
        } // end if
        try
        {
            IndexInformation[] indexes;
            // Indexes are read again so that the logged states reflect any rebuild just done.
            synchronized (m_gdbcLock)
            {
                indexes = getIndexes();
            } // end lock
            {
                for (IndexInformation index : indexes)
                {
                    String sIndexName = index.m_sIndexName;
                    String sStatus = index.m_sStatus;
                    // An index that is not VALID is logged. An UNUSABLE or INVALID one makes the
                    // load fail.
                    if (!"VALID".equals(sStatus))
                    {
                        Object[] args = { sIndexName, nameObj.getFullName(), sStatus };
                        String sIndexError = omniMessages.oraLeIndexStateError(args);
                        LOG.logInfo(sIndexError);
                        if ("UNUSABLE".equals(sStatus) || "INVALID".equals(sStatus))
                        {
                            bError = true;
                            m_sIndexError = sIndexError;
                        }
                    } // end if
                } // end for
            }
        }
        catch (GdbcSqlException exc)
        {
            bError = true;
            Object[] args = { nameObj.getFullName(), exc.getMessage() };
            m_sIndexError = omniMessages.oraLeNoIndexState(args);
        } // end try..catch
        return bError;
    } // end checkIndexError()

    //-------------------------------------------------------------------------
    /**
     * Gets all the indexes for our target table.
     *
     * @return Zero or more index objects.
     */
    private IndexInformation[] getIndexes()
        throws GdbcSqlException
    {
        DbmsEntityName nameObj = m_controlFile.getTableName();
        GdbcPreparedStatement stmt = null;
        LinkedList<IndexInformation> indexList = new LinkedList<IndexInformation>();
        try
        {
            // Without a live connection no indexes are reported, so the rebuild does nothing and
            // the check passes.
            if (!m_dbmsConn.isConnected())
            {
                return new IndexInformation[0];
            }
            // Look up the table's indexes together with the status of any
            // constraint that has the same name as the index.
            String sSql =
                "select ai.owner, ai.index_name, ai.status, ac.status" +
                " from all_indexes ai left join all_constraints ac" +
                " on ai.index_name = ac.constraint_name" +
                " and ac.owner = ai.table_owner and ac.table_name = ai.table_name" +
                " where ai.table_name = ? and ai.table_owner = ? ";
            stmt = m_dbmsConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
            stmt.setCharacter(1, nameObj.getName());
            stmt.setCharacter(2, nameObj.getSchema());
            GdbcResultSet rs = stmt.executeQuery();
            while (rs.next())
            {
                String sOwner = rs.getCharacter(1);
                String sIndexName = rs.getCharacter(2);
                String sStatus = rs.getCharacter(3);
                // Null when no constraint shares the index name, because the query uses a left
                // join. isConstraintDisabled then returns false.
                String sConstraintStatus = rs.getCharacter(4);
                indexList.add(new IndexInformation(sOwner, sIndexName, sStatus, sConstraintStatus));
            } // end while
            rs.close();
        }
        finally
        {
            try { if (stmt != null) { stmt.close(); } } catch (GdbcSqlException ignore) { ; }
        } // end try...finally
        return indexList.toArray(new IndexInformation[0]);
    } // end getIndexes()

    //-------------------------------------------------------------------------
    /**
     * Used for direct path load to rebuild indexes.
     *
     * @param indexes Index objects that specify the index names.
     */
    private void rebuildIndexes(IndexInformation[] indexes)
        throws GdbcSqlException
    {
        if (indexes.length == 0) { return; }
        DbmsEntityName nameObj = m_controlFile.getTableName();
        GdbcStatement stmt = null;
        GdbcSqlException savedException = null;
        try
        {
            // These arrays are reused for every index: slot 0 takes the index name, slot 1 the
            // table, and slot 2 the error text of a failed rebuild.
            Object[] args = new String[]{"", nameObj.getFullName(), ""};
            Object[] consEnableArgs = new String[]{"", nameObj.getFullName()};
            stmt = m_dbmsConn.createStatement();
            // for each index
            for (IndexInformation index : indexes)
            {
                // Only UNUSABLE indexes are rebuilt. Indexes in other states are left for
                // checkIndexError to log.
                if ("UNUSABLE".equals(index.m_sStatus))
                {
                    try
                    {
                        args[0] = index.m_sIndexName;
                        LOG.logInfo(omniMessages.oraLeRebuildingIndex(args));
                        // rebuild the index
                        String sSql = "alter index " + index.getFullName() + " rebuild";
                        executeUpdate(stmt, sSql);
                        // enable any associated constraint
                        if (index.isConstraintDisabled())
                        {
                            // Reached only when the rebuild succeeded, so a constraint whose index
                            // failed stays disabled. The constraint is enabled by the index's
                            // name.
                            consEnableArgs[0] = index.getFullName();
                            LOG.logInfo(omniMessages.oraLeReEnableConstraint(consEnableArgs));
                            String buf = "alter table " + nameObj.getFullName() +
                                " enable constraint " + index.m_sIndexName;
                            executeUpdate(stmt, buf);
                            LOG.logInfo(omniMessages.oraLeConstraintReEnabled(consEnableArgs));
                        } // end if
                        LOG.logInfo(omniMessages.oraLeIndexReBuildOK(args));
                    } // end try
                    catch (GdbcSqlException exc)
                    {
                        args[2] = exc.getMessage();
                        LOG.logError(omniMessages.oraLeIndexError(args));
                        // we only save the first exception received
                        if (savedException == null)
                        {
                            savedException = exc;
                        }
                    } // end try..catch
                } // end if
            } // end for
        }
        finally
        {
            // The commit runs even when rebuilds failed. Failures to close or commit are dropped,
            // so they cannot replace the saved exception.
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                } // end if
                // tell server
                m_dbmsConn.commit();
            }
            catch (GdbcSqlException exc)
            {
                // ignore
            } // end try...catch
        } // end try...finally
        // Thrown only after every UNUSABLE index has been tried, so one failure does not stop the
        // others.
        if (savedException != null)
        {
            throw savedException;
        } // end if
    } // end rebuildIndexes()

    private static int executeUpdate(GdbcStatement stmt, String sSql)
        throws GdbcSqlException
    {
        if (OmniLogger.isSqlDebugLogging())
        {
            Object[] args = { sSql, "" };
            LOG.logInfo(omniMessages.applierExecutingStatement(args));
        } // end debug logging
        stmt.setSql(sSql, GdbcStatement.SQL_OTHER);
        return stmt.executeUpdate();
    } // end executeUpdate()

    private static void debug(String s)
    {
        LOG.logInfo("[OracleLoadExecutorImpl] " + s);
    } // end debug()

    @Override
    public Process getProcess() throws IOException {
        // Runtime.exec(String) splits the command at whitespace, so the user id, server name and
        // control filename must not contain spaces.
        return Runtime.getRuntime().exec(createCommand());
    }
} // end class OracleLoadExecutorImpl
