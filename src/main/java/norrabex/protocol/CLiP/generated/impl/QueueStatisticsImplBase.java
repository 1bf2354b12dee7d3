/*
 * Stores one queue snapshot: a server label, a Date, a long timestamp, and counts of pending
 * transactions and rows. Subclasses must supply getAge, because no age is stored here; every other
 * member is a plain get or set on a protected field. The Date is kept by reference, so if a caller
 * later changes that Date object, this object reports the change.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.Date;

import norrabex.protocol.CLiP.generated.QueueStatistics;

public abstract class QueueStatisticsImplBase implements QueueStatistics {

    /********************
     * Attributes
     ********************/

    /* ServerLabel */
    protected String mServerLabel;
    /* Date */
    protected Date mDate;
    /* Timestamp */
    protected long mTimestamp;
    /* PendingTransactions */
    protected long mPendingTransactions;
    /* PendingRows */
    protected long mPendingRows;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public String getServerLabel() {
        return mServerLabel;
    }

    @Override
    public Date getDate() {
        return mDate;
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public long getPendingTransactions() {
        return mPendingTransactions;
    }

    @Override
    public long getPendingRows() {
        return mPendingRows;
    }

    /**
     * Redeclared abstract so that each concrete subclass decides how age is derived; this class
     * places no constraint on the result.
     */
    @Override
    public abstract long getAge();

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer("{ ");
        result.append("String ServerLabel = " + (mServerLabel == null ? "null" : "\"" + mServerLabel + "\"") + "; ");
        // The Date is shown as its class name and identity hash, not as its time, so two equal
        // dates print differently and the text does not reveal the moment. The long timestamp is
        // printed as a plain number.
        result.append("Date Date = " + (mDate == null ? "null" : mDate.getClass().getName() + "@" + System.identityHashCode(mDate)) + "; ");
        result.append("long Timestamp = " + mTimestamp + "; ");
        result.append("long PendingTransactions = " + mPendingTransactions + "; ");
        result.append("long PendingRows = " + mPendingRows + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    protected QueueStatisticsImplBase() {
        // The three numeric fields keep their default of 0.
        mServerLabel = null;
        mDate = null;
    }

    /**
     * All five values are stored as given, with no range or null checks.
     */
    protected QueueStatisticsImplBase(String aServerLabel, Date aDate, long aTimestamp, long aPendingTransactions, long aPendingRows) {
        mServerLabel = aServerLabel;
        mDate = aDate;
        mTimestamp = aTimestamp;
        mPendingTransactions = aPendingTransactions;
        mPendingRows = aPendingRows;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void setServerLabel(String aServerLabel) {
        mServerLabel = aServerLabel;
    }

    public void setDate(Date aDate) {
        mDate = aDate;
    }

    public void setTimestamp(long aTimestamp) {
        mTimestamp = aTimestamp;
    }

    public void setPendingTransactions(long aPendingTransactions) {
        mPendingTransactions = aPendingTransactions;
    }

    public void setPendingRows(long aPendingRows) {
        mPendingRows = aPendingRows;
    }

}
