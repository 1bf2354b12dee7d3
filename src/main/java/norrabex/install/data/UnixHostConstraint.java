package norrabex.install.data;

/** The UnixHostConstraint class conatains constraint data for UN*X hosts.
  */
public final class UnixHostConstraint extends HostConstraint {

	/** Creates the constraint data for a UN*X host (host type 1),
	 * including the root password constraint.
	 */
	public UnixHostConstraint() {
		// Host type 1 marks a UNIX host; MvsHostConstraint uses 3.
		super(HT_UNIX_LINUX);
		// The root password constraint starts with no default value.
		setConstraint("di.root.password",	null, true, false);
	}

	/** Return the permitted component types for this host
	  * @return internalCompIds The list of component ids
	  */
	int[] getPermittedComponentTypes() {
		return ComponentConstants.UNIX_INSTALL_COMPONENTS;
	}

	int[] getPermittedExternalComponentTypes() {
		return ComponentConstants.UNIX_EXTERNAL_COMPONENTS;
	}

	int[] getPermittedDbmsTypes() {
		return DbmsConstants.UNIX_PERMITTED_DBMS;
	}
}
