/*
 * Holds three strings, a timestamp, a severity and a description, each kept as given with no
 * parsing or validation. The no-argument constructor sets all three to null, the three-argument
 * one fills them in that order, and setters can replace any one later.
 */
package norrabex.protocol.CLiP.generated.impl;

import norrabex.protocol.CLiP.generated.LogEntry;

public class LogEntryImpl 
	implements LogEntry
{
	
	  
    protected String mTimestamp;
    
    public String getTimestamp ()
    {
      return mTimestamp;
    }
  
    
  
    protected String mSeverity;
    
    public String getSeverity ()
    {
      return mSeverity;
    }
  
    
  
    protected String mDescription;
    
    public String getDescription ()
    {
      return mDescription;
    }
  

	
	@Override
	public String toString ()
	{
		// Renders as { String Timestamp = "t"; String Severity = null; String Description = "d";
		// }, quoting only non-null values.
		StringBuffer result = new StringBuffer ("{ ");
		
		  
    result.append ("String Timestamp = "+(mTimestamp == null ? "null" : "\""+mTimestamp+"\"")+"; ");
  
  
    result.append ("String Severity = "+(mSeverity == null ? "null" : "\""+mSeverity+"\"")+"; ");
  
  
    result.append ("String Description = "+(mDescription == null ? "null" : "\""+mDescription+"\"")+"; ");
  

		result.append ("}");
		
		return result.toString ();
	}
	
	
public LogEntryImpl ()
  {
		    
    mTimestamp = null;
    
  
    mSeverity = null;
    
  
    mDescription = null;
    
  }
  
  /**
   * All three arguments are Strings, so swapping timestamp and severity compiles without any
   * error.
   */
  public LogEntryImpl (String aTimestamp, String aSeverity, String aDescription)
  {

    mTimestamp = aTimestamp;
    
    mSeverity = aSeverity;
    
    mDescription = aDescription;
    
  }
  

    
		
  public void setTimestamp (String aTimestamp)
  {
    mTimestamp = aTimestamp;
  }
  
  
		
  public void setSeverity (String aSeverity)
  {
    mSeverity = aSeverity;
  }
  
  
		
  public void setDescription (String aDescription)
  {
    mDescription = aDescription;
  }
  
}
