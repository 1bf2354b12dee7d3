package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ThreadSyncEvent;

/**
 * The OracleCsManager class is responsible for starting the tasks
 * associated with change selection for Oracle.
 * 
 */
public final class OracleCsManager extends ChangeSelectorManager
{
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleCsManager.class);
	private OracleChangeSelector m_cs = null;

	/**
	 * 
	 * @param server
	 *            The server for which this change selector is capturing changes.
	 */
	OracleCsManager(OmniServer server)
	{
		super(server);
		m_csStatusHandler = new OracleCsStatusHandler(this);
		m_csStartHandler = new OracleCsStartHandler(this);
	}
	

	/**
	 * Process the Request to enable Capture for a new Table added to the Subscription
	 * @param request
	 * @param csMsg
	 * @return always true
	 */
	@Override
	public boolean getEnableCapturePermission(Request request, ChangeSelectorMessage csMsg)
	{
		csMsg.setResponse("+OK");
		return true;
	}

	/**
	 * This method calls the change selector instance to verify read using specifed SCN.
	 * @param lWaitTime
	 * @param sScn
	 * @param nThreadId
	 * @return boolean whether archive scn was found.
	 * @throws InterruptedException
	 */
	public boolean verifyScnRead(long lWaitTime, String sScn, int nThreadId) throws InterruptedException
	{
		OracleChangeSelector cs = getCs();
		if(cs == null)
    	{
			return false;
    	}
		// The event carries the SCN to check; the change selector answers by notifying it with a
		// value.
		ThreadSyncEvent scnEvent = new ThreadSyncEvent(sScn);
		cs.setScnVerificationEvent(scnEvent, nThreadId);
		try
		{
		     scnEvent.waitForEvent(lWaitTime);
		}
		finally
		{
		     // Clear the event once the wait is over
		     cs.setScnVerificationEvent(null, nThreadId);
		}
		boolean bFound = false;
    	// A wait that ends with no notification gives false, and only the exact value "YES" counts
    	// as found.
    	if(scnEvent.isNotified())
    	{
    		// we got a notification, check the return value.
    		if("YES".compareTo(scnEvent.getValue()) == 0)
    		{
    			bFound = true;
    		}
    	}
    	return bFound;
	}

	@Override
	public final void startChangeSelectors() throws InterruptedException
	{
		// Code 5 is the only code OracleCsStartHandler accepts.
		ChangeSelectorMessage csMsg = new ChangeSelectorMessage("Kernel", ChangeSelectorMessage.CS_START);
		if (isStartRequired())
			processRequest(null, csMsg);
	}
	
	synchronized void registerCs(OracleChangeSelector cs, OmniServer server)
	{
		// A second instance replaces the first with only a warning, so the last one registered
		// wins.
		if(m_cs != null && m_cs != cs)
		{
			LOG.logWarning("Registering a 2nd Oracle Change Selector before deregistering the first");
		}
		m_cs = cs;		
	}
	
	synchronized void deregisterCs(OracleChangeSelector cs)
	{
		// Deregistering an instance other than the current one leaves the current one registered.
		if(m_cs != null && m_cs != cs)
		{
			LOG.logWarning("Deregistering an Oracle Change Selector that is not registered");
		}
		else
		{
			 m_cs = null;
		}
	}

	public synchronized OracleChangeSelector getCs()
	{
		return m_cs;
	}
	
	// see if restarting the CS is required.
	private boolean isStartRequired()
	{
		CaptureStateCache cache = CaptureStateCache.getInstance(m_server.getServerLabel());
		boolean bStartCs = false;
		// Pending tables also trigger a polling request before the start.
		if (cache.hasCapturePendingTables()) {
			CaptureStateLoader.getInstance(m_server).requestPolling();
			bStartCs = true;
		} else if (cache.hasCaptureEnabledTables()) {
			bStartCs = true;
		}
		if (!bStartCs) {
			Object[] msgArgs = {m_server.getLabel()};
		    LOG.logInfo(omniMessages.csNoCsStartupRequired(msgArgs));
			return false;
		}
		return true;
	}
}
