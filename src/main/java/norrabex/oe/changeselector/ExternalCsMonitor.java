package norrabex.oe.changeselector;

import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.AlertObserver;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;
import norrabex.util.QuotedStringTokenizer;

/**
 * Component to monitor the status of the External Change Selector.
 */
public class ExternalCsMonitor extends AbstractComponent {
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

private class QueryException extends Exception {
		static final long serialVersionUID =-3962140998382625180L;
	} /*end class*/
	
	private static final OmniLogger LOG =
        OmniLogger.getOmniLogger(ExternalCsMonitor.class);

    /**
     * No. of seconds between runs of the monitor.
     * For UDB servers the values are reset in the constructor
     * from the messaging tool's cycle value.
     */
	private static int[] QUERY_INTERVALS = {2, 2, 4, 4, 6, 6, 8, 8, 10, 10, 12};

    /**
     * Monitor is suspended after receiving this many consecutive
     * fatal errors.
     */
    private static final int MAX_FATAL_ERRORS = 3;

    /**
     * Monitor is suspended for this many minutes after a series
     * of fatal errors.
     */
    private static final int SUSPEND_TIME_IN_MINUTES = 5;

    private final AlertObserver m_alertSender;

    private final String m_sDescription;

    private final String m_sAlertPrefix;

    private final OmniServer m_server;

    private final ExternalCsManager m_csManager;
    
    private final String[] m_sProcessNames;
    private final String[] m_sProcessStatus;
    private final String[] m_sResponse;

    private int m_nIntervalIndex = 0;
    private int m_nUnexpectedStops = 0;
    private Date m_LastUnexpectedStop = null;

    /**
     * Flag to turn tracing on/off.
     */
    private boolean m_bTracing = false;

    /**
     * Template constructor to allow pluggable component hierarchy.
     * @return  The template instance.
     */
    public static ExternalCsMonitor createTemplate() {
        // The template only serves matchesTemplate, which checks the type alone, so its null
        // fields are not read there.
        return new ExternalCsMonitor();
    }

    /**
     * Private constructor for pluggable component template.
     */
    private ExternalCsMonitor() {
		m_alertSender = null;
		m_sAlertPrefix = null;
		m_server = null;
		m_csManager = null;
		m_sProcessNames = null;
		m_sProcessStatus = null;
		m_sResponse = null;
		m_sDescription = "";
    } /*end constructor*/

    /**
     * Constructor.
     * @param server  The OmniServer object.
     * @param csManager Pointer to the CS manager object.
     * @param processMap  Map of process names and info.
     */
    public ExternalCsMonitor(
    	OmniServer server,
		ExternalCsManager csManager,
		HashMap<String, DBMSProcessInfo> processMap
    ) {
        // AutoIncrement keeps the component name unique for each monitor instance.
        super("ExternalCsMonitor" + AutoIncrement.getNext(),
              1);
        setRestartable(true);
        Object[] args = {server.getLabel()};
        m_sDescription = omniMessages.csDescCsMonitor(args);
        m_alertSender = OmniLogger.getAlertObserver();
        m_server = server;
        m_csManager = csManager;
        // Names come from the map's values, so their order may differ from the manager's name
        // array; the three arrays here follow this class's own order.
        m_sProcessNames = new String[processMap.size()];
        m_sProcessStatus = new String[m_sProcessNames.length];
        m_sResponse = new String[m_sProcessNames.length];
        int i = 0;
        for (DBMSProcessInfo dbmsProcessInfo : processMap.values()) {
            m_sProcessNames[i++] = dbmsProcessInfo.getProcessName();
        } /* end for */
        if (server.isAS400()) {
            m_sAlertPrefix = "CS_AS400:";
        } else if (server.isOS390()) {
            m_sAlertPrefix = "CS_MVS:";
        } else {
            m_sAlertPrefix = "CS_UDB:";
        } /* end if-else */
        // The configuration is read from the first process's info before the intervals are derived
        // from the cycle value.
        if (server.isUDB()) {
	        m_csManager.getMessagingTool().readCfgFile(
	        	processMap.get(m_sProcessNames[0]));
	        resetQueryIntervals();
        } /*end if*/
    } /* end constructor */


    /**
     * Dummy destroy method. Does nothing.
     */
    @Override
    public void destroy() {

    } /*end destroy*/


    /**
     * Matches another pluggable component to determine equivalence of type.
     * @param template Pointer to the template object.
     * @return True if matched.
     */
    @Override
    public boolean matchesTemplate(norrabex.oe.base.AbstractComponent template) {
        return (template instanceof ExternalCsMonitor);
    } /*end method*/


    /**
     * Returns a description of this component.
     * @return String
     */
    @Override
	public String getDescription() {

        return m_sDescription;
    } /* end method */


    /**
     * The main thread of control. Loops until interrupted.
     * Executes the change selector dynamic query at a pre-defined
     * interval or if an important status change is encountered.
     */
    @Override
	public void run() {
        boolean bError = true;
        String sErr = null;
        int nErrorCount = 0;
        setState(State.STATE_RUNNING);
        LOG.logInfo("The External CS Monitor is now running on behalf of server " + m_server.getServerLabel());
        StringBuilder csList = new StringBuilder(64);
        for (String m_sProcessName : m_sProcessNames) {
            csList.append("(");
            csList.append(m_sProcessName);
            csList.append(")");
        } /* end for */
        LOG.logInfo("Change selectors monitored:" + csList.toString());
        try {
            while (!isShutdownSet()) {
            	boolean bLongSleep = false;
            	try {
                    final boolean bStatusChange = queryStatus();
            		if (bStatusChange) {
            			resetQueryInterval();
            		} /*end if*/
            	} catch (QueryException qe) {
            		// Every MAX_FATAL_ERRORS-th failed query makes the next sleep the long
            		// suspend; the count then starts again at zero.
            		nErrorCount++;
            		if (nErrorCount == MAX_FATAL_ERRORS) {
	            		bLongSleep = true;
	            		nErrorCount = 0;
	                    Object[] args = {SUSPEND_TIME_IN_MINUTES, MAX_FATAL_ERRORS};
	                    LOG.logError(omniMessages.csCsMonitorSuspended(args));
            		} /*end if*/
            	} /*end try-catch*/
                // The wait state is shown only during the sleep; the previous state is restored
                // afterwards.
                final State oldState = setState( State.STATE_WAIT_WORK );
                Thread.sleep(getNextQueryInterval(bLongSleep));
                setState(oldState);
            } /* end while */
            bError = false;
        } catch (InterruptedException e) {
            // Interruption is the normal way to end this loop, so it does not count as an error.
            bError = false;
        } finally {
            try {
                // Exceptions here are only logged, so the thread still records its final state and
                // exits.
                m_csManager.destroy();
            } catch (Exception e) {
                LOG.logInfo("Error occurred in finally block during shutdown:" + e.getMessage());
            } /* end try-catch */
            // Stays restartable only when the loop ended through an unexpected exception and no
            // shutdown was requested.
            if (!bError || isShutdownSet()) {
            	setRestartable(false);
            }
            setState(bError ? State.STATE_STOPPED_ERROR :
                State.STATE_STOPPED_NORMAL);
            if (bError) {
                if (sErr == null) {
                    sErr = "Unexpected internal error. Details in log file.";
                }
                exitThread(State.STATE_STOPPED_ERROR, sErr);
            } else {
                exitThread(State.STATE_STOPPED_NORMAL);
            } /* end if-else */
        } /* end try-finally */
    } /* end run */


    /**
     * Issues a CS_STATUS request to the Kernel for each change selector.
     * Returns true to indicate a status change was detected,
     * or returns false if no status has changed.
     * @return boolean True if status has changed.
     * @throws InterruptedException On interruption of current thread.
     * @throws QueryException If a query error occurs.
     */
    private boolean queryStatus() throws InterruptedException, QueryException {
        ChangeSelectorMessage csMsg;
        boolean bOverallStatusChange = false;

        String[] cmdArgs = new String[1];
		for (int i = 0; i < m_sProcessNames.length; i++) {
		    cmdArgs[0] = m_sProcessNames[i];
		    csMsg = new ChangeSelectorMessage(
			    "Kernel",
			    ChangeSelectorMessage.CS_STATUS,
			    cmdArgs);
		    /* Clear the cached status to get an up-to-date status */
		    m_csManager.expireCachedStatus(m_sProcessNames[i]);
		    csMsg = m_csManager.processRequest(null, csMsg);
		    if (csMsg.isErrorSet()) {
		        // An error response ends the whole pass: later processes are not queried this
		        // round, and the failure counts toward MAX_FATAL_ERRORS.
		        throw new QueryException();
		    } /* end if */
		    final String sResponse = csMsg.getResponse();
		    final String sNewStatus;
		    // The status is the first whitespace-separated token of the response, so "status
		    // detail" yields "status"; an empty or blank response is used whole.
		    StringTokenizer strtok = new StringTokenizer(sResponse);
		    if (strtok.hasMoreTokens()) {
		        sNewStatus = strtok.nextToken();
		    } else {
		        sNewStatus = sResponse;
		    } /* end if-else */

		    // On the first pass both stored values are null, so every process counts as changed
		    // and raises an alert.
		    final boolean bResponseChange =
		    	(m_sResponse[i] == null || !m_sResponse[i].equals(sResponse));
		    final boolean bStatusChange =
		    	(m_sProcessStatus[i] == null || !m_sProcessStatus[i].equals(sNewStatus));
		    // A change in the full response text alone raises an alert; only a change in the
		    // status token resets polling to the shortest interval.
		    bOverallStatusChange |= bStatusChange;
		    if (m_bTracing) {
		        LOG.logInfo("TRACE - CS(" + m_sProcessNames[i] + ") Latest status: " + sNewStatus
		            + " - prev.status: " + m_sProcessStatus[i]
		            + " - flags:" + bStatusChange+","+bOverallStatusChange);
       }

			/* Was CS stopped unexpectedly ? */
		    if (m_sProcessStatus[i] != null && m_csManager.isCsStopped(sNewStatus) &&
		    	(m_csManager.isCsStarted(m_sProcessStatus[i]) || m_csManager.isCsDrained(m_sProcessStatus[i]))
		    ) {
		        // A stop after a started or drained status is restarted only when no explicit
		        // CS_STOP set the stop flag. This check must run before the stored status is
		        // overwritten below.
		        if (!m_csManager.isCSExplicitlyStopped(m_sProcessNames[i])) {
		            LOG.logWarning("Change selector " + m_sProcessNames[i] + " has unexpectedly stopped.",
		            	true);
		            m_nUnexpectedStops++;
		            // A failed restart throws QueryException, so m_LastUnexpectedStop is updated
		            // only after a successful restart.
		            restartStoppedCS(m_sProcessNames[i]);
		            m_LastUnexpectedStop = new Date();
		        } else {
		            LOG.logInfo("Change selector " + m_sProcessNames[i] + " has stopped.", true);
		        } /* end if */
		    } /* end if */
		    if (bStatusChange) {
		        m_sProcessStatus[i] = sNewStatus;
		    } /* end if */
		    if( bResponseChange ) {
		        final String sAlertText = m_sAlertPrefix + sResponse
		            + " server=" + m_server.getLabel() + " cs="
		            + QuotedStringTokenizer.getQuotedString(m_sProcessNames[i]);
		        m_alertSender.notifyControlAlert(sAlertText);
		        // Stored after the alert, so an unchanged response does not raise the alert again
		        // on later passes.
		        m_sResponse[i] = sResponse;
		    } /* end if */
		} /* end for */
        return bOverallStatusChange;
    }	/*end queryStatus*/

    /**
     * Finds out if too many stops have occurred in recent history.
     * @return true if CS has stopped too many times.
     */
    private boolean isTooManyStops() {
        final int MAX_MINUTES_PERIOD = 2;
        final int MAX_UNEXPECTED_STOPS = 6;
        final int milliMinutes = 60000;

        if (m_LastUnexpectedStop == null) {
            return false;
        } /* end if */
        long testStart = m_LastUnexpectedStop.getTime();
        Date now = new Date();
        long elapsed = now.getTime() - testStart;
        long maxTime = MAX_MINUTES_PERIOD * milliMinutes;
        LOG.logInfo("Elapsed time in millis = " + elapsed + " - max time = " + maxTime);
        if (elapsed >= maxTime && m_nUnexpectedStops > MAX_UNEXPECTED_STOPS) {
            LOG.logError("Maximum number of stops (" + m_nUnexpectedStops
                + ") exceeded in " + elapsed + " minutes", true);
            return true;
        } /* end if */
        return false;
    } /*end method*/


    /**
     * Issue request to restart given change selector.
     * @param processName The name of the CS to be restarted.
     * @throws InterruptedException On interruption of current thread.
     * @throws QueryException If a query error occurs.
     */
    private void restartStoppedCS(String processName) throws InterruptedException, QueryException {
        String[] cmdArgs = new String[1];
        cmdArgs[0] = processName;
        ChangeSelectorMessage csMsg = new ChangeSelectorMessage(
            "Kernel",
            ChangeSelectorMessage.CS_START,
            cmdArgs);
        csMsg = m_csManager.processRequest(null, csMsg);
        if (csMsg.isErrorSet()) {
            throw new QueryException();
        } /* end if */
        LOG.logInfo("Restart of CS " + processName + " has been processed.", true);
    } /* end method */


    /**
     * Changes query intervals based on the messaging tool's cycle value.
     */
    private void resetQueryIntervals() {
    	// The intervals become cycle, cycle+1, …, cycle+10 seconds; a cycle of 5 gives 5 to 15.
    	// The array is static, so this applies to every monitor in the JVM.
    	int cycle = m_csManager.getMessagingTool().getCycleValue();
    	for (int ii = 0; ii < QUERY_INTERVALS.length; ii++) {
    		QUERY_INTERVALS[ii] = cycle + ii;
    	} /*end for*/
    } /*end*/


    /**
     * Determines next query interval. Returns the current interval
     * then advances the interval index.
     * @param bLongSleep true if incrementer should move to end of array
     * @return int Query interval in milliseconds.
     */
    private int getNextQueryInterval(boolean bLongSleep) {
        // With the default table, successive calls sleep 2, 2, 4, 4, …, 12 seconds, then stay at
        // 12 until resetQueryInterval sets the index back to 0.
        int nQueryInterval = QUERY_INTERVALS[m_nIntervalIndex];
        if (bLongSleep) {
        	// After a long sleep of 300 seconds the index sits at the end, so following sleeps use
        	// the longest interval until a status change.
        	m_nIntervalIndex = QUERY_INTERVALS.length-1;
        	nQueryInterval = SUSPEND_TIME_IN_MINUTES * 60;
        } else {
	        if (m_nIntervalIndex < QUERY_INTERVALS.length-1) {
	            m_nIntervalIndex++;
	        } /* end if */
        } /*end if*/
        
		if (m_bTracing){
		    LOG.logInfo("TRACE - Sleeping for " + nQueryInterval + " seconds . . .");
		}

        // Converts seconds to the milliseconds Thread.sleep expects; 12 becomes 12000.
        return nQueryInterval * 1000;
    } /* end method */


    /**
     * Resets interval for monitor query. This is called when a
     * status change is detected.
     */
    private void resetQueryInterval() {
        m_nIntervalIndex = 0;
    } /* end method */

} /*eof*/
