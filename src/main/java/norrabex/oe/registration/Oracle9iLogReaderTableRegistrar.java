package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 * Oracle 9i log-reader registrar. It creates supplemental logging groups through separate template
 * calls and reports unconditional log groups as supported.
 */
public class Oracle9iLogReaderTableRegistrar
    extends OracleLogReaderTableRegistrar
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger
    	.getOmniLogger(Oracle9iLogReaderTableRegistrar.class);
    
    /**
     * Constructor.
     */
    public Oracle9iLogReaderTableRegistrar(OmniMetaData		    	metaModel,
								           OmniServer    	        source,
								           TemplateSqlExecutorPool  executorPool,
								           AbstractCaptureToolsFactory	    factory)
    {
        super(metaModel, source, executorPool, factory);
    }

    /**
     * <p>Description: Creates replication logging groups for the table
     * if needed.</p>
     *
     * @param tplExecutor an instance of the template SQL executor.
     * @param mapGlobal the global keys.
     * @param mapAllColumns the column keys to create the logging
     * groups on. 
     * @param regCatalog the registration catalog.
     * @param bTableHasLongColumn true if the table has LONG* columns. 
     * @param bHasShadow true if the table has a shadow.
     * @return true if successful. 
     */
    @Override
    protected boolean createUserTableLogGroup(TemplateSqlExecutor    tplExecutor,
											  SingleValueMap         mapGlobal,
                                              MultiValueMap[]        mapAllColumns,
                                              RegistrationCatalog    regCatalog,
                                              boolean				 bTableHasLongColumn, 
                                              boolean				 bHasShadow)
    	throws 	TemplateNotFoundException,
    			TemplateExpandException,
    			GdbcSqlException
    {
		boolean               bSuccess;
		boolean               bPrevAutoCommitValue;
		String                sLogGroupName;
		String                sErrors;
		String                sTableName;
		String                sTableOwner;
		String                sFullTableName;
		RegistrationCatalogElement catalogElement;
		int                   nObjectType;
		int                   nOwnerType;

		bSuccess = false;
		// Saved so the finally block restores the caller's auto-commit setting on every path.
		bPrevAutoCommitValue = tplExecutor.getAutoCommit();
		// The generic message stays in place if a template exception escapes before any log-group
		// result is recorded. That message is then reported alongside the rollback.
		sErrors = omniMessages.unexpectedError();
		sTableName = mapGlobal.getValue("tablename");
		sTableOwner = mapGlobal.getValue("tableowner");
		sFullTableName = sTableOwner + "." + sTableName;
		sLogGroupName = null;
		catalogElement = null;
		nObjectType = 6;
		nOwnerType = 1;
    	
        LOG.logInfo(omniMessages.createReplicationLogGroups(new Object[] {sFullTableName}));
        try
        {
            // Set before any template runs, so every log-group template expands with this object
            // type.
            mapGlobal.addValue("objecttype", "OMNIG");

            // Disable auto-commit while the logging groups are created.

            tplExecutor.setAutoCommit(false);

            // If the table has more than one column set, LONG* columns or a
            // shadow, we have to create a logging group for each column set. 
            int nArrLength = mapAllColumns.length;
            // Multiple sets, long columns or a shadow each give one group per column set, and the
            // first set with errors stops the loop. The single-group branch reads set 0, so
            // mapAllColumns must not be empty there.
            if (nArrLength > 1 || bTableHasLongColumn || bHasShadow)
            {
	            for (int nCount=0; nCount < nArrLength; nCount++)
	            {
	            	sErrors = createLogGroup(tplExecutor, mapGlobal, mapAllColumns, 
						regCatalog, sTableOwner, sTableName, catalogElement, nCount, 
						nObjectType, nOwnerType, "createalwaysloggroup.cro");
	            	if (sErrors != null)
					{
						break;
					}
	            }
            }
            else	// Otherwise there is a single logging group for this table.
            {
            	sErrors = createLogGroup(tplExecutor, mapGlobal, mapAllColumns, 
						regCatalog, sTableOwner, sTableName, catalogElement, 0, 
						nObjectType, nOwnerType, "createloggroup.cro");
            }

            if (sErrors == null)
            {
            	// Save the current SCN.
                m_sCurrentSCN = fetchCurrentSCN(tplExecutor);
                bSuccess = true;
            }
            else
            {
                bSuccess = false;
            }
        }
        catch (GdbcSqlException except)
        {
            // Only SQL failures are caught here and reported through sErrors. Template exceptions
            // still propagate, after the finally block rolls back.
            sErrors = except.getSqlMessage();
        }
        finally
        {
            if (bSuccess == false)
            {
                addDetailedError(omniMessages.replLogGroupCreateError(new Object[] {sErrors}));
                tplExecutor.rollback();
            }
            else
            {
                tplExecutor.commit();
            }

            // Restored only after the rollback or commit: turning auto-commit back on would
            // commit the pending work first.
            tplExecutor.setAutoCommit(bPrevAutoCommitValue);
        }
        return (bSuccess);
    }
    
    /**
     * Creates a logging group for the nCount-th column set of the table. 
     *
     * @param tplExecutor an instance of the template SQL executor.
     * @param mapGlobal the global keys.
     * @param mapLongColumns the column keys to create the
     * logging group on. 
     * @param regCatalog the registration catalog.
     * @param sTableOwner the owner of the table.
     * @param sTableName the name of the table.
     * @param routine the catalog element to be registered in catalog.
     * @param nCount the column set this logging group will be created for
     * @param nObjectType the object type detected
     * @param nOwnerType the owner type of the object
	 * @param sTemplate the name of the template to be executed
     * @return error strings if there is any. 
     * 
     * @throws TemplateNotFoundException
     * @throws TemplateExpandException
     * @throws GdbcSqlException
     */
	private String createLogGroup(TemplateSqlExecutor tplExecutor, 
            				      SingleValueMap         mapGlobal, 
            				      MultiValueMap[]     	 mapLongColumns, 		
            				      RegistrationCatalog    regCatalog, 		
            				      String 	    	     sTableOwner,		
            				      String				 sTableName,		
            				      RegistrationCatalogElement   	 routine, 	
            				      int					 nCount, 		
            				      int		    		 nObjectType, 		
            				      int			         nOwnerType, 	
            				      String				 sTemplate) 	    	
    	throws 	TemplateNotFoundException,
				TemplateExpandException,
				GdbcSqlException
	{
		// Each call generates a fresh name, so every column set gets its own group. LogGroupName
		// in mapGlobal is overwritten by each call.
		String sLogGroupName = m_uniqueNameGenerator.generateUniqueName(tplExecutor, 
						mapGlobal, null, null, null);
		mapGlobal.addValue("LogGroupName", sLogGroupName);
		DbmsEntityName objectName =	new DbmsEntityName(sTableOwner, sLogGroupName);
		DbmsEntityName tableName = new DbmsEntityName(sTableOwner, sTableName);		
		// The catalog element is added before the group is created, so it is recorded even if
		// creation then fails.
		routine = new RegistrationCatalogElement(objectName,
				tableName, nObjectType, nOwnerType);
		regCatalog.addCatalogElement(routine);
		
		try
        {
			
			// Create the logging group for the nCount-th column set
			tplExecutor.executeTemplate(sTemplate, 6, 
					mapGlobal, mapLongColumns[nCount]);
			getObjectCreateErrors(tplExecutor, mapGlobal, sLogGroupName, 
					"getlogerrs.cro");
        }
        catch(TemplateNotFoundException except)
        {
        	throw except;
        }
        catch (TemplateExpandException except)
        {
        	throw except;
        }
        catch (GdbcSqlException except)
        {
        	throw except;
        }
		
		// Callers treat a non-null result as failure of this column set.
		return getObjectCreateErrors(tplExecutor, mapGlobal, 
				sLogGroupName, "getlogerrs.cro");
	}

    /**
     * Creating unconditional logging groups is supported in Oracle 9i
     *
     * @return true.
     */
    @Override
    protected boolean supportUnconditionalLogGroups()
    {
        return (true);
    }

}
