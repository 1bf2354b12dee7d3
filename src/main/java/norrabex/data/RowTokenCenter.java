/*
 * Gathers posted row tokens into a doubly linked queue under one lock and hands the whole queue to
 * a consumer at once. post appends at the tail, and takeAll waits until a token exists, then
 * detaches the list and resets the count. Once draining is set, post fails, and takeAll fails only
 * when the queue is empty, so tokens already queued can still be taken.
 */
package norrabex.data;

import com.lanrarix.sqdata.ErrorCode;
import com.lanrarix.sqdata.GeneralErrorException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import norrabex.msg.OmniLogger;

/**
 * 
 * Pumps out {@link RowToken}s 
 *
 */
public class RowTokenCenter<T> {
	
	public static final int E_DRAINED = ErrorCode.makeErrorCode(458752, 3, 256);
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(RowTokenCenter.class);
	
	private int count = 0;
	private boolean draining = false;
	
	private RowToken<T> head = null;
	private RowToken<T> tail = null;
	
	private final ReentrantLock lock = new ReentrantLock();
	
	private final Condition cond = lock.newCondition();
	
	private String name;
	
	
	public RowTokenCenter(String name) {
		this.name = name;
	}
	
	public void post(RowToken<T> token) throws GeneralErrorException {
		
		ReentrantLock lock = this.lock;
		
		lock.lock();
		try
		{
			if( draining ) {
				throw new GeneralErrorException(E_DRAINED, name + " is draining, post is not allowed anymore");
			}
			
			token.next = null;
			
			token.prev = null;
			
			if( tail == null ) {
				head = token;
				tail = token;
			} else {
				tail.next = token;
				token.prev = tail;
				tail = token;
			}
			
			count ++;
			// Only the post into an empty queue signals, since takeAll waits only while head is
			// null.
			if (count == 1)
			{
				cond.signal();
			}
		}
		finally
		{
			lock.unlock();
		}
	}
	
	public RowToken<T> takeAll() throws InterruptedException, GeneralErrorException {
		
		RowToken<T> token;
		
		ReentrantLock lock = this.lock;
		lock.lock();
		
		try {
			
			while( head == null ) {
				if( draining ) {
					throw new GeneralErrorException(E_DRAINED, name + " is drained");
				}
				// The timed wait rechecks draining each second, because setDraining neither locks
				// nor signals.
				cond.await(1, TimeUnit.SECONDS);
			}
			
			// The caller walks the returned chain by next links; zeroing count lets the next post
			// signal again.
			token = this.head;
			this.head = null;
			this.tail = null;
			this.count = 0;
			
		} finally {
			lock.unlock();
		}
		return token;
	}
	
	
	public boolean isDraining() {
		return draining;
	}

	public void setDraining(boolean draining) {
		this.draining = draining;
	}
	
}
