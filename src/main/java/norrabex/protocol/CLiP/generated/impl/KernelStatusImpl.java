/*
 * Takes its fields and accessors from StatusImpl, and the four-argument constructor passes name,
 * revision, date and the component set straight to it.
 */
package norrabex.protocol.CLiP.generated.impl;

import java.util.Set;

import norrabex.protocol.CLiP.generated.ComponentStatus;
import norrabex.protocol.CLiP.generated.KernelStatus;

public class KernelStatusImpl 
	extends StatusImpl
	implements KernelStatus
{
	

	
	@Override
	public String toString ()
	{
		// No fields are appended, so every instance prints as { } whatever the inherited fields
		// hold.
		StringBuffer result = new StringBuffer ("{ ");
		
		
		
		result.append ("}");
		
		return result.toString ();
	}
	
	
public KernelStatusImpl ()
  {
		  }
  
  public KernelStatusImpl (String aName, String aRevision, String aDate, Set<ComponentStatus> aComponentStatus)
  {

    super (aName, aRevision, aDate, aComponentStatus);
    
  }
  

    
}
