package norrabex.data;

// Wraps an active transaction (unit of work) with its write and acknowledgement counters.

public class UowWrapper {
	
	/**
	 * These are plain public fields with no synchronization. Threads sharing a wrapper must
	 * coordinate access themselves.
	 */
	public Transaction trans;
	public long resync_id = 0;
	public long nb_written =0L;
	public long nb_acks = 0;
	public long nb_errors = 0;
	public boolean commit_pending = false;
	public boolean committed = false; 
	public UowWrapper(final Transaction transaction,  final long resyncId) {
		this.trans = transaction;
		this.resync_id = resyncId;
		
	}
	
	

}
