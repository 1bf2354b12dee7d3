/*
 * Holds one table's capture flag for a request on one host, and the time it was last set. Setting
 * the flag notifies its observers, among them the owning RequestHostStatus, which registers itself
 * on construction.
 */
package norrabex.client.generic.status;

import java.util.Observable;

import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Table;
import norrabex.msg.OmniLogger;
import norrabex.util.Assert;

public class RequestTableStatus extends Observable
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(RequestTableStatus.class);
    private Table mTable;
    private RequestHostStatus mRequestHostStatus;
    private long mTimestamp;
    private boolean mIsSource;
    private boolean mCapture;

    public RequestTableStatus(RequestHostStatus aRequestHostStatus, Table aTable)
    {
        mRequestHostStatus = aRequestHostStatus;
        mTable = aTable;
        mTimestamp = 0; //assume we don't know anything
        Distribution d = mRequestHostStatus.getRequest().getDistribution();
        ModelUtil mu = (ModelUtil) d.getModel();
        // Tables that are neither source nor target of the distribution fail the assertion below.
        mIsSource = mu.isSource(aTable, d);
        Assert._assert(mIsSource || mu.isTarget(aTable, d));
    }

    public void setCapture(boolean aCapture)
    {
        LOG.debug(toString() + " setCapture = " + aCapture);
        Assert._assertState(mRequestHostStatus.getRequest().getHasCapture());
        // Only source tables carry a capture flag.
        Assert._assertState(mIsSource);
        mCapture = aCapture;
        // Stamping the time here lets getIsKnown compare it with the host's timestamp.
        update();
    }

    private void update()
    {
        mTimestamp = System.currentTimeMillis();
        setChanged();
        notifyObservers();
    }

    public Table getTable()
    {
        return mTable;
    }

    public boolean getCapture()
    {
        Assert._assertState(mRequestHostStatus.getRequest().getHasCapture());
        Assert._assertState(mIsSource);
        return mCapture;
    }

    public boolean isSource()
    {
        return mIsSource;
    }

    public RequestHostStatus getRequestHostStatus()
    {
        return mRequestHostStatus;
    }

    public long getTimestamp()
    {
        return mTimestamp;
    }

    public boolean getIsKnown()
    {
        if (!mRequestHostStatus.getIsKnown())
        {
            return false;
        }
        if (!mRequestHostStatus.getRequest().getHasCapture())
        {
            // Without capture there is no per-table state to wait for.
            return true;
        }
        // Known only if the flag was set at or after the HostStatus timestamp: a host at 1000 and
        // a table at 1200 gives true, but a later host timestamp of 1500 makes it false until
        // setCapture runs again.
        return mRequestHostStatus.getHostStatus().getTimestamp() <= mTimestamp;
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
        return "RequestTableStatus[" + mTable.getName() + "->" + mRequestHostStatus + "]";
    }
}
