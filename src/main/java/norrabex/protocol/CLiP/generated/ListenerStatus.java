/*
 * Adds no members to Status and only gives it a distinct type name.
 */
package norrabex.protocol.CLiP.generated;

public interface ListenerStatus
	extends Status
{
	
  
}
