/*
 * Tracks one request's status on one host, plus the capture flags of that host's tables for the
 * request. The constructor builds a RequestTableStatus per matching table and observes each of
 * them and the HostStatus; updateStatus and updateCapture feed server results in. A table change
 * marks the cached count of capture-enabled source tables stale and stamps the current time. A
 * host change zeroes the timestamp so the status reads as unknown. Both then notify this object's
 * own observers. The capture count is recomputed lazily when getIsCaptureEnabled is called.
 */
package norrabex.client.generic.status;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import norrabex.meta2.model.HostComparator;
import norrabex.meta2.model.MetaConstants;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.RequestComparator;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.Table;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.CaptureStatus;
import norrabex.protocol.CLiP.generated.CaptureStatusResult;
import norrabex.protocol.CLiP.generated.RequestStatusResult;
import norrabex.util.Assert;

public class RequestHostStatus extends Observable implements Observer, HostComparator.HostIdentityIF, RequestComparator.RequestIdentityIF
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(RequestHostStatus.class);
    private Request mRequest;
    private HostStatus mHostStatus;
    private long mTimestamp;
    private boolean mIsStale;
    private boolean mHasErrors;
    private boolean mIsActive;
    private boolean mIsCopyPhase;
    private boolean mIsCopyCompleted;

    private List<String> mErrorText;
    /**
     * Keyed by getNameWithServer, so table names need only be unique per server; the TreeMap keeps
     * the tables in key order.
     */
    private TreeMap<String,RequestTableStatus> mTableMap;
    /**
     * Cached result of recalculate, valid only while mIsStale is false.
     */
    private int mNumSourceTablesEnabled;

    public RequestHostStatus(Request aRequest, HostStatus aHostStatus)
    {
        mRequest = aRequest;
        mHostStatus = aHostStatus;
        mTimestamp = 0;
        mIsCopyPhase = true;
        mIsCopyCompleted = false;
        // Stale from the start so the first getIsCaptureEnabled call counts the tables.
        mIsStale = true;
        mTableMap = new TreeMap<>();

        //create RequestTableStatus for all tables connected to this host
        ModelUtil mu = (ModelUtil) aRequest.getDistribution().getModel();
        for (Iterator<Table> i = mu.getDistSourceTables(aRequest.getDistribution()).iterator(); i.hasNext();)
        {
            Table t = i.next();
            // Hosts are compared by reference, so only tables whose server belongs to this exact
            // Host object get an entry.
            if (t.getServer().getHost() == aHostStatus.getHost())
            {
                RequestTableStatus rts = new RequestTableStatus(this, t);
                rts.addObserver(this);
                mTableMap.put(t.getNameWithServer(), rts);
            }
        }

        // Observing the host lets a host change reset mTimestamp to 0 through setHostChanged.
        mHostStatus.addObserver(this);
    }

    public void initStatus(RequestStatusResult aStatus)
    {
        updateStatus(aStatus);
    }

    public void initCapture(CaptureStatusResult aCaptureStatus)
    {
        for (Iterator<CaptureStatus> i = aCaptureStatus.getCaptureStatus().iterator(); i.hasNext();)
        {
            CaptureStatus cs = i.next();
            updateCapture(cs.getServerLabel(), cs.getTableName(), cs.getIsEnabled());
        }
    }

    public void updateStatus(RequestStatusResult aStatus)
    {
        LOG.debug(toString() + " updateStatus = " + aStatus);
        mHasErrors = aStatus.getHasErrors();
        // Error text is kept only when the status reports errors, so getErrorText returns null
        // otherwise.
        mErrorText = mHasErrors ? aStatus.getErrorText() : null;
        mIsActive = aStatus.getIsActive();

        //for type code 0, mIsCopyPhase stays true and copy completion is taken from the status
        mIsCopyPhase = mRequest.getTypeCode() == MetaConstants.REQ_TYPE_COPY ? true : aStatus.getIsCopyPhase();
        mIsCopyCompleted = mRequest.getTypeCode() == MetaConstants.REQ_TYPE_COPY ? aStatus.getIsCopyCompleted() : false;
        // Stamps the current time, which makes getIsKnown true until a host change resets it.
        setThisChanged();
    }

    public void updateCapture(String aServer, String aTableName, boolean aIsCaptureEnabled)
    {
        // Resolves the label to a Server of this host, then the Table in that server, and uses the
        // table's name-with-server key; each lookup asserts that it found something.
        Server s = mHostStatus.getHost().findInServers(aServer);
        Assert._assert(s != null, "unknown Server " + aServer);
        Table t = s.findInTables(aTableName);
        Assert._assert(t != null, "unknown Table " + aTableName);
        String tnws = t.getNameWithServer();
        RequestTableStatus rts = mTableMap.get(tnws);
        Assert._assert(rts != null, "unknown RequestTableStatus " + tnws);
        // setCapture notifies this object through update, which marks the capture count stale and
        // notifies upward.
        rts.setCapture(aIsCaptureEnabled);
    }

    private void setChildChanged()
    {
        mIsStale = true;
        setThisChanged(); //force notify of observers of this
    }

    private void setHostChanged()
    {
        mTimestamp = 0; //now we don't know anything - we are totally invalid
        _notifyObservers();
    }

    private void setThisChanged()
    {
        mTimestamp = System.currentTimeMillis();
        _notifyObservers();
    }

    private void _notifyObservers()
    {
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers();
    }

    private void recalculate()
    {
        if (!mIsStale)
        {
            return;
        }

        int n = 0;
        for (Iterator<RequestTableStatus> i = mTableMap.values().iterator(); i.hasNext();)
        {
            RequestTableStatus rts = i.next();
            // isSource is checked first because getCapture asserts that the table is a source.
            if (rts.isSource() && rts.getCapture())
            {
                n++;
            }
        }
        mNumSourceTablesEnabled = n;
        mIsStale = false;
    }

    public Request getRequest()
    {
        return mRequest;
    }

    public HostStatus getHostStatus()
    {
        return mHostStatus;
    }

    public long getTimestamp()
    {
        return mTimestamp;
    }

    public boolean getIsKnown()
    {
        // Zero until the first updateStatus or table change, and zero again after any host change.
        return mTimestamp > 0;
    }

    public boolean getHasErrors()
    {
        return mHasErrors;
    }

    public boolean getIsActive()
    {
        return mIsActive;
    }

    public String getErrorText()
    {
        if (mErrorText == null)
        {
            return null;
        }

        StringBuffer result = new StringBuffer();
        for (Iterator<String> i = mErrorText.iterator(); i.hasNext(); )
        {
            // Entries are joined with a space and newline between them, with none after the last.
            if (result.length() > 0) result.append(" \n");
            result.append(i.next());
        }
        return result.toString();
    }

    public int getIsCaptureEnabled()
    {
        Assert._assert(mRequest.getHasCapture());
        recalculate();

        //return -1 (unknown), 0 (none), 1 (some), 2 (all)
        if (mTableMap.size() == 0)
        {
            return -1;
        }
        else if (mNumSourceTablesEnabled == 0)
        {
            return 0;
        }
        else if (mNumSourceTablesEnabled < mTableMap.size())
        {
            // The denominator is every table in the map; for example, with 3 tables, 2 enabled
            // gives 1 and 3 enabled gives 2.
            return 1;
        }
        else
        {
            return 2;
        }
    }

    public boolean getIsCopyPhase()
    {
        Assert._assert(mRequest.getHasCopy());
        return mIsCopyPhase;
    }

    public boolean getIsCopyCompleted()
    {
        Assert._assert(mRequest.getHasCopy());
        return mIsCopyCompleted;
    }

    public RequestTableStatus getTableStatus(Table aTable)
    {
        return mTableMap.get(aTable.getNameWithServer());
    }

    //Observer
    @Override
    public void update(Observable aObservable, Object aObject)
    {
        LOG.debug(toString() + " received update from " + aObservable);
        // Other observables are ignored.
        if (aObservable instanceof HostStatus)
        {
            setHostChanged();
        }
        else if (aObservable instanceof RequestTableStatus)
        {
            setChildChanged();
        }
    }

    @Override
    public void notifyObservers()
    {
        LOG.debug(toString() + " notifying observers");
        super.notifyObservers();
    }

    //Object
    @Override
    public String toString()
    {
        return "RequestHostStatus[" + mRequest.getLabel() + "->" + mHostStatus + "]";
    }

    //RequestComparator.RequestIdentityIF
    @Override
    public String getRequestLabel()
    {
        return mRequest.getLabel();
    }

    //HostComparator.HostIdentityIF
    @Override
    public String getHostLabel()
    {
        return mHostStatus.getHostLabel();
    }
}
