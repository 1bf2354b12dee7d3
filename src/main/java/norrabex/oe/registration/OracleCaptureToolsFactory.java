package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.oe.support.ServerProperties;
import norrabex.template.TemplateEnvironmentIF;

/**
 * Chooses Oracle registrars and deregistrars by capture mode and major version. It caches the
 * template environment and the catalog selector per factory.
 */
public class OracleCaptureToolsFactory extends AbstractCaptureToolsFactory {	

	public OracleCaptureToolsFactory() {
	}

	/**
	 * @return the template home directory.
	 */
	@Override
	public String getTemplateHome() {
		return "otpl";
	}

	/**
	 * @return the cached template environment.
	 */
	@Override
	public TemplateEnvironmentIF getTemplateEnvironment() {
		// Built on the first call and reused on every later call.
		if (m_savedTplEnv == null)
			m_savedTplEnv = getTemplateEnvironment(getTemplateHome());
		return (m_savedTplEnv);
	}

	/**
	 * @param tableName
	 * @param repDbName
	 * @param tplExecutor
	 * @param srcServer
	 * @return a new registration catalog.
	 */
	@Override
	public RegistrationCatalog getRegistrationCatalog(DbmsEntityName tableName, 
			DbmsEntityName repDbName, TemplateSqlExecutor tplExecutor, OmniServer srcServer) {
		return new RegistrationCatalog(tableName, repDbName, tplExecutor, getRegistrationCatalogTemplateSelector());
	}
	
	@Override
	public RegistrationCatalogTemplateSelector getRegistrationCatalogTemplateSelector() {
		if (m_catTemplateSelector == null) 
			m_catTemplateSelector = new OracleRegistrationCatalogTemplateSelector();
		return (m_catTemplateSelector);
	}

	/**
	 * @param metadata
	 * @param srcServer
	 * @param tplExecutorPool
	 * @return the table deregistrar for the source server.
	 */
	@Override
	public AbstractTableDeregistrar getTableDeregistrar(OmniMetaData metadata,
                                            OmniServer srcServer,
                                            TemplateSqlExecutorPool tplExecutorPool) 
    {
        // Log capture gets the log-reader deregistrar for every version, unlike registration
        // below, which also depends on the version.
        if (ServerProperties.isInternalCaptureFromLogs(srcServer))
            return new OracleLogReaderTableDeregistrar(metadata, srcServer, tplExecutorPool, this);
        else 
            return new OracleTableDeregistrar(metadata, srcServer, tplExecutorPool, this);
    }
	
	/**
	 * @param metadata
	 * @param srcServer
	 * @param tplExecutorPool
	 * @return the table registrar for the source server, or null if log
	 *  capture is not supported for its version.
	 */
	@Override
	public AbstractTableRegistrar getTableRegistrar(OmniMetaData metadata,
                                            OmniServer srcServer,
                                            TemplateSqlExecutorPool tplExecutorPool) 
    {
	    // Only the major version matters. With log capture, 9 gets the 9i registrar, 10 and above
	    // the general log-reader one, and below 9 gets null, which callers must handle. Trigger
	    // capture ignores the version.
	    int nOracleVersion = srcServer.getDbmsVersion().getMajor();
	    
        if (ServerProperties.isInternalCaptureFromLogs(srcServer))
        {
	        if (nOracleVersion == 9)
            {
	            return new Oracle9iLogReaderTableRegistrar(metadata, srcServer, tplExecutorPool, this);	            
            }
	        else if (nOracleVersion >= 10)
            {
	            return new OracleLogReaderTableRegistrar(metadata, srcServer, tplExecutorPool, this);	            
            }
	        else
            {
	            return null;
            }
        }
        else
        {
	        return new OracleTableRegistrar(metadata, srcServer, tplExecutorPool, this);
        }
    }	   

}
