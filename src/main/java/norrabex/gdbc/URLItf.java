/*
 * Lists what the driver reads from a parsed connection URL: host, port and server, the first and
 * default database and whether the URL names one, transaction and isolation traits, the DBMS type
 * code, extra connect properties, and the matching database info and driver objects.
 */
package norrabex.gdbc;

import java.util.Properties;

/*-------------------------------------------------------------------------
 * Interface:	URLItf
 *
 * Purpose:	Methods provided by every URL.
 *-------------------------------------------------------------------------
 */
public interface URLItf {
	String	    getHost();
    String      getPort();
    String		getServer();
    String		getInitialDatabaseName();
    String		getDefaultDatabaseName();
    boolean     isDatabaseNameInURL();
    boolean     areTransactionsSupportedAfterInitialConnect();
    boolean     isDefaultIsolationReadUncommitted();
	int			getDBMSType();
	Properties  getAdditionalConnectProperties();
    GdbcDatabaseInfo getDatabaseInfo();
    GdbcDriver  getGdbcDriver();
}
