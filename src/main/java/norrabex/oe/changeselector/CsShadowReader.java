package norrabex.oe.changeselector;

import java.util.HashMap;

import norrabex.data.ShadowRow;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.ShadowTable;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;

/**
 * Reads the one shadow-table row that matches a change row's distribution key values, using a
 * query built by ShadowSqlCreator.
 */
public class CsShadowReader {

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(CsShadowReader.class);

	private ShadowTable			m_shadowTable;
	private String[] 			m_distKeys;
	private GdbcConnection 		m_conn;	// Need for Type info		
	private UserTable			m_usrTable; 
	private StatementExecutor	m_stmtExecutor;
	GdbcDatabaseTypes 			m_dbTypes = null;	
	ShadowSqlCreator			m_shadowSqlCreator = null;
	
	
	// Constructor
	public CsShadowReader(ShadowTable shadowTable, String[] distKeys, GdbcConnection conn, UserTable usrTable, 
					ShadowSqlCreator shadowSqlCreator, StatementExecutor stmtExecutor ) {
		m_shadowTable = shadowTable;
		m_distKeys = distKeys;
		m_conn = conn;
		m_usrTable = usrTable;
		// Database types are read once here and reused for every query, so the connection must
		// already be usable at construction.
		m_dbTypes = m_conn.getDatabaseTypes();
		m_shadowSqlCreator = shadowSqlCreator;
		m_stmtExecutor = stmtExecutor;
	}
	
	/*************************************************************************
	 * Method: readShadowRow
	 * 
	 *  Read the shadow row for the row being processed
	 *  
	 *  Returns
	 *  	shadow - ShadowRow object for the row to process
	 *  	null if no shadow row exists
	 ************************************************************************/
	public ShadowRow readShadowRow(HashMap<String,String> keyValueMap) throws GdbcSqlException
	{
		ShadowRow shadowRow = null;
		int nFirstShadow = 0;
	    GdbcStatement stmt = null;
	    GdbcResultSet shadowRowSet = null;
	    
	    // The query is built outside the try, so a failure while building it reaches the caller
	    // instead of being logged.
	    String sSql = m_shadowSqlCreator.getShadowQuery(m_shadowTable.getTableName() ,m_distKeys, 
	    											keyValueMap, m_usrTable, m_dbTypes);
		try
		{
			stmt = m_conn.createStatement();			
			stmt.setSql(sSql, GdbcStatement.SQL_QUERY );

			// Execute shadow Row query
			shadowRowSet = m_stmtExecutor.loggedQuery(stmt);
			// Only the first result row is used; any further matches are ignored.
			if (shadowRowSet.next() == false)
			{
				// No Shadow row
				nFirstShadow = 1;
			}
			else
			{
				nFirstShadow = 0;
				// Create shadowRow object
				shadowRow = new ShadowRow(shadowRowSet.getCharacter(3), shadowRowSet.getInt(2),
						shadowRowSet.getInt(4), shadowRowSet.getInt(6), shadowRowSet.getCharacter(5),
						shadowRowSet.getCharacter(7), nFirstShadow);				
			}
		} 
		catch (GdbcSqlException ge)
		{
			// A failed query is logged and rethrown, so the caller can tell it apart from a missing
			// shadow row.
			LOG.logError( ge.getMessage());
			throw ge;
		}
		finally
		{
			// The result set is closed before its statement.
			m_stmtExecutor.closeResultSet(shadowRowSet);
			m_stmtExecutor.closeStatement(stmt);
		}
		return shadowRow;
		
	} // end readShadowRow

	
}
