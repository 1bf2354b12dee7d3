/*
 * Sums or removes pending row and transaction counts of queue statistics in place, returning this
 * so calls can be chained.
 */
package norrabex.protocol.CLiP;

import norrabex.protocol.CLiP.generated.QueueStatistics;
import norrabex.protocol.CLiP.generated.impl.QueueStatisticsImplBase;

public class QueueStatisticsImpl extends QueueStatisticsImplBase
{
	public long getAge() { return System.currentTimeMillis() - mTimestamp; }

	public QueueStatisticsImpl add(QueueStatistics aOther)
	{
		mPendingRows += aOther.getPendingRows();
		mPendingTransactions += aOther.getPendingTransactions();

		// Merging keeps the newer timestamp: 10 rows at 100 plus 5 rows at 150 give 15 rows at
		// 150.
		if (aOther.getTimestamp() > mTimestamp) { mTimestamp = aOther.getTimestamp(); }
		
		return this;
	}

	public QueueStatisticsImpl subtract(QueueStatistics aOther)
	{
		// The timestamp is left unchanged here.
		mPendingRows -= aOther.getPendingRows();
		mPendingTransactions -= aOther.getPendingTransactions();
		return this;
	}
}
