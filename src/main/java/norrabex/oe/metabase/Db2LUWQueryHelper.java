package norrabex.oe.metabase;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.oe.ListenerConnection;

/**
 * Query helper related specifically to IBM Db2 LUW
 */
class Db2LUWQueryHelper extends DatabaseQueryHelper {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(Db2LUWQueryHelper.class);

    /**
     * Appended to the base script path, giving <base>/usql for Db2 LUW scripts.
     */
    private static final String SQL_SCRIPT_SUBDIR_PATH = "/usql";

    @Override
    protected String getSqlScriptResourcePath() {
        // Install, upgrade and remove script names are resolved under this subdirectory.
        return super.getSqlScriptResourcePath() + SQL_SCRIPT_SUBDIR_PATH;
    }


    // The DBMS version is not retrieved; always returns an empty string.
    @Override
    protected String  retrieveDBMSVersion(ListenerConnection lsnrConn) throws OmniExceptions{
        return "";
    }

    // No user-exists query is provided; always returns an empty string.
    @Override
    public String getUserExistsQuery(String userName) {
        return "";
    }


    @Override
    protected boolean checkForCompiledObjectErrors(ListenerConnection lsnrConn, String queryStr, StringBuilder outputStr) throws OmniExceptions {
        // No compiled object error check is done; always reports success.
        return true;
    }
}
