/*
 * Records a statistics snapshot for one host and request, with a Date, a long timestamp and three
 * stages. Each stage has a start Date and counters: retrieval has rows, bytes and transactions;
 * sending has rows, bytes and skipped rows; apply has rows, bytes and transactions. Fields are
 * protected and are set either all at once through the sixteen-argument constructor or one by one
 * through the setters, and getAge is left abstract for subclasses. All Date values are held by
 * reference.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.Date;

import norrabex.protocol.CLiP.generated.StatisticsResult;

public abstract class StatisticsResultImplBase implements StatisticsResult {

    /********************
     * Attributes
     ********************/

    /* Host */
    protected String mHost;
    /* Request */
    protected String mRequest;
    /* Date */
    protected Date mDate;
    /* Timestamp */
    protected long mTimestamp;
    /* RetrievalStarted */
    protected Date mRetrievalStarted;
    /* RetrievedRows */
    protected long mRetrievedRows;
    /* RetrievedBytes */
    protected long mRetrievedBytes;
    /* RetrievedTransactions */
    protected long mRetrievedTransactions;
    /* SendingStarted */
    protected Date mSendingStarted;
    /* SentRows */
    protected long mSentRows;
    /* SentBytes */
    protected long mSentBytes;
    /* SentRowsSkipped */
    protected long mSentRowsSkipped;
    /* ApplyStarted */
    protected Date mApplyStarted;
    /* AppliedRows */
    protected long mAppliedRows;
    /* AppliedBytes */
    protected long mAppliedBytes;
    /* AppliedTransactions */
    protected long mAppliedTransactions;

    /********************
     * Operations (Getter)
     ********************/

    @Override
    public String getHost() {
        return mHost;
    }

    @Override
    public String getRequest() {
        return mRequest;
    }

    @Override
    public Date getDate() {
        return mDate;
    }

    /**
     * mTimestamp is kept independently of mDate; the class never derives one from the other, so
     * both must be set for them to agree.
     */
    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Returns the stored Date itself, so a caller that calls setTime on it also changes what this
     * object reports.
     */
    @Override
    public Date getRetrievalStarted() {
        return mRetrievalStarted;
    }

    @Override
    public long getRetrievedRows() {
        return mRetrievedRows;
    }

    @Override
    public long getRetrievedBytes() {
        return mRetrievedBytes;
    }

    @Override
    public long getRetrievedTransactions() {
        return mRetrievedTransactions;
    }

    @Override
    public Date getSendingStarted() {
        return mSendingStarted;
    }

    @Override
    public long getSentRows() {
        return mSentRows;
    }

    @Override
    public long getSentBytes() {
        return mSentBytes;
    }

    @Override
    public long getSentRowsSkipped() {
        return mSentRowsSkipped;
    }

    @Override
    public Date getApplyStarted() {
        return mApplyStarted;
    }

    @Override
    public long getAppliedRows() {
        return mAppliedRows;
    }

    @Override
    public long getAppliedBytes() {
        return mAppliedBytes;
    }

    @Override
    public long getAppliedTransactions() {
        return mAppliedTransactions;
    }

    /**
     * Each concrete subclass supplies the age; this class stores no age field and places no
     * constraint on the result.
     */
    @Override
    public abstract long getAge();

    @Override
    public String toString() {
        // Builds one line of sixteen name = value pairs in declaration order, each ending with ";
        // ", inside braces. Longs print as plain decimal numbers.
        StringBuffer result = new StringBuffer("{ ");
        result.append("String Host = " + (mHost == null ? "null" : "\"" + mHost + "\"") + "; ");
        result.append("String Request = " + (mRequest == null ? "null" : "\"" + mRequest + "\"") + "; ");
        // Each Date prints as its class name and identity hash, for example java.util.Date@
        // followed by a number, so the text shows whether a time is set but not what it is.
        result.append("Date Date = " + (mDate == null ? "null" : mDate.getClass().getName() + "@" + System.identityHashCode(mDate)) + "; ");
        result.append("long Timestamp = " + mTimestamp + "; ");
        result.append("Date RetrievalStarted = " + (mRetrievalStarted == null ? "null" : mRetrievalStarted.getClass().getName() + "@" + System.identityHashCode(mRetrievalStarted)) + "; ");
        result.append("long RetrievedRows = " + mRetrievedRows + "; ");
        result.append("long RetrievedBytes = " + mRetrievedBytes + "; ");
        result.append("long RetrievedTransactions = " + mRetrievedTransactions + "; ");
        result.append("Date SendingStarted = " + (mSendingStarted == null ? "null" : mSendingStarted.getClass().getName() + "@" + System.identityHashCode(mSendingStarted)) + "; ");
        result.append("long SentRows = " + mSentRows + "; ");
        result.append("long SentBytes = " + mSentBytes + "; ");
        // Skipped rows are printed apart from sent rows; the code never adds or subtracts the two,
        // so how they relate is up to whoever sets them.
        result.append("long SentRowsSkipped = " + mSentRowsSkipped + "; ");
        result.append("Date ApplyStarted = " + (mApplyStarted == null ? "null" : mApplyStarted.getClass().getName() + "@" + System.identityHashCode(mApplyStarted)) + "; ");
        result.append("long AppliedRows = " + mAppliedRows + "; ");
        result.append("long AppliedBytes = " + mAppliedBytes + "; ");
        result.append("long AppliedTransactions = " + mAppliedTransactions + "; ");
        result.append("}");
        return result.toString();
    }

    /********************
     * Constructors
     ********************/

    protected StatisticsResultImplBase() {
        // The two strings and four Dates are set to null explicitly, and the ten long counters
        // stay 0, so an unfilled stage reads as no start time and zero counts.
        mHost = null;
        mRequest = null;
        mDate = null;
        mRetrievalStarted = null;
        mSendingStarted = null;
        mApplyStarted = null;
    }

    /**
     * Fourteen of the sixteen arguments are longs or Dates in fixed runs, so swapping, say,
     * aRetrievedRows and aRetrievedBytes still compiles and stores each value in the other's
     * field. The order is host, request, date and timestamp, then each stage's start Date followed
     * by its counters.
     */
    protected StatisticsResultImplBase(String aHost, String aRequest, Date aDate, long aTimestamp, Date aRetrievalStarted, long aRetrievedRows, long aRetrievedBytes, long aRetrievedTransactions, Date aSendingStarted, long aSentRows, long aSentBytes, long aSentRowsSkipped, Date aApplyStarted, long aAppliedRows, long aAppliedBytes, long aAppliedTransactions) {
        mHost = aHost;
        mRequest = aRequest;
        mDate = aDate;
        mTimestamp = aTimestamp;
        mRetrievalStarted = aRetrievalStarted;
        mRetrievedRows = aRetrievedRows;
        mRetrievedBytes = aRetrievedBytes;
        mRetrievedTransactions = aRetrievedTransactions;
        mSendingStarted = aSendingStarted;
        mSentRows = aSentRows;
        mSentBytes = aSentBytes;
        mSentRowsSkipped = aSentRowsSkipped;
        mApplyStarted = aApplyStarted;
        mAppliedRows = aAppliedRows;
        mAppliedBytes = aAppliedBytes;
        mAppliedTransactions = aAppliedTransactions;
    }

    /********************
     * Operations (Setter)
     ********************/

    public void setHost(String aHost) {
        // Any string or null is accepted; toString quotes a non-null host, so host a prints as
        // "a".
        mHost = aHost;
    }

    public void setRequest(String aRequest) {
        mRequest = aRequest;
    }

    /**
     * Replaces only the Date and leaves mTimestamp unchanged.
     */
    public void setDate(Date aDate) {
        mDate = aDate;
    }

    public void setTimestamp(long aTimestamp) {
        mTimestamp = aTimestamp;
    }

    public void setRetrievalStarted(Date aRetrievalStarted) {
        mRetrievalStarted = aRetrievalStarted;
    }

    public void setRetrievedRows(long aRetrievedRows) {
        mRetrievedRows = aRetrievedRows;
    }

    public void setRetrievedBytes(long aRetrievedBytes) {
        mRetrievedBytes = aRetrievedBytes;
    }

    public void setRetrievedTransactions(long aRetrievedTransactions) {
        mRetrievedTransactions = aRetrievedTransactions;
    }

    public void setSendingStarted(Date aSendingStarted) {
        mSendingStarted = aSendingStarted;
    }

    public void setSentRows(long aSentRows) {
        mSentRows = aSentRows;
    }

    public void setSentBytes(long aSentBytes) {
        mSentBytes = aSentBytes;
    }

    public void setSentRowsSkipped(long aSentRowsSkipped) {
        mSentRowsSkipped = aSentRowsSkipped;
    }

    public void setApplyStarted(Date aApplyStarted) {
        mApplyStarted = aApplyStarted;
    }

    public void setAppliedRows(long aAppliedRows) {
        mAppliedRows = aAppliedRows;
    }

    public void setAppliedBytes(long aAppliedBytes) {
        mAppliedBytes = aAppliedBytes;
    }

    public void setAppliedTransactions(long aAppliedTransactions) {
        mAppliedTransactions = aAppliedTransactions;
    }

}
