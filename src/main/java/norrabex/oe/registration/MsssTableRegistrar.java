/*
 * Adapts the Sybase table registrar to Microsoft SQL Server. The constructor gives the superclass
 * a SQL Server DBMS environment and copies two component properties that control trigger creation
 * and transaction row pooling. The pool-size getters require SQL Server metabase info.
 * loadDbSpecificKeys picks a long-column or short-column key-list template and adds the user-name
 * function that the generated SQL calls. Connection setup sets quoted identifiers on and ANSI
 * nulls off.
 */
package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.MSSSMetabaseInfo;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.oe.support.ComponentProperties;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateEnvironmentIF;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;
import norrabex.util.StringUtil;

public class MsssTableRegistrar
	extends SybaseTableRegistrar
{
	// Template keys
	private static final String TEMPLATE_LONG_COL_KEY_LIST = "longfl.tpl";
	private static final String TEMPLATE_SHORT_COL_KEY_LIST = "shortfl.tpl";
	
	// Template queries

	private static final String
	    TEMPLATE_LIST_LONG_COL_NAMES = "listlongcolnames.crs";
	private static final String
	    TEMPLATE_DECL_LONG_COL_IDS = "decllongcolids.crs";
	private static final String
	    TEMPLATE_LIST_LONG_COL_IDS = "listlongcolids.crs";
	private static final String
	    TEMPLATE_INIT_LONG_COL_IDS = "initlongcolids.crs";
	private static final String
	    TEMPLATE_UPDATE_LONG_COL_IDS = "updlongcolids.crs";

	// Template commands
	
	private static final String TEMPLATE_MIRROR_ROW_LOCK = "rowlock.crs";

	public MsssTableRegistrar(OmniMetaData                metadata,
						OmniServer                  srcServer,
						TemplateSqlExecutorPool     tplExecutorPool,
						AbstractCaptureToolsFactory      factory)
	{
		super(metadata,
			srcServer,
			tplExecutorPool,
			factory,
			new MsssDbmsEnvironment(srcServer.getDbmsVersion()));

		// These settings are read once, at construction, into fields inherited from the
		// superclass.
		ComponentProperties   componentProperties;
		
		componentProperties = ComponentProperties.getInstance();

		m_bCreateReadUncommittedTriggers =
			componentProperties.getCreateUncommittedMssTriggers();

		m_bNoMsssTransRowPooling =
			componentProperties.getNoMsssTransRowPooling();
		
		return;
	}


	@Override
	int getAllocTransPool(MetabaseInfo metabaseInfo)
	{
		MSSSMetabaseInfo   msssMetaInfo;

		
		// The cast throws ClassCastException unless the caller passes MSSSMetabaseInfo, so this
		// registrar must only be given SQL Server metabase info.
		msssMetaInfo = (MSSSMetabaseInfo) metabaseInfo;
		
		return (msssMetaInfo.getAllocTransPool());
	}


	/**
	 * @see norrabex.oe.registration.AbstractTableRegistrar#getMaxTransPool(norrabex.metadata.MetabaseInfo)
	 */
	@Override
	int getMaxTransPool(MetabaseInfo metabaseInfo)
	{
		MSSSMetabaseInfo   msssMetaInfo;

		
		msssMetaInfo = (MSSSMetabaseInfo) metabaseInfo;
		
		return (msssMetaInfo.getMaxTransPool());
	}


	/**
	 * @see norrabex.oe.registration.AbstractTableRegistrar#getNoLengthDataTypes()
	 */
	@Override
	String[] getNoLengthDataTypes()
	{
		// Data types that do not print a length.
		
		String[]   arDataTypes;

		
		// A new array is built on every call, so a caller that changes it does not affect later
		// calls.
		arDataTypes = new String[]
			{
				"BIT",
				"TINYINT",
				"SMALLINT",
				"INT",
				"INTEGER",
				"REAL",
				"SMALLDATETIME",
				"DATETIME",
				"SMALLMONEY",
				"MONEY",
				"BIGINT",
				"UNIQUEIDENTIFIER"
			};

		return (arDataTypes);
	}


	/**
	 * Method setupConnectionProperties.
	 * Valid parameters:
	 * 		(TemplateSqlExecutor tplExecutor)
	 * 
	 * @param tplExecutor
	 * @return true.
	 */
	@Override
	public boolean setupConnectionProperties(TemplateSqlExecutor tplExecutor)
		throws GdbcSqlException
	{
	    String    sSqlStmt;

	    
	    // With quoted_identifier on, SQL Server reads double-quoted text as an identifier, which
	    // matches the double-quote escaping applied to column names in getLongColumnMap.
	    sSqlStmt = "set quoted_identifier on";
	    tplExecutor.executeSql(sSqlStmt, 6);

	    // With ansi_nulls off, an equality comparison between two NULLs evaluates to true instead
	    // of unknown.
	    sSqlStmt = "set ansi_nulls off";
	    tplExecutor.executeSql(sSqlStmt, 6);

		// The result is always true; a failure shows up only as a GdbcSqlException from
		// executeSql.
		return (true);
	}


	/**
	 * @see norrabex.oe.registration.SybaseTableRegistrar#setProcedureOptions(norrabex.oe.registration.TemplateSqlExecutor, norrabex.template.SingleValueMap)
	 */
	@Override
	void setProcedureOptions(TemplateSqlExecutor  tplExecutor,
							 SingleValueMap       mapGlobal)
	{
		// NOOP for MSSS.
		
		return;
	}


	/**
	 * Loads DBMS-specific keys.
	 * 
	 * @param srcTable
	 * @param tplEnv
	 * @param mapGlobal
	 * @param mapAllColumns
	 * 
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 */
	@Override
	void loadDbSpecificKeys(UserTable                srcTable,
						 TemplateEnvironmentIF    tplEnv,
						 SingleValueMap           mapGlobal,
						 MultiValueMap            mapAllColumns)
		throws 	TemplateNotFoundException,
				TemplateExpandException
	{
		// A table with at least one long column gets a key list built from its long columns only;
		// otherwise the short template is expanded over all column keys.
		if (getLongColumnCount(srcTable) > 0)
		{
			MultiValueMap  mapLongCols;
			
			mapLongCols = getLongColumnMap(srcTable);
			
			loadKeyListTemplate(tplEnv,
								TEMPLATE_LONG_COL_KEY_LIST,
								mapGlobal,
								mapLongCols);
		}
		else
		{
			loadKeyListTemplate(tplEnv,
								TEMPLATE_SHORT_COL_KEY_LIST,
								mapGlobal,
								mapAllColumns);
		}
		

		String     sUserNameStoredProc;
	
		
		// The default is suser_sname(), but on SQL Server 6.5 the function
		// has to be suser_name().
		
		sUserNameStoredProc = "suser_sname()";
		
		// This is a prefix test on the version string, so only versions whose text starts with 6.5
		// switch to suser_name().
		if (m_mySrcServer.getDbmsVersionStr().startsWith("6.5") == true)
		{
			sUserNameStoredProc = "suser_name()";
		}

		// Load the function that gets the user id
		mapGlobal.addValue("GetUserNameStoredProc", sUserNameStoredProc);

		return;
	}


	/* private MultiValueMap getLongColumnMap(UserTable srcTable)
	 * 
	 * Returns a MultiValueMap that contains information on the
	 * long datatypes in the source table.
	 * 
	 * Parameter:
	 * 
	 * srcTable - UserTable object of table to be registered
	 *
	 * Returns:
	 * 
	 * mapLongCols - MultiValueMap object of long columns
	 * 
	 */

	private MultiValueMap getLongColumnMap(UserTable srcTable)
		{
        MultiValueMap mapLongCols = new MultiValueMap();
        Column currCol;
        int	nSeqNo;
		// Long columns carry negative sequence numbers. The loop stops at the first number of zero
		// or more, so it relies on the sorted order putting negatives first. For example, sequence
		// numbers -2, -1, 1 give ids "2" and "1". A table with no negative numbers returns an
		// empty map.
		Column arColumns[] = srcTable.getColumnsSortedBySeqNo();
		int nNumColumns = arColumns.length;
		String  sNameValue;
		for (int i = 0; i < nNumColumns; ++i)
			{
			currCol = arColumns[i];
			nSeqNo = currCol.getSequenceNo();
			if (nSeqNo >= 0)
				{
				break;
				}
			// Embedded double quotes are doubled so the name can sit inside a quoted identifier;
			// a"b becomes a""b.
			sNameValue = StringUtil.doubleCharacter(currCol.getColumnName(), 
					'"');
			mapLongCols.addValue("long_col_name", sNameValue);
			// Negating gives a positive id: a column with sequence -3 is recorded as long_col_id
			// 3.
			mapLongCols.addValue("long_col_id", Integer.toString(-1 * nSeqNo));
			}
		return mapLongCols;
		}
		
}
