/*
 * Runs SQL through a ListenerConnection: it loads SQL script resources from the classpath, strips
 * comments, substitutes parameters, splits the text on a delimiter and executes each statement,
 * collecting a text log in outputStr and a pass/fail result. Subclasses supply the DBMS version
 * lookup, the user-exists query and the compiled-object error check, and may override the
 * reformatting hooks. runScriptList drives readAndExecuteScript once per script, and
 * getErrorCodeStatus decides whether a native error code counts as a failure. The small query
 * helpers each allocate a statement, execute it, fetch one result and free the statement in a
 * finally block.
 */
package norrabex.oe.metabase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.oe.Constants;
import norrabex.oe.ListenerConnection;

abstract class DatabaseQueryHelper {
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(DatabaseQueryHelper.class);
    
    private final String m_sqlScriptPath = "/norrabex/metabasesql";
    /**
     * Cached per instance; stays null until the first getDBMSVersion call.
     */
    private String m_DBMSVersionStr;
    
    protected abstract String retrieveDBMSVersion(ListenerConnection lsnrConn) throws OmniExceptions;

    protected String getDBMSVersion(ListenerConnection lsnrConn) throws OmniExceptions {
    	// If retrieveDBMSVersion returns null, nothing is cached and the next call queries again.
    	if( m_DBMSVersionStr == null )
    		m_DBMSVersionStr = retrieveDBMSVersion( lsnrConn );
    	return m_DBMSVersionStr;
    }
    
    public abstract String getUserExistsQuery(final String userName);
    
	public boolean doesUserExist( ListenerConnection lsnrConn, String rpUser ) throws OmniExceptions
	{
		// The name is upper-cased before the subclass builds its query, and a count above zero
		// means the user exists; SQL failures surface as OmniExceptions because errors are not
		// ignored here.
		int count = runCountTypeSql( lsnrConn, getUserExistsQuery( rpUser.toUpperCase() ) );
		return ( count > 0 );
	}
    
    /**
     * Returning false sends every statement to runSimpleSql; a subclass returning true must run
     * the statement itself in executeAsNeeded4DB, whose default does nothing.
     */
    protected boolean needsReformatting(String sqlStatement) {
        return false;
    }

    protected void executeAsNeeded4DB(String sqlStatement) throws OmniExceptions {
        // overwrite to use
    }
    
    protected String getSqlScriptResourcePath() {
        return m_sqlScriptPath;
    }

    protected abstract boolean checkForCompiledObjectErrors( ListenerConnection lsnrConn, String scriptFileName, StringBuilder outputStr ) throws OmniExceptions;
    
    /**
     * Returns false if the resource is missing, any statement hits an error not in its ignore set,
     * or the compiled-object check fails; later statements still run after a failure, and
     * paramsMap must not be null.
     */
    public boolean readAndExecuteScript(ListenerConnection lsnrConn, String scriptResourceName, String sDelim,
            Set<String> sErr, Set<String> sDropErrors, boolean bCommitAfterScriptFile, Map<String, String> paramsMap,
            StringBuilder outputStr) throws OmniExceptions {
        boolean success = true;
        String sqlPath = getSqlScriptResourcePath() + "/" + scriptResourceName;

        String scriptStr = "";
        InputStream inputStream = getClass().getResourceAsStream(sqlPath);
        if (inputStream != null) {
            // lines() drops each line terminator, so joining with "\n" gives the later regexes
            // uniform line breaks.
            scriptStr = new BufferedReader(new InputStreamReader(inputStream)).lines()
                    .collect(Collectors.joining("\n"));
            outputStr.append(Constants.sNEWLINE + ">>> Running SQL script: " + scriptResourceName + Constants.sNEWLINE);
            LOG.logDebug("Successfully read resource: " + sqlPath);

            // Clear out all comments.
            String multilineBlockCommentRegex = "/\\*+[^*]*\\*+(?:[^/*][^*]*\\*+)*/";
            String lineComment = "(?m)--.*$";
            String leadingSpace = "(?m)^\\s+";
            String leadingNewLine = "(?m)^(?:\\r?\\n)+";
            String trailingSpace = "(?m)\\s+$";
            scriptStr = scriptStr.replaceAll(multilineBlockCommentRegex, "");
            scriptStr = scriptStr.replaceAll(lineComment, "");

            // Replace all of our predefined params in the script.
            for (String key : paramsMap.keySet()) {
                // Quoting makes keys with regex metacharacters match literally; every occurrence
                // is replaced, and a key with a null value stays in the script as written.
                String regexKey = Pattern.quote(key);

                String value = paramsMap.get(key);
                if (value != null) {
                    // Allows us to have '\' and '$' in our replacement.
                    String replaceValue = Matcher.quoteReplacement(value);

                    scriptStr = scriptStr.replaceAll(regexKey, replaceValue);
                }
            }

            // Strip out comments and any leading/trailing line shenanigans that may have
            // been left over from the replacement operations.
            scriptStr = scriptStr.replaceAll(lineComment, "");
            // Leading blank lines are removed so a DELIM line becomes the first line; the
            // trailing-space pass also eats blank lines, since \s matches newlines, so "a  \n\nb"
            // becomes "a\nb".
            scriptStr = scriptStr.replaceAll(leadingNewLine, "");
            scriptStr = scriptStr.replaceAll(trailingSpace, "");

            // Grab the first line.
            String[] splitScript = scriptStr.split("\\r?\\n", 2);

            // Check to see if a custom delimiter has been set for this file.
            String delimRegex = "(?m)^DELIM=(.*+)$";
            Pattern delimPattern = Pattern.compile(delimRegex);
            Matcher delimMatcher = delimPattern.matcher(splitScript[0]);
            // Only the first line is checked; for "DELIM=/" the delimiter becomes "/" for this
            // script alone and that line is dropped from the statements.
            if (delimMatcher.find()) {
                sDelim = delimMatcher.group(1);
                scriptStr = splitScript[1];
                LOG.logDebug("Using delimiter: \"" + sDelim + "\"");
            }

            // Regex for properly splitting SqlScript files using its delimiter.
            String trimmedDelim = sDelim.replaceAll(leadingNewLine, "");

            // Couple scenarios given these two lines.
            //
            // Delimiter supplied contained multiple leading newlines. It will
            // be the case that the Delim would have all of the leading newlines
            // stripped off whereas a regular delim with no new lines would remain
            // the same.
            //
            // Delimiter supplied has no leading newlines, then both Delim and
            // trimmedDelim would be the same.
            String leadingNewLineRegex = "(?:\\r?\\n)*";
            // For a delimiter "\n/", trimming gives "/", the strings differ, and at least one
            // newline must precede "/", so a slash in the middle of a line does not split; a plain
            // ";" splits "a;b" with no newline.
            if (!sDelim.equals(trimmedDelim)) {
                leadingNewLineRegex = "(?:\\r?\\n)+";
            }

            // Strip off any trailing spaces after our delimiter
            trimmedDelim = trimmedDelim.replaceAll(trailingSpace, "");
            String optionalNewLineRegex = "(?:\\r?\\n)*";
            // With ";" this yields (?:\r?\n)*\Q;\E(?:\r?\n)*, so the newlines around the delimiter
            // are consumed along with it and "x;\ny" splits into "x" and "y".
            String delimiterRegex = leadingNewLineRegex + Pattern.quote(trimmedDelim) + optionalNewLineRegex;

            // String.split drops trailing empty strings, so a delimiter at the end of the script
            // adds no empty statement.
            List<String> sqlStatements = new ArrayList<String>(Arrays.asList(scriptStr.split(delimiterRegex)));

            if (bCommitAfterScriptFile) {
                // One commit per script, added after its statements and run through the same loop
                // and error handling.
                sqlStatements.add("commit");
            }

            // Run through all of our statements in our SQL file.
            // IE if our script had 2 SQL statements, ex:
            //
            // create table a();
            // ;
            // create table b();
            //
            // Then our sqlStatements list would have:
            // 		statement[0] -> "create table a();"
            // 		statement[1] -> "create table b();"
            //
            for (String statement : sqlStatements) {
                // ";" is echoed after each statement whatever delimiter was used for splitting.
                outputStr.append(statement + ";" + Constants.sNEWLINE);
                try {
                	if( needsReformatting( statement ))
                		executeAsNeeded4DB( statement );
                	else
                		runSimpleSql( lsnrConn, statement );
                	// The compiled-object check runs only when execution did not throw.
                	if( ! checkForCompiledObjectErrors( lsnrConn, statement, outputStr ))
                		success = false;
                } catch (GdbcSqlException e) {
                    Set<String> ignoredErrors = sErr;
                    // Statements starting with DROP and whitespace, in any case, use the separate
                    // drop ignore set.
                    if (statement.matches("(?im)^\\s*DROP\\s.*$")) {
                        ignoredErrors = sDropErrors;
                    }
                    // With &=, a single failure keeps success false for the rest of the script.
                    success &= getErrorCodeStatus(e, outputStr, ignoredErrors);
                }
            }
        } else {
            // A missing resource runs no statements and reports the failure in outputStr.
            success = false;
            String errorMsg = "Error opening resource: " + sqlPath + Constants.sNEWLINE;
            outputStr.append(errorMsg);
            LOG.logDebug("Error opening resource: " + sqlPath);
        }
        return success;
    }

    /**
     * The native code is compared as decimal text, so a set holding "942" ignores error 942 and
     * returns true; any code not in the set logs the message to outputStr and returns false.
     */
    public boolean getErrorCodeStatus(GdbcSqlException e, StringBuilder outputStr, Set<String> ignoredErrors) {
        Boolean success = true;
        int errorCode = e.getNativeErrorCode();

        if (!ignoredErrors.contains(Integer.toString(errorCode))) {
            outputStr.append("*** ERROR *** " + Constants.sNEWLINE + e.getMessage() + Constants.sNEWLINE);
            success = false;
        } else {
            LOG.logDebug("Ignored error: " + e.getMessage() + Constants.sNEWLINE);
        }

        return success;
    }
    
    public void runScriptList( ListenerConnection lsnrConn, List<ScriptSpec> scriptList, Set<String> sErr, Set<String> sDropErrors,
            boolean bCommitAfterScriptFile, Map<String, String> paramsMap, StringBuilder outputStr, List<String>failedScripts ) throws OmniExceptions
    {
    	// Every script runs even after an earlier one fails; failed names are added in list order,
    	// and all scripts share the same parameters and ignore sets.
    	for( ScriptSpec script :scriptList ) {
    		if( ! readAndExecuteScript( lsnrConn, script.scriptName, script.scriptDelimiter, sErr,  sDropErrors,  bCommitAfterScriptFile, paramsMap, outputStr) )
    			failedScripts.add( script.scriptName );
    	}
    }

    /**
     * The statement handle is freed in finally, and a GdbcSqlException passes to the caller, whose
     * catch applies the ignore sets.
     */
    private void runSimpleSql( ListenerConnection lsnrConn, String query ) throws GdbcSqlException, OmniExceptions {
    	// Run the SQL statement
    	int stmt = lsnrConn.allocateStatement();
    	LOG.logSqlDebug( "About to execute SQL: " + query );
    	try {
    		lsnrConn.execute( stmt, query );
    	} finally {
    		lsnrConn.freeStatement( stmt );
    	}
    }
    
	protected int runCountTypeSql(ListenerConnection lsnrConn, String query) throws OmniExceptions
	{
		return runCountTypeSql( lsnrConn, query, false );
	}
	
    /**
     * The fetched text is trimmed and parsed as an int; an ignored SQL error returns 0, while a
     * parse failure always becomes an OmniExceptions.
     */
    protected int runCountTypeSql( ListenerConnection lsnrConn, String query, boolean ignoreErrors ) throws OmniExceptions {
    	int result = 0;
    	try {
	    	// Run the SQL statement
	    	int stmt = lsnrConn.allocateStatement();
	    	try {
	    	LOG.logSqlDebug( "About to execute SQL: " + query );
	    	lsnrConn.execute( stmt, query );
	    	String sResult = lsnrConn.fetch( stmt, 1 );
	    	result = Integer.parseInt( sResult.trim() );
	    	LOG.logSqlDebug( "Query result: " + sResult);
	    	} finally {
	    	lsnrConn.freeStatement( stmt );
	    	}
    	}
    	catch (GdbcSqlException e) {
    		if(!ignoreErrors)
    			throw new OmniExceptions( "RUNSQL execute error: " + e.getMessage() );
    	}
    	catch (NumberFormatException e ) {
    		throw new OmniExceptions( "Conversion error: " + e.getMessage() );
    	}
    	return result;
    }
    
	protected String runQueryFetch1Row(ListenerConnection lsnrConn, String query) throws OmniExceptions
	{
		return runQueryFetch1Row( lsnrConn, query, -1 );
	}
	
    protected String runQueryFetch1Row( ListenerConnection lsnrConn, String query, int ignoredErrorCode ) throws OmniExceptions {
    	String resultStr = "";
    	
    	// Run the SQL statement
    	try {
	    	int stmt = lsnrConn.allocateStatement();
	    	try {
	    	LOG.logSqlDebug( "About to execute SQL: " + query );
	    	lsnrConn.execute( stmt, query );
	    	resultStr = lsnrConn.fetch( stmt, 1 ).trim();
	    	LOG.logSqlDebug( "Query result: " + resultStr );
	    	} finally {
	    	lsnrConn.freeStatement( stmt );
	    	}
    	}
    	catch (GdbcSqlException e) {
    		// -1 means no code is ignored; otherwise only the matching native code is swallowed,
    		// and the method returns "".
    		if( ignoredErrorCode == -1 || e.getNativeErrorCode() != ignoredErrorCode )
    			throw new OmniExceptions( "RUNSQL execute error: " + e.getMessage() );
    	}
    	
    	return resultStr;
    }
}
