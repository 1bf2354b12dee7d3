/*
 * Supplies the PostgreSQL-specific pieces that DBMetabase relies on. Scripts are found under a
 * path ending in /pgsql, and a rule turns a GdbcSqlException into pass or fail by its SQL state.
 * The version lookup, the user-exists query and the compiled-object check return fixed values.
 */
package norrabex.oe.metabase;

import java.util.Set;

import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.ListenerConnection;

/**
 *  This class (and its child classes) contain database-specific query strings
 *  and other strings and methods that commands can refer to, so that commands can
 *  work for more than one database.
 *  The class DBMetabase contains an instance of this "helper" class.
 */
public class PostgresQueryHelper extends DatabaseQueryHelper {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresQueryHelper.class);
    private static final String SQL_SCRIPT_SUBDIR_PATH = "/pgsql";

    @Override
    protected String getSqlScriptResourcePath() {
        // Returns the base class's script path with /pgsql appended.
        return super.getSqlScriptResourcePath() + SQL_SCRIPT_SUBDIR_PATH;
    }

    @Override
    protected String retrieveDBMSVersion(ListenerConnection lsnrConn) throws OmniExceptions {
        return "";
    }

    @Override
    public String getUserExistsQuery(String userName){
        return "";
    }

    @Override
    protected boolean checkForCompiledObjectErrors(ListenerConnection lsnrConn, String queryStr,
                                                         StringBuilder outputStr) throws OmniExceptions {
        return true;
    }

    @Override
    public boolean getErrorCodeStatus(GdbcSqlException e, StringBuilder outputStr,
                                            Set<String> ignoredErrors) {
        Boolean success = true;

        // The SQL state, not the vendor error number, is the key. An ignored failure is logged at
        // debug level and reported as success; anything else is appended to outputStr under an
        // ERROR banner and returns false.
        String errorCode = e.getSQLState();

        if (!ignoredErrors.contains(errorCode)) {
            outputStr.append("*** ERROR *** " + Constants.sNEWLINE + e.getMessage() + Constants.sNEWLINE);
            success = false;
        } else {
            LOG.logDebug("Ignored error: " + e.getMessage() + Constants.sNEWLINE);
        }
        return success;
    }

}
