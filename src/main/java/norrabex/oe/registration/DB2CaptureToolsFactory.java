package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.template.TemplateEnvironmentIF;

public class DB2CaptureToolsFactory extends AbstractCaptureToolsFactory
{
    /**
     * Returns the directory containing registration templates for this platform
     */
    @Override
	public String getTemplateHome()
    {
        return("db2tpl");
    }

    /**
     * Returns the template environment loaded from the platform's templates, which
     * is cached after the first access.
     */
    @Override
	public TemplateEnvironmentIF getTemplateEnvironment()
    {
    	// Load template environment ONLY on the first access!
    	if(m_savedTplEnv == null)
            m_savedTplEnv = getTemplateEnvironment(getTemplateHome());
        return(m_savedTplEnv);
    }

    @Override
	public RegistrationCatalog getRegistrationCatalog(DbmsEntityName tableName, DbmsEntityName repDbName,
                                                      TemplateSqlExecutor tplExecutor, OmniServer srcServer)
    {
    	// No registration catalog exists for this platform, so callers receive null.
    	return(null);
    }

    /**
     * No RegistrationCatalogTemplateSelector is provided for this platform.
     */
    @Override
	public RegistrationCatalogTemplateSelector getRegistrationCatalogTemplateSelector()
    {
    	return(null);
    }

    @Override
	public AbstractTableDeregistrar getTableDeregistrar(OmniMetaData metadata, OmniServer srcServer,
                                                        TemplateSqlExecutorPool executorPool)
    {
        // A new deregistrar is built on every call, and this factory is passed in.
        return(new DB2TableDeregistrar(metadata, srcServer, executorPool, this));
    }

    @Override
	public AbstractTableRegistrar getTableRegistrar(OmniMetaData metadata, OmniServer srcServer,
                                                        TemplateSqlExecutorPool executorPool)
    {
        return(new DB2TableRegistrar(metadata, srcServer, executorPool, this));
    }

}
