/*
 * Returns QueueStatistics records held as a Set rather than a list.
 */
package norrabex.protocol.CLiP.generated;

import java.util.Set;

public interface QueueStatisticsResult 
{
	    
		public Set<QueueStatistics> getQueueStatistics ();
	
  

    
			
	
  
}
