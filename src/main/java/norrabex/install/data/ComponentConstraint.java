package norrabex.install.data;

/**
 * Class containing constraints for the component constraint.
 */
public final class ComponentConstraint
    extends AbstractConstraint
    implements ComponentConstants
{
	/**
	 * The component types that are permitted to be installed on this host.
	 */
	private int[] m_permittedCompTypes;

	/**
	 * The external component types that are permitted to be installed on this host.
	 */
	private int[] m_permittedExternalCompTypes;

	/**
	 * Constructor. The specified HostConstraint must not be <code>null</code>. This is used
	 * to set the permitted component types and permitted external component types.
	 */
	public ComponentConstraint(HostConstraint a_hostConstraint)
	{
		// The install directory is permitted and required for every host, with no default.
		setConstraint(ComponentConstants.COMP_DI_INSTALL_DIR);

		// On initial state, not permitted and not required
		setConstraint(ComponentConstants.COMP_DI_COMMAND_LIB, null, false, false);

		// If this is an AS400 install, this is actually permitted and required
		if (a_hostConstraint.isAs400Constraint())
		{
			// This must follow the hidden entry set above. The map put replaces that entry with a
			// permitted and required one.
			setConstraint(ComponentConstants.COMP_DI_COMMAND_LIB);
		}

		// The arrays are stored as the host constraint returns them. Nothing is copied here.
		m_permittedCompTypes = a_hostConstraint.getPermittedComponentTypes();
		m_permittedExternalCompTypes = 
			a_hostConstraint.getPermittedExternalComponentTypes();
		
		// The web monitor path is shown in the user interface but may be left unset.
		setConstraint(
			ComponentConstants.COMP_DI_WEBMONCON_PATH, 
			null, 
			true, 
			false);
	}

	/**
	 * Return the installable component types that may be installed by the installer.
	 * Note that different host types have different installable component types (see
	 * ComponentConstants interface). Note also that this
	 * method returns <u>all</u> currently installable component types. To get only
	 * those installable component types for the current host, call
	 * getPermittedComponentTypes. 
	 * 
	 * @return All component types.
	 */
	public int[] getAllComponentTypes()
	{
		// This is the shared constant array, so a change made by a caller would be seen
		// everywhere.
		return ComponentConstants.ALL_COMPONENTS;
	}

	/**
	 * Return the permitted component types for this host constraint.
	 * 
	 * @return The component types.
	 */
	public int[] getPermittedComponentTypes()
	{
		return m_permittedCompTypes;
	}

	/**
	 * Return the permitted external component types for this host constraint.
	 * 
	 * @return The external component types.
	 */
	public int[] getPermittedExternalComponentTypes()
	{
		return m_permittedExternalCompTypes;
	}
}
