/*
 * Combines the RequestStatus objects of a set of request controllers into summary values. Each
 * request status notification marks the result stale and is forwarded to this object's observers
 * with no argument. Getters then recompute only while stale, and getRequestStatus returns the live
 * list without recalculating.
 */
package norrabex.client.generic.status;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import norrabex.client.generic.controller.RequestController;
import norrabex.msg.OmniLogger;

public class AllRequestStatus extends Observable implements Observer {

    private static final OmniLogger LOG =
            OmniLogger.getOmniLogger(AllRequestStatus.class);
    
    private boolean mIsStale;
    private int mAreRequestsRunning;
    private int mIsKnown;
    
    private LinkedList<RequestStatus> mRequestStatus;
    
    private boolean mHasErrors;
    
    private boolean mIsActive;

    private int mIsCaptureEnabled;

    private boolean mIsCopyPhase;


    public AllRequestStatus(Collection<RequestController> aRequests) {
        mRequestStatus = new LinkedList<RequestStatus>();
        Iterator<RequestController> i = aRequests.iterator();
        while (i.hasNext()) {
            RequestController r = i.next();
            RequestStatus rs = r.getStatus();
            mRequestStatus.add(rs);
            rs.addObserver(this);
        }
        mIsStale = true;
    }

    
    public int getAreRequestsRunning() {
        this.recalculate();
        return mAreRequestsRunning;
    }
    
    public int getIsKnown() {
        this.recalculate();
        return mIsKnown;
    }
    
    public boolean getIsActive() {
        this.recalculate();
        return mIsActive;
    }
    
    public Collection<RequestStatus> getRequestStatus() {
        return mRequestStatus;
    }


    private void invalidate() {
        mIsStale = true;
        setChanged();
        notifyObservers();
    }


    private void recalculate() {
        if (mIsStale) {
            // Indexed by the values 0, 1 or 2 from getIsActive and getIsCaptureEnabled; any other
            // value would throw ArrayIndexOutOfBoundsException.
            int activeCount[] = { 0, 0, 0 };
            int captureCount[] = { 0, 0, 0 };
            int numRequests = 0;
            int numKnown = 0;
            mHasErrors = false;
            Iterator<RequestStatus> i = mRequestStatus.iterator();
            while (i.hasNext()) {
                ++ numRequests;
                RequestStatus status = i.next();
                // Only requests with a positive getIsKnown are tallied, while numRequests counts
                // all of them, so one unknown request keeps mIsKnown at 1.
                if (0 < status.getIsKnown()) {
                    ++ numKnown;
                    ++ activeCount[status.getIsActive()];
                    ++ captureCount[status.getIsCaptureEnabled()];
                }
            }

            mIsKnown = ((0 == numKnown) ? 0 : ((numKnown < numRequests) ? 1 : 2));
            // 0 when no known request is active, 2 when every request is active on all its hosts,
            // else 1.
            mAreRequestsRunning = ((0 == activeCount[1] + activeCount[2]) ? 0 : ((activeCount[2] < numRequests) ? 1 : 2));
            // True only when every request, known or not, is fully active. An empty collection
            // gives true because 0 equals 0, while mIsKnown and mAreRequestsRunning give 0.
            mIsActive = (activeCount[2] == numRequests);
            mIsStale = false;
        }
    }
    

    @Override
    public void update(Observable aObservable, Object aObject) {
        LOG.debug(this.toString() + " received \"" + aObject + "\"update from " + aObservable);
        this.invalidate();
    }
}
