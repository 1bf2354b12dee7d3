package norrabex.oe.applier.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class:
 * - checks to see if a transaction or a transaction operation was already applied through the use of the  
 *   persistent high water mark (hwm) meter.  It loads the persistent hwm meter contents in its 
 *   initial() method.
 * - it updates the ApplyMeter high water mark meter and its inmemory list copies and removes old error
 *   transactions that are older than the hwm meter timestamp.
 */
public final class ApplyMeter implements Cloneable
{
	private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public final static OmniLogger LOG = OmniLogger.getOmniLogger(ApplyMeter.class);
	private final OmniServer m_tgtServer;
	private final Request m_request;
	private final PersistentHwmMeter m_hwmMeter; //The persistent apply meter
	private TransactionData m_hwmTranData; //The latest transaction that has been successfully applied (hwm).
	private TransactionItem m_currTranItem = null; //The currently being applied or applied transaction. 
	private TransactionData m_partialTranData; //The partially applied transaction.
	private String m_sHwmTimestamp = ""; //The high water mark commit timestamp for putting a bound on the error
	//transaction list when deleting error transactions that are smaller.
	private ArrayList<TransactionData> m_listAppliedTran = null;
	private ArrayList<TransactionData> m_listErrorTran = null;
	private TransactionItem m_lastRefedErrorListTranItem = null;
	private TransactionItem m_lastRefedAppliedListTranItem = null;
	
	/**
	 * Transaction holder class
	 * Will hold the Transaction Object and its sequence number
	 */
	private class TransactionData implements Comparable<Object>
	{
		final Transaction m_transaction;
		int m_nSeqno; //The sequence number of the last operation that is applied.
		/**
		 * States: sequence 0 and applied means fully applied; sequence above 0 and applied means
		 * partly applied without error; sequence above 0 and not applied means partial error;
		 * sequence 0 and not applied means new or in error.
		 */
		boolean m_bApplied; //This is used for the special case when the sequence number is zero because 
		//a transaction was just added.  If the transaction was deleted after a commit then its sequence 
		//should be zero and the applied flag is set to false (not applied).  And if the transaction was 
		//successfully applied then its sequence number is zero just as well with the applied flag set 
		//to true (applied).
		/**
		 * Contructor
		 * @param Transaction object
		 * @param int sequence number of last applied transaction operation.
		 * @param boolean false = not applied.
		 */
		TransactionData(Transaction trans, int nSeqno, boolean bApplied)
		{
			m_transaction = trans;
			m_nSeqno = nSeqno; //greater than zero = the sequence number of the last operation that is applied.
			//Zero = the transaction was just added or was fully applied if the applied flag is true (applied).
			m_bApplied = bApplied;
		}
		
		Transaction getTransaction()
		{
			return(m_transaction);
		}
		
		int getSeqno()
		{
			return(m_nSeqno);
		}

		/**
		 * Sets the transaction as applied.  Change seqno to zero then change the applied flag 
		 * to true (has been applied).
		 */
		void setApplied()
		{
			m_nSeqno = 0;
			m_bApplied = true;
		}
		
		/**
		 * Sets the transaction state to be not applied or in error.  The sequence number is 
		 * unmodified.
		 */
		void setError()
		{
			m_bApplied = false;
		}
		
		void setPartialNonErrorApplied(int nSeqno)
		{
			m_bApplied = true;
			m_nSeqno = nSeqno;
		}

		void setPartialErrorApplied(int nSeqno)
		{
			m_bApplied = false;
			m_nSeqno = nSeqno;
		}
		
		/**
		 * Check the sequence number and applied flag.
		 * @return boolean true means the transaction has been fully applied.
		 */
		boolean isApplied()
		{
			return(m_nSeqno == 0 && m_bApplied);
		}
		
		boolean isPartialAppliedTransaction()
		{
			return(m_nSeqno > 0 && m_bApplied);
		}
		
		boolean isPartialErrorTransaction()
		{
			return(m_nSeqno > 0 && !m_bApplied);
		}

		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return(true);
			}
			// Also compares equal to a bare Transaction with an equal transaction, so either can
			// be looked up.
			if (m_transaction == null)
			{
				return(false);
			}
			if (obj instanceof TransactionData)
			{
				return(m_transaction.equals(((TransactionData) obj).getTransaction()));
			}
			if (obj instanceof Transaction)
			{
				return(m_transaction.equals((Transaction) obj));
			}
			return(false);
		}
		
		public int compareTo(Object obj)
		{
			// A null argument sorts first, and data holding no transaction sorts before anything
			// else.
			if (obj == null)
			{
				return(1);
			}
			if (m_transaction == null)
			{
				return(-1);
			}
			if (obj instanceof TransactionData)
			{
				return(m_transaction.compareTo(((TransactionData) obj).getTransaction()));
			}
			if (obj instanceof Transaction)
			{
				return(m_transaction.compareTo((Transaction) obj));
			}
			return(1);
		}
		
		public int hashCode()
		{
			if (m_transaction == null)
			{
				return(0);
			}
			return(m_transaction.hashCode());
		}
		
		public String toString()
		{
			return("[TransactionData] Transaction: " + (m_transaction == null ? "null" : m_transaction.toString())
				+ " m_nSeqno=" + m_nSeqno + " is Applied=" + m_bApplied 
				+ " isPartialAppliedTransaction=" + isPartialAppliedTransaction() 
				+ " isPartialErrorTransaction=" + isPartialErrorTransaction() + "[end TransactionData]");
		}
	}

	private class TransactionItem
	{
		final static boolean APPLIED_LIST = true;
		final static boolean ERROR_LIST = false;
		final static int EQUAL_HWM_TRAN = 0;
		final static int LT_HWM_TRAN = -1;
		final static int GT_HWM_TRAN = 1;
		final TransactionData m_tranData;
		final int m_nHwmComparison; //Indicates the comparison of this transaction to the current hwm transaction.
		/**
		 * Uses the Arrays.binarySearch encoding: -(insertion point) - 1.
		 */
		final int m_nListIdx; //If non-negative, then this is the list index of the transaction entry.  
		//Otherwise, if it is negative then this is the converted index using (Math.abs(nDirectionToFind) - 1) 
		//that indicates the position this transaction is suppose to be in the list.
		final boolean m_bAppliedList;
		
		TransactionItem(Transaction trans, int nSeqno, boolean bApplied, int nHwmComparison, int nListIdx, boolean bAppliedList)
		{
			m_tranData = new TransactionData(trans, nSeqno, bApplied);
			m_nHwmComparison = nHwmComparison;
			m_nListIdx = nListIdx;
			m_bAppliedList = bAppliedList;
		}
	
		TransactionItem(TransactionData tranData, int nHwmComparison, int nListIdx, boolean bAppliedList)
		{
			m_tranData = tranData;
			m_nHwmComparison = nHwmComparison;
			m_nListIdx = nListIdx;
			m_bAppliedList = bAppliedList;
		}
	
		TransactionData getTransactionData()
		{
			return(m_tranData);
		}
		
		int getHwmComparison()
		{
			return(m_nHwmComparison);
		}
		
		int getListIdx()
		{
			return(m_nListIdx);
		}
		
		boolean isAppliedListIdx()
		{
			return(m_bAppliedList);
		}

		public String toString()
		{
			return("[TransactionItem] m_tranData=" + (m_tranData == null ? "null" : m_tranData.toString())
				+ " is less, equal, greater than hwm=" + m_nHwmComparison
				+ " ListIdx=" + m_nListIdx + " to " + (m_bAppliedList ? "Applied" : "Error") + " List[end TransactionItem]");
		}
	}
	
	
	/**
	 * Constructor
	 * @param The target server for which the hwm meter information will be retrieved.
	 * @param The request within the replication environment 
	 * @param The hwm meter 
	 */
	public ApplyMeter(OmniServer tgtServer, Request request, PersistentHwmMeter hwmMeter)
	{
		m_tgtServer = tgtServer;
		m_request = request;
		m_hwmMeter = hwmMeter;
	} 
	
	
	/**
	 * Getter for the PersistentHwmMeter in the ApplyMeter object.
	 * @return The PersistentHwmMeter in the ApplyMeter object.
	 */
	public PersistentHwmMeter getPersistentHwmMeter()
	{
		return(m_hwmMeter);
	}

	/**
	 * Causes a member-by-member copy of an ApplyMeter object.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// The meter is copied, but the new lists hold the same TransactionData objects and items.
		// Sequence and flag changes show in both meters. initial() must have run, or the lists are
		// null.
		PersistentHwmMeter tempPHwm = m_hwmMeter.copy();
        ApplyMeter copy = new ApplyMeter(m_tgtServer, m_request, tempPHwm);
        copy.m_hwmTranData = m_hwmTranData;
        copy.m_currTranItem = m_currTranItem;
        copy.m_partialTranData = m_partialTranData;
        copy.m_sHwmTimestamp = m_sHwmTimestamp;
        copy.m_lastRefedErrorListTranItem = m_lastRefedErrorListTranItem;
        copy.m_lastRefedAppliedListTranItem = m_lastRefedAppliedListTranItem;
        int nSize = m_listAppliedTran.size();
        copy.m_listAppliedTran = new ArrayList<TransactionData>(nSize);
        for (int idx = 0; idx < nSize; ++idx)
        {
        	copy.m_listAppliedTran.add(idx, m_listAppliedTran.get(idx));
        }
        nSize = m_listErrorTran.size();
        copy.m_listErrorTran = new ArrayList<TransactionData>(nSize);
        for (int idx = 0; idx < nSize; ++idx)
        {
        	copy.m_listErrorTran.add(idx, m_listErrorTran.get(idx));
        }
        return copy;
	}
    
	
	/**
	 * Initializes the apply meter from the persistent hwm meter and retrieves all lists managed by the hwm meter.
	 * In general successfully applied transactions are put into the applied list and unsuccessfully 
	 * applied transactions are put into the error list.
	 * @exception throws ApplyInterruptionException
	 */
	public void initial() throws ApplyInterruptionException
	{
		// Meter contents layout: 0 hwm transaction, 1 sequence, 2 applied flag, 3 hwm timestamp, 4
		// applied list, 5 error list, 6 error sequences (same order as 5), 7 partial transaction,
		// 8 its sequence.
		Object[] meterContents = m_hwmMeter.getTransactions();
		m_hwmTranData = new TransactionData((Transaction) meterContents[0],
			(Integer) meterContents[1], (Boolean)meterContents[2]);
		m_sHwmTimestamp = (String) meterContents[3];
		m_listAppliedTran = new ArrayList<TransactionData>();
		ArrayList<Transaction> tranList = (ArrayList<Transaction>) meterContents[4];
		if (tranList != null)
		{
			for (Transaction tran : tranList) //restore the Applied list
			{
				// Applied-list entries are all fully applied, so only the transactions are stored,
				// and each comes back with sequence 0 and applied true.
				m_listAppliedTran.add(new TransactionData(tran, 0, true));
			}
		}
		m_listErrorTran = new ArrayList<TransactionData>();
		TransactionData tranData;
		List<Integer> listErrorSeqno = (ArrayList<Integer>) meterContents[6];
		ArrayList<Transaction> errList = (ArrayList<Transaction>) meterContents[5];
		if (errList != null)
		{
			int nSize = errList.size();
			for (int idx = 0; idx < nSize; ++idx) //restore the error list
			{
				// Error sequence numbers are matched to error transactions by position, so both
				// lists must be the same length.
				tranData = new TransactionData(errList.get(idx), listErrorSeqno.get(idx).intValue(), false);
				m_listErrorTran.add(tranData);
			}
		}
		// An index of -1 makes the first lookup in each list start at index 0.
		m_lastRefedAppliedListTranItem = new TransactionItem(null, TransactionItem.GT_HWM_TRAN, -1, TransactionItem.APPLIED_LIST);
		m_lastRefedErrorListTranItem = new TransactionItem(null, TransactionItem.GT_HWM_TRAN, -1, TransactionItem.ERROR_LIST);
		Transaction trans = (Transaction) meterContents[7];
		// The partial transaction is restored as applied without error, at its last applied
		// sequence. It may hold no transaction.
		m_partialTranData = new TransactionData(trans,
			(Integer) meterContents[8], true);
		if (LOG.isDebugEnabled())
		{
			final Object[] args = {toString()};
			LOG.logDebug(omniMessages.initApplyMeter(args));
			LOG.logInfo(omniMessages.initApplyMeter(args));
		}
	}
	

	/**
	 * Checks to see if the transaction passed in was already applied through the use of the 
	 * high water mark (hwm) meter.
	 * @param Transaction object
	 * @return boolean ==true if the transaction is already applied.
	 */
	public boolean isTransactionApplied(Transaction tran)
	{
		int compareTs;
		Transaction partialTran = (m_partialTranData != null ? m_partialTranData.getTransaction() : null);
		// The restored partial transaction is matched first, and only once, because
		// setCurrentTranItemToPartial clears it.
		if (partialTran != null && partialTran.compareTo(tran) == 0)
		{
			setCurrentTranItemToPartial(tran);
		}
		else
		{
			Transaction hwmTran = m_hwmTranData.getTransaction();
			boolean bIsSameHwmTran = false;
			if (hwmTran != null)
			{
				bIsSameHwmTran = (hwmTran.compareTo(tran) == 0);
			}
			// With no hwm transaction yet, every transaction counts as after the hwm.
			compareTs = 1; //This indicates a greater than hwm tran
			if (bIsSameHwmTran) //the transaction matches the hwm current transaction
			{
				compareTs = 0;
			}
			else if (hwmTran != null)
			{
				// Commit timestamps are compared as strings, so their format must sort in time
				// order.
				compareTs = tran.getCommitTimestamp().compareTo(m_sHwmTimestamp);
			}
			// A different transaction that shares the hwm commit timestamp counts as after the
			// hwm, so it is looked up in both lists and not taken as the hwm.
			if (compareTs == 0 && !bIsSameHwmTran)
			{
				compareTs = 1;
			}
			if (compareTs > 0) //greater than current hwm tran
			{
				setCurrentTranItemAfterHwm(tran);
			}
			else if (compareTs < 0)
			{
				setCurrentTranItemBeforeHwm(tran);
			}
			else
			{
				setCurrentTranItemEqualHwm();
			}
		}
		TransactionData currTranData = m_currTranItem.getTransactionData();
		return currTranData.isApplied();
	}
	
	
	/**
	 * Checks to see if the transaction operation with the specified sequence number was 
	 * already applied through the use of the high water mark (hwm) meter.
	 * @param Transaction object
	 * @param int sequence number
	 * @return boolean ==true if the transaction operation was already applied to the target server.
	 */
	public boolean isSequenceNumApplied(Transaction tran, int nSeqno)
	{
		TransactionData currTranData = m_currTranItem == null 
			? null : m_currTranItem.getTransactionData();
		Transaction currTran = currTranData == null 
			? null : currTranData.getTransaction();
		if (LOG.isDebugEnabled())
		{
			LOG.debug(String.format("Comparing current trans: %s to Applied trans: %s", 
				currTran, tran));
		}
		// isTransactionApplied must have been called for this same transaction, since it sets
		// m_currTranItem.
		if (tran == null || currTran == null || tran.compareTo(currTran) != 0)
		{
			Object[] args = {"null" , "null"};
			if (currTran != null)
			{
				args[0] = currTran.toString();
			}
			if (tran != null)
			{
				args[1] = tran.toString();
			}
			final String sMsg = omniMessages.badTranRefSeqNo(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
		
		// A fully applied transaction should not reach the operation check. isTransactionApplied
		// must be checked first.
		if (currTranData.isApplied())
		{
			final Object[] args = {nSeqno, currTran.getTranId()};
			final String sMsg = omniMessages.alreadyAppliedSeqNo(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
		
		// The stored sequence number is the last operation applied. With 5 stored, operation 3 is
		// a duplicate and operation 6 is not.
		return (currTranData.getSeqno() >= nSeqno);
	}
	
	
	/**
	 * Adds a partially applied transaction operation to the hwm meter that will help to prevent 
	 * duplicate replication Op entries from being applied if an interruption occurs.  
	 * @param Transaction object which should be currently being applied.
	 * @param int Sequence number of the last applied transaction operation with a positive value.
	 */
	public void addAppliedSequenceNum(Transaction tran, int nSeqno) throws ApplyInterruptionException
	{
		TransactionData currTranData = m_currTranItem == null ? null : m_currTranItem.getTransactionData();
		Transaction currTran = currTranData == null ? null : currTranData.getTransaction();
		if (tran == null || currTran == null || tran.compareTo(currTran) != 0)
		{
			Object[] args = {"null" , "null"};
			if (currTran != null)
			{
				args[0] = currTran.toString();
			}
			if (tran != null)
			{
				args[1] = tran.toString();
			}
			final String sMsg = omniMessages.badTranRefAddSeqNo(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
		if (nSeqno <= 0)
		{
			final Object[] args = {nSeqno, currTran.getTranId()};
			final String sMsg = omniMessages.amNonPositiveSeqNo(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
		
		final int nCurrSeqno = currTranData.getSeqno();
		// A new meter row is inserted only when nothing is stored for this transaction: no
		// sequence recorded, not found in the error list, and not the hwm transaction. Any other
		// case updates the existing row with its previous sequence and flag.
		if (nCurrSeqno <= 0 && m_lastRefedErrorListTranItem.getListIdx() < 0 && m_currTranItem.getHwmComparison() != TransactionItem.EQUAL_HWM_TRAN)
		{
			m_hwmMeter.insertTransaction(tran, nSeqno, true);
		}
		else
		{
			final boolean bAppliedTrans = currTranData.isPartialAppliedTransaction(); 
			m_hwmMeter.updateTransaction(tran, nSeqno, bAppliedTrans, nCurrSeqno, bAppliedTrans);
		}
	}
	
	
	/**
	 * Adds the transaction passed in to the hwm meter indicating that it has been applied 
	 * to the target server.   
	 * @param Transaction Object
	 */
	public void addAppliedTransaction(Transaction tran) throws ApplyInterruptionException
	{
		TransactionData currTranData = m_currTranItem == null ? null : m_currTranItem.getTransactionData(); 
		Transaction currTran = currTranData == null ? null : currTranData.getTransaction();
		if (tran == null || currTran == null || tran.compareTo(currTran) != 0)
		{
			Object[] args = {"null" , "null"};
			if (currTran != null)
			{
				args[0] = currTran.toString();
			}
			if (tran != null)
			{
				args[1] = tran.toString();
			}
			final String sMsg = omniMessages.badAddTranRef(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
		
		TransactionData lastRefErrorTranData = m_lastRefedErrorListTranItem.getTransactionData();
		// Any transaction other than the hwm must be the one most recently looked up in the error
		// list, which isTransactionApplied sets.
		if (m_currTranItem.getHwmComparison() != TransactionItem.EQUAL_HWM_TRAN && 
			(lastRefErrorTranData == null || lastRefErrorTranData.compareTo(tran) != 0))
		{
			Object[] args = {m_lastRefedErrorListTranItem.toString() , tran.toString()};
			final String sMsg = omniMessages.badLastErrorRef(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
		
		// Same insert-or-update rule as addAppliedSequenceNum. The row is written with sequence 0
		// and applied true, meaning fully applied.
		if (m_lastRefedErrorListTranItem.getListIdx() < 0 && currTranData.getSeqno() <= 0 
			&& m_currTranItem.getHwmComparison() != TransactionItem.EQUAL_HWM_TRAN)
		{
			m_hwmMeter.insertTransaction(tran, 0, true);
		}
		else
		{
			m_hwmMeter.updateTransaction(tran, 0, true, currTranData.getSeqno(),
				currTranData.isPartialAppliedTransaction());
		}
	}
	
	
	/**
	 * Adds the transaction passed in to the hwm meter indicating that the transaction has been 
	 * transferred to the error list.   
	 * @param Transaction Object
	 */
	public void addErrorTransaction(Transaction tran) throws ApplyInterruptionException
	{
		TransactionData currTranData = m_currTranItem == null ? null : m_currTranItem.getTransactionData(); 
		Transaction currTran = currTranData == null ? null : currTranData.getTransaction();
		if (tran == null || currTran == null || tran.compareTo(currTran) != 0)
		{
			Object[] args = {"null" , "null"};
			if (currTran != null)
			{
				args[0] = currTran.toString();
			}
			if (tran != null)
			{
				args[1] = tran.toString();
			}
			final String sMsg = omniMessages.badAddErrorTranRef(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
		
		TransactionData lastRefErrorTranData = m_lastRefedErrorListTranItem.getTransactionData();
		if (m_currTranItem.getHwmComparison() != TransactionItem.EQUAL_HWM_TRAN && 
			(lastRefErrorTranData == null || lastRefErrorTranData.compareTo(tran) != 0))
		{
			Object[] args = {m_lastRefedErrorListTranItem.toString() , tran.toString()};
			final String sMsg = omniMessages.badLastErrorRef(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
		
		int nLastAppliedSeqno = currTranData.getSeqno();
		// A partly applied row is updated and flagged as error while keeping its last applied
		// sequence. The hwm transaction and transactions already in the error list are updated.
		// Others get a new row.
		if (currTranData.isPartialAppliedTransaction())
		{
			m_hwmMeter.updateTransaction(tran, nLastAppliedSeqno, false, nLastAppliedSeqno, true);
		}
		else if (m_currTranItem.getHwmComparison() == TransactionItem.EQUAL_HWM_TRAN)
		{
			m_hwmMeter.updateTransaction(tran, nLastAppliedSeqno, false, nLastAppliedSeqno, false);
		}
		else if (m_lastRefedErrorListTranItem.getListIdx() < 0)
		{
			m_hwmMeter.insertTransaction(tran, nLastAppliedSeqno, false);
		}
		else
		{
			m_hwmMeter.updateTransaction(tran, nLastAppliedSeqno, false, nLastAppliedSeqno, false);
		}
	}

	
	/**
	 * Deletes old error transactions if their commit timestamp is less than the timestamp passed in.  
	 * @param String timestamp
	 * @throws ApplyInterruptionException
	 */
	public void deleteOldErrorTransactions(String sHwmTimestamp) throws ApplyInterruptionException
	{
		int nDeletedTrans = m_hwmMeter.deleteOldErrorTransUsingHwm(sHwmTimestamp);
		if (nDeletedTrans > 0)
		{
			// In-memory entries are pruned only when the meter deleted rows. The same strict
			// less-than test keeps both sides in step.
			for (Iterator<TransactionData> iter = m_listErrorTran.iterator(); iter.hasNext(); /*no extra statement*/)
			{
				TransactionData tranData = iter.next();
				Transaction curTran = tranData.getTransaction();
				if (curTran.getCommitTimestamp().compareTo(sHwmTimestamp) < 0)
				{
					final Object[] args = {curTran.getTranId(), curTran.getCommitTimestamp(), 
						m_request.getRequestID(), String.valueOf(curTran.getDbid()), String.valueOf(tranData.getSeqno())};
					LOG.logInfo(omniMessages.deletedErrorTran(args));
					iter.remove();
				}
			}
		}
	}

	
	/**
	 * Flushes the batch transactions contained within the hwm meter.
	 * @throws ApplyInterruptionException
	 */
	public void flush() throws ApplyInterruptionException
	{
		m_hwmMeter.flush();
	}
	
	
    /**
     * Flushes the batch transactions contained within the hwm meter to ensure that the 
     * high water mark (hwm) has been setup or updated in the database.  Then sets the 
     * high water mark for the transaction and its update through the hwm meter as if 
     * it just got applied.
     * @param Transaction object
     * @throws ApplyInterruptionException
     */
    public void setCommitTransaction(Transaction tran) throws ApplyInterruptionException
    {
    	// Flushed before reading the meter state so the hwm it reports includes the batched
    	// updates.
    	m_hwmMeter.flush(); //flush any of the updates to disk to ensure that its hwm is set before 
    	//the commit gets executed.
		setCommitTransactionWithOutFlush(tran);
    }

    
    /**
     * Sets the high water mark for the transaction and its update through the hwm meter as 
     * if it just got applied.
     * @param Transaction object
     * @throws ApplyInterruptionException
     */
    public void setCommitTransactionWithOutFlush(Transaction tran) throws ApplyInterruptionException
    {
    	/* get the HwmMeter's hwm transaction, its sequence number and 
    	 * last applied status and last updated transaction, its sequence number and its last applied status  */
        Object[] state = m_hwmMeter.getHwmMeterState();
        // Meter state layout: 0 hwm transaction, 1 its sequence, 2 its applied flag, 3 hwm
        // timestamp, 4 last updated transaction, 5 its sequence, 6 its applied flag.
        Transaction tranNewHwm = (Transaction) state[0];
        int nSeqnoHwm = (Integer) state[1];
        boolean bAppliedTranHwm = (Boolean) state[2];
        String sHwmTimestamp = (String) state[3];
        Transaction tranLastUpdated = (Transaction) state[4];
        int nSeqnoLastUpdated = (Integer) state[5];
		boolean bTranLastUpdatedApplied = (Boolean) state[6];

		TransactionData currTranData = m_currTranItem.getTransactionData();
		Transaction currTran = currTranData.getTransaction();
		if (tran == null || currTran == null || tran.compareTo(currTran) != 0)
		{
			Object[] args = {currTran.toString(), tran.toString()};
			final String sMsg = omniMessages.commitNonMatchTrans(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
		boolean bUpdatedTranSameAsCurr = (tranLastUpdated != null && tranLastUpdated.compareTo(currTran) == 0);
		// The in-memory data takes on the state of the meter's last update: a positive sequence
		// with applied means partial, no sequence with applied means full, and not applied means
		// error, partial or not.
		if (bUpdatedTranSameAsCurr)
		{
			if (nSeqnoLastUpdated > 0 && bTranLastUpdatedApplied)
			{
				currTranData.setPartialNonErrorApplied(nSeqnoLastUpdated);
			}
			else if (bTranLastUpdatedApplied)
			{
				currTranData.setApplied();
			}
			else
			{
				if (nSeqnoLastUpdated > 0)
				{
					currTranData.setPartialErrorApplied(nSeqnoLastUpdated);
				}
				else
				{
					currTranData.setError();
				}
			}
		}
		// The current transaction has become the meter's new hwm, so the lists are pruned against
		// it instead of being moved between.
		if (tranNewHwm != null && m_currTranItem.getHwmComparison() == TransactionItem.GT_HWM_TRAN 
			&& currTran.isHighWatermark() && currTran.compareTo(tranNewHwm) == 0)
		{
			updateTranListsUsingNewHwm(tranNewHwm, bAppliedTranHwm, m_hwmMeter.getLastGroupDeleteRowCount());
			//When the transaction has been calculated to be the new meter hwm.
		}
		else if (bUpdatedTranSameAsCurr && m_currTranItem.getHwmComparison() != TransactionItem.EQUAL_HWM_TRAN 
			&& (nSeqnoLastUpdated <= 0 || bTranLastUpdatedApplied == false)) 
		{
			if (bTranLastUpdatedApplied)
			{
				removeFromErrorList(currTranData);
				if (m_currTranItem.getHwmComparison() == TransactionItem.GT_HWM_TRAN)
				{
					setInAppliedList(currTranData);
				}
			}
			else
			{
				setInErrorList(currTranData);
			}
		}
		// The meter's hwm is always adopted after a commit, even if it did not change.
		m_hwmTranData = new TransactionData(tranNewHwm, nSeqnoHwm, bAppliedTranHwm);
		m_sHwmTimestamp = sHwmTimestamp;
	}


    /**
     * The rollback transaction method resets the hwm meter state to the m_hwmTranData and 
     * m_sHwmTimestamp values after a rollback operation is issued.
     */
    public void setRollbackTransaction()
    {
		// Pushes the last committed in-memory hwm back into the meter, dropping any hwm change the
		// rolled-back work made there.
		m_hwmMeter.resetHwmMeterState(m_hwmTranData.getTransaction(), m_hwmTranData.getSeqno(),
			m_hwmTranData.isApplied(), m_sHwmTimestamp);
    }

	
	/**
	 * Returns the high water mark transaction.
	 * @return Transaction object
	 */
	public Transaction getTransactionHwm()
	{
		return(m_hwmTranData.getTransaction());
	}
	
	
	/**
	 * Checks the applied flag of the high water mark transaction.
	 * @return true if the high water mark transaction has all its operations applied to the target server.
	 */
	public boolean isHwmTransactionApplied()
	{
		return(m_hwmTranData.isApplied());
	}

	
	/**
	 * Returns applied transactions list.
	 * @return ArrayList of Transaction objects with the transactions.
	 */
	public ArrayList<Transaction> getAppliedTranList()
	{
		return(createTranListFromTranDataList(m_listAppliedTran));
	}

	
	/**
	 * Returns error transactions list.
	 * @return ArrayList of Transaction objects with the transactions.
	 */
	public ArrayList<Transaction> getErrorTranList()
	{
		return(createTranListFromTranDataList(m_listErrorTran));
	}
	
	
	/**
	 * Sets a new hwm transaction in the hwm meter, using the best transaction from the applied and 
	 * error lists whose commit timestamp is not later than the timestamp passed in.  Nothing is done 
	 * when the timestamp is null or, with a current hwm transaction, earlier than the hwm timestamp.
	 * If no newer transaction is found, the current hwm transaction becomes the current item.
	 * @param The hwm timestamp to search for a replacement transaction.
	 */
	public void setHwmTimestamp(String sHwmTimestamp) throws ApplyInterruptionException
	{
		Transaction currHwmTran = m_hwmTranData.getTransaction();
		// A null timestamp is ignored. With an existing hwm, a timestamp earlier than the current
		// hwm timestamp is ignored too.
		boolean bUseApprovedTimestamp = (sHwmTimestamp == null || (currHwmTran != null 
			&& sHwmTimestamp.compareTo(m_sHwmTimestamp) < 0));
		if (bUseApprovedTimestamp)
		{
			return;
		}
		m_currTranItem = findBestNewHwmTran(sHwmTimestamp);
		TransactionData currTranData = m_currTranItem.getTransactionData();
		Transaction newHwmTran = currTranData.getTransaction(); //null when no transaction was found
		Transaction oldHwmTran = m_hwmTranData.getTransaction();
		// The hwm moves only forward. If nothing is found, or the candidate is not newer than the
		// old hwm, the current item becomes the hwm itself.
		if (newHwmTran == null || (oldHwmTran != null && 
			oldHwmTran.getCommitTimestamp().compareTo(newHwmTran.getCommitTimestamp()) >= 0))
		{
			m_currTranItem = new TransactionItem(m_hwmTranData, TransactionItem.EQUAL_HWM_TRAN, -1, TransactionItem.APPLIED_LIST);
		}
		else
		{
			/* a search was done and a new hwm timestamp and commit timestamp found*/
			m_hwmMeter.setNewTransHwmTimestamp(newHwmTran, currTranData.getSeqno(),
				currTranData.isApplied(), sHwmTimestamp);
			Object[] args = {sHwmTimestamp, newHwmTran.getTranId(), newHwmTran.getCommitTimestamp()};
			LOG.logInfo(omniMessages.newMeterHwmTimeStamp(args));
		}
	}

	
	/**
	 * sets the current Hwm transaction as the committed transaction of the target server. 
	 * The apply process uses the hwm meter to record a committed hwm timestamp.
	 * @return the hwm transaction
	 * @throws ApplyInterruptionException
	 */
	public Transaction setCommittedHwmTimestamp() throws ApplyInterruptionException
	{
		// Flushed first so the meter state read below includes all batched updates.
		m_hwmMeter.flush(); //flush any of the updates to disk to ensure that its hwm is set before 
		//the commit gets executed.
        /* get the HwmMeter's hwm transaction, its sequence number and 
    	 * last applied status.  */
        Object[] state = m_hwmMeter.getHwmMeterState();
        Transaction tranNewHwm = (Transaction) state[0]; 
        int nSeqnoHwm = (Integer) state[1];
        boolean bAppliedTranHwm = (Boolean) state[2];
        String sHwmTimestamp = (String) state[3];
        // The lists are pruned and the in-memory hwm replaced only when the meter reports a
        // different hwm transaction.
        if (tranNewHwm != null && tranNewHwm.compareTo(m_hwmTranData.getTransaction()) != 0)
        {
        	updateTranListsUsingNewHwm(tranNewHwm, bAppliedTranHwm, m_hwmMeter.getLastGroupDeleteRowCount());
            m_hwmTranData = new TransactionData(tranNewHwm, nSeqnoHwm, bAppliedTranHwm);
    		m_sHwmTimestamp = sHwmTimestamp;
        }
		return(m_hwmTranData.getTransaction());
	}

	
	/**
	 * Resets the hwm meter state to the current hwm values and resets the current and last 
	 * referenced transaction items.
	 */
	public void resetApply()
	{
		// Without a meter there is nothing to reset.
		if (m_hwmMeter == null)
		{
			return;
		}
		m_hwmMeter.resetHwmMeterState(m_hwmTranData.getTransaction(), m_hwmTranData.getSeqno(),
			m_hwmTranData.isApplied(), m_sHwmTimestamp);
		// All three items are reset to hold no transaction, with sequence 0, applied flag true,
		// after the hwm, and index -1, so the next lookups start at the front of each list.
		m_currTranItem = new TransactionItem(null, TransactionItem.EQUAL_HWM_TRAN, true, 
			TransactionItem.GT_HWM_TRAN, -1, TransactionItem.APPLIED_LIST);
		m_lastRefedAppliedListTranItem = new TransactionItem(null, TransactionItem.EQUAL_HWM_TRAN, true, 
			TransactionItem.GT_HWM_TRAN, -1, TransactionItem.APPLIED_LIST);
		m_lastRefedErrorListTranItem = new TransactionItem(null, TransactionItem.EQUAL_HWM_TRAN, false, 
			TransactionItem.GT_HWM_TRAN, -1, TransactionItem.ERROR_LIST);
	}

	
	/**
	 * Returns a string representation of the apply meter object.
	 * @return String
	 */
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("[ApplyMeter Start] Target server=").append(m_tgtServer.getServerLabel())
			.append(" Request=").append(m_request.getRequestID())
			.append("\nHwm Timestamp=").append(m_sHwmTimestamp)
			.append(" Hwm Tran: ")
			.append((m_hwmTranData == null ? "null" : m_hwmTranData.toString()));
		sb.append("\nCurrent TranItem=")
			.append((m_currTranItem == null ? "null" : m_currTranItem.toString()));
		sb.append("\nPartiallyApplied Tran: ")
			.append((m_partialTranData == null ? "null" : m_partialTranData.toString()));
		sb.append("\nLast Referenced Applied List Tran: ")
			.append((m_lastRefedAppliedListTranItem == null ? "null" : m_lastRefedAppliedListTranItem.toString()));
		if (m_listAppliedTran == null)
		{
			sb.append("\n# Transactions in Applied List=null");
		}
		else
		{
			sb.append("\n# Transactions in Applied List=").append(m_listAppliedTran.size());
			for (final TransactionData tranData : m_listAppliedTran)
			{
				sb.append("\n  ").append(tranData.toString());
			}
		}
		sb.append("\nLast Referenced Error List Tran: ")
			.append((m_lastRefedErrorListTranItem == null ? "null" : m_lastRefedErrorListTranItem.toString()));
		if (m_listErrorTran == null)
		{
			sb.append("\n# Transactions in Error List=null");
		}
		else
		{
			sb.append("\n# Transactions in Error List=").append(m_listErrorTran.size());
			for (final TransactionData tranData : m_listErrorTran)
			{
				sb.append("\n  ").append(tranData.toString());
			}
		}
		sb.append("\n").append(m_hwmMeter.toString());
		sb.append("\n[ApplyMeter End]");
		return(sb.toString());
	}
	
	
	//Closes the persistent meter.
	public void close()
	{
		m_hwmMeter.close();
	}//end close()
	
	
	private void setCurrentTranItemAfterHwm(Transaction tran)
	{
		// Not found in either list means no operation of this transaction has been recorded:
		// sequence 0, not applied. The error list is checked first, so its entry wins if the
		// transaction is in both.
		TransactionData currTranData = new TransactionData(tran, 0, false);
		int idxError = findTransInList(currTranData, m_listErrorTran, m_lastRefedErrorListTranItem);
		int idxApplied = findTransInList(currTranData, m_listAppliedTran, m_lastRefedAppliedListTranItem);
		if (idxError >= 0)
		{
			currTranData = m_listErrorTran.get(idxError);
		}
		else if (idxApplied >= 0)
		{
			currTranData = m_listAppliedTran.get(idxApplied);
		}
		//Update the error and applied item correct list pointers and transaction contents
		m_lastRefedErrorListTranItem = new TransactionItem(currTranData, 
			TransactionItem.GT_HWM_TRAN, idxError, TransactionItem.ERROR_LIST);
		m_lastRefedAppliedListTranItem = new TransactionItem(currTranData, 
			TransactionItem.GT_HWM_TRAN, idxApplied, TransactionItem.APPLIED_LIST);
		//Set the current apply or applied item
		if (currTranData.isApplied()) //applied
		{
			m_currTranItem = m_lastRefedAppliedListTranItem;
		}
		else
		{
			m_currTranItem = m_lastRefedErrorListTranItem;
		}
	}//end setCurrentTranItemAfterHwm()
	
	
	private void setCurrentTranItemBeforeHwm(Transaction tran)
	{
		/* the tran should be applied for the less than hwm case so set the applied flag */
		TransactionData currTranData = new TransactionData(tran, 0, true);
		int idxError = findTransInList(currTranData, m_listErrorTran, m_lastRefedErrorListTranItem);
		if (idxError >= 0)
		{
			currTranData = m_listErrorTran.get(idxError);
		}
		m_lastRefedErrorListTranItem = new TransactionItem(currTranData, 
			TransactionItem.LT_HWM_TRAN, idxError, TransactionItem.ERROR_LIST);
		m_currTranItem = m_lastRefedErrorListTranItem;
	}//end setCurrentTranItemBeforeHwm()
	
	
	private void setCurrentTranItemEqualHwm()
	{
		m_currTranItem = new TransactionItem(m_hwmTranData, 
			TransactionItem.EQUAL_HWM_TRAN, -1, TransactionItem.APPLIED_LIST);
	}

	
	private void setCurrentTranItemToPartial(Transaction tran)
	{
		TransactionData currTranData = m_partialTranData;
		final Transaction partialTran = m_partialTranData.getTransaction();
		// Moves the high-watermark mark from the incoming transaction onto the stored partial
		// transaction, which is the object used from here on.
		if (tran.isHighWatermark())
		{
			partialTran.setHighWatermark();
		}
		m_lastRefedErrorListTranItem = new TransactionItem(currTranData, TransactionItem.GT_HWM_TRAN, 
			-1, TransactionItem.ERROR_LIST);
		m_lastRefedAppliedListTranItem = new TransactionItem(currTranData, TransactionItem.GT_HWM_TRAN, 
			-1, TransactionItem.APPLIED_LIST);
		m_currTranItem = new TransactionItem(m_partialTranData, TransactionItem.GT_HWM_TRAN, 
			-1, TransactionItem.APPLIED_LIST);
		// The partial state is used only once. Later transactions go through the normal hwm
		// comparison.
		m_partialTranData = null;
	}
	
	
	/**
	 * Removes all transactions from the applied list older than the new applied high water mark transaction
	 * and adds an unapplied old high water mark transaction to the error list.    
	 * The count of the number of rows removed should match the number of rows that the hwm meter removed. 
	 * If the number does not match, error information is logged explaining the mismatch and an ApplierRuntimeException is thrown.   
	 * @param tranNewHwm - The new high water mark transaction
	 * @param bAppliedHwm - The applied flag referencing the current applied status of the new hwm tranction.
	 * @param cntHwmMeterDeleted - The number rows deleted from the hwm meter when the new hwm was updated in the hwm meter.
	 */
	private void updateTranListsUsingNewHwm(Transaction tranNewHwm, boolean bAppliedHwm, long cntHwmMeterDeleted)
	{
		final Transaction tranOldHwm = m_hwmTranData.getTransaction();	
		// A null old hwm means no hwm has been recorded yet, so there is nothing to keep. An
		// unapplied old hwm must stay in the error list, at its sorted position.
		if (tranOldHwm != null && m_hwmTranData.isApplied() == false) //is unapplied and not the first transaction created
		{
			final int entrySearch = Arrays.binarySearch(m_listErrorTran.toArray(), m_hwmTranData);
			if (entrySearch < 0) //then not there so add
			{
				// Converts the binarySearch result to an insertion index. A result of -3 inserts
				// at index 2.
				final int entryInsert = Math.abs(entrySearch) - 1;
				m_listErrorTran.add(entryInsert, m_hwmTranData);
			}
		}
		String sCommitHwm = tranNewHwm.getCommitTimestamp();
		TransactionData tranData;
		Transaction tran;
		int size = m_listAppliedTran.size(), nCompare;
		int idx = 0, cnt = 0, cntMemoryDeleted = 0;
		// The list is sorted by commit timestamp, so one pass from the front drops every entry
		// older than the new hwm. idx advances only when an entry is kept, and setting cnt to size
		// ends the pass at the first later entry.
		for (; cnt < size; ++cnt)
		{
			tranData = m_listAppliedTran.get(idx);
			tran = tranData.getTransaction();
			nCompare = sCommitHwm.compareTo(tran.getCommitTimestamp());
			if (nCompare > 0) //then remove as old  
			{
				m_listAppliedTran.remove(idx);
				++cntMemoryDeleted;
			}
			else if (nCompare == 0)
			{
				if (tran.compareTo(tranNewHwm) == 0)
				{
					// The new hwm transaction itself leaves the applied list but is not counted,
					// because the meter holds it as the hwm row. Other transactions with the same
					// timestamp stay.
					m_listAppliedTran.remove(idx);
				}
				else
				{
					++idx;
				}
			}
			else //all the rest are all greater than.
			{
				cnt = size;
			}
		}//end for
		// An applied old hwm is not in the applied list, but the meter removes it too when it is
		// older than the new hwm. It is counted here so both counts match.
		if (m_hwmTranData != null && tranOldHwm != null 
			&& m_hwmTranData.isApplied() && sCommitHwm.compareTo(tranOldHwm.getCommitTimestamp()) > 0)
		{
			++cntMemoryDeleted; //then the applied old hwm was deleted as it is older than the new hwm
		}
		// The in-memory lists and the persistent meter must have dropped the same number of rows.
		// Any difference means they no longer agree, and applying stops.
		if (cntHwmMeterDeleted != cntMemoryDeleted)
		{
			Object[] args = {cntHwmMeterDeleted, m_hwmMeter.getHwmMeterName(), (long) cntMemoryDeleted, 
				tranNewHwm.toString()};
			final String sMsg = omniMessages.deleted2ManyAppliedTrans2(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
		if (tranNewHwm.getNumRows() > 0 && cntHwmMeterDeleted == 1 && tranNewHwm.isHighWatermark())
		{
			Object[] args = {cntHwmMeterDeleted, tranNewHwm.getTranId(), tranNewHwm.getCommitTimestamp(), 
				(long) tranNewHwm.getNumRows()};
			LOG.logInfo(omniMessages.setNewTranAppliedHwm2(args));
		}
		else
		{
			Object[] args = {cntHwmMeterDeleted, tranNewHwm.getTranId(), tranNewHwm.getCommitTimestamp()};
			LOG.logInfo(omniMessages.setNewTranAppliedHwm(args));
		}
		if (LOG.isDebugEnabled())
		{
		 	LOG.logDebug("SIZE of applied list is " + m_listAppliedTran.size() + " - "
		 	+ "SIZE of error list is " + m_listErrorTran.size()); 
		}
	}
	
	
	/**
	 * Finds the best new high water mark transaction to use by searching the applied list, from its end, 
	 * for the transaction with the greatest commit timestamp less than or equal to the timestamp passed in.  
	 * Unless that commit timestamp matches exactly, the error list is searched the same way and the greater 
	 * of the two transactions found is returned.
	 * @param new hwm timestamp to search for a replacement transaction before that may be in the lists.
	 * @return TransactionItem containing the new hwm to use
	 */
	private TransactionItem findBestNewHwmTran(String sHwmTimestamp)
	{
		TransactionData tranData;
		TransactionItem bestTranItem = null;
		int size = m_listAppliedTran.size(), nCompareTs = -1;
		Transaction tran;
		for (int idx = size - 1; bestTranItem == null && idx >= 0; --idx)
		{
			tranData = m_listAppliedTran.get(idx);
			tran = tranData.getTransaction();
			nCompareTs = sHwmTimestamp.compareTo(tran.getCommitTimestamp());
			if (nCompareTs >= 0)
			{
				bestTranItem = new TransactionItem(tranData,
					TransactionItem.GT_HWM_TRAN, idx, TransactionItem.APPLIED_LIST);
			}
		}
		// nCompareTs still holds the last applied-list comparison. A zero means an exact timestamp
		// match was found, so the error list is not searched. With an empty applied list it stays
		// -1 and the error list is searched.
		if (nCompareTs != 0)
		{
			size = m_listErrorTran.size();
			//find the best correct transaction for the timestamp passed
			TransactionData bestErrorTranData = null;
			for (int idx = size - 1; bestErrorTranData == null && idx >= 0; --idx)
			{
				tranData = m_listErrorTran.get(idx);
				tran = tranData.getTransaction();
				nCompareTs = sHwmTimestamp.compareTo(tran.getCommitTimestamp());
				if (nCompareTs >= 0)
				{
					bestErrorTranData = tranData;
					// An error-list entry replaces the applied-list candidate only when it sorts
					// after it.
					if (bestTranItem == null || bestErrorTranData.compareTo(bestTranItem.getTransactionData()) > 0)
					{
						bestTranItem = new TransactionItem(bestErrorTranData,
							TransactionItem.GT_HWM_TRAN, idx, TransactionItem.ERROR_LIST);
					}
				}
			}
		}
		// Nothing at or before the timestamp: an item with no transaction, sequence 0, applied
		// flag true and index -1 is returned. setHwmTimestamp treats that as no new hwm.
		if (bestTranItem == null)
		{
			bestTranItem = new TransactionItem(null, TransactionItem.EQUAL_HWM_TRAN, true, 
				TransactionItem.GT_HWM_TRAN, -1, TransactionItem.APPLIED_LIST);
		}
		return(bestTranItem);
	}//end findBestNewHwmTran()
	
	
	//Assumes the list is in order.  Checks the entries near the last referenced position first and 
	//falls back to a binary search; a negative result encodes the insertion position.
	private int findTransInList(TransactionData tranData, ArrayList<TransactionData> listTrans, TransactionItem lastReferencedTran)
	{
		if (listTrans == null)
		{
			return(-1);
		} //else
		int size = listTrans.size();
		if (size == 0)
		{
			return(-1);
		} //else
		// Lookups are expected to move forward through a sorted list, so the search starts at the
		// entry after the last referenced one.
		int idxNext = lastReferencedTran.getListIdx() + 1;
		if (idxNext < 0)
		{
			idxNext = (Math.abs(idxNext) - 1);
		}
		if (idxNext + 1 >= size) //then compare to the last transaction in case it is at the end 
		{
			int nCompare = tranData.compareTo(listTrans.get(size - 1));
			if (nCompare == 0) //then found, return it
			{
				return(size - 1);
			} //if greater than then return a non-existing position
			else if (nCompare > 0)
			{
				// Greater than the last entry, so the insertion point is the list end. For a size
				// of 5 this returns -6.
				return(-size - 1);
			} //else
			for (int idx = 1; idx < 4 && idx < size; ++idx)
			{
				nCompare = tranData.compareTo(listTrans.get(size - idx - 1));
				if (nCompare == 0) //then found, return it
				{
					return(size - idx - 1);
				} //if greater than then return a non-existing position
				else if (nCompare > 0)
				{
					// Greater than the entry at size - idx - 1, so it belongs just after it. For
					// size 6 and idx 2 this returns -5, insertion point 4.
					return(-(size - idx) - 1);
				} //else
			}//end for
			// With at most four entries every entry was checked and all were greater, so the
			// transaction goes before the first: insertion point 0, encoded as -1.
			if (size <= 4)
			{
				return(-1);
			}
		}//end else size check
		else
		{
			int nComparePrev, nCompareCurr, nCompareNext = tranData.compareTo(listTrans.get(idxNext));
			if (nCompareNext == 0) //then found, return it
			{
				return(idxNext);
			} //else
			if (nCompareNext < 0)
			{
				if (idxNext == 0) //then we are smaller than the first in the list so not found
				{
					return(-1);
				} //else
				nCompareCurr = tranData.compareTo(listTrans.get(idxNext - 1));
				if (nCompareCurr == 0) //then found, return it
				{
					return(idxNext - 1);
				} //if greater than then return a non-existing position
				else if (nCompareCurr > 0)
				{
					return(-idxNext - 1);
				} //if less than check the previous one, otherwise fall out and do a binary search
				else if (nCompareCurr < 0 && idxNext - 2 >= 0)
				{
					nComparePrev = tranData.compareTo(listTrans.get(idxNext - 2));
					if (nComparePrev == 0) //then found, return it
					{
						return(idxNext - 2);
					} //if greater than then return a non-existing position 
					//between previous and current transaction position
					else if (nComparePrev > 0)
					{
						// Lies between idxNext - 2 and idxNext - 1, so the insertion point is
						// idxNext - 1. For idxNext 3 this returns -3.
						return(-(idxNext - 1) - 1);
					}
				}//end else nCompareCurr < 0
			}//end if nCompareNext < 0
		}//end else size check
		// Reached when the nearby checks settle nothing. Needs the list sorted by
		// TransactionData.compareTo, and gives the same encoding: found index, or -(insertion
		// point) - 1.
		return(Arrays.binarySearch(listTrans.toArray(), tranData));
	}//end findTransInList()
	
	
	//(1)  Removes the transaction from the error list and adjusts the last referenced error list item.
	private void removeFromErrorList(TransactionData tranData)
	{
		int listIdx = m_lastRefedErrorListTranItem.getListIdx();
		// Removes only when the last error-list lookup points at this transaction at a real index.
		// Otherwise the list is left alone.
		if (listIdx < 0 || tranData.compareTo(m_lastRefedErrorListTranItem.getTransactionData()) != 0)
		{
			return;
		}//else
		m_listErrorTran.remove(listIdx);
		TransactionData newRefTranData = null;
		int hwmCompare = TransactionItem.GT_HWM_TRAN;
		if (listIdx > 0)
		{
			newRefTranData = m_listErrorTran.get(listIdx - 1);
			String sCommitTimestamp;
			/* get the timestamp of the removed transaction */
			Transaction hwmTran = m_hwmTranData.getTransaction();
			if (hwmTran != null)
			{
				sCommitTimestamp = tranData.getTransaction().getCommitTimestamp();
				hwmCompare = sCommitTimestamp.compareTo(m_sHwmTimestamp); /* compare to the hardened 
				hwm */
				if (hwmCompare < 0)
				{
					hwmCompare = TransactionItem.LT_HWM_TRAN;
				}
				else
				{
					hwmCompare = TransactionItem.GT_HWM_TRAN;
				}
			}
		}
		// The reference moves to the previous entry. Removing index 0 leaves -1, the encoded
		// insertion point 0.
		m_lastRefedErrorListTranItem = new TransactionItem(newRefTranData, 
			hwmCompare, listIdx - 1, TransactionItem.ERROR_LIST);
	}
	
	
	//(1)  Insert the transaction into the applied list and adjust the last referenced applied list item.
	private void setInAppliedList(TransactionData tranData)
	{
		if (m_currTranItem.getHwmComparison() != TransactionItem.GT_HWM_TRAN)
		{
			return;
		}//else
		TransactionData lastRefTranData = m_lastRefedAppliedListTranItem.getTransactionData();
		if (lastRefTranData != null && lastRefTranData.compareTo(tranData) == 0)
		{
			int listIdx = m_lastRefedAppliedListTranItem.getListIdx();
			// A negative index is an encoded insertion point. A stored -3 inserts at index 2. A
			// non-negative index replaces the entry in place.
			if (listIdx < 0)
			{
				listIdx = (Math.abs(listIdx) - 1);
				if (m_listAppliedTran.size() < listIdx)
				{
					LOG.debug("About to get a bad index pointer exception:  " + toString());
				}
				m_listAppliedTran.add(listIdx, tranData);
			}
			else
			{
				m_listAppliedTran.set(listIdx, tranData);
			}
			m_lastRefedAppliedListTranItem = new TransactionItem(tranData,
				TransactionItem.GT_HWM_TRAN, listIdx, TransactionItem.APPLIED_LIST);
		} //else
		else
		{
			Object[] args = {m_lastRefedAppliedListTranItem.toString() , tranData.toString()};
			final String sMsg = omniMessages.badLastAppliedRef(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
	}
	
	
	//Assumes the error list is in order.  Could be LT or > than the hwm.
	private void setInErrorList(TransactionData tranData)
	{
		int listIdx = m_lastRefedErrorListTranItem.getListIdx();
		TransactionData lastRefTranData = m_lastRefedErrorListTranItem.getTransactionData();
		if (lastRefTranData != null && lastRefTranData.compareTo(tranData) == 0)
		{
			// Same index rule as setInAppliedList. The new reference keeps the current item's hwm
			// comparison, since error entries may be before or after the hwm.
			if (listIdx < 0)
			{
				listIdx = (Math.abs(listIdx) - 1);
				m_listErrorTran.add(listIdx, tranData);
			}
			else
			{
				m_listErrorTran.set(listIdx, tranData);
			}
			m_lastRefedErrorListTranItem = new TransactionItem(tranData, m_currTranItem.getHwmComparison(),
				listIdx, TransactionItem.ERROR_LIST);
		}//else
		else
		{
			Object[] args = {m_lastRefedErrorListTranItem.toString() , tranData.toString()};
			final String sMsg = omniMessages.badLastErrorRef(args);
			LOG.logError(sMsg);
			LOG.logError(toString());
			throw new ApplierRuntimeException(sMsg);
		}
	}//end setInErrorList()
	
	
	//Copies the transactions of the transaction data list into a new list.
	private ArrayList<Transaction> createTranListFromTranDataList(List<TransactionData> listTranData)
	{
		// The transactions are placed in a new list, so callers can change it without changing the
		// meter's lists.
		int nSize = listTranData.size();
		final ArrayList<Transaction> listTrans = new ArrayList<Transaction>(nSize);
		for (final TransactionData tranData : listTranData)
		{
			listTrans.add(tranData.getTransaction());
		}//end for
		return(listTrans);
	}
	
	
	/**
	 * Each check runs only where that list's last referenced index was set: the applied list when
	 * compareTs is positive, the error list when it is not zero. A negative index is turned back
	 * into its position before the size check.
	 */
	private void debugIsTransactionApplied(int compareTs)
	{
		if (compareTs > 0)
		{
			int idx = m_lastRefedAppliedListTranItem.getListIdx();
			int idx2 = idx;
			if (idx < 0)
			{
				idx2 = (Math.abs(idx2) - 1);
			}
			if (idx >= 0 && idx > m_listAppliedTran.size())
			{
				final String sMsg = "Invalid last referenced applied list index of " + idx 
					+ ". List size is " + m_listAppliedTran.size();
				LOG.logError(sMsg);
				LOG.logError("debugIsTransactionApplied:  compareTs=" + compareTs + toString());
				throw new ApplierRuntimeException(sMsg);
			}
			if (idx < 0 && idx2 > m_listAppliedTran.size())
			{
				final String sMsg = "Invalid last referenced applied list index of " + idx 
					+ ". List size is " + m_listAppliedTran.size();
				LOG.logError(sMsg);
				LOG.logError("debugIsTransactionApplied:  compareTs=" + compareTs + toString());
				throw new ApplierRuntimeException(sMsg);
			}
		}//end if compareTs > 0
		if (compareTs != 0)
		{
			int idx = m_lastRefedErrorListTranItem.getListIdx();
			int idx2 = idx;
			if (idx < 0)
			{
				idx2 = (Math.abs(idx2) - 1);
			}
			if (idx >= 0 && idx > m_listErrorTran.size())
			{
				final String sMsg = "Invalid last referenced error list index of " + idx 
					+ ". List size is " + m_listErrorTran.size();
				LOG.logError(sMsg);
				LOG.logError(toString());
				throw new ApplierRuntimeException(sMsg);
			}
			if (idx < 0 && idx2 > m_listErrorTran.size())
			{
				final String sMsg = "Invalid last referenced error list index of " + idx 
					+ ". List size is " + m_listErrorTran.size();
				LOG.logError(sMsg);
				LOG.logError(toString());
				throw new ApplierRuntimeException(sMsg);
			}
		}//end if compareTs != 0
	}//end debugIsTransactionApplied()
	
}//end class ApplyMeter
