package norrabex.metadata;

/**
 * This class is used to check whether user has Admin Role.
 *
 */
public class AdminModelUserRole extends ModelUserRole {

	/**
	 * Always reports admin rights, with no check of its own.
	 */
	@Override
	public boolean isAdmin() {
		return true;
	}

}
