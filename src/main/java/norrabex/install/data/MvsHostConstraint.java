package norrabex.install.data;

/** The MvsHostConstraint class conatains constraint data for MVS hosts.
  */
public final class MvsHostConstraint extends HostConstraint {

	/** Creates the constraint data for an MVS host (host type 3).
	 */
	public MvsHostConstraint() {
		super(HT_MVS);
	}

	/** Return the permitted component types for this host
	  * @return internalCompIds The list of component ids
	  */
	int[] getPermittedComponentTypes() {
		// Returns the shared constant array itself, so callers must not change its entries.
		return ComponentConstants.MVS_INSTALL_COMPONENTS;
	}

	int[] getPermittedDbmsTypes() {
		return DbmsConstants.MVS_PERMITTED_DBMS;
	}
}
