/*
 * Base for source databases that adds a prepare-user-database command to AdministeredDatabase and
 * passes the database-specific query helper up unchanged.
 */
package norrabex.oe.metabase;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.oe.OmniMessage;

abstract class SourceDatabase extends AdministeredDatabase {
    /**
     * Logger object for this component. To increase the verbosity of messages logged by this component
     * modify the configuration for this component in the logging configuration properties file.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SourceDatabase.class);

    /**
     * Constructor
     *
     * @param databaseQueryHelper query helper object
     */
    public SourceDatabase(DatabaseQueryHelper databaseQueryHelper) {
        super(databaseQueryHelper);
    }

    /**
     * Does nothing here; SqlServerSourceDB overrides it to validate the arguments and run the
     * prepare scripts.
     */
    public void processPrepareUserDatabase(OmniMessage msg, StringBuilder outputStr) throws OmniExceptions {

    }

}
