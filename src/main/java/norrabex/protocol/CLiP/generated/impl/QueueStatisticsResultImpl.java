/*
 * Collects queue statistics into a set. The default constructor starts an empty HashSet, and the
 * set constructor adopts the caller's set without copying. addToQueueStatistics adds to the set,
 * first creating a HashSet when it is null. getQueueStatistics returns that same set object.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.HashSet;
import java.util.Set;

import norrabex.protocol.CLiP.generated.QueueStatistics;
import norrabex.protocol.CLiP.generated.QueueStatisticsResult;

public class QueueStatisticsResultImpl implements QueueStatisticsResult {

    /********************
     * Attributes
     ********************/

    /* QueueStatistics */
    protected Set<QueueStatistics> mQueueStatistics;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public Set<QueueStatistics> getQueueStatistics() {
        return mQueueStatistics;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer("{ ");
        // String.valueOf prints null for a missing set; otherwise it prints each element's own
        // toString inside square brackets.
        result.append("Set<QueueStatistics> QueueStatistics = " + String.valueOf(mQueueStatistics) + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    public QueueStatisticsResultImpl() {
        mQueueStatistics = new HashSet<QueueStatistics>();
    }

    public QueueStatisticsResultImpl(Set<QueueStatistics> aQueueStatistics) {
        mQueueStatistics = aQueueStatistics;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void addToQueueStatistics(QueueStatistics aQueueStatistics) {
        if (mQueueStatistics == null) {
            mQueueStatistics = new HashSet<QueueStatistics>();
        }
        // Whether a repeat is kept depends on the element's equals and hashCode.
        // QueueStatisticsImplBase itself defines neither, so instances that only extend it are
        // compared by identity.
        mQueueStatistics.add(aQueueStatistics);
    }

}
