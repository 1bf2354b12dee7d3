/*
 * Builds a DbProcessor for a PostgreSQL server and user; all behaviour comes from the base class.
 */
package norrabex.oe.applier.load;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

public class PostgreSQLDbProcessor extends DbProcessor {
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgreSQLDbProcessor.class);

    PostgreSQLDbProcessor(OmniServer server, DBMSUser user) {
        super(server, user);
    }
}
