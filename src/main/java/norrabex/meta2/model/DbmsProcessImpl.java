/*
 * Adds a process-type check and a "process@server" naming form to the base DBMS process class.
 */
package norrabex.meta2.model;

import norrabex.meta2.model.generated.impl.DbmsProcessImplBase;

public class DbmsProcessImpl extends DbmsProcessImplBase {

	@Override
	public boolean isCs() {
		return "CS".equals(mType);
	}

	@Override
	public String getNameWithServer() {
		return getNameWithServer(mServer.getLabel(),getName());
	}

	public static String getNameWithServer(String aServer, String aProcess) {
		// The server comes first among the arguments but last in the result, so ("srv", "p1")
		// gives "p1@srv".
		return aProcess + "@" + aServer;
	}
}
