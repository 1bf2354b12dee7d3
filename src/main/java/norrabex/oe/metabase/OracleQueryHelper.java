package norrabex.oe.metabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.ListenerConnection;

class OracleQueryHelper extends DatabaseQueryHelper
{
    public static final OmniLogger LOG =
        OmniLogger.getOmniLogger(OracleQueryHelper.class);

    private final String m_sqlScriptSubdirPath = "/osql";
    
    @Override
    protected String getSqlScriptResourcePath()
    {
        return super.getSqlScriptResourcePath() + m_sqlScriptSubdirPath;
    }

    /**
     * Returns a custom SQL statement that returns a count of how many users have
     * the specified user name.
     * 
     * @param userName 
     *         name of the user we're looking for
     * @return
     *         SQL statement that returns the a count of users with the given name
     */
    @Override
    public String getUserExistsQuery(String userName)
    {
        String query = "select count(*) from sys.all_users where username='[USERNAME]'";
        // Quotes in the name are doubled so it stays one literal. A null userName throws
        // NullPointerException.
        return query.replace("[USERNAME]", userName.replace("'", "''"));
    }
    
    /**
     * This method retrieves the actual DBMS version from database
     *  
     * @param lsnrConn
     * @return
     * @throws OmniExceptions
     */
    @Override
    protected String retrieveDBMSVersion(ListenerConnection lsnrConn)
        throws OmniExceptions
    {
        String query = "select value from sys.v_$parameter where name = 'compatible'";
        // Returns the 'compatible' parameter, which can differ from the running release.
        String resultStr = runQueryFetch1Row(lsnrConn, query);
        return resultStr;
    }
    
    /** 
     * Checks the specified SQL statement for compiled object creation/replacement
     * and runs the check against the database system tables (i.e. user_errors)
     * in order to determine if the compile operation succeeded.
     * 	 
     * @param queryStr
     *         the SQL statement that was run (well, it should be a
     *         "create xxx" here)
     * @param outputStr
     *         the output string we build for displaying the results to the user
     *         at the end of the RUNSQL command execution
     * @return
     *         success indicator
     */
    @Override
    protected boolean checkForCompiledObjectErrors(ListenerConnection lsnrConn,
                                                   String queryStr,
                                                   StringBuilder outputStr)
       throws OmniExceptions
   {
       boolean success = true;
       String createStr = "create ";

       // Only statements starting with "create " (any case, one space, no leading whitespace) are
       // checked. Anything else returns true.
       if (queryStr.length() > createStr.length() &&
           queryStr.substring(0, createStr.length()).
           compareToIgnoreCase(createStr) == 0)
       {
           // A "(" must follow the object name, so a statement without one is not matched and not
           // checked. Example: "CREATE OR REPLACE PROCEDURE s.p (" gives type PROCEDURE and name
           // p. The schema prefix is dropped.
           String patternRegexp =
               "(?i)CREATE\\s+(?:OR\\s+REPLACE\\s+)?" +
               "(PROCEDURE|FUNCTION|PACKAGE|PACKAGE\\s+BODY|TRIGGER)" +
               "\\s+(?:[^\\.\\s]+\\.)?(\\S+)\\s*\\(";
           Pattern objectNamePattern = Pattern.compile(patternRegexp);
           Matcher matcher = objectNamePattern.matcher(queryStr);

           if (matcher.find())
           {
               String objectName = matcher.group(2);
               String objectType = matcher.group(1);

               // Group 1 can hold PACKAGE and BODY separated by any whitespace. It is rewritten
               // with a single space to match user_errors.type.
               if (objectType.toUpperCase().endsWith("BODY"))
               {
                   objectType = "PACKAGE BODY";
               }

               LOG.logDebug("Checking creation errors for " + objectType +
                   ": \"" + objectName + "\"");

               String checkCompilationErrorsSql = "select * from user_errors " +
                   "where name = '" + objectName.toUpperCase() + "' " +
                   "and type = '" + objectType.toUpperCase() + "'";
               LOG.logDebug(checkCompilationErrorsSql);

               try
               {
                   int stmt = lsnrConn.allocateStatement();
                   LOG.logSqlDebug("About to execute SQL: " +
                       checkCompilationErrorsSql);
                   lsnrConn.execute(stmt, checkCompilationErrorsSql);
                   String sResult = lsnrConn.fetch(stmt, 100);
                   LOG.logSqlDebug("Query result: " + sResult);

                   // Error rows are only reported in outputStr. success stays true; only a
                   // database exception makes it false.
                   if (!sResult.isEmpty())
                   {
                       outputStr.append("*** ERROR ***" +
                           Constants.sNEWLINE);
                       outputStr.append("Compiled object error: " +
                           sResult + Constants.sNEWLINE);
                   }

                   lsnrConn.freeStatement(stmt);
               }
               catch (GdbcSqlException e)
               {
                   outputStr.append("*** ERROR ***" +
                       Constants.sNEWLINE);
                   outputStr.append("RUNSQL execute error: " +
                       e.getMessage() + Constants.sNEWLINE);
                   success = false;
               }
           }
       }

       return success;
   }
}
