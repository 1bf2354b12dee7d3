/*
 * Runs a TransactionBundler on its own as a test: main loads a model, opens a text row source,
 * starts a sink that copies rows from an output pipe into a text file, then calls THRun. THRun
 * reads rows, skips any whose target server is not the chosen one, and builds and starts one
 * bundler from the first row it keeps. It then writes each row into that bundler's input pipe,
 * retrying while the pipe is not ready. When the source runs dry and a row count was given, the
 * inner DataRowGenerator supplies further rows cloned from the last change sent. The pipe
 * callbacks and THRun share the channel flags, and cleanupBundler drains, stops and destroys the
 * bundler when the run ends.
 */
package norrabex.oe.test;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.MissingResourceException;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.OmniCore;
import norrabex.oe.RequestManager;
import norrabex.oe.TransactionBundler;
import norrabex.oe.base.ThreadManager;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.DataPipeUserIF;
import norrabex.pipe.RowWriter;
import norrabex.pipe.SimpleDataPipe;
import norrabex.pipe.test.RowSourceException;
import norrabex.pipe.test.RowSourceIF;
import norrabex.pipe.test.RowTargetIF;
import norrabex.util.Globals;

/**
 * Implements DataPipeUserIF so that the bundler's input pipe, which registers this object as a
 * user, can report destroyed, restored and terminated channels back to the harness.
 */
class THTransactionBundler implements DataPipeUserIF
    {
    // constants
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Assigned in main after the logger is initialized; every method logs through it, so a harness
     * built outside main needs LOG set before it runs.
     */
    public static OmniLogger LOG = null;

    // member variables
    private final String m_sModelName;
    private final OmniMetaData m_metaData;

    private final RowSourceIF m_inRows;
    private final OmniServer m_targetServer;  // the server targeted by this applier

    /**
     * Number of extra data rows to generate once the input source returns null; zero or less means
     * no generation.
     */
    private int m_minNumRows = 0;
    /**
     * Set when the run is interrupted or the row source fails, so cleanupBundler stops waiting for
     * the bundler's pipe to drain.
     */
    private boolean m_bImmediateClose = false;
    /**
     * Polled by THRun while it holds a ResyncRow and cleared by notifyRestoredChannels on the
     * pipe's thread; THRun sets it back to true after each wait.
     */
    private boolean m_bWaitingForEnableChannel = true;
    /**
     * While true, THRun writes no rows to the bundler. It is set by a BrokenChannelException or
     * notifyTerminatedChannels and cleared by notifyRestoredChannels.
     */
    private boolean m_bChannelDisabled = false;
    private String m_sRequestID = null;

    private ThreadManager m_threadManager = null;
    private RequestManager m_requestManager = null;
    /**
     * Handed to the RequestManager and also read by the SourceSink, which copies whatever arrives
     * on it into the output text file.
     */
    private DataPipe m_outputPipe = new SimpleDataPipe("TestPipe");

    /**
     * Passed to each TransactionBundler this harness creates.
     */
    private static final int nSHUTDOWN_PRIORITY = 5;

    /**
     * Produces synthetic rows after the input file is used up. Each data row is a copy of the last
     * insert, update or delete sent, with its key raised by one. A commit row follows each batch,
     * and an EndRequestRow comes once the requested count is reached.
     */
    class DataRowGenerator
        {
        private THBundlerState m_bundlerState = null;
        private int m_nNumRowsToGenerate = 0;
        /**
         * THRun always passes 1, so a commit follows every generated data row except the last.
         */
        private int m_nCommitFrequency = 1;
        private int m_nTotalDataRows = 0;
        /**
         * Stops two commits in a row: a commit is only produced right after a data row.
         */
        private boolean m_previousWasData = false;

        DataRowGenerator(THBundlerState bundlerState, int nNumRowsToGenerate, int nCommitFreq)
            {
            m_bundlerState = bundlerState;
            m_nNumRowsToGenerate = nNumRowsToGenerate;
            m_nCommitFrequency = nCommitFreq;
            LOG.logInfo("Beginning generation of DataRows");
            }

        /**
         * Never returns null. Trace with 3 rows to generate and frequency 1: data (total 1),
         * commit, data (2), commit, data (3), then the count check comes first, so the sixth call
         * returns the EndRequestRow with no commit after the third data row.
         */
        Row getNextRow()
            {
            if (m_nNumRowsToGenerate == m_nTotalDataRows)
                {
                return generateEORRow();
                }

            // The modulo test picks the batch boundary; the zero check keeps a commit from coming
            // before any generated data row.
            if ((m_nTotalDataRows % m_nCommitFrequency == 0) && (m_nTotalDataRows != 0) && (m_previousWasData))
                {
                m_previousWasData = false;
                return generateCommitRow();
                }

            m_nTotalDataRows++;
            m_previousWasData = true;
            LOG.logInfo("Data rows generated so far" + m_nTotalDataRows);
            return generateDataRow();
            }

        // private methods
        private DataRow generateDataRow()
            {
            // THRun stores each sent data row back into the bundler state, so this is the previous
            // generated row, or the last insert, update or delete read from the file.
            DataRow lastRow = m_bundlerState.m_lastDataRowSent;
            // On the first call the key column and user table are not yet known; once
            // setRowGenerationInfo stores the table this lookup is skipped.
            if ((lastRow == null) || (m_bundlerState.m_lastDataRowUserTable == null))
                {
                initialApplierForGeneration();
                }

            // The key is the first distribution key column of the row's target table map, read as
            // a whole number.
            int keyOrdinal = m_bundlerState.m_intKeyColumn.getColumnOrdinal();

            StringColumnValue keyColumnValue = null;
            StringColumnValue oldKeyColumnValue = null;
            StringColumnValue newKeyColumnValue = null;

            // operations: 1 = insert, 2 = update, 3 = delete; value index 1 = old, 2 = new
            int nOperation = lastRow.getRowOperation();
            // The new key value of an insert or update is raised by one, for example 41 becomes
            // 42, and the next call builds on 42 to give 43. If the row has no new key value, null
            // is later written into the copy.
            if ((nOperation == 1) || (nOperation == 2))
                {
                keyColumnValue = (StringColumnValue) lastRow.getColumnValue(keyOrdinal, DataRow.COL_VALUE_NEW);
                if (keyColumnValue != null)
                    {
                    long nValue = keyColumnValue.getColumnValueLong();
                    newKeyColumnValue = new StringColumnValue();
                                    newKeyColumnValue.setColumnValue(++nValue);
                    }
                }

            // For an update or delete the old key value is raised the same way. No null check is
            // made here, so such rows must carry an old key value.
            if ((nOperation == 3) || (nOperation == 2))
                {
                keyColumnValue = (StringColumnValue) lastRow.getColumnValue(keyOrdinal, DataRow.COL_VALUE_OLD);
                long nValue = keyColumnValue.getColumnValueLong();
                oldKeyColumnValue = new StringColumnValue();
                oldKeyColumnValue.setColumnValue(++nValue);
                }

            // Only the key column of the copy is changed; all other values come from the last row
            // unchanged.
            DataRow newRow = THApplier.duplicateDataRow(lastRow);

            if ((nOperation == 1) || (nOperation == 2))
                newRow.setColumnValue(keyOrdinal, DataRow.COL_VALUE_NEW, newKeyColumnValue);
            if ((nOperation == 3) || (nOperation == 2))
                newRow.setColumnValue(keyOrdinal, DataRow.COL_VALUE_OLD, oldKeyColumnValue);

            LOG.logInfo("Generated data row");
            return newRow;
            }

        private DataRow generateCommitRow()
            {
            // A commit row needs no column values; it takes its row type, request, servers and
            // table mapping from the last data row, so it lands in the same request and channel.
            DataRow lastRow = m_bundlerState.m_lastDataRowSent;
            // operation 4 = commit
            DataRow commitRow = new DataRow(null, lastRow.getRowType(), 4, 0, lastRow.getRequestID(),
                                                                    lastRow.getSourceServerID(), lastRow.getTargetServerID(),
                                                                    lastRow.getTargetTableMappingID());

            // The commit gets the same transaction info as the data rows before it, so it closes
            // their transaction.
            commitRow.setTransactionInfo(lastRow.getTransactionInfo());
            commitRow.assignChannel(lastRow.getChannelID());

            // Marks in the bundler state that a commit has been produced.
            m_bundlerState.setCommitSent();
            LOG.logInfo("Generated commit row");
            return commitRow;
            }

        /**
         * Builds an end-of-file row for the last data row's table and request on the same channel,
         * and marks it as sent.
         */
        private EOFRow generateEOFRow()
            {
            DataRow lastRow = m_bundlerState.m_lastDataRowSent;
            EOFRow eofRow = new EOFRow(lastRow.getRowType(), lastRow.getTableName(), lastRow.getRequestID(),
                lastRow.getSourceServerID(), lastRow.getTargetServerID());
            eofRow.assignChannel(lastRow.getChannelID());
            m_bundlerState.setEOFSent();
            return eofRow;
            }

        /**
         * The end-of-request row uses the session id stored in the bundler state, which starts as
         * an empty string, and the same channel as the last data row.
         */
        private EndRequestRow generateEORRow()
            {
            DataRow lastRow = m_bundlerState.m_lastDataRowSent;
            EndRequestRow eorRow =
                new EndRequestRow(lastRow.getRequestID(), lastRow.getSourceServerID(),
                                                    lastRow.getTargetServerID(), m_bundlerState.m_sLastSessionId);
            eorRow.assignChannel(lastRow.getChannelID());
            m_bundlerState.setEORSent();
            return eorRow;
            }


        /**
         * Fills in the key column and user table that generateDataRow needs. Generation fails here
         * with IllegalStateException if no insert, update or delete row for the target server was
         * ever sent.
         */
        private void initialApplierForGeneration()
            {
            DataRow lastRow = m_bundlerState.m_lastDataRowSent;
            // This throw also guards the switch below from a null row.
            if (lastRow == null)
                {
                throw new IllegalStateException(
                    "No DataRow was ever sent to the applier for source server id "
                    + m_bundlerState.m_nSourceServerId + " request id " + m_bundlerState.m_sRequestId);
                }

            // setSendingDataRow stores only operations 1 to 3, so the default branch fires only if
            // the stored row was set some other way.
            switch (lastRow.getRowOperation())
                {
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    throw new IllegalStateException(
                        "Last DataRow sent to applier was not an insert, update, or delete statement for source server id "
                        + m_bundlerState.m_nSourceServerId + " request id " + m_bundlerState.m_sRequestId);
                }

            // The table is looked up on the target server's host and server labels, not on the
            // source side of the row.
            UserTable userTable = m_metaData.getTable(m_targetServer.getParentHost().getLabel(),
                                                    m_targetServer.getServerLabel(), lastRow.getTableName());
            if (userTable == null)
                {
                throw new IllegalStateException("UserTable not found for table '"
                                                                                + lastRow.getTableName() + "' on server '"
                                                                                + m_targetServer.getServerLabel() + "'");
                }

            TgtTableMap tgtTblMap =
                m_metaData.getTgtTableMap(lastRow.getTargetTableMappingID());
            // Only the first distribution key column is used; its values must parse as numbers for
            // the increment to work.
            Column[] distCols = tgtTblMap.getDistKeyColumns();
            m_bundlerState.setRowGenerationInfo(userTable, distCols[0]);
            } // initialApplierForGeneration
        } // DataRowGenerator class


    /**
     * Stays null until the input source first returns null with a positive row count; from then on
     * THRun reads only from it.
     */
    private DataRowGenerator m_rowGenerator = null;
    /**
     * Created from the first row meant for the target server and kept for the whole run; it holds
     * the one bundler this harness drives.
     */
    private THBundlerState m_bundlerState = null;
    /**
     * Reads rows from m_outputPipe and writes them to the output text file.
     */
    private SourceSink m_sinkComponent = null;


    /**
     * Builds and starts the output sink, then creates the ThreadManager and a RequestManager tied
     * to m_outputPipe. It returns false and logs if either manager or the sink fails to start.
     */
    private boolean getOuputPipeAndStartManagers(String slocalHost)
        {
        // Use a SourceSink component to read the DataRows written to the output pipe and write them to a text file.
        RowTargetIF dataTarget = null;
        // A failure to open the output file is swallowed and leaves the target null, which is then
        // handed to the SourceSink.
        try {dataTarget = TextRowTarget.getInstance("TransactionBundlerOut.dat", false);}
            catch (IOException ioEx) {}

        RowSourceIF dataMiddleSrc = new DataPipeRowSource(m_outputPipe);
        // The sink is created and fed from the same pipe it is given as its input pipe, then
        // started below with the managers.
        m_sinkComponent = new SourceSink("BundlerTarget", 2, dataMiddleSrc, dataTarget);
        m_sinkComponent.setInputPipe(m_outputPipe);

        // get reference to local host
        OmniHost localHost = m_metaData.getHost(slocalHost);

        // start required managers
        try
            {
            m_threadManager = ThreadManager.createInstance();
            // Given the local host and the output pipe, so both the request manager and the sink
            // work on m_outputPipe.
            m_requestManager = RequestManager.createInstance(localHost, m_outputPipe);

            m_sinkComponent.start();

            return true;
            }
        catch (Exception e)
            {
            LOG.error("Test Harness for Transaction Bundler] ERROR: could not start RequestManager; reason=" +
                                                                                                                e.toString(), e);
            return false;
            } // catch
        }

    /**
     * Stops only the RequestManager; it returns false after logging if the stop throws.
     */
    private boolean stopManagers()
        {
        // stop required managers
        try
            {
            m_requestManager.stop();
            return (true);
            }
        catch (Exception e)
            {
            LOG.error("Test Harness for Transaction Bundler] ERROR: could not stop RequestManager; reason=" +
                                                                                                                e.toString(), e);
            return (false);
            }
        }


    /**
     * Arguments in order: model name, input file, target host, target server id, request id, and
     * optionally the number of rows to generate after the file runs out. Setup errors are printed
     * to standard output and end the program.
     */
    public static void main(String[] args)
        {
        // Five arguments are required; fewer prints the usage text and exits.
        if ((args == null) || (args.length < 5))
            {
            displayCommandFormat();
            return;
            }

        String sModelName = args[0];
        String sInputFilename = args[1];
        String sTargetHost = args[2];
        int nTargetServerID = Integer.parseInt(args[3]);
        String sRequestID = args[4];

        int minNumRows = 0;
        // A sixth argument, when present, becomes minNumRows; without it no rows are generated.
        if (args.length > 5)
            minNumRows = Integer.parseInt(args[5]);

        OmniMetaData metaData = null;
        TextRowSource inRows = null;
        OmniServer sourceServer = null;
        OmniServer targetServer = null;

        try
            {
            // The logger has to be set up first because the static LOG field is assigned from it
            // and every later step logs through it.
            OmniLogger.initializeLogger("THTransactionBundler.log",
                "norrabex/msg/log4jGS.properties");
            LOG = OmniLogger.getOmniLogger(THTransactionBundler.class);

            Globals.initializeResources();

            // The model is read from XML for all hosts, with the target host named as the local
            // one.
            metaData = OmniMetaData.createInstance(sModelName, OmniMetaData.RD_XML,
                OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, sTargetHost);

            inRows = TextRowSource.getInstance(sInputFilename);
            // The source must be initialized before THRun calls getNextRow on it.
            inRows.initialize();

            targetServer = metaData.getServer(nTargetServerID);
            }
        catch (NumberFormatException nfex) {System.out.println(nfex.toString()); return;}
        catch (OmniModelParseException mpex) {System.out.println(mpex.toString()); return;}
        catch (IOException ioEx) {System.out.println(ioEx.toString()); return;}
        catch (DupeInstanceException dupeEx) {System.out.println(dupeEx.toString()); return;}
        catch (MissingResourceException resEx) {System.out.println(resEx.toString()); return;}
        catch (InterruptedException inEx) {System.out.println(inEx.toString()); return;}
        catch (DirectoryException dirEx) {System.out.println(dirEx.toString()); return;}

        // now run the test
        try
            {
            THTransactionBundler th = new THTransactionBundler(sModelName, metaData, inRows, targetServer,
                                                                                                            sRequestID, minNumRows);

            // The return value is not checked, so a failed start is seen only in the log.
            th.getOuputPipeAndStartManagers(sTargetHost);
            Thread.sleep(200);
            OmniCore.refreshLocalHost(metaData);

            // THRun blocks until the request ends, the source fails or the bundler stops, and it
            // cleans up the bundler before returning.
            th.THRun();

            th.stopManagers();
            }
        catch (Throwable th)
            {
            // Any failure from the run is logged; the managers are then left running because
            // stopManagers is skipped.
            LOG.error(th.toString(), th);
            }
        } // main


    // constructor
    public THTransactionBundler(String sModelName, OmniMetaData metaData, RowSourceIF inRows,
                                OmniServer targetServer, String requestID, int minNumRows)
        {
        // The constructor only stores its arguments; nothing is started until
        // getOuputPipeAndStartManagers and THRun are called.
        m_sModelName = sModelName;
        m_metaData = metaData;
                m_inRows = inRows;
                m_targetServer = targetServer;
                m_sRequestID = requestID;
                m_minNumRows = minNumRows;
        } // constructor


    /**
     * Main loop that feeds one bundler. It rethrows a RowSourceException after logging. Any other
     * Throwable is logged and swallowed. In every case the finally block runs cleanupBundler if a
     * bundler was created.
     */
    public void THRun() throws RowSourceException
        {
        boolean bEOJ = false;
        Row row = null;
        ResyncRow resyncRow = null;

        try
            {
            while (!bEOJ)
                {
                resyncRow = null;
                // Once the generator exists, the input source is never read again.
                if (m_rowGenerator == null)
                    row = m_inRows.getNextRow();
                else
                    row = m_rowGenerator.getNextRow();

                // A null row means the source is used up; the generator is created at most once,
                // here.
                if (row == null)
                    {
                    if (m_rowGenerator == null)
                        {
                        // The generator starts from m_bundlerState, so at least one row for the
                        // target server must have been read before the source ran dry.
                        if (m_minNumRows > 0)
                            m_rowGenerator = new DataRowGenerator(m_bundlerState, m_minNumRows, 1);
                        // Without a generator the source is asked for its last row; a null from
                        // that also ends the loop.
                        if (m_rowGenerator == null)
                            row = m_inRows.getLastRow();
                        else
                            row = m_rowGenerator.getNextRow();
                        }

                    if (row == null)
                        {
                        bEOJ = true;
                        continue;
                        }
                    }


                // Rows for any other target server are dropped without being recorded or sent.
                if (row.getTargetServerID() != m_targetServer.getServerId())
                    {
                    continue;
                    }


                // The first row kept decides which bundler is created; later rows all go to that
                // same bundler.
                if (m_bundlerState == null)
                    m_bundlerState = createTransactionBundler(row);

                // Only rows recorded here feed the generator, which builds its next key from the
                // latest one.
                if (row instanceof DataRow)
                    m_bundlerState.setSendingDataRow(THApplier.duplicateDataRow((DataRow) row));

                /////////////
                else if (row instanceof ResyncRow)
                    {
                    LOG.logInfo("Waiting for channel to enable");

                    // The harness waits only if the channel is already disabled. A ResyncRow on an
                    // enabled channel is sent at once.
                    m_bWaitingForEnableChannel = m_bChannelDisabled;

                    while (m_bWaitingForEnableChannel)
                        {
                        try {Thread.sleep(1000);} catch (InterruptedException e)
                            {LOG.logInfo("Interrupted while waiting for channel to enable");}
                        }
                    // Reset so the next ResyncRow wait starts from a waiting state.
                    m_bWaitingForEnableChannel = true;

                    LOG.logInfo("Channel enabled - sending resync row");
                    }
                /////////////

                //////////////////////////////////
                try
                    {
                    // send row to the bundler
                    if (!m_bChannelDisabled)
                        {
                        // The write is retried until it succeeds; each failed write waits up to
                        // ten seconds for the writer to become ready.
                        boolean bSucceeded = false;
                        // A pending resync row goes out before the current row; once it is
                        // written, the flags below reset so the loop then writes the current row.
                        Row rowToSend = (resyncRow == null) ? row : resyncRow;
                        while (!bSucceeded)
                            {
                            bSucceeded = m_bundlerState.m_rowWriter.writeRow(rowToSend);
                            if (!bSucceeded)
                                {
                                if (m_bundlerState.m_rowWriter.waitTillReady(10000))
                                    bSucceeded = m_bundlerState.m_rowWriter.writeRow(rowToSend);
                                // A stopped bundler would never drain the pipe, so the loop is
                                // left through the InterruptedException handler, which ends the
                                // run.
                                if (m_bundlerState.m_bundler.isStopped())
                                    throw new InterruptedException();
                                }

                            if (resyncRow != null)
                                {
                                resyncRow = null;
                                rowToSend = row;
                                bSucceeded = false;
                                }
                            }

                        // if EndRequestRow, break out of loop
                        if (row instanceof EndRequestRow)
                            {
                            // Ends the run only after the end-of-request row has been written; if
                            // the channel was disabled the row is skipped and reading continues.
                            LOG.logInfo("End of Request Row encountered ");
                            bEOJ = true;
                            }
                        }
                    }
                ///////////////////////////////////////////////////

                catch (InterruptedException e)
                    {
                    // Immediate close makes cleanupBundler skip waiting for rows still in the
                    // pipe.
                    LOG.logError("THApplier interrupted.  Shutting down");
                    m_bImmediateClose = true;
                    bEOJ = true;
                    }
                catch (BrokenChannelException e)
                    {
                    // mark the channel disabled until it is restored
                    LOG.logError("Broken channel");
                    // The row being written is not resent; later rows are skipped until a restore
                    // notification clears the flag.
                    m_bChannelDisabled = true;
                    }
                }
            }
        catch (RowSourceException e)
            {
            // could not read more rows
            LOG.logError("RowSourceException:  " + e);
            // Set before rethrowing so the finally block does not wait for the pipe to drain.
            m_bImmediateClose = true;
            throw e;
            }
        catch (Throwable e)
            {
            // log the error and then stop the applier
            StringWriter strWriter = new StringWriter();
            // The full stack trace is captured as text so it can be passed into the formatted
            // component error message.
            PrintWriter printWriter = new PrintWriter(strWriter);
            e.printStackTrace(printWriter);
            String sErrorMsgString =
                omniMessages.componentCaughtThrowable(
                    new Object[] {"THApplier", strWriter.toString()});
            LOG.logError(sErrorMsgString);
            // The Throwable is not rethrown; the finally block still runs cleanup before the
            // method returns.
            return;
            }
        finally
            {
            LOG.logInfo("Finally part of the run of Test Harness for Transaction Bundler");
            // Skipped when no row for the target server was ever read, since then no bundler
            // exists.
            if (m_bundlerState != null)
                cleanupBundler(m_bundlerState);
            LOG.logInfo("Ending run of Test Harness for Transaction Bundler");
            }
        } // THRun



    /**
     * Builds the state for the first row kept. The bundler is created for the target server and
     * the row's request, with this harness registered on its input pipe, and is started with a 1.5
     * second pause. An end-of-file or end-of-request row cannot start a request and raises
     * IllegalArgumentException.
     */
    private THBundlerState createTransactionBundler(Row row)
        {
        TransactionBundler bundler = null;
        THBundlerState bundlerState = null;
        // The message names the row type, which is Content unless the row is a change row.
        if (row instanceof EOFRow)
            {
            EOFRow eofRow = (EOFRow) row;
            String sType = "Content";
            // row type 1 = change
            if (eofRow.getRowType() == Row.ROW_TYPE_CHANGE)
                sType = "Change";
            throw new IllegalArgumentException("First row to Applier is EOF Row:  "
                + "Type=" + sType + " Tablename='" + eofRow.getTableName() + "' Request='"
                + eofRow.getRequestID() + "' SourceServerID="
                + row.getSourceServerID() + " TargetServerID=" + row.getTargetServerID());
            }
        if (row instanceof EndRequestRow)
            throw new IllegalArgumentException("First row to Applier is EndRequestRow:  "
                + "Request='" + row.getRequestID() + "' SourceServerID=" + row.getSourceServerID()
                + " TargetServerID=" + row.getTargetServerID());
        // A ResyncRow first builds the bundler from the row's own request and server ids, in the
        // same way as the data row branch.
        if (row instanceof ResyncRow)
            {
            LOG.logInfo("ResyncRow encountered as first row in request " + row.getRequestID());

            m_metaData.getServer(row.getSourceServerID());
            bundler = new TransactionBundler(nSHUTDOWN_PRIORITY, m_targetServer,
                row.getRequestID(), row.getTargetServerID());

            DataPipe dataPipe = bundler.getInputPipe();
            // Registering here is what routes the pipe's destroy and channel notifications to this
            // object.
            dataPipe.addDataPipeUser(this);
            RowWriter rowWriter = dataPipe.getRowWriter();
            bundlerState = new THBundlerState(row.getSourceServerID(), row.getRequestID(),
                bundler, dataPipe, rowWriter);

            // now start up the specific bundler
            bundler.start();
            // give bundler time to start
            try {Thread.sleep(1500);} catch (InterruptedException e) {LOG.logInfo("Interrupted giving bundler time to start");}
            }
        else
            {
            // Any first row that is not one of the three types above is treated as a DataRow; a
            // different row type would fail this cast.
            DataRow dataRow = (DataRow) row;
            m_metaData.getServer(dataRow.getSourceServerID());

            // create the bundler
            bundler = new TransactionBundler(nSHUTDOWN_PRIORITY, m_targetServer,
                dataRow.getRequestID(), row.getTargetServerID());

            DataPipe dataPipe = bundler.getInputPipe();
            dataPipe.addDataPipeUser(this);
            RowWriter rowWriter = dataPipe.getRowWriter();
            bundlerState = new THBundlerState(row.getSourceServerID(), row.getRequestID(),
                                                    bundler, dataPipe, rowWriter);

            // now start up the specific bundler
            bundler.start();
            // give applier time to start
            try {Thread.sleep(1500);} catch (InterruptedException e)
                {LOG.logInfo("Interrupted giving applier time to start");}
            }
        // THRun stores the result in m_bundlerState.
        return bundlerState;
        } // createTransactionBundler


    /**
     * Shuts a bundler down in a fixed order: wait for the pipe to drain, stop the bundler, close
     * the writer, unregister, wait for the stop, then destroy. destroy is called even when the
     * bundler did not stop in time.
     */
    private void cleanupBundler(THBundlerState bundlerInfo)
        {
        try
            {
            // Polls every 5 seconds while rows remain in the pipe, unless immediate close was
            // requested or the bundler has already stopped.
            while ((!m_bImmediateClose) && (bundlerInfo.m_pipeToBundler.getRowCount() > 0) &&
                    !(bundlerInfo.m_bundler.isStopped()))
                {
                Thread.sleep(5000);
                }

            LOG.logInfo("THTranscationBundler:  Bundler has finished processing all rows in the pipe");

            // stop the bundler if it is still running
            if (!bundlerInfo.m_bundler.isStopped())
                {
                // Waits 100 seconds before asking a still-running bundler to stop.
                Thread.sleep(100000);
                bundlerInfo.m_bundler.stop();
                }

            // close the pipe
            bundlerInfo.m_rowWriter.close();
            // Unregistering after the writer is closed means this harness gets no further pipe
            // notifications.
            bundlerInfo.m_pipeToBundler.removeDataPipeUser(this);

            LOG.logInfo("THTransactionBundler:  Bundler has closed the pipe");

            // now wait for the bundler to stop
            for (int cnt = 0; (!bundlerInfo.m_bundler.isStopped()) && (cnt < 20); ++cnt)
                {
                // At most 20 polls of 5 seconds, giving the bundler up to 100 seconds to stop.
                Thread.sleep(5000);
                }

            LOG.logInfo("THTransactionBundler:  Bundler has stopped");
            }
        catch (InterruptedException e)
            {
            LOG.logError("Received Interrupted exception while waiting for bundler "
                + "(name = '" + bundlerInfo.m_bundler.getName() + "') to stop");
            // An interrupt skips the remaining steps, including closing the writer, but the stop
            // check and destroy below still run.
            m_bImmediateClose = true;
            }

        // Reports whether the bundler stopped within the waits above.
        if (!bundlerInfo.m_bundler.isStopped())
            LOG.logError("Bundler (name = '" + bundlerInfo.m_bundler.getName() + "') did not "
                + "stop when requested");
        else
            LOG.logInfo("Bundler (name = '" + bundlerInfo.m_bundler.getName() + "') has stopped");

        // bundler no longer needed, destroy reference
        bundlerInfo.m_bundler.destroy();
        } // cleanupBundler


    //////////////////////////////////////////////////////////
    // DataPipeUserIF implementation
    //////////////////////////////////////////////////////////

    /**
     * Notifies the user that this pipe is being destroyed.
     *
     * @param   dataPipe    The pipe that has been destroyed
     */
    public void notifyDestroy(DataPipe dataPipe)
        {
        // Runs the same drain, stop and close sequence that THRun runs in its finally block.
        LOG.logInfo("Pipe is being destroyed for applier " + m_bundlerState.m_bundler.getName());
        cleanupBundler(m_bundlerState);
        } // notifyDestroy

    /**
     * Called when one or more channels have been marked as broken.
     *
     * @param pipe      the pipe where the broken channels are located
     * @param arChannelIDs  the list of the IDs of the broken channels
     * @param sSessionID    the session ID of the session that was using the channel
     */
     public void notifyBrokenChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID) {}

    /**
     * Called when one or more channels have been marked as restored.
     *
     * @param pipe      the pipe where the restored channels are located
     * @param arChannelIDs  the list of the IDs of the restored channels
     * @param sSessionID    the session ID of the session that will use the channel
     */
    public void notifyRestoredChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID)
        {
        // Clearing both flags releases THRun's ResyncRow wait and lets it write rows again.
        m_bWaitingForEnableChannel = false;
        m_bChannelDisabled = false;
        } // notifyRestoredChannels

    /**
     * Called when one or more channels have been marked as terminated.
     *
     * @param pipe      the pipe where the terminated channels are located
     * @param arChannelIDs  the list of the IDs of the terminated channels
     * @param sSessionID    the session ID of the session using the channel
     */
    public void notifyTerminatedChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID)
        {
        // Only sets the disabled flag, so THRun stops writing rows until a restore notification
        // arrives; there is no waiting flag set here.
        m_bChannelDisabled = true;
        }


    ///////////////////////////////////////////////////////////
    // private class definitions
    ///////////////////////////////////////////////////////////
    class THBundlerState
        {
        /**
         * Holds everything about the one bundler in use: its pipe and writer, the last change row
         * sent, and the key column and table that row generation needs.
         */
        THBundlerState(int nSourceId, String sRequestId, TransactionBundler bundler,
                    DataPipe dataPipe, RowWriter rowWriter)
            {
            m_nSourceServerId = nSourceId;
            m_sRequestId = sRequestId;
            m_bundler = bundler;
            m_pipeToBundler = dataPipe;
            m_rowWriter = rowWriter;
            }

        int m_nSourceServerId = 0;
        String m_sRequestId = null;
        TransactionBundler m_bundler = null;
        DataPipe m_pipeToBundler = null;
        RowWriter m_rowWriter = null;
        /**
         * Counts only insert, update and delete rows recorded through setSendingDataRow.
         */
        int m_rowCount = 0;
        /**
         * The newest insert, update or delete given to setSendingDataRow; the generator copies
         * every row it makes from it.
         */
        DataRow m_lastDataRowSent = null;
        /**
         * Starts empty and is used as the session id of generated end-of-request rows.
         */
        String m_sLastSessionId = "";
        UserTable m_lastDataRowUserTable = null;
        /**
         * Set once by setRowGenerationInfo; generateDataRow reads the ordinal of the key it raises
         * from it.
         */
        Column m_intKeyColumn = null;
        /**
         * These flags record which synthetic row kinds the generator has produced.
         */
        boolean m_bCommitSent = false;
        boolean m_bEOFSent = false;
        boolean m_bEORSent = false;

        void setSendingDataRow(DataRow dataRow)
            {
            // Commits and other operations are ignored, so the stored row is always an insert,
            // update or delete that the generator can copy.
            int nOperation = dataRow.getRowOperation();
            if ((nOperation == 1) || (nOperation == 2) ||
                (nOperation == 3))
                {
                m_lastDataRowSent = dataRow;
                ++m_rowCount;
                }
            }

        /**
         * Called once from initialApplierForGeneration; a non-null table here stops the lookup
         * from running again.
         */
        void setRowGenerationInfo(UserTable userTable, Column keyIntegerColumn)
            {
            m_lastDataRowUserTable = userTable;
            m_intKeyColumn = keyIntegerColumn;
            }

        void setSessionId(String sSessionId)
            {
            m_sLastSessionId = sSessionId;
            }

        void setCommitSent() {m_bCommitSent = true;}
        void setEOFSent() {m_bEOFSent = true;}
        void setEORSent() {m_bEORSent = true;}
        } // class THBundlerState




    /**
     * Prints the usage line to standard output when too few arguments are given.
     */
    private static void displayCommandFormat()
        {
        System.out.println("Command format is:");
        System.out.println("      java norrabex.oe.test.THTransactionBundler"
            + " modelName inputFilename"
            + " targetServerID "
            + " { minNumRows }");
        } // displayCommandFormat

    /**
     * Builds the same output sink as getOuputPipeAndStartManagers and starts it. Running both
     * replaces the stored sink reference with the new one.
     */
    private void startSourceSink()
        {
        RowSourceIF dataMiddleSrc = new DataPipeRowSource(m_outputPipe);
        boolean bAppendRows = false;
        RowTargetIF dataTarget = null;
        try {dataTarget = TextRowTarget.getInstance("TransactionBundlerOut.dat", bAppendRows);}
            catch (IOException ioEx) {}
        m_sinkComponent = new SourceSink("BundlerTarget", 2, dataMiddleSrc, dataTarget);
        m_sinkComponent.setInputPipe(m_outputPipe);
        m_sinkComponent.start();
        }

    /**
     * Stops the sink and then destroys it; the sink must have been created first or this fails on
     * a null reference.
     */
    private void stopSourceSink()
        {
        m_sinkComponent.stop();
        m_sinkComponent.destroy();
        }
    } // end of THTransactionBundler class
