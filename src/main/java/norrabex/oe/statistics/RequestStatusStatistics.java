package norrabex.oe.statistics;

import java.util.HashMap;
import java.util.Iterator;

import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.model.OmniMetaData;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.util.ThreadSyncEvent;

/**
 * Tracks one request on this host: per-component states, a summary state and status text, and
 * end-of-run statistics. Methods synchronized on this object guard everything except the installed
 * events, which are guarded by their own lock on m_installedEvents.
 */
public class RequestStatusStatistics
{
    // Host Name, i.e. server label.
    private final String m_sHostName;

    // Identifier of the request.
    private String m_sReqID;

    // Latest summary state of the request.
    private RequestState m_reqState;

    // String representation of the summary status and current activity including latest error if any.
    private String m_sReqStatus;

    // Map of current state of each component contributing to the current state of the request.
    private HashMap<String, ComponentStatus> m_componentStatusMap;

    // Map of session ID's most recently reported by each server + component type, as a safety check for multiple
    // instances of the same component for the same request.
    private HashMap<String, String> m_sessionIdMap;

    // Collection of end-of-run statistics contributed by each component.
    private HashMap<String, Statistics> m_mapPartialEorStats;

    // Archived snapshot of Statistics from the last completed run of the current request.
    private Statistics m_archivedStats;

    // Reference to current version of the request object.
    private Request m_request;

    // Installed events, keyed by name. Whenever a component's state changes, all of them are posted.
    private HashMap<String, ThreadSyncEvent> m_installedEvents;

    // Message ID associated with the request.
    private String m_sMsgId;

    /**
     * The request is read from metadata here, and its type decides whether the initial state is
     * the sync variant. The empty archive keeps gather calls from meeting a null archive before
     * the first run ends.
     */
    public RequestStatusStatistics(String sHostName, String sReqID)
    {
        m_componentStatusMap = new HashMap<String, ComponentStatus>();
        m_sessionIdMap = new HashMap<String, String>();
        m_mapPartialEorStats = new HashMap<String, Statistics>();
        m_installedEvents = new HashMap<String, ThreadSyncEvent>();

        m_sHostName = sHostName;
        m_sReqID = sReqID;
        m_sMsgId = "";
        m_request = OmniMetaData.getInstance().getRequest(sReqID);

        // Create an empty Statistics entry so we don't get null references for inactive requests.
        // It is replaced by the combined component statistics once the request completes.

        m_archivedStats = new Statistics(m_sHostName, m_sReqID);
        m_archivedStats.setCompletedRequestFlag();

        m_reqState = RequestState.REQ_STATE_INACTIVE;

        // Request type 3 is a synchronize request.
        if (m_request.getRequestType() == RequestIF.SYNC_REQUEST)
           m_reqState = SyncRequestState.REQ_COPY_STATE_INACTIVE;

        m_sReqStatus = m_reqState.toString();
    }

    public String getRequestID()
    {
        return m_sReqID;
    }

    public synchronized Request getRequest()
    {
        return m_request;
    }

    // Reload the request from the metadata; returns null if it no longer exists.
    public synchronized Request refreshRequest()
    {
        m_request = OmniMetaData.getInstance().getRequest(m_sReqID);
        return m_request;
    }

    public synchronized RequestState getRequestState()
    {
        return m_reqState;
    }

    /**
     * True only when the summary is active and the first head-of-flow component found is active.
     * With several head-of-flow entries, HashMap order decides which one answers.
     */
    public synchronized boolean isHeadOfFlowActive()
    {
        if (! m_reqState.isActive())
            return false;

        for (ComponentStatus currentStatus : m_componentStatusMap.values())
        {
            if ((currentStatus != null) && (currentStatus.isHeadOfFlow()))
            {
                return currentStatus.getRequestState().isActive();
            }
        }

        return false;
    }

    public synchronized ComponentStatus[] getComponentStates()
    {
        // Returns a copy, so callers can iterate without holding this monitor.
        return m_componentStatusMap.values().toArray(new ComponentStatus[0]);
    }

    public synchronized String getMessageId()
    {
        return m_sMsgId;
    }

    public synchronized void setMessageId(String sMsgId)
    {
        m_sMsgId = sMsgId;
    }

    // Get an installed event by name, or null if none is installed.
    public ThreadSyncEvent getEvent(String sEventName)
    {
        // Only the events map lock is taken, so an event lookup never waits on a status update
        // that holds this monitor.
        synchronized (m_installedEvents)
        {
            return m_installedEvents.get(sEventName);
        }
    }

    // Return the existing event of that name, or install a new one.
    public ThreadSyncEvent installEvent(String sEventName)
    {
        synchronized (m_installedEvents)
        {
            ThreadSyncEvent existingEvent = m_installedEvents.get(sEventName);

            if (existingEvent == null)
            {
                existingEvent = new ThreadSyncEvent(sEventName);
                m_installedEvents.put(sEventName, existingEvent);
            }

            return existingEvent;
        }
    }

    /**
     * Removing an event does not post it, so threads already waiting on it are not woken here.
     */
    public void discardEvent(String sEventName)
    {
        synchronized (m_installedEvents)
        {
            m_installedEvents.remove(sEventName);
        }
    }

    public synchronized String getStatusString()
    {
        return m_sReqStatus;
    }

    /**
     * Unknown components read as inactive. After completion clears the map, that covers every
     * component.
     */
    public synchronized RequestState getComponentStatus(AbstractComponent component)
    {
        String sComponentName = component.getName();
        ComponentStatus status = m_componentStatusMap.get(sComponentName);

        if (status != null)
            return status.getRequestState();

        return RequestState.REQ_STATE_INACTIVE;
    }

    // update and return previous state of component
    public synchronized RequestState updateComponentStatus(AbstractComponent component, String sSessionId, boolean bHeadOfFlow,
                                                           RequestState newState, String sError)
    {
        // Ignore non-active status updates if this request is inactive and the update is not a completion,
        // or if the request has already completed.
        if (((! m_reqState.isActive() && ! newState.isCompleted()) || m_reqState.isCompleted()) &&
            ! newState.isActive())
            return m_reqState;

        String sComponentName = component.getName();
        Class<?> componentType = component.getClass();
        String sComponentType = componentType.getName();
        // Session IDs have the form "<server>.<timestamp>". For example, "12.1699000000123" gives
        // server "12", session "1699000000123" and key "12.<class name>". Without a dot the server
        // is "" and the whole string is the session.
        int nPos = sSessionId.indexOf(".");
        String sServerId = (nPos >= 0) ? sSessionId.substring(0, nPos) : "";
        String sKey = sServerId + "." + sComponentType;

        if (nPos >= 0)
            sSessionId = sSessionId.substring(nPos + 1);

        // Track the most recent session reported by each server + component class.
        String sExistingSessionId = m_sessionIdMap.get(sKey);

        if (sExistingSessionId == null)
        {
            // First time we have encountered this server + component type, so save the session ID for comparison as the request progresses.
            m_sessionIdMap.put(sKey, sSessionId);
        }
        else
        {
            // Convert the session identifier into a timestamp for comparison.
            long lNewSessionTstamp = Long.parseLong(sSessionId);
            // Both session values must be numeric, or Long.parseLong throws NumberFormatException.
            // The first report for a key is stored without being parsed.
            long lExistingSessionTstamp = Long.parseLong(sExistingSessionId);

            // A session ID older than what we already encountered is an out of sequence message, and will be ignored.
            if (lNewSessionTstamp < lExistingSessionTstamp)
                return m_reqState;

            // A more recent session ID replaces the previous one: delete any existing records associated with the
            // component class from the same server.
            else if (lNewSessionTstamp > lExistingSessionTstamp)
            {
                // Dropping the stale entries also drops their end-of-run collectors, so the
                // replaced session's statistics are never archived. The current component then
                // gets a new entry below.
                deleteExistingRecords(componentType, sServerId);
                m_sessionIdMap.put(sKey, sSessionId); // replace existing session ID
            }
        }

        // Equal session timestamps reach here with no change to the stored session.
        ComponentStatus compState = m_componentStatusMap.get(sComponentName);

        if (compState == null)
        {
            // First time for a component, so create a new status entry for it.
            compState = new ComponentStatus(sComponentName, componentType, m_sReqID, sSessionId, sServerId, bHeadOfFlow);
            m_componentStatusMap.put(sComponentName, compState);

            // The end-of-run statistics are combined into the archived Statistics once the component is no longer running.
            createEORStatsCollector(sComponentName);
        }
        else
        {
            // Contribute component statistics to its end-of-run collector when it leaves the active state.
            if ((!newState.isActive()) && (component instanceof StatisticsContributorIF) && (compState.getRequestState().isActive()))
            {
                // This must run before updateSummaryStatus, which archives the collectors if this
                // was the last active component.
                Statistics eorStats = m_mapPartialEorStats.get(component.getName());

                if (eorStats == null)
                    eorStats = createEORStatsCollector(component.getName());

                StatisticsContributorIF contributor = (StatisticsContributorIF) component;
                contributor.contributeStatistics(eorStats);
            }
        }

        // Update the component first, because the summary is recomputed from all component states
        // and may clear the map and archive statistics.
        RequestState prevState = compState.updateState(newState, sError);
        updateSummaryStatus();

        // Something has changed, so wakeup anybody who is waiting on an installed event.
        // This will do nothing if no events are installed.
        wakeupAll();

        return prevState;
    }

    /**
     * An inactive request reports only its archived totals. An active one takes live figures from
     * running components and uses end-of-run collectors for the rest.
     */
    public synchronized void gatherRequestStatistics(Statistics collectionBox)
    {
        if (! m_reqState.isActive())
        {
            collectionBox.combineStatistics(m_archivedStats);
            return;
        }

        AbstractComponent comp;
        String sCompName;
        ThreadManager threadManager = ThreadManager.getInstance();
        comp = null;

        for (ComponentStatus componentStatus : m_componentStatusMap.values())
        {
            ComponentStatus compState = componentStatus;
            sCompName = compState.getComponentName();

            // Look up the running component.
            comp = threadManager.getComponent(sCompName);

            // If component is active, get statistics "now".
            if ((comp != null) && (compState.getRequestState().isActive()))
            {
                if (comp instanceof StatisticsContributorIF)
                {
                    StatisticsContributorIF contributor = (StatisticsContributorIF) comp;
                    contributor.contributeStatistics(collectionBox);
                }
            }
            // If component is not active, combine its end-of-run statistics.
            else
            {
                Statistics eorStats = m_mapPartialEorStats.get(sCompName);

                if (eorStats != null)
                    collectionBox.combineStatistics(eorStats);
            }
        }
    }

    /**
     * Follows the same split as gatherRequestStatistics. Archived and end-of-run figures are plain
     * Statistics combined into the latency box.
     */
    public synchronized void gatherRequestLatency(LatencyStatistics collectionBox)
    {
        if (! m_reqState.isActive())
        {
            collectionBox.combineStatistics(m_archivedStats);
            return;
        }

        AbstractComponent comp;
        String sCompName;
        ThreadManager threadManager = ThreadManager.getInstance();
        comp = null;

        for (ComponentStatus componentStatus : m_componentStatusMap.values())
        {
            ComponentStatus compState = componentStatus;
            sCompName = compState.getComponentName();

            // Look up the running component.
            comp = threadManager.getComponent(sCompName);

            // If component is active, get latency statistics "now".
            if ((comp != null) && (compState.getRequestState().isActive()))
            {
                if (comp instanceof LatencyStatisticsContributorIF)
                {
                    LatencyStatisticsContributorIF contributor = (LatencyStatisticsContributorIF) comp;
                    contributor.contributeLatencyStatistics(collectionBox);
                }
            }
            // If component is not active, combine its end-of-run statistics.
            else
            {
                Statistics eorStats = m_mapPartialEorStats.get(sCompName);

                if (eorStats != null)
                    collectionBox.combineStatistics(eorStats);
            }
        }
    }

    /**
     * Not synchronized itself. The gather call takes this monitor, and the box is local to the
     * call.
     */
    public String getStatisticsString()
    {
        Statistics collectionBox = new Statistics(m_sHostName,m_sReqID);
        gatherRequestStatistics(collectionBox);
        collectionBox.setDateReported();
        return collectionBox.getStatistics();
    }
    
    // Returns capture latency string.
    public String getLatencyString()
    {
        LatencyStatistics collectionBox = new LatencyStatistics(m_sHostName,m_sReqID);
        gatherRequestLatency(collectionBox);
        collectionBox.setDateReported();
        return collectionBox.getStatistics();
    }

    public synchronized void destroy()
    {
        m_componentStatusMap.clear();
        m_mapPartialEorStats.clear();
        m_sessionIdMap.clear();

        m_componentStatusMap = null;
        m_mapPartialEorStats = null;
        m_archivedStats = null;
        m_sReqStatus = null;
        m_reqState = null;
        m_sReqID = null;
    }

    /**
     * Replaces any existing collector for that name, discarding what it held.
     */
    private Statistics createEORStatsCollector(String sComponentName)
    {
        Statistics statsForEor = new Statistics(m_sHostName, m_sReqID);
        statsForEor.setCompletedRequestFlag();
        m_mapPartialEorStats.put(sComponentName, statsForEor);
        return statsForEor;
    }

    /**
     * Matches by class identity and server ID, so the same class reporting from another server
     * keeps its entries.
     */
    private void deleteExistingRecords(Class<?> componentType, String sServerId)
    {
        Iterator<ComponentStatus> it = m_componentStatusMap.values().iterator();

        while (it.hasNext())
        {
            ComponentStatus status = it.next();

            if ((status != null) && (status.getComponentType() == componentType) && (status.getServerId().equals(sServerId)))
            {
                it.remove();
                m_mapPartialEorStats.remove(status.getComponentName());
            }
        }
    }

    /**
     * Recomputes the summary state and status text from every component state. Callers hold this
     * monitor.
     */
    private void updateSummaryStatus()
    {
        boolean bActive = false;
        boolean bError = false;
        boolean bCompleted = false;

        // -1 means no sync component state has been seen, 1 means copy phase, and 2 means past the
        // copy phase. Once set to 1 it stays 1, because the test only admits -1 or 2.
        int nPhase = -1;
        boolean bSyncRequest = m_request.getRequestType() == RequestIF.SYNC_REQUEST;
        boolean bOriginallyActive = m_reqState.isActive();

        StringBuilder sbComponentStatus = new StringBuilder(1024);

        int i = 0;

        for (Iterator<ComponentStatus> iter = m_componentStatusMap.values().iterator(); iter.hasNext(); )
        {
            ComponentStatus currComp = iter.next();

            RequestState compState = currComp.getRequestState();
            bActive |= compState.isActive();
            bError |= compState.hasErrors();
            bCompleted |= compState.isCompleted();

            if ((bSyncRequest) && ((nPhase == -1) || (nPhase == 2)) && (compState instanceof SyncRequestState))
            {
                // As long as any component is in the copy phase, the request is considered to still be in the copy phase.
                if (((SyncRequestState) compState).isCopyPhase())
                    nPhase = 1;
                else
                    nPhase = 2;
            }

            if (i > 0)
                sbComponentStatus.append(" \n");

            sbComponentStatus.append("Status of component: ");
            sbComponentStatus.append(currComp.getComponentName());
            sbComponentStatus.append("\n");

            sbComponentStatus.append("State: ");
            sbComponentStatus.append(compState.toString());
            sbComponentStatus.append("\n");

            if (currComp.getError().length() > 0)
            {
                sbComponentStatus.append("Most recent error: ");
                sbComponentStatus.append(currComp.getError());
                sbComponentStatus.append("\n");
            }

            i++;
        }

        m_reqState = RequestState.getRequestState(bActive, bError, bCompleted);

        // If Sync-Request, we will now differentiate the state based on copy/replicate phases.
        if ((bSyncRequest) && (nPhase != -1))
            m_reqState = SyncRequestState.getSyncRequestState(bActive, bError, nPhase);

        // Request just completed, so clear the component map.
        if (! bActive)
        {
            m_componentStatusMap.clear();
            archiveStatistics();
        }

        StringBuilder statusBuffer = new StringBuilder(256);
        statusBuffer.append(m_reqState.toString());

        // Component details are kept only while active or in error, so a clean completion shows
        // just the state. The text was built before the map was cleared above, so the last errors
        // still appear.
        if ((bActive || bError) && (sbComponentStatus.length() > 0))
            statusBuffer.append("\n \n").append(sbComponentStatus.toString());

        m_sReqStatus = statusBuffer.toString();

        // Whenever the request completes, add its Statistics to the global host statistics,
        // locking the host Statistics while doing so.
        if ((bOriginallyActive) && (! bActive))
        {
            // This runs only on an active-to-inactive transition, so each run is added to the host
            // totals once. The host lock is taken while this monitor is held.
            Statistics hostStatistics = Statistics.getInstance(m_sHostName);

            synchronized (hostStatistics)
            {
                hostStatistics.combineStatistics(m_archivedStats);
            }
        }
    }

    /**
     * Builds a fresh archive that replaces the previous one rather than adding to it.
     */
    private void archiveStatistics()
    {
        Statistics archivedStats = new Statistics(m_sHostName, m_sReqID);

        for (Statistics current : m_mapPartialEorStats.values())
        {
            if (current != null)
                archivedStats.combineStatistics(current);
        }

        m_archivedStats = archivedStats;
        m_mapPartialEorStats.clear();
    }

    private void wakeupAll()
    {
        // Lock order is this monitor, then m_installedEvents. Code holding m_installedEvents must
        // not call synchronized methods of this class.
        synchronized (m_installedEvents)
        {
            for (ThreadSyncEvent threadSyncEvent : m_installedEvents.values())
            {
                ThreadSyncEvent event = threadSyncEvent;

                if (event != null)
                    event.postAll("");
            }
        }
    }
}
