/*
 * Exposes queue figures for a server label: a Date, a long timestamp, pending transaction and row
 * counts, and an age.
 */
package norrabex.protocol.CLiP.generated;

import java.util.Date;

public interface QueueStatistics 
{
	    
		public String getServerLabel ();
	
    
  
		public Date getDate ();
	
    
  
		public long getTimestamp ();
	
    
  
		public long getPendingTransactions ();
	
    
  
		public long getPendingRows ();
	
    
  
		public long getAge ();
	
  

    
			
	
  
}
