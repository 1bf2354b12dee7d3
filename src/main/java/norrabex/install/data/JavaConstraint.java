package norrabex.install.data;

/** The JavaConstraint class conatains operating system specific constraint data.
  * Add operting system specific constraints and default values here.
  */

public class JavaConstraint extends AbstractConstraint implements JavaConstants {
	// MEMBER VARIABLES
	private final HostConstraint m_hostConstraint;

	/**
	 * Seeds both memory constraints from the host defaults, so the host constraint must be fully
	 * built before this one.
	 */
	public JavaConstraint(HostConstraint a_hostConstraint) {
		m_hostConstraint = a_hostConstraint;
		setConstraint("di.min.memory",	a_hostConstraint.getDefaultMinMemory());
		setConstraint("di.max.memory",	a_hostConstraint.getDefaultMaxMemory());
	}
}
