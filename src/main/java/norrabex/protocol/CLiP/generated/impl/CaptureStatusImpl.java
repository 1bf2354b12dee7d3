/*
 * Holds capture status in three fields that the getters return directly and the setters overwrite.
 * It is built either empty, with both strings null and the flag false, or from all three values at
 * once, and setters may fill or change fields later. toString renders every field in declaration
 * order.
 */
package norrabex.protocol.CLiP.generated.impl;

import norrabex.protocol.CLiP.generated.CaptureStatus;

public class CaptureStatusImpl 
	implements CaptureStatus
{
	
	  
    protected boolean mIsEnabled;
    
    public boolean getIsEnabled ()
    {
      return mIsEnabled;
    }
  
    
  
    protected String mServerLabel;
    
    public String getServerLabel ()
    {
      return mServerLabel;
    }
  
    
  
    protected String mTableName;
    
    public String getTableName ()
    {
      return mTableName;
    }
  

	
	@Override
	public String toString ()
	{
		// Output has the form { boolean IsEnabled = true; String ServerLabel = "A"; String
		// TableName = null; }, where only non-null strings are quoted and each entry ends in a
		// semicolon and a space.
		StringBuffer result = new StringBuffer ("{ ");
		
		  
    result.append ("boolean IsEnabled = "+mIsEnabled+"; ");
  
  
    result.append ("String ServerLabel = "+(mServerLabel == null ? "null" : "\""+mServerLabel+"\"")+"; ");
  
  
    result.append ("String TableName = "+(mTableName == null ? "null" : "\""+mTableName+"\"")+"; ");
  

		result.append ("}");
		
		return result.toString ();
	}
	
	
/**
 * mIsEnabled is not assigned here and keeps the Java default false.
 */
public CaptureStatusImpl ()
  {
		    
    mServerLabel = null;
    
  
    mTableName = null;
    
  
  }
  
  public CaptureStatusImpl (boolean aIsEnabled, String aServerLabel, String aTableName)
  {

    mIsEnabled = aIsEnabled;
    
    mServerLabel = aServerLabel;
    
    mTableName = aTableName;
    
  }
  

    
		
  public void setIsEnabled (boolean aIsEnabled)
  {
    mIsEnabled = aIsEnabled;
  }
  
  
		
  public void setServerLabel (String aServerLabel)
  {
    mServerLabel = aServerLabel;
  }
  
  
		
  public void setTableName (String aTableName)
  {
    mTableName = aTableName;
  }
  
}
