/*
 * Reports statistics for one host and request across retrieval, sending and apply stages. Each
 * stage has a start Date plus long row and byte counts; retrieval and apply add transaction
 * counts, and sending adds skipped rows. A Date, a long timestamp and an age complete it.
 */
package norrabex.protocol.CLiP.generated;

import java.util.Date;

public interface StatisticsResult 
{
	    
		public String getHost ();
	
    
  
		public String getRequest ();
	
    
  
		public Date getDate ();
	
    
  
		public long getTimestamp ();
	
    
  
		public Date getRetrievalStarted ();
	
    
  
		public long getRetrievedRows ();
	
    
  
		public long getRetrievedBytes ();
	
    
  
		public long getRetrievedTransactions ();
	
    
  
		public Date getSendingStarted ();
	
    
  
		public long getSentRows ();
	
    
  
		public long getSentBytes ();
	
    
  
		public long getSentRowsSkipped ();
	
    
  
		public Date getApplyStarted ();
	
    
  
		public long getAppliedRows ();
	
    
  
		public long getAppliedBytes ();
	
    
  
		public long getAppliedTransactions ();
	
    
  
		public long getAge ();
	
  

    
			
	
  
}
