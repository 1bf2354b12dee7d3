/*
 * Combines the per-host RequestHostStatus objects of one request into request-level values. The
 * constructor creates one for each host of the request's distribution, keyed in a TreeMap ordered
 * by HostComparator.LENIENT_COMPARATOR, and observes each. Callers feed status and capture results
 * in per host through the map. Any change a host status reports marks the aggregate stale and
 * notifies this object's observers. The getters recompute the aggregate only when they are read
 * after such a change.
 */
package norrabex.client.generic.status;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import norrabex.client.generic.controller.Controller;
import norrabex.meta2.model.HostComparator;
import norrabex.meta2.model.MetaConstants;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Table;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.RequestStatusResult;
import norrabex.util.Assert;

public class RequestStatus extends Observable implements Observer
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(RequestStatus.class);
    /*
    tracks status per host, but allows clients to treat status at the Request level
    -clients initialize and update status on a host basis
    */

    private Request mRequest;
    /**
     * Lookups with an Object host go through the lenient comparator, not equals; a host with no
     * entry yields null, and the chained calls below then throw NullPointerException.
     */
    private TreeMap<Host,RequestHostStatus> mHostStatus;
    private boolean mIsStale;
    private long mTimestamp;
    /**
     * Tri-state: 0 no host known, 1 some known, 2 all known.
     */
    private int mIsKnown;
    private boolean mHasErrors;
    /**
     * 0 no known host active, 1 mixed, 2 every known host active.
     */
    private int mIsActive;
    /**
     * 0 none, 1 some, 2 all, derived from the per-host capture states.
     */
    private int mIsCaptureEnabled;
    private boolean mIsCopyPhase;
    private boolean mIsCopyCompleted;

    public RequestStatus(Request aRequest, Controller aController)
    {
        mRequest = aRequest;
        mHostStatus = new TreeMap<>(HostComparator.LENIENT_COMPARATOR);

        //create map keyed by host
        Distribution d = aRequest.getDistribution();
        ModelUtil mu = (ModelUtil) d.getModel();
        for (Iterator<Host> i = mu.getDistHosts(d); i.hasNext();)
        {
            Host h = i.next();
            // Shares the HostStatus owned by the host's controller, found by the host label.
            RequestHostStatus rhs = new RequestHostStatus(aRequest, aController.getHostController(h.getLabel()).getStatus());
            rhs.addObserver(this);
            mHostStatus.put(h, rhs);
        }
        // Stale so the first getter call computes the aggregate.
        mIsStale = true;
    }

    public void initStatus(Object aHost, RequestStatusResult aStatus)
    {
        mHostStatus.get(aHost).initStatus(aStatus);
    }

    public void updateStatus(Object aHost, RequestStatusResult aStatus)
    {
        //update host status for specified host
        mHostStatus.get(aHost).updateStatus(aStatus);
    }

    public void updateCapture(Object aHost, String aServerLabel, String aTableName, boolean aIsEnabled)
    {
        //update host status for specified host
        Assert._assert(mRequest.getHasCapture());
        // Capture updates are only valid for requests that have capture, checked before the host
        // lookup.
        mHostStatus.get(aHost).updateCapture(aServerLabel, aTableName, aIsEnabled);
    }

    private void invalidate()
    {
        //leave calculations until getters are called
        mIsStale = true;

        //now we will notify observers
        setChanged();
        // Observers run synchronously here; any values they read are recomputed on demand because
        // mIsStale is set first.
        notifyObservers();
    }

    private void recalculate()
    {
        if (!mIsStale)
        {
            return;
        }

        int[] activeCount = {0, 0};
        int[] captureCount = {0, 0, 0};
        int completedCount = 0;
        int numHosts = 0;
        int numKnown = 0;
        mHasErrors = false;
        for (Iterator<RequestHostStatus> i = mHostStatus.values().iterator(); i.hasNext();)
        {
            numHosts++;
            RequestHostStatus status = i.next();
            // Unknown hosts count toward numHosts only, so they lower mIsKnown and block copy
            // completion but add nothing else.
            if (status.getIsKnown())
            {
                numKnown++;
                activeCount[status.getIsActive() ? 1 : 0]++;
                completedCount += mRequest.getTypeCode() == MetaConstants.REQ_TYPE_COPY ? (status.getIsCopyCompleted() ? 1 : 0) : 0;
                mHasErrors |= status.getHasErrors();
                if (mRequest.getHasCopy())
                {
                    // Overwritten for each known host, so the value of the last known host in
                    // comparator order wins; with no known host the previous value stays.
                    mIsCopyPhase = status.getIsCopyPhase();
                }
                if (mRequest.getHasCapture())
                {
                    //status will return -1 (unknown), 0 (none), 1 (some), 2 (all)
                    int c = status.getIsCaptureEnabled();
                    // A host reporting -1 (no tables) is left out of the capture tally.
                    if (c >= 0)
                    {
                        captureCount[c]++;
                    }
                }
            }
        }

        // Example: 3 hosts with 2 known gives 1.
        mIsKnown = numKnown == 0 ? 0 : numKnown < numHosts ? 1 : 2;
        // Example: activeCount {1, 2} gives 1, {0, 3} gives 2, and {2, 0} gives 0.
        mIsActive = activeCount[1] > 0 ? activeCount[0] > 0 ? 1 : 2 : 0;
        if (mRequest.getTypeCode() == MetaConstants.REQ_TYPE_COPY)
        {
            // The denominator includes unknown hosts, so 3 hosts with 2 known and completed gives
            // false.
            mIsCopyCompleted = completedCount > 0 ? completedCount >= numHosts : false;
        }
        if (mRequest.getHasCapture())
        {
            //0 if no host has some or all enabled, 2 if hosts only have all enabled, otherwise 1 (some)
            mIsCaptureEnabled = captureCount[1] == 0 && captureCount[2] == 0 ? 0 : captureCount[0] == 0 && captureCount[1] == 0 ? 2 : 1;
        }

        mIsStale = false;
        // The message is built only when debug logging is enabled.
        if (LOG.isDebugEnabled())
        {
            StringBuffer buf = new StringBuffer();
            buf.append("recalculate(): request=");
            buf.append(mRequest.getLabel());
            buf.append(", known=");
            buf.append(mIsKnown);
            buf.append(", errors=");
            buf.append(mHasErrors);
            buf.append(", activeCount={");
            buf.append(activeCount[0]);
            buf.append(", ");
            buf.append(activeCount[1]);
            buf.append("}");
            buf.append(", active=");
            buf.append(mIsActive);
            if (mRequest.getHasCapture())
            {
                buf.append(", captureCount={");
                buf.append(captureCount[0]);
                buf.append(", ");
                buf.append(captureCount[1]);
                buf.append(", ");
                buf.append(captureCount[2]);
                buf.append("}");
                buf.append(", captureEnabled=");
                buf.append(mIsCaptureEnabled);
            }
            if (mRequest.getHasCopy())
            {
                buf.append(", isCopy=");
                buf.append(mIsCopyPhase);
            }
            if (mRequest.getHasCopy())
            {
                buf.append(", isCopyCompleted=");
                buf.append(mIsCopyCompleted);
            }
            LOG.debug(buf.toString());
        }
    }

    public Request getRequest()
    {
        return mRequest;
    }

    public RequestHostStatus getHostStatus(Object aHost)
    {
        return mHostStatus.get(aHost);
    }

    public RequestTableStatus getTableStatus(Table aTable)
    {
        // Finds the host through the table's server, then asks that host's status; a table not
        // registered there gives null.
        RequestHostStatus rhs = mHostStatus.get(aTable.getServer().getHost());
        RequestTableStatus rts = rhs.getTableStatus(aTable);
        return rts;
    }

    public long getTimestamp()
    {
        return mTimestamp;
    }

    public int getIsKnown()
    {
        recalculate();
        return mIsKnown;
    }

    public boolean getHasErrors()
    {
        recalculate();
        return mHasErrors;
    }

    public int getIsActive()
    {
        recalculate();
        return mIsActive;
    }

    public int getIsCaptureEnabled()
    {
        recalculate();
        return mIsCaptureEnabled;
    }

    public boolean getIsCopyPhase()
    {
        // Recalculates first if any host reported a change since the last calculation.
        recalculate();
        return mIsCopyPhase;
    }

    public boolean getIsCopyCompleted()
    {
        recalculate();
        return mIsCopyCompleted;
    }

    //Observer
    @Override
    public void update(Observable aObservable, Object aObject)
    {
        LOG.debug(toString() + " received update from " + aObservable);
        // Every observed change, whether from a host or a table, invalidates the whole aggregate.
        invalidate();
    }

    @Override
    public String toString()
    {
        return "RequestStatus[" + mRequest.getLabel() + "]";
    }
}
