package norrabex.oe.applier.base;

import norrabex.data.Transaction;

/**
 * Contract for a recovery table that tracks applied and failed transactions against a
 * high-watermark.
 */
public interface PersistentHwmMeter {
	
	/**
	 * Row type codes. The HWM variants are the negated base codes: APPLIED_TRANS 1 becomes -1, and
	 * ERROR_TRANS 2 becomes -2. NONERROR_PARTIAL_TRANS has no HWM variant. Interface fields are
	 * implicitly final.
	 */
	public static int APPLIED_TRANS=1;			// Successfully applied transaction row
	public static int ERROR_TRANS=2;			// Failed transaction row
	public static int NONERROR_PARTIAL_TRANS=3;	// Non Error partial transaction
	public static int APPLIED_TRANS_HWM=-1;
	public static int ERROR_TRANS_HWM=-2;
	
	/**
	 * Get the transaction entries tracked by this meter.
	 *
	 * @throws ApplyInterruptionException Subclasses should signal that the user has interrupted apply processing
	 */
	Object[] getTransactions() throws ApplyInterruptionException;
	
	/**
	 * Deletes failed transaction rows up to the supplied HWM timestamp and returns the number of
	 * rows deleted.
	 */
	int deleteOldErrorTransUsingHwm(String sHwmTimestamp);
	
	/**
	 * Insert a new transaction into the recovery table, possibly updating the HWM
	 * meter if this new transaction moves the HWM forward.
	 *
	 * @param tran Transaction to insert into recovery table
	 * @param nSeqno The sequence number being inserted
	 * @param bAppliedTrans true if transaction was successful
	 * @throws ApplyInterruptionException Subclasses should signal that the user has interrupted apply processing
	 */
	void insertTransaction(Transaction tran,
	        int nSeqno,
	        boolean bAppliedTrans)
	throws ApplyInterruptionException;
	
	/**
	 * Updates the in-memory image of the recovery state
	 *
	 * @param tran Updated transaction
	 * @param nSeqno Sequence number of updated transaction
	 * @param bAppliedTrans Was the transaction updated correctly?
	 * @param nPreviousSeqno Sequence number of previous transaction
	 * @param bPreviouslyAppliedTrans Was previous transaction successful?
	 * @throws ApplyInterruptionException Subclasses should signal that the user has interrupted apply processing
	 */
	void updateTransaction(Transaction tran,
	        int nSeqno,
	        boolean bAppliedTrans,
	        int nPreviousSeqno,
	        boolean bPreviouslyAppliedTrans) throws ApplyInterruptionException;
	
	/**
	 * Update the HWM meter timestamp directly.
	 *
	 * @param tran Transaction whose commit timestamp is used to update the HWM timestamp
	 * @param nSeqno Sequence number of tran
	 * @param bApplied Boolean flag indicating whether tran was applied or not
	 * @param sHwmTimestamp New HWM timestamp
	 * @throws ApplyInterruptionException Subclasses should signal that the user has interrupted apply processing
	 */
	void setNewTransHwmTimestamp(Transaction tran, 
	        int nSeqno, 
	        boolean bApplied,
	        String sHwmTimestamp) 
	throws ApplyInterruptionException;
	
	/**
	 * Return last transaction HWM delete count
	 *
	 * @return int Last transaction meter delete count
	 */
	int getLastGroupDeleteRowCount();
	
	/**
	 * Return HWM meter state in a setter-independent way
	 *
	 * @return Object[] Contains 7 pieces of information describing the current
	 *         in-memory meter state:
	 *         [0] is the HWM transaction (Transaction instance or null)
	 *         [1] is the sequence number of the HWM transaction (Integer)
	 *         [2] was the HWM successfully applied? (Boolean)
	 *         [3] HWM timestamp (String)
	 *         [4] most recently processed transaction (Transaction)
	 *         [5] most recently processed sequence number (Integer)
	 *         [6] was the most recently processed sequence number
	 *             applied successfully? (Boolean)
	 * @see PersistentHwmMeter#resetHwmMeterState(Transaction, int, boolean, String)
	 */
	Object[] getHwmMeterState();
	
	/**
	 * Populate HWM meter with the supplied values.
	 * This method is part of providing a setter-independent way of establishing the internal
	 * recovery state.
	 *
	 * @see PersistentHwmMeter#getHwmMeterState()
	 */
	void resetHwmMeterState(
	  Transaction tranHwm,
	  int nSeqnoHwm,
	  boolean bAppliedTranHwm,
	  String sHwmTimestamp);
	
	/**
	 * getHwmMeterName
	 *
	 * @return String transaction meter name
	 */
	String getHwmMeterName();
	
	/**
	 * Forces HWM meter changes to disk
	 *
	 * @throws ApplyInterruptionException
	 *             Subclasses should signal that the user has interrupted apply
	 *             processing during periodic disk access
	 */
	void flush() throws ApplyInterruptionException;
	
	/**
	 * Cleanup
	 */
	void close();
	
	PersistentHwmMeter copy();
}
