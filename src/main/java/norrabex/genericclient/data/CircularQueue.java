/*
 * Fixed-capacity ring buffer that keeps the most recent entries: enqueue overwrites the oldest
 * entry when full, getData returns the contents oldest first, and setSize rebuilds the array at a
 * new capacity. Head marks the oldest slot and tail the next write slot, except that on a full
 * queue tail equals head; fillNewArray relies on that rule to unwrap the ring. The class has no
 * locking of its own.
 */
package norrabex.genericclient.data;

import norrabex.msg.OmniLogger;

public class CircularQueue 
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger( CircularQueue.class );
	private transient int m_iQueueCapacity;
	private transient int m_iHeadPointer;
	private transient int m_iTailPointer;
	private transient int m_iSize = 0;
	private transient Object[] m_arContents;
	private transient boolean m_bReducedSize;

	public CircularQueue(final int iSize)
	{
		this.m_iTailPointer = 0;
		this.m_iHeadPointer = 0;
		this.m_arContents = new Object[iSize];
		this.m_iQueueCapacity = iSize;
		this.m_bReducedSize = false;
	}

	public void reset()
	{
		this.m_iSize = 0;
		this.m_iTailPointer = 0;
		this.m_iHeadPointer = 0;		
		// Keeps the current capacity but discards every entry.
		this.m_arContents = new Object[this.m_iQueueCapacity];
	}

	public void enqueue(final Object obj)
	{
		// A full queue drops its oldest entry first. Example with capacity 3 holding a, b, c (head
		// 0, tail 0): enqueue d moves head to 1, writes d to slot 0 and, with size back at 3, sets
		// tail to head, 1.
		if (this.m_iSize == this.m_iQueueCapacity)
			dequeue();
		// If tail ever equals capacity, slot 0 is the next write
		// position.
		if (this.m_iTailPointer >= this.m_iQueueCapacity)
			this.m_arContents[0] = obj;
		else
			this.m_arContents[this.m_iTailPointer] = obj;
		this.m_iSize++;		
		if (this.m_iSize == this.m_iQueueCapacity)
			this.m_iTailPointer = this.m_iHeadPointer;
		else
			this.m_iTailPointer = (this.m_iTailPointer + 1) % this.m_iQueueCapacity;
		LOG.debug("Head is " + this.m_iHeadPointer + " Tail is " + this.m_iTailPointer);
	}
	
	public Object dequeue()
	{
		Object obj = this.m_arContents[this.m_iHeadPointer];
		obj = null;
		// Advances head and lowers the count; the slot itself stays in the array until it is
		// overwritten.
		this.m_iHeadPointer = (this.m_iHeadPointer+1) % this.m_iQueueCapacity;
		this.m_iSize--;
		return obj;
	}

	public void setSize(int iSize)
	{
		int iBkupCapacity = this.m_iQueueCapacity;
		// refreshQueue unwraps the ring through fillNewArray, which reads the old capacity, so the
		// field must change only after it returns.
		refreshQueue(iBkupCapacity,iSize);
		this.m_iQueueCapacity = iSize;
	}
	
	public void refreshQueue(final int iOldSize, final int iNewSize)
	{
		// At most the smaller of the two capacities is copied.
		int iCopyContents = (iOldSize > iNewSize) ? iNewSize:iOldSize;
		Object[] tmp_m_arContents = increaseArray(iCopyContents,iOldSize,iNewSize);
		if (iOldSize > iNewSize)
			m_bReducedSize = true;
		// The rebuilt array holds entries in order from slot 0, so head restarts at 0 and tail at
		// the count, or at 0 when the rebuilt queue is full.
		this.m_iTailPointer  = (this.m_iSize == iNewSize) ? 0 : this.m_iSize;
		this.m_iHeadPointer = 0;
		m_arContents = tmp_m_arContents;
	}	

	public Object[] getData()
  {
		// Unwrapped copy sized to the current count, oldest first.
		return fillNewArray(this.m_iSize);
  }

	private Object[] increaseArray(int iNoOfContents,int iOldSize,int iNewSize)
	{
		int iCount =0;
		int iDiff =0;
		int iStart =0;
		int iSize=0; 
		
		Object tmp_m_arContents[] = new Object[iNewSize];
		m_arContents = fillNewArray(iOldSize);

		// when shrinking a fuller queue, keep only the newest entries
		if ( (iNewSize < iOldSize) && (this.m_iSize > iNewSize) )
		  iStart = this.m_iSize - iNewSize;
			
		// Example: capacity 4 holding A, B, C, D shrunk to 2 starts at 2 and copies C, D; size
		// becomes 2, and since the queue is full, tail is set to 0.
		System.arraycopy( m_arContents, iStart, tmp_m_arContents, 0, iNoOfContents );

		// The size is recounted as the non-null slots of the new array.
		while(iCount < iNewSize)
			if (tmp_m_arContents[iCount++] != null)
		  iSize++;
			this.m_iSize = iSize;
		
		return tmp_m_arContents;
	}

	public Object[] fillNewArray(int iOldSize)
	{
		int iSize = 0;
		int iDiff = 0;
		int iTmpCnt =0;
		// The result has the requested length; slots past the copied entries stay null.
		Object tmp_m_arContents[] = new Object[iOldSize];

		// A queue that is not full, with head at or before tail, is one contiguous run; otherwise,
		// the full case included, copy from head to the end and then from slot 0 up to tail.
		if ((this.m_iHeadPointer <= this.m_iTailPointer) && (this.m_iSize != this.m_iQueueCapacity) )
		{
		for (int i=this.m_iHeadPointer; i<this.m_iTailPointer; i++ )
     
					tmp_m_arContents[iTmpCnt++] = this.m_arContents[i];
		
		}
		else
		{
		for (int i=this.m_iHeadPointer; i<this.m_iQueueCapacity; i++ )
					tmp_m_arContents[iTmpCnt++] = this.m_arContents[i];
	
		for (int i=0; i<this.m_iTailPointer; i++ )
			tmp_m_arContents[iTmpCnt++] = this.m_arContents[i];
			
		}
		return tmp_m_arContents;
	}
	
	public int getQueueCapacity()
	{
	  return this.m_iQueueCapacity;
	}
}
