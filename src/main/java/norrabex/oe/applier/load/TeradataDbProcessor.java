package norrabex.oe.applier.load;

import java.util.ArrayList;
import java.util.List;

import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * A DbProcessor dealing with teradata-specific database interaction.
 */
final class TeradataDbProcessor extends DbProcessor
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(TeradataDbProcessor.class);

	/**
	 * Construct a processor given the target dbms and dbms user.
	 * 
	 * @param trgDbms the target dbms
	 * @param trgUser the target user
	 */
	TeradataDbProcessor(OmniServer trgDbms, DBMSUser trgUser)
	{
		super(trgDbms, trgUser);
	}


	/**
	 * Return the object names ("schema.table", each part trimmed) from the result of a query.
	 * 
	 * The first two columns are fetched as character data and trimmed before being joined.
	 * 
	 * @param sSql the Sql to query the database.
	 * @return the object names from the result of a query
	 */
	List<String> getSelectResults(String sSql)
	{
		// Never null: a query failure is rethrown unchecked rather than returned as a short result.
		List<String> results = new ArrayList<String>();
		GdbcStatement gdbcStmt = null;
		GdbcResultSet gdbcResult = null;

		try
		{
			gdbcStmt = m_gdbcConnection.createStatement();
			final Object[] msgArgs =
			{
				sSql
			};
			LOG.logInfo(omniMessages.msldExecutingSql(msgArgs));
			gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
			gdbcResult = gdbcStmt.executeQuery();
			while (gdbcResult.next())
			{
				String schemaName = gdbcResult.getCharacter(1);
				String tableName = gdbcResult.getCharacter(2);
				// Both parts are trimmed so padded CHAR values join cleanly, e.g. "SYS   " and "T1
				// " give "SYS.T1".
				String objectName = schemaName.trim() + "." + tableName.trim();
				results.add(objectName);
			}
			gdbcResult.close();
			gdbcStmt.close();
		}
		catch (GdbcSqlException except)
		{
			// Query errors are logged and rethrown unchecked.
			LOG.logError(except.getMessage());
			throw new RuntimeException(except.getMessage(), except);
		}
		finally
		{
			// Closes whatever the try block did not reach when an exception cut it short.
			try
			{
				if (gdbcResult != null)
				{
					gdbcResult.close();
				}
				if (gdbcStmt != null)
				{
					gdbcStmt.close();
				}
			}
			catch (GdbcSqlException e)
			{
				// A failed close is only logged, so the list is still returned.
				LOG.logWarning("Statement error occurred but is ignored; reason=" + e.getMessage());
			}
		}
		return results;
	}
}
