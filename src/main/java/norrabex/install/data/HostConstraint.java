/*
 * Base for the constraints of one host-type family. It stores the family code and registers the
 * five remote-host keys on construction. The root password uses the four-argument setConstraint
 * overload, unlike the other keys. Its defaults, 256 for both memory values and null for each
 * permitted-type list, are non-final and package-private, so subclasses in this package may
 * replace them.
 */
package norrabex.install.data;

public abstract class HostConstraint extends AbstractConstraint implements
		HostConstants
{
	private final int m_nHostType;

	public HostConstraint(int a_nHostType)
	{
		m_nHostType = a_nHostType;
		setConstraint(HOST_DI_HOST_NAME);
		setConstraint(HOST_DI_HOST_TYPE);
		setConstraint(HOST_DI_REMOTE_USER_ID);
		setConstraint(HOST_DI_REMOTE_USER_PASSWORD);
		setConstraint(HOST_DI_ROOT_PASSWORD, null, false, false);
	}

	final boolean isUnixConstraint()
	{
		return (m_nHostType == HT_UNIX_LINUX);
	}

	final boolean isAs400Constraint()
	{
		return (m_nHostType == HT_AS400);
	}

	final boolean isMvsConstraint()
	{
		return (m_nHostType == HT_MVS);
	}

	String getDefaultMinMemory()
	{
		return "256";
	}

	String getDefaultMaxMemory()
	{
		return "256";
	}

	int[] getPermittedComponentTypes()
	{
		return null;
	}
	
	int[] getPermittedExternalComponentTypes()
	{
		return null;
	}

	int[] getPermittedDbmsTypes()
	{
		return null;
	}
}
