/*
 * Keeps one RequestStatusStatistics per request ID for a single host label, created on demand and
 * shared by all callers. createInstance must run before getInstance returns anything but null.
 * Every per-request query goes through getEntry, so asking about an unknown ID creates and keeps
 * an entry for it. Entries leave the map only through dropInactiveEntry, for requests that are no
 * longer active, or through refreshAllMetadata, for requests whose metadata no longer exists.
 * Every method locks the list instance, so only one runs at a time.
 */
package norrabex.oe.statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import norrabex.dataflow.Request;

// Collection of RequestStatusStatistics for the current servlet container.
// There is only one instance of this class, holding one map keyed by request ID.
public class RequestStatusStatisticsList
{
    // Singleton instance.
    private static RequestStatusStatisticsList m_instance;

    // Host label of current servlet container.
    private final String m_sHostLabel;

    // Map of request status statistics for all requests that have been asked for during runtime
    // of the current instance of this servlet container.
    private HashMap<String, RequestStatusStatistics> m_statusStatisticsMap;

    public static synchronized RequestStatusStatisticsList createInstance(String sHostLabel)
    {
        // Later calls return the first instance unchanged, so the host label is fixed by whichever
        // call comes first.
        if (m_instance == null)
            m_instance = new RequestStatusStatisticsList(sHostLabel);

        return m_instance;
    }

    public static synchronized RequestStatusStatisticsList getInstance()
    {
        // Returns null until createInstance has been called.
        return m_instance;
    }

    private RequestStatusStatisticsList(String sHostLabel)
    {
        m_statusStatisticsMap = new HashMap<String, RequestStatusStatistics>();
        m_sHostLabel = sHostLabel;
    }

    // Returns the entry for the request, creating it if necessary.
    public synchronized RequestStatusStatistics getEntry(String sRequestId)
    {
        RequestStatusStatistics requestStatus = m_statusStatisticsMap.get(sRequestId);

        // A missing entry is built with this list's host label and stored, so later lookups return
        // the same object and its event and status state.
        if (requestStatus == null)
        {
            requestStatus = new RequestStatusStatistics(m_sHostLabel, sRequestId);
            m_statusStatisticsMap.put(sRequestId, requestStatus);
        }

        return requestStatus;
    }

    public synchronized void dropInactiveEntry(String sRequestId)
    {
        RequestStatusStatistics status = m_statusStatisticsMap.get(sRequestId);

        // An active request keeps its entry, so later component updates still reach the same
        // component map and session tracking.
        if ((status != null) && (! status.getRequestState().isActive()))
        {
            m_statusStatisticsMap.remove(sRequestId);
        }
    }

    public synchronized RequestState getRequestState(String sRequestId)
    {
        // Queries for an unknown ID create an inactive entry as a side effect; the same holds for
        // the string getters below.
        return getEntry(sRequestId).getRequestState();
    }

    public synchronized String getStatusString(String sRequestId)
    {
        return getEntry(sRequestId).getStatusString();
    }

    public synchronized String getStatisticsString(String sRequestId)
    {
        // An inactive request reports its archived snapshot; an active one reports totals gathered
        // from its running components.
        return getEntry(sRequestId).getStatisticsString();
    }
    
    public synchronized String getLatencyString(String sRequestId)
    {
        return getEntry(sRequestId).getLatencyString();
    }

    public synchronized List<RequestStatusStatistics> getAllRequestStatus()
    {
        // The returned list is a new copy, but the entries in it are the live shared objects.
        ArrayList<RequestStatusStatistics> allRequestStatusList = new ArrayList<RequestStatusStatistics>();

        for (RequestStatusStatistics requestStatusStatistics : m_statusStatisticsMap.values())
        {
            RequestStatusStatistics requestStatus = requestStatusStatistics;

            if (requestStatus == null)
                continue;

            allRequestStatusList.add(requestStatus);
        }

        return allRequestStatusList;
    }

    public synchronized List<RequestStatusStatistics> getAllActiveRequestStatus()
    {
        ArrayList<RequestStatusStatistics> activeRequestStatusList = new ArrayList<RequestStatusStatistics>();

        for (RequestStatusStatistics requestStatus : m_statusStatisticsMap.values())
        {
            // Each entry's state is read through its own synchronized getter, so the filter
            // reflects state at the moment of the call.
            if ((requestStatus == null) || (! requestStatus.getRequestState().isActive()))
                continue;

            activeRequestStatusList.add(requestStatus);
        }

        return activeRequestStatusList;
    }

    public synchronized List<Request> getAllRequests()
    {
        ArrayList<Request> allRequestList = new ArrayList<Request>();

        for (RequestStatusStatistics requestStatusStatistics : m_statusStatisticsMap.values())
        {
            RequestStatusStatistics requestStatus = requestStatusStatistics;

            if (requestStatus == null)
                continue;

            // This is the Request last loaded for the entry, which may be out of date until
            // refreshAllMetadata reloads it.
            allRequestList.add(requestStatus.getRequest());
        }

        return allRequestList;
    }

    public synchronized List<Request> getAllActiveRequests()
    {
        ArrayList<Request> activeRequestList = new ArrayList<Request>();

        for (RequestStatusStatistics requestStatusStatistics : m_statusStatisticsMap.values())
        {
            RequestStatusStatistics requestStatus = requestStatusStatistics;

            if ((requestStatus == null) || (! requestStatus.getRequestState().isActive()))
                continue;

            activeRequestList.add(requestStatus.getRequest());
        }

        return activeRequestList;
    }

    // Reloads each request from the metadata and drops entries whose request no longer exists.
    public synchronized void refreshAllMetadata()
    {
        // Removal goes through the iterator because removing from the map during a for-each loop
        // would throw ConcurrentModificationException.
        for (Iterator<RequestStatusStatistics> iter = m_statusStatisticsMap.values().iterator(); iter.hasNext(); )
        {
            RequestStatusStatistics requestStatus = iter.next();

            if (requestStatus != null)
            {
                // refreshRequest also replaces the entry's stored Request, so surviving entries
                // end up holding the reloaded object.
                if (requestStatus.refreshRequest() == null)
                    iter.remove();
            }
        }
    }
}
