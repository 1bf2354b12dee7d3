package norrabex.oe.changeselector;

import java.io.PrintWriter;
import java.io.StringWriter;

import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.CSDatachannelManager;
import norrabex.oe.DbmsSavvyComponent;
import norrabex.oe.LogRow;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;
import norrabex.util.ThreadSyncEvent;

/**
 * Reads log rows from the input pipe and hands them to the write queue.
 * The m_writeQueue instance is a CsWriteRpLog.
 *
 */
public final class CsQueueWriter
    extends DbmsSavvyComponent
    implements OeComponentIF {
    private static final OmniMessages omniMessages =
        MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG =
        OmniLogger.getOmniLogger(CsQueueWriter.class);

    /** A short description of the component */
    private String m_sDescription;
    private OmniServer m_sourceServer;
    private OeComponentIF m_csLogReader;
    private RpLogRowPipe m_inputPipe;
    private volatile long m_lStartTime = 0;
    private CsWriteQueue m_writeQueue;
    private volatile boolean m_bCsInterupt = false;
    private int m_nRowCount = 0;
    private int m_nRowSkipped = 0;
    /**
     * Slots are indexed directly by LogRow thread id, so thread ids must lie in 0..49 or
     * registering or checking throws ArrayIndexOutOfBoundsException.
     */
    private ThreadSyncEvent m_EventList [] = new ThreadSyncEvent [50];
    private int m_nEventCount = 0;
    private final Object m_objEventLock = new Object();
    private volatile ThreadSyncEvent m_initializedEvent = null;
    public final static String CSQW_INITIALIZED = "csqw_initialized";

    public static CsQueueWriter createTemplate() { // factory method
        return new CsQueueWriter(); // for template instances
    }

    // This constructor is used for creating template instances
    private CsQueueWriter() {
        super();
        m_sDescription = "";
    }

    public CsQueueWriter(int nShutdownPriority, OeComponentIF csLogReader,
        OmniServer srcServer, RpLogRowPipe inputPipe, CaptureTableList captureTableList) {
        // AutoIncrement keeps component names distinct between instances.
        super(
            "CsQueueWriter" + AutoIncrement.getNext(), nShutdownPriority
        );

        m_sourceServer = srcServer;
        m_csLogReader = csLogReader;
        m_inputPipe = inputPipe;
		// csLogReader must be an OracleChangeSelector or construction fails with
		// ClassCastException; its coupler is shared with the write queue.
		ComponentCoupler CsCoupler = ((OracleChangeSelector)csLogReader).getCoupler();
		
		m_writeQueue = new CsWriteRpLog(this, m_sourceServer, captureTableList, CsCoupler);

        m_sDescription = m_writeQueue.getDescription();
    }

    /**
     * 
     * @param server OmniServer
     */
    void setTemplateServer(OmniServer server) {
        // Only template instances accept a server; calls on working instances are ignored.
        if( ! m_bTemplate ) { return; }
        m_sourceServer = server;
    }

    /**
     * Returns true if this component matches the given template, comparing
     * the source server labels when the template has one.
     */
    @Override
    public boolean matchesTemplate(AbstractComponent template) {
        if( ! (template instanceof CsQueueWriter) ) { return false; }
        CsQueueWriter writerTemplate = (CsQueueWriter) template;

        // A template with no server or no label matches any writer. With a label, this writer's
        // source server must be non-null.
        if( writerTemplate.m_sourceServer != null ) {
            String sTemplateLabel = writerTemplate.m_sourceServer.getServerLabel();
            if( sTemplateLabel != null ) {
                if( ! sTemplateLabel.equals( m_sourceServer.getServerLabel() ) ) { return false; }
            }
        }

        return true; // all else matched
    }

    /**
     * Returns the component description
     */
    @Override
    public String getDescription() {
        return m_sDescription;
    }

    /**
     * A start time of 0 means always ready; after setNextStartTime(30000) the component is not
     * ready for 30 seconds.
     */
    @Override
    public boolean isReady() { return (m_lStartTime == 0) || (System.currentTimeMillis() >= m_lStartTime); }

    /**
     * Stops this component, non-restartable, because the change selector
     * coupled with it has stopped.
     * 
     */
    public void shutDownComponent() {
    	// Set before stopping so run()'s cleanup does not shut down the change selector that
    	// requested this stop.
    	m_bCsInterupt = true;

        LOG.logInfo("Shutting down " + m_sName + " because the ChangeSelector coupled with it has stopped.");
    	LOG.logInfo("Setting " + m_sName + " as non-restartable.");
    	setRestartable(false);

        // Request to stop this component and allow it to end
        LOG.logInfo("Stopping " + m_sName);
        stopComponent();
    }

    public void shutDownBrokenChannel(String sChannelId) {
    	LOG.logInfo("Shutting down " + m_sName + " because the Retriever channel has broken for channel" + sChannelId);
    	LOG.logInfo("Setting " + m_sName + " as non-restartable.");
    	setRestartable(false);

        // Request to stop this component and allow it to end
        LOG.logInfo("Stopping " + m_sName);
        stopComponent();
    }

    public ThreadSyncEvent createInitializeEvent() {
    	// Only the most recent event is kept; run() posts it once with CSQW_INITIALIZED.
    	ThreadSyncEvent initializedEvent = new ThreadSyncEvent("");
    	m_initializedEvent = initializedEvent;
    	return initializedEvent;
    }
    
    public void setScnVerificationEvent(ThreadSyncEvent scnEvent, int nThreadId) {
    	synchronized(m_objEventLock) {
    		// Every non-null event raises the count, even one that replaces an existing slot;
    		// passing null clears the slot without lowering it.
    		m_EventList[nThreadId] = scnEvent;
    		if( scnEvent != null ) {
    			m_nEventCount++;
    		}
    	}
    }

    private void checkAndAcknowledgeScn(LogRow row) throws InterruptedException {
    	int nThreadId = row.getThreadId();

    	synchronized(m_objEventLock) {
        	ThreadSyncEvent scnEvent = m_EventList[nThreadId];
    		if( scnEvent != null && !scnEvent.isNotified() ) {
    			// The event id must hold a decimal SCN; a NumberFormatException here ends run()
    			// through the Throwable handler as an error stop.
    			long lScn = Long.parseLong(scnEvent.getEventId());
    			long lCurrentScn = row.getScn();
    			// Fires once the row reaches or passes the target, e.g. target 1000 fires on row
    			// SCN 1000 or 1005, not 999. The slot is then cleared so each event is posted only
    			// once.
    			if( lCurrentScn >= lScn) {
    				scnEvent.postAll("YES");
    				m_nEventCount--;
    				if (m_nEventCount < 0)
    					m_nEventCount = 0;
    				m_EventList[nThreadId] = null;
    			}
    		}
    	}
    }

    /**
     * Reads rows from the input pipe and writes them to the queue until a
     * shutdown is requested.
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Starts true so any exit path that does not clear it explicitly, including uncaught
        // throwables, ends as an error stop.
        boolean bError = true;
        boolean bLostConn = false;
        boolean bLockTimeout = false;
        String sErr = null;
        int nNumRows = 0;

        LOG.logInfo(m_sName + " is running");

        setState(State.STATE_RUNNING);

        CsPipeReader logRowReader = m_inputPipe.getPipeReader();

        try {
            // Basic read/write loop.

        	State csState = m_csLogReader.getComponentState();
            // Checked before init() so no queue setup happens when the upstream reader is already
            // going away; this return still counts as a normal stop.
            if( csState.isStopping() || csState.isStopped() ) {
                LOG.logInfo("Shutting down because the oracle change selector is no longer running");
                bError = false;
                return;
            }

        	m_writeQueue.init();
        	
			// Waiters are released only after the upstream check and init() succeed, and only
			// once. If either fails, the event is never posted.
			if( m_initializedEvent != null ) {
				m_initializedEvent.postAll(CSQW_INITIALIZED);
				m_initializedEvent = null;
			}
        	
            // Counters restart with each run so earlier runs do not leak into the first batch's
            // totals.
            m_nRowCount = 0;
            m_nRowSkipped = 0;

            while( ! isShutdownSet() ) {
                for (LogRow logRow : logRowReader.readAllRows(0)) {
    	            processRow(logRow);
                }

                if (! isShutdownSet()) {
                    // Pending rows are flushed after each batch, but not once shutdown is
                    // requested.
                    m_writeQueue.sendTempTableRows();
                }
            }

            // Reached only when the loop ends because the shutdown flag was set.
            bError = false;
        }
        catch (GdbcSqlException e) {
            sErr = "DBMS error: " + e.getMessage();
            LOG.logError(sErr);

            if (e.hasLostConnectionError() || e.hasTimeoutError()) {
                bLostConn = true;
            }
        }
        catch (CSRuntimeException csre) {
            String sError = csre.getMessage();
            // Only a lock timeout supplies the exit error text; for other CSRuntimeExceptions sErr
            // stays null and the generic internal error message is used below.
            if (csre.isLockTimeout()) {
                bLockTimeout = true;
                sErr = sError;
            } else if (csre.isBrokenPipe()) {
                sError = "The CsQueueWriter is terminating due to an error upstream.";
            }
            LOG.logError(sError);
        }
        catch (InterruptedException e) {
            // Not an error condition.
            bError = false;
        }
        catch (Throwable e) {
            // The full stack trace is rendered into the logged message.
            StringWriter strWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(strWriter);
            e.printStackTrace(printWriter);
            String sError = omniMessages.componentCaughtThrowable(new Object[] {
                getName(), strWriter.toString()
            });
            LOG.logError(sError);
        } finally {
            // On error, shut down the upstream change selector unless it
            // initiated this shutdown itself.
            if ( !m_bCsInterupt && bError) {
            	// m_bCsInterupt is set by shutDownComponent, so the selector is not called back
            	// when it started this stop. bLostConn tells it whether the cause was a lost
            	// connection or a timeout.
            	LOG.logInfo("Shutting down the Change Selector.");
                ((OracleChangeSelector)m_csLogReader).shutDownComponent("QWRITER", bLostConn);
            }
            // Runs on every exit, normal or error, before the pipe and writer are released.
            CSDatachannelManager.disableAllChannels();
            m_bCsInterupt = false;

            setState(State.STATE_STOPPING);

            // Reader is closed before its pipe is destroyed, and the writer is terminated last.
            if( logRowReader != null ) { logRowReader.close(); }
            if( m_inputPipe != null ) { m_inputPipe.destroy(); }

            m_writeQueue.terminateWriter();

            // No longer restartable
            setRestartable(false);

            if( bError ) {
                if( sErr == null ) {
                	sErr = omniMessages.unexpectedInternalError();
                }
                LOG.logError(sErr);
                exitThread(State.STATE_STOPPED_ERROR, sErr);
            } else {
                exitThread(State.STATE_STOPPED_NORMAL);
            }
        }
    } // end run()

    /**
     * Returns the name of this component
     */
    @Override
    public String getComponentName() {
        return m_sName;
    }

    /**
     * Returns true if this component should be started again if it fails.
     */
    @Override
    public boolean isComponentRestartable() { return isRestartable(); }

    /**
     * Set whether this component should be restartable or not.
     */
    @Override
    public void setComponentRestartable(boolean bRestartable) {
        setRestartable(bRestartable);
    }

    /**
     * Returns true if a shut down has been requested for this component.
     */
    @Override
    public boolean isComponentShutdownSet() { return isShutdownSet(); }

    /**
     * Sets the component's shutdown flag.
     */
    @Override
    public void setComponentShutdown() { setShutdown(); }

    /**
     * Sets the component's state
     */
    @Override
    public State setComponentState(State stateNew) {
        return setState(stateNew);
    }

    /**
     * Returns the component's state
     */
    @Override
    public State getComponentState() { return getState(); }

    /**
     * Saves a copy of the GDBC statement object used by this component to
     * execute SQL statements.
     */
    @Override
    public void setComponentActiveStatement(GdbcStatement gdbcStmt) {
        setActiveStatement(gdbcStmt);
    }

    /**
     * Blocks cancellation of the active statement.
     */
    @Override
    public void setComponentBlockStmtCancel() {
        blockStmtCancel();
    }

    /**
     * Allows cancellation of the active statement again.
     */
    @Override
    public void setComponentAllowStmtCancel() {
        allowStmtCancel();
    }

    /**
     * Not used by this component.
     */
    @Override
    public void setComponentRequestState(
        String sRequestId,
        RequestState requestState,
        String sError) {        
    }

    /**
     * Not used by this component.
     */
    @Override
    public void setComponentRequestErrorState(String sRequestId, boolean bError, String sError) {        
    }

    /**
     * Not used by this component.
     */
    @Override
    public void setComponentRequestActiveState(String sRequestId, boolean bActive) {        
    }

    /**
     * 
     * @param lInterval long
     */
    @Override
    public void setNextStartTime(long lInterval) {
        m_lStartTime = System.currentTimeMillis() + lInterval;
        // Integer division, so 1500 ms is logged as 1 second.
        LOG.logInfo("Component is about to stop. It will restart after " + lInterval / 1000 + " seconds.");
    }

    public void updateChannelInfo(String sRequestId) {
        m_writeQueue.updateChannelInfo(sRequestId);
    }

    /**
     * Requests this component to stop.
     */
    @Override
    public void stopComponent() {
        super.stop();
    }

    /**
     * Interrupts this component.
     */
    @Override
    public void interruptComponent() {
        super.interrupt();
    }

    /**
     * Alerts are ignored by this component.
     * 
     */
    @Override
    public void notifyAlert(String sMsg) {}

    /**
     * 
     * @param row LogRow
     * @throws GdbcSqlException
     * @throws CSRuntimeException
     * @throws InterruptedException
     */
    private void processRow(LogRow row) throws GdbcSqlException, CSRuntimeException, InterruptedException {
        boolean bSkipped;

        int nRowType = row.getRowType();
        bSkipped = false;
        // The count only gates the check so rows skip the lock while nothing waits; a count above
        // the real number of events just costs extra lock checks.
        if (m_nEventCount > 0) {
            checkAndAcknowledgeScn(row);
        }
        /*
         * Row types handled:
         *  1, 2, 6  data rows
         *  -3       restart savepoint
         *  -8       thread status
         *  3        end of data
         *  -4       rp user cache
         *  36       rollback
         *  -5       registration
         *  -6       backout start
         */
        if ((nRowType == 1) ||
	    	(nRowType == 2) ||
            (nRowType == 6)) {
            // Backed out rows are handled separately
            if( row.isBackoutRow() ) {
            	m_writeQueue.processBackOutRow(row);
            } else {
                // writeRow returns true when the row was skipped; skipped and sent rows are
                // counted separately.
                bSkipped = m_writeQueue.writeRow(row);
                if (bSkipped) {
                    m_nRowSkipped++;
                } else {
                    m_nRowCount++;
                }
            }
        } else if (nRowType == LogRow.MIN_SCN_ROW) {
        	m_writeQueue.processRestartSavepoint(row);
        } else if (nRowType == LogRow.THREAD_STATUS_ROW) {
            m_writeQueue.processThreadStatusRow(row);
        } else if (nRowType == 3) {
            // Log the row counts of this batch
            processEndOfData();
        } else if (nRowType == LogRow.LOGON_ROW) {
        	m_writeQueue.updateRpUserCache(row);
        } else if (nRowType == LogRow.ROLLBACK_ROW) {
        	m_writeQueue.processRollBackRow(row);
        } else if (nRowType == LogRow.REGISTRATION_ROW) {
        	m_writeQueue.processRegistrationRow(row);
        } else if (nRowType == LogRow.BACKOUT_START_ROW) {
        	m_writeQueue.processBackOutStartRow(row);
        }
    }

    private void processEndOfData() {
        // Counts are snapshotted and reset, so each log line covers only the rows since the
        // previous end-of-data row.
        int nRowCount = m_nRowCount;
        int nRowsSkipped = m_nRowSkipped;

        m_nRowSkipped = 0;
        m_nRowCount = 0;
        LOG.logInfo("Rows Sent: (Rows: " + nRowCount + ")");
        if( nRowsSkipped > 0 ) {
        	LOG.logInfo("Rows Skipped: (Rows: " + nRowsSkipped + ")");
        }
    }
}
