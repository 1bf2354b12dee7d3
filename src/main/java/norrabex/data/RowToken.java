package norrabex.data;

import java.util.concurrent.Future;

import norrabex.oe.applier.StreamingTargetTable;
import norrabex.oe.applier.WorkingData;

/**
 * 
 * Internal closure of row data
 * 
 *
 * @param <T> Type of future used 
 */
public class RowToken<T> {
	
	 
	/**
	 * The (owner) supplier that controls this token's release
	 */
	public RowTokenSupplier<T> owner;
	
	/**
	 * The next item within the owning context
	 */
	public RowToken<T> next;
	public RowToken<T> prev;
	public StreamingTargetTable table;
	public Row row;
	public WorkingData wd;
	public Future<T> ack;
	public boolean dummy;
	
	/**
	 * The time that this token was written to the target package stream
	 */
	public long written_at;
	/**
	 * The time that this token was acked by the target 
	 */
	public long acked_at;

	public UowWrapper uow;

	private int bytes_written;


	public void setAck(Future<T> ack) {
		this.ack = ack;
	}

	public Future<T> getAck() {
		return ack;
	}

	public RowToken(RowTokenSupplier<T> owner) {
		this.owner = owner;
		// Clearing here gives new tokens the same reset state as reused ones.
		clear();
	}

	public RowToken<T> release_for_next() {
		
		assert (this != next);
		
		// next must be saved first, because release calls clear, which sets next to null.
		RowToken<T> n = next;
		owner.release(this);
		
		return n;
	}
	
	public void release() {
		owner.release(this);
	}
	
	public void clear() {
		next = null;
		prev = null;
		uow = null;
		ack = null;
		row = null;
		dummy = false;
		written_at = 0;
		acked_at = 0;
		// Tokens are reused from the free list, so the working data is released here rather than
		// carried into the next use. bytes_written is not reset.
		if( wd != null ) {
			wd.release();
			wd = null;
		}
		
	}

	public int getBytesWritten() {
		return bytes_written;
	}

	public void setBytesWritten(int bytesWritten) {
		bytes_written = bytesWritten;
	}
}
