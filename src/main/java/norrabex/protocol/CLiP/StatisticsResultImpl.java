/*
 * Accumulates the applied, retrieved and sent counters of statistics results in place, so several
 * results can be merged into a total or one result taken back out; both operations return this for
 * chaining.
 */
package norrabex.protocol.CLiP;

import norrabex.protocol.CLiP.generated.StatisticsResult;
import norrabex.protocol.CLiP.generated.impl.StatisticsResultImplBase;

public class StatisticsResultImpl extends StatisticsResultImplBase
{
	/**
	 * Milliseconds from mTimestamp to the current System.currentTimeMillis value.
	 */
	public long getAge() { return System.currentTimeMillis() - mTimestamp; }

	public StatisticsResultImpl add(StatisticsResult aOther)
	{
		mAppliedBytes += aOther.getAppliedBytes();
		mAppliedRows += aOther.getAppliedRows();
		mAppliedTransactions += aOther.getAppliedTransactions();
		
		mRetrievedBytes += aOther.getRetrievedBytes();
		mRetrievedRows += aOther.getRetrievedRows();
		mRetrievedTransactions += aOther.getRetrievedTransactions();

		mSentBytes += aOther.getSentBytes();
		mSentRows += aOther.getSentRows();
		mSentRowsSkipped += aOther.getSentRowsSkipped();

		// The merged timestamp is the newer of the two, so 100 and 150 give 150.
		if (aOther.getTimestamp() > mTimestamp) { mTimestamp = aOther.getTimestamp(); }
		
		return this;
	}

	/**
	 * Only the counters change; the timestamp is kept as is.
	 */
	public StatisticsResultImpl subtract(StatisticsResult aOther)
	{
		mAppliedBytes -= aOther.getAppliedBytes();
		mAppliedRows -= aOther.getAppliedRows();
		mAppliedTransactions -= aOther.getAppliedTransactions();
		
		mRetrievedBytes -= aOther.getRetrievedBytes();
		mRetrievedRows -= aOther.getRetrievedRows();
		mRetrievedTransactions -= aOther.getRetrievedTransactions();
		
		mSentBytes -= aOther.getSentBytes();
		mSentRows -= aOther.getSentRows();
		mSentRowsSkipped -= aOther.getSentRowsSkipped();
		
		return this;
	}
}
