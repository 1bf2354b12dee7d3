/*
 * Pairs a String-keyed map of values with an ordered list of response lines. The no-argument
 * constructor starts with an empty HashMap and LinkedList, and the two-argument one stores its
 * arguments as given. addToCommandResultSet and addToCmdResponse create their collection on first
 * use if it is null, while the lookup methods do not.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norrabex.protocol.CLiP.generated.DbCommandResult;

public class DbCommandResultImpl 
	implements DbCommandResult
{
	
	  
    protected Map<String, Object> mCommandResultSet;
    
    public Map<String, Object> getCommandResultSet ()
    {
      return mCommandResultSet;
    }
  
    /**
     * Returns null both for a missing key and for a key mapped to null, since it is a plain
     * Map.get.
     */
    public Object findInCommandResultSet (String aKey)
  {
  	return mCommandResultSet.get (aKey);
  }
    
    
  
    protected List<String> mCmdResponse;
    
    public List<String> getCmdResponse ()
    {
      return mCmdResponse;
    }
  
    public String getCmdResponse (int aIndex)
    {
      return mCmdResponse.get (aIndex);
    }
  

	
	@Override
	public String toString ()
	{
		StringBuffer result = new StringBuffer ("{ ");
		
		  
    result.append ("Map<Object> CommandResultSet = "+mCommandResultSet+"; ");
  
  
    result.append ("List<String> CmdResponse = "+mCmdResponse+"; ");
  

		result.append ("}");
		
		return result.toString ();
	}
	
	
public DbCommandResultImpl ()
  {
		    
    mCommandResultSet = new HashMap<String, Object> ();
    
  
    mCmdResponse = new LinkedList<String> ();
    
  }
  
  public DbCommandResultImpl (Map<String, Object> aCommandResultSet, List<String> aCmdResponse)
  {

    mCommandResultSet = aCommandResultSet;
    
    mCmdResponse = aCmdResponse;
    
  }
  

    
		
  /**
   * A repeated key replaces its earlier value, so putting x and then y under k leaves k mapped to
   * y.
   */
  public void addToCommandResultSet (String aKey, Object aValue)
  {
  	if (mCommandResultSet == null)
  	{
  		mCommandResultSet = new HashMap<String, Object> ();
  	}
    mCommandResultSet.put (aKey, aValue);
  }
  
  
		
  public void addToCmdResponse (String aCmdResponse)
  {
  	if (mCmdResponse == null)
  	{
  		mCmdResponse = new LinkedList<String> ();
  	}
    mCmdResponse.add (aCmdResponse);
  }
  
  
}
