/*
 * Holds three strings and a list of extra text lines. The no-argument constructor leaves the
 * strings null and starts an empty LinkedList, and the four-argument one stores its list as given.
 * Lines are appended with addToExtraText and read back whole or by position, in insertion order.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.LinkedList;
import java.util.List;

import norrabex.protocol.CLiP.generated.ComponentStatus;

public class ComponentStatusImpl 
	implements ComponentStatus
{
	
	  
    protected String mName;
    
    public String getName ()
    {
      return mName;
    }
  
    
  
    protected String mDescription;
    
    public String getDescription ()
    {
      return mDescription;
    }
  
    
  
    protected String mStatus;
    
    public String getStatus ()
    {
      return mStatus;
    }
  
    
  
    protected List<String> mExtraText;
    
    public List<String> getExtraText ()
    {
      return mExtraText;
    }
  
    /**
     * Delegates to List.get, so an index outside 0..size-1 throws IndexOutOfBoundsException. With
     * the default LinkedList each call walks the list, so reading index i costs O(i).
     */
    public String getExtraText (int aIndex)
    {
      return mExtraText.get (aIndex);
    }
  

	
	@Override
	public String toString ()
	{
		StringBuffer result = new StringBuffer ("{ ");
		
		  
    result.append ("String Name = "+(mName == null ? "null" : "\""+mName+"\"")+"; ");
  
  
    result.append ("String Description = "+(mDescription == null ? "null" : "\""+mDescription+"\"")+"; ");
  
  
    result.append ("String Status = "+(mStatus == null ? "null" : "\""+mStatus+"\"")+"; ");
  
  
    result.append ("List<String> ExtraText = "+mExtraText+"; ");
  

		result.append ("}");
		
		return result.toString ();
	}
	
	
public ComponentStatusImpl ()
  {
		    
    mName = null;
    
  
    mDescription = null;
    
  
    mStatus = null;
    
  
    mExtraText = new LinkedList<String> ();
    
  }
  
  public ComponentStatusImpl (String aName, String aDescription, String aStatus, List<String> aExtraText)
  {

    mName = aName;
    
    mDescription = aDescription;
    
    mStatus = aStatus;
    
    mExtraText = aExtraText;
    
  }
  

    
		
  public void setName (String aName)
  {
    mName = aName;
  }
  
  
		
  public void setDescription (String aDescription)
  {
    mDescription = aDescription;
  }
  
  
		
  public void setStatus (String aStatus)
  {
    mStatus = aStatus;
  }
  
  
		
  /**
   * Creates a LinkedList first if the field is null, as it can be after the four-argument
   * constructor. Duplicates are kept, so adding a twice gives [a, a].
   */
  public void addToExtraText (String aExtraText)
  {
  	if (mExtraText == null)
  	{
  		mExtraText = new LinkedList<String> ();
  	}
    mExtraText.add (aExtraText);
  }
  
  
}
