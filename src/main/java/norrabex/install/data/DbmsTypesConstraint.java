/*
 * Exposes the DBMS type codes a HostConstraint permits, taken once at construction; the
 * HostConstraint base returns null.
 */
package norrabex.install.data;

public final class DbmsTypesConstraint extends AbstractConstraint {
	private final int[] m_nPermittedDbmsTypes;

	public DbmsTypesConstraint(HostConstraint a_hostConstraint) {
		m_nPermittedDbmsTypes = a_hostConstraint.getPermittedDbmsTypes();
	}

	public int[] getPermittedDbmsTypes() {
		return m_nPermittedDbmsTypes;
	}
}
