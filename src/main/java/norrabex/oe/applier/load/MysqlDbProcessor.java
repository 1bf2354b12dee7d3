/*
 * Builds a MySQL DbProcessor by passing the server and DBMS user straight to DbProcessor, with no
 * added behaviour.
 */
package norrabex.oe.applier.load;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

/**
 * MySQL specific subclass of DbProcessor.
 *
 */
public class MysqlDbProcessor extends DbProcessor
{
	public final static OmniLogger LOG = OmniLogger
      .getOmniLogger(MysqlDbProcessor.class); 

	MysqlDbProcessor
	(
		OmniServer  server,
		DBMSUser    dbmsUser
	)
	{
		super(server, dbmsUser);
	}
}
