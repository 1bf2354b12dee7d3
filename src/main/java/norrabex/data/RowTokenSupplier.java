package norrabex.data;

import com.lanrarix.sqdata.stats.Log10Distribution;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * Token controller that issues up to a given limit of tokens. 
 * A counter tracks the number of tokens created, limited by capacity.
 * 
 * When tokens are returned, they are added to the head of a singly linked list 
 * from which further allocations can be made.
 * 
 *
 * @param <T> Type of future used inside the tokens
 */
public class RowTokenSupplier<T> {
	
	int capacity;
	int allocated = 0;
	
	RowToken<T> free_head = null;
	
	private final ReentrantLock lock = new ReentrantLock();
	private final Condition cond = lock.newCondition();
	
	private String name;
	
	public Log10Distribution waitDistribution = new Log10Distribution("Wait for free token", "mili-seconds");
	
	public RowTokenSupplier(String name, int capacity) {
		
		this.capacity = capacity;
		
	}

	public RowToken<T> acquire(long nanoTimeout) throws InterruptedException {
		
		RowToken<T> result = null;
		ReentrantLock lock = this.lock;
		long duration = 0;
		
		lock.lock();
		try
		{
			// A released token is reused first, a new one is created only below capacity, and
			// otherwise the call waits.
			do {
				if( free_head != null ) {
					result = free_head;
					free_head = free_head.next;
					
				} else if( allocated < capacity ) {
					
					result = new RowToken<T>(this);
					allocated ++;
					result.owner = this;
					
				} else {
					duration = System.nanoTime();
					// Give up once the wait has timed out
					if( cond.awaitNanos(nanoTimeout) <= 0 ) {
						break;
					}
				}
			} while( result == null );
			
		} 
		finally
		{
			lock.unlock();
		}
		
		// This is the time from the last wait start, in milliseconds; for example, 2,500,000 ns
		// gives 2. A value of 0 is recorded when no wait happened.
		if( duration != 0 ) {
			duration = (System.nanoTime() - duration) / 1_000_000;
		}
		waitDistribution.store( duration );
		
		return result;
	}

	public void release(RowToken<T> token) {
		
		// Tokens owned by another supplier, or null tokens, are ignored.
		if( token != null && token.owner == this ) {
			
			// clear resets next, so the token is not still linked to its old chain when it is
			// pushed on the free list.
			token.clear();
			
			ReentrantLock lock = this.lock;
			lock.lock();
			
			if( free_head != null ) {
				token.next = free_head;
			} else {
				// Waiters exist only while the free list is empty, so a signal is needed only when
				// it goes from empty to non-empty.
				cond.signalAll();
			}
			
			free_head = token;
			
			lock.unlock();
		}
		
	}

	public int getCapacity() {
		return capacity;
	}


}
