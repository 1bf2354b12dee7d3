/*
 * Dispatches administrative requests carried in an OmniMessage to a database-specific handler and
 * writes the outcome back onto the same message. Each public entry point reads the subcommand from
 * argument 0 and the --jdbctype value, and turns that value into a DBMS type code through
 * GenericURL. It picks a handler class from the code and calls the method that matches the
 * subcommand. Failures become text instead of propagating: handlers append to a shared
 * StringBuilder, OmniExceptions messages are appended too, and the message always receives that
 * text as its response, with the error flag set when anything failed.
 */
package norrabex.oe.metabase;

import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GenericURL;
import norrabex.gdbc.URLItf;
import norrabex.msg.OmniLogger;
import norrabex.oe.OmniMessage;

public class AdminOperationHelper {

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(AdminOperationHelper.class);

    /**
     * Never lets OmniExceptions escape, since they are caught below, so callers learn the result
     * only from the response and error flag set on msg.
     */
    public static void processMetabaseOperationRequest(OmniMessage msg) {
        final StringBuilder outputStr = new StringBuilder();
        boolean success = true;
        try {
            String sSubcommand = msg.getArgument(0);
            String sJdbcType = msg.getArgumentValue("--jdbctype");
            // Checked before a handler is chosen, so a missing type is reported even when the
            // subcommand is empty or unknown.
            if (sJdbcType == null) throw new OmniExceptions("Missing required parameter: --jdbctype");
            DBMetabase dbMetabase = setupMetabaseInstance(sJdbcType);
            // Matching is case-insensitive, so "install" and "Install" both reach
            // processInstallMetabase; an empty argument hits the "" case, and anything else is
            // echoed back in the error text.
            switch (sSubcommand.toUpperCase()) {
                case "INSTALL": {
                    dbMetabase.processInstallMetabase(msg, outputStr);
                    break;
                }
                case "UPGRADE": {
                    dbMetabase.processUpgradeMetabase(msg, outputStr);
                    break;
                }
                case "REMOVE": {
                    dbMetabase.processRemoveMetabase(msg, outputStr);
                    break;
                }
                case "PREPAREUSERDB": {
                    // For handlers that do not override processPrepareUserDatabase this reaches an
                    // empty default, so the request succeeds with no output.
                    dbMetabase.processPrepareUserDatabase(msg, outputStr);
                    break;
                }
                case "VERSION": {
                    dbMetabase.processVersion(msg, outputStr);
                    break;
                }
                case "": {
                    outputStr.append("Missing metabase operation");
                    success = false;
                    break;
                }
                default: {
                    outputStr.append("Unknown operation requested: ").append(sSubcommand);
                    success = false;
                    break;
                }
            }
        }
        catch (OmniExceptions e) {
            outputStr.append(e.getMessage());
            success = false;
        }
        // Reached on both paths, so any output a handler appended before throwing is kept ahead of
        // the exception message.
        msg.setResponse(outputStr.toString());
        msg.setError(! success);
    }

    /**
     * Maps the type code to a fresh handler: a jdbctype resolving to code 11 yields
     * PostgresMetabase, while an unlisted code such as 2 fails with "not supported yet" carrying
     * the raw jdbctype text.
     */
    private static DBMetabase setupMetabaseInstance(String sJdbcType) throws OmniExceptions {
        int dbmsType = getDBMSType(sJdbcType);

        DBMetabase metabaseObj;
        switch (dbmsType) {
            case 11: {
                metabaseObj = new PostgresMetabase();
                break;
            }
            case 1: {
                metabaseObj = new OracleMetabase();
                break;
            }
            case 3: {
                metabaseObj = new SqlServerMetabase();
                break;
            }
            case 7: {
                metabaseObj = new Db2LUWMetabase();
                break;
            }
            case 5: {
                metabaseObj = new IBMiMetabase();
                break;
            }
            default: {
                throw new OmniExceptions("Database " + sJdbcType + " is not supported yet");
            }
        }
        return metabaseObj;
    }

    /**
     * Only the jdbctype string varies here; the other constructor arguments are fixed text. A
     * GdbcSqlException for an unrecognised type is rethrown as OmniExceptions, so the caller
     * reports it as response text.
     */
    private static int getDBMSType(String sJdbcType) throws OmniExceptions {
        URLItf url = null;
        try {
            url = new GenericURL(sJdbcType, "host", "port", "server", "database", null);
        }
        catch (GdbcSqlException e) {
            throw new OmniExceptions(e.getMessage());
        }
        return url.getDBMSType();
    }

    public static void processSourceDatabasePreparationRequest(OmniMessage msg) {
        final StringBuilder outputStr = new StringBuilder();
        boolean success = true;
        try {
            String sSubcommand = msg.getArgument(0);
            String sJdbcType = msg.getArgumentValue("--jdbctype");
            if (sJdbcType == null) throw new OmniExceptions("Missing required parameter: --jdbctype");
            SourceDatabase sourceDB = setupSourceDatabaseInstance(sJdbcType);
            // Type code 1 yields a null handler, so the switch is skipped and the request returns
            // success with an empty response whatever the subcommand.
            if (sourceDB != null) {
                switch (sSubcommand.toUpperCase()) {
                    case "PREPARE": {
                        sourceDB.processPrepareUserDatabase(msg, outputStr);
                        break;
                    }
                    case "": {
                        outputStr.append("Missing operation argument");
                        success = false;
                        break;
                    }
                    default: {
                        outputStr.append("Unknown operation requested: ").append(sSubcommand);
                        success = false;
                        break;
                    }
                }
            }
        }
        catch (OmniExceptions e) {
            outputStr.append(e.getMessage());
            success = false;
        }
        msg.setResponse(outputStr.toString());
        msg.setError(! success);
    }

    /**
     * Narrower than setupMetabaseInstance: only codes 1 and 3 are accepted, and only 3 produces a
     * real handler, SqlServerSourceDB.
     */
    private static SourceDatabase setupSourceDatabaseInstance(String sJdbcType) throws OmniExceptions {
        int dbmsType = getDBMSType(sJdbcType);

        SourceDatabase sourceDB;
        switch (dbmsType) {
            case 1: {
                sourceDB = null;
                break;
            }
            case 3: {
                sourceDB = new SqlServerSourceDB();
                break;
            }
            default: {
                throw new OmniExceptions("Database " + sJdbcType + " is not supported yet");
            }
        }
        return sourceDB;
    }
}
