package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.msg.OmniLogger;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 * SQL Server variant of the Sybase environment. It reuses the Sybase behaviour and replaces only
 * the reported type, database switching, trigger detection and table id lookup.
 */
class MsssDbmsEnvironment
	extends SybaseDbmsEnvironment
{
	public static final OmniLogger LOG            = OmniLogger
		.getOmniLogger(MsssDbmsEnvironment.class);


	// Template keys
	private static final String
	    TEMPLATE_FIND_TRIGGERS_MULTIPLE = "findtrig_mult_trig.crs";
	private static final String
	    TEMPLATE_GET_TABLE_ID_90 = "does_table_exist_90.crs";

	
	/**
	 * Constructor.
	 */
	MsssDbmsEnvironment(DbmsVersion dbmsVersion)
	{
		super(dbmsVersion);

		return;
	}
	

	/**
	 * Returns the DBMS type for this DBMS environment.
	 * 
	 * @return the DBMS type for this DBMS environment.
	 */
	@Override
	DbmsType getDbmsType()
	{
		return (DbmsType.DT_MSSQL);
	}


	/**
	 * Switches the connection to the given database.
	 * 
	 * @param tplExecutor the template SQL executor.
	 * @param sCatalog the database to switch to.
	 */
	@Override
	void switchDatabaseContext(TemplateSqlExecutor tplExecutor, String sCatalog)
	    throws GdbcSqlException
	{
		// <use database_name>

		String  sSqlStmt;

		
		// The double quotes delimit the name as an identifier only while quoted_identifier is on,
		// which setupConnectionProperties in the registrar turns on.
		sSqlStmt = "use \"" + sCatalog + "\"";
		
		LOG.logDebug("Switching database context to " + sCatalog);
		tplExecutor.executeSql(sSqlStmt, 6);
	}

	
	


	/**
	 * Detects the triggers associated with the table.
	 * 
	 * @param tplExecutor the template SQL executor.
	 * @param sServerVersion the DBMS server version.
	 * @param tableName the table name.
	 * 
	 * @return an array of <code>SybaseTrigger</code> objects, where
	 *  each element is a <code>SybaseTrigger</code> that represents a
	 *  replication trigger.
	 * 
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 * @throws GdbcSqlException
	 * 
	 * @see norrabex.oe.registration.SybaseDbmsEnvironment#detectTriggers(norrabex.oe.registration.TemplateSqlExecutor, java.lang.String, norrabex.metadata.DbmsEntityName)
	 */
	@Override
	SybaseTrigger[] detectTriggers(TemplateSqlExecutor tplExecutor,
									String               sServerVersion,
									DbmsEntityName       tableName)
		throws 	TemplateNotFoundException,
				TemplateExpandException,
				GdbcSqlException
	{
		SybaseTrigger[]  arTriggers;

		// Any version string beginning with 6.5 uses the inherited Sybase trigger query. Every
		// other version uses the multiple-trigger template below.
		if (sServerVersion.startsWith("6.5"))
		{
			arTriggers = super.detectTriggers(tplExecutor,
												sServerVersion,
												tableName);
		}
		else
		{
			SingleValueMap   svm;
			MultiValueMap    mvmResult;
			MultiValueMapIterator iterMvmResult;
			int              nNumTriggers;


			// These are the Sybase template key names, so the SQL Server template is expanded with
			// the same substitution keys.
			svm = new SingleValueMap();
			svm.addValue("SYBASE_TOWNER_DBNAME",
							tableName.getCatalog());
			svm.addValue("TABLE_OWNER_TO_REPLICATE",
							tableName.getSchema());
			svm.addValue("TABLE_TO_REPLICATE",
							tableName.getName());

			mvmResult = tplExecutor.executeTemplateQuery(TEMPLATE_FIND_TRIGGERS_MULTIPLE,
															svm,
															null);

			// A null result counts as zero rows, so the method returns an empty array rather than
			// null.
			nNumTriggers = (mvmResult != null ? mvmResult.getDepth() : 0);

			arTriggers = new SybaseTrigger[nNumTriggers];
			
			if (nNumTriggers > 0)
			{
				String           sTriggerName;
				String           sColumnValue;
				String           sCatalog;
				String           sSchema;
				int              nOpType;
				DbmsEntityName   triggerName;
				String[]         sColumnNames;
				int[]            arOpTypes;
				int              nCurrTrigger;

				
				// init loop variables
				
				nCurrTrigger = 0;

				iterMvmResult = mvmResult.iterator();
				sCatalog = tableName.getCatalog();
				sSchema = tableName.getSchema();
				
				// The array is sized from getDepth, so the iterator must yield exactly that many
				// levels. One more would overflow the array, and fewer would leave null entries at
				// the end.
				while (iterMvmResult.hasNextLevel())
				{
					iterMvmResult.nextLevel();

					sTriggerName = iterMvmResult.getValue("trigger_name");

					// The bits combine into one mask. For example, isinsert=1, isupdate=0 and
					// isdelete=2 give 1|4 = 5.
					nOpType = 0;
					sColumnNames = new String[] { "isinsert", "isupdate", "isdelete" };
					// insert, update and delete operation flags
					arOpTypes = new int[] { 1,
											2,
											4 };

					// If > 0 then the trigger tracks the given operation for the
					// table, otherwise it does not.
					for (int i = 0; i < sColumnNames.length; i++)
					{
						sColumnValue = iterMvmResult.getValue(sColumnNames[i]);

						// A null or non-numeric flag leaves that operation bit unset instead of
						// failing the whole detection.
						try
						{
							if (Integer.parseInt(sColumnValue) > 0)
								nOpType |= arOpTypes[i];
						}
						catch (NumberFormatException except)
						{
							// do nothing
						}
					}	// for (int i = 0; i < sColumnNames.length; i++)

					// The trigger name takes the table's catalog and schema, not any owner the
					// query might return.
					triggerName = new DbmsEntityName(sCatalog,
														sSchema,
														sTriggerName,
														getDbmsType(),
														m_dbmsVersion);
					arTriggers[nCurrTrigger] =
						new SybaseTrigger(triggerName, nOpType, tableName);
					nCurrTrigger++;
				}	// while (iterMvmResult.hasNextLevel())
			}
		}

		return (arTriggers);
	}
	



	/**
	 * Returns the table object ID.
	 * 
	 * @param tplExecutor the template SQL executor.
	 * @param sCatalog the database catalog.
	 * @param sSchema the database schema.
	 * @param sTable the table name.
	 * @param dbVersion the DBMS version.
	 * 
	 * @return the table object ID. Returns
	 *  <code>null</code> if the table object ID cannot be found.
	 * 
	 * @throws TemplateNotFoundException
	 * @throws TemplateExpandException
	 * @throws GdbcSqlException
	 */
	@Override
	String getTableObjectId(TemplateSqlExecutor tplExecutor,
							String              sCatalog,
							String              sSchema,
							String              sTable,
							DbmsVersion         dbVersion)
		throws 	TemplateNotFoundException,
				TemplateExpandException,
				GdbcSqlException
	{
		// Versions below 9.0 use the inherited lookup. 9.0 and later query the template below.
		int[]				schemaVersion = new int[] { 9, 0 };
		
		// SQL Server 2005+ supports table ids in the catalogue, otherwise we
		// can just use the parent class.
		if (!dbVersion.isAtLeast(schemaVersion))
		{
			return (super.getTableObjectId(tplExecutor,
											sCatalog,
											sSchema,
											sTable,
											dbVersion));
		}

		String sTableId;
		SingleValueMap svm;
		MultiValueMap mvmResult;
		MultiValueMapIterator iterMvm;

		svm = new SingleValueMap();
		svm.addValue("SYBASE_TOWNER_DBNAME", sCatalog);
		svm.addValue("TABLE_OWNER_TO_REPLICATE", sSchema);
		svm.addValue("TABLE_TO_REPLICATE", sTable);

		sTableId = null;

		mvmResult =
			tplExecutor.executeTemplateQuery(TEMPLATE_GET_TABLE_ID_90,
				svm, null);
			
			if (mvmResult != null)
			{
				// Only the first row is read, and any further rows are ignored.
				if (mvmResult.getDepth() > 0)
				{
					iterMvm = mvmResult.iterator();
				
					iterMvm.nextLevel();
				
					// The column is tried as TableId first and then as ID, so the template result
					// may use either name.
					sTableId = iterMvm.getValue("TableId");
				
					if (sTableId == null)
					{
						sTableId = iterMvm.getValue("ID");
					}
				}		
			}
		
		// The result is null when the query returns null, no rows, or neither id column.
		return (sTableId);
	}
}
