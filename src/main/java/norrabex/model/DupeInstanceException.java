/*
 * Signals an attempt to create a second instance under a name already in use. Both constructors
 * build the message "Attempt to create duplicate instance of <type> with name: <name>", and one
 * also passes a context.
 */
package norrabex.model;

import norrabex.data.OmniExceptions;

public class DupeInstanceException extends OmniExceptions
{
	static final long serialVersionUID = -5327273889593571801L;

	public DupeInstanceException(String sContext, String sObjectType, String sObjectName)
	{
		super(sContext, "Attempt to create duplicate instance of " + sObjectType + " with name: " + sObjectName);
	}

	public DupeInstanceException(String sObjectType, String sObjectName)
	{
		super("Attempt to create duplicate instance of " + sObjectType + " with name: " + sObjectName);
	}
}
