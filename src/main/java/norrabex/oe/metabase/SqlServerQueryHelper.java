/*
 * Supplies the SQL Server pieces for the shared metabase code. Scripts come from an /mssql
 * subpath, and the DBMS version is cut down to major.minor from the server's version banner. The
 * user-exists query and the compiled-object check return fixed values.
 */
package norrabex.oe.metabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.oe.ListenerConnection;

/**
 *  This class (and its child classes) contain database-specific query strings
 *  and other strings and methods that commands can refer to, so that commands can
 *  work for more than one database.
 *  The class DBMetabase contains an instance of this "helper" class.
 */
class SqlServerQueryHelper extends DatabaseQueryHelper {
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlServerQueryHelper.class);
    private final String m_sqlScriptSubdirPath = "/mssql";

    @Override
    protected String getSqlScriptResourcePath()
    {
        // Returns the base class's script path with /mssql appended.
        return super.getSqlScriptResourcePath() + m_sqlScriptSubdirPath;
    }

    @Override
    public String getUserExistsQuery(String userName)
    {
        return "";
    }

    @Override
    protected boolean checkForCompiledObjectErrors(ListenerConnection lsnrConn, String queryStr,
                                                   StringBuilder outputStr) throws OmniExceptions
    {
        boolean success = true;
        return success;
    }

    /**
     * Method to query SQL Server for its version. Assumes that a connection has already been established.
     * The returned version string is used to tailor SQL operations based on the version value.
     *
     * @param lsnrConn connection to db of interest
     * @return DB version string
     * @throws OmniExceptions if any error occures
     */
    @Override
    protected String retrieveDBMSVersion(ListenerConnection lsnrConn) throws OmniExceptions
    {
        String versionStr;      // Fully qualified version identifier

        // Against SQL Server retrieve version
        String query = "select @@version";
        // Only the first row is used; if no dotted version appears anywhere in it, the method
        // throws instead of returning a partial version.
        String resultStr = runQueryFetch1Row(lsnrConn, query);

        // SQL Server returns the full version text, e.g.:
        // EX: Microsoft SQL Server 2012 (SP1) - 11.0.3412.0 (X64) Aug 29 2014 17:17:10 Copyright (c) Microsoft Corporation Express Edition with Advanced Services (64-bit) on Windows NT 6.3 <X64> (Build 9600: ) (Hypervisor)

        // We only care about the major/minor format -- for comparisons
        String versionRegex = "(\\d+)\\.(\\d+)\\.\\d+";
        // The regex needs three dot-separated numbers, so plain years and two-part numbers such as
        // 6.3 never match, and find() stops at the first match. In the sample banner that is
        // 11.0.3412, giving groups 11 and 0.
        Pattern versionPattern = Pattern.compile(versionRegex);
        Matcher versionMatcher = versionPattern.matcher(resultStr);

        if (versionMatcher.find()) {
            String major = versionMatcher.group(1);
            String minor = versionMatcher.group(2);

            // Builds for example 11.0, which SqlServerSourceDB compares against 9.0; the build and
            // revision parts are dropped.
            versionStr = major + '.' + minor;
        } else {
            throw new OmniExceptions("Failed to determine SQL Server version from response: " + resultStr);
        }

        return versionStr;
    }

}
