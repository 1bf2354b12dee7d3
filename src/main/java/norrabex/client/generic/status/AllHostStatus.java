/*
 * Combines the per-host status objects of a set of host controllers into summary values for the
 * whole set. The constructor registers this object as an observer of each HostStatus. Any
 * notification from a host marks the summary stale and is passed on to this object's own observers
 * with no argument. Summary getters recompute through recalculate only while stale, so repeated
 * reads between host changes cost a single pass over the list.
 */
package norrabex.client.generic.status;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Observable;
import java.util.Observer;

import norrabex.client.generic.controller.HostController;
import norrabex.msg.OmniLogger;

public class AllHostStatus extends Observable implements Observer {

    private static final OmniLogger LOG =
            OmniLogger.getOmniLogger(AllHostStatus.class);
    
    private boolean mIsStale;
    private int mAreKernelsRunning;
    private int mIsKnown;
    
    /**
     * Kept in controller iteration order; getHostStatus returns this list itself without
     * recalculating.
     */
    private LinkedList<HostStatus> mHostStatus;
    
    private HostStatus mEmailHost;
    
    private boolean mModelVersionConsistent;
    
    private boolean mNewModelAvailable;

    public AllHostStatus(Collection<HostController> aHosts) {
        mHostStatus = new LinkedList<HostStatus>();
        Iterator<HostController> i = aHosts.iterator();
        while (i.hasNext()) {
            HostController k = i.next();
            HostStatus hs = k.getStatus();
            mHostStatus.add(hs);
            hs.addObserver(this);
        }
        mIsStale = true;
    }

    public HostStatus getEmailHost() {
        this.recalculate();
        return mEmailHost;
    }
    
    public int getAreKernelsRunning() {
        this.recalculate();
        return mAreKernelsRunning;
    }
    
    public int getIsKnown() {
        this.recalculate();
        return mIsKnown;
    }
    
    public boolean getModelVersionConsistent() {
        this.recalculate();
        // Marks the summary stale again after reading, so the next summary getter of any kind
        // walks the host list anew.
        this.mIsStale = true;
        return mModelVersionConsistent;
    }
    
    public boolean getNewModelAvailable() {
        this.recalculate();
        return mNewModelAvailable;
    }
    
    public Collection<HostStatus> getHostStatus() {
        return mHostStatus;
    }

    private void invalidate() {
        mIsStale = true;
        setChanged();
        notifyObservers();
    }

    /**
     * Only hosts whose getIsKnown is true (code RUNNING_K or PASSIVE) feed the counts and
     * versions, but every host counts in the list size. For example, three hosts, two of them
     * known and one of those running, give mIsKnown 1 and mAreKernelsRunning 1.
     */
    private void recalculate() {
        if (mIsStale) {
            int minCurVersion = Integer.MAX_VALUE;
            int maxCurVersion = -1;
            int maxNewVersion = -1;
            int countRunning = 0;
            int countKnown = 0;
            mEmailHost = null;
            ListIterator<HostStatus> i = mHostStatus.listIterator();
            while (i.hasNext()) {
                HostStatus hs = i.next();
                if (hs.getIsKnown()) {
                    ++ countKnown;
                    if (hs.isEmailRunning()) {
                        // If several known hosts run email, the last one in list order wins; the
                        // result is null when none does.
                        mEmailHost = hs;
                    }
                    if (hs.getIsRunning()) {
                        ++ countRunning;
                    }
                    maxCurVersion = Math.max(maxCurVersion,
                            hs.getCurrentVersion());
                    // Negative versions are kept out of the minimum, so known hosts at -1 and 5
                    // still count as consistent (both ends are 5). With no non-negative version
                    // the minimum stays Integer.MAX_VALUE and the result is false.
                    if (0 <= hs.getCurrentVersion()) {
                        minCurVersion = Math.min(minCurVersion,
                                hs.getCurrentVersion());
                    }
                    maxNewVersion = Math.max(maxNewVersion,
                            hs.getNewVersion());
                }
            }
            mAreKernelsRunning = ((0 == countRunning) ? 0 : ((countRunning < mHostStatus.size()) ? 1 :  2));
            mIsKnown = ((0 == countKnown) ? 0 : ((countKnown < mHostStatus.size()) ? 1 : 2));
            mModelVersionConsistent = (minCurVersion == maxCurVersion);
            // True once any known host reports a new version of 0 or more.
            mNewModelAvailable = (0 <= maxNewVersion);
            mIsStale = false;
        }
    }

    @Override
    public void update(Observable aObservable, Object aObject) {
        LOG.debug(this.toString() + " received \"" + aObject + "\"update from " + aObservable);
        this.invalidate();
    }
}
