/*
 * A TransactionRow whose transaction, shadow row and sequence can be replaced after construction,
 * so a row made with the no-argument constructor can be filled in step by step.
 */
package norrabex.oe.changeselector;

import norrabex.data.ShadowRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;

public class CsTransactionRow extends TransactionRow {

	static final long serialVersionUID = -1714432760199979474L;
	
	public CsTransactionRow(Transaction tran, int nTranSq, ShadowRow shadow,
									String rowTimeStamp, String sCaptureTime)	{
		super(tran, nTranSq, shadow, rowTimeStamp, sCaptureTime);
	}
	
	public  CsTransactionRow(long lTranId, int nTranSq, ShadowRow shadow,
								String sCommitTimestamp, String rowTimeStamp)
	{
		// Wraps the numeric transaction id as a string in a new Transaction and passes
		// rowTimeStamp for both the row timestamp and the capture time arguments.
		super (new Transaction(Long.toString(lTranId), 0, sCommitTimestamp),  
				nTranSq, shadow, rowTimeStamp, rowTimeStamp);

	}
	
	public CsTransactionRow()
	{
		super();
	}
	
	
	public void setTransaction(Transaction tran)
	{																		
		m_tran = tran;
	}
	
	public void setShadowRow(ShadowRow shadRow)
	{
		m_shadow = shadRow;
	}

	
	/**************************************************
	/* Method: setSequence
	/* Overrides base method to allow setting value after
	/* construction
	/* Argument: 
	/*	nTranSq: change row number within transaction 
	/*************************************************/
	@Override
	public void setSequence(int nTranSq)
	{
		m_nTranSq = nTranSq;
	}
	
}
