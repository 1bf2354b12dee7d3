/*
 * Registers the listener constraints when constructed: the port defaults to 1701, and the
 * connection type is also registered.
 */
package norrabex.install.data;

public final class ListenerConstraint extends AbstractConstraint implements ListenerConstants

{

	public ListenerConstraint() {

		setConstraint(LISTEN_DI_PORT, DEFAULT_LIST_PORT);
		setConstraint(LISTEN_DI_CONN_TYPE);
	}

}
