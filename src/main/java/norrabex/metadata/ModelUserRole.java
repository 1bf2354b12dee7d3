/*
 * Abstract role type; ADMIN_ROLE and USER_ROLE are the shared instances that ModelUser.getRole
 * hands out.
 */
package norrabex.metadata;

public abstract class ModelUserRole
{
	
	public abstract boolean isAdmin();
	
	public static final AdminModelUserRole ADMIN_ROLE = new AdminModelUserRole();
	public static final UserModelUserRole USER_ROLE = new UserModelUserRole();
	
}
