/*
 * Supplies the MS SQL Server helpers for registering and deregistering tables. Each method that
 * takes a source server checks ServerProperties.isCaptureFromCdc on it and builds the CDC or
 * non-CDC variant. The template environment and the catalog template selector are created on first
 * request and kept in inherited fields, so later calls get the same objects. The registration
 * catalog and the registrars are given this factory or its selector to work with.
 */
package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ServerProperties;
import norrabex.template.TemplateEnvironmentIF;

/**
 * This class provides specific tools/helpers for registering database server 
 * objects for MS SQL Server.
 *
 */
public class MsssCaptureToolsFactory extends AbstractCaptureToolsFactory
{
    /** Log */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger
                                          (MsssCaptureToolsFactory.class);



    @Override
    public String getTemplateHome()
    {
        // Relative path where locator templates for MS SQLServer reside.
        return "mstpl";
    }


    @Override
    public TemplateEnvironmentIF getTemplateEnvironment()
    {
        // The environment is built from the template home only on the first call; every later call
        // returns the cached one.
        if (m_savedTplEnv == null)
        {
            m_savedTplEnv = getTemplateEnvironment(getTemplateHome());
        }
        return m_savedTplEnv;
    }    
    @Override
    public RegistrationCatalog getRegistrationCatalog(DbmsEntityName tableName, 
                                                      DbmsEntityName repDbName,
                                                      TemplateSqlExecutor tplExecutor,
                                                      OmniServer srcServer)
    {
        // Create a registration catalog appropriate to the SQL env. type.
        boolean bUseCdc = false;
        if (ServerProperties.isCaptureFromCdc(srcServer))
        {
            // Log transfer via CDC.
            bUseCdc = true;
        }
            
        // Under CDC capture no registration catalog is built and null is returned, so callers must
        // handle a null catalog.
        if (bUseCdc)
        {
            return null;
        }
        else
        {
            // On the non-CDC path the catalog gets the cached template selector from
            // getRegistrationCatalogTemplateSelector.
            return new RegistrationCatalog (tableName, repDbName, tplExecutor, 
                                            getRegistrationCatalogTemplateSelector());
        }
    }
    @Override
    public RegistrationCatalogTemplateSelector getRegistrationCatalogTemplateSelector()
    {
        // The selector is created once and then reused; this factory uses the Sybase catalog
        // template selector.
        if(m_catTemplateSelector == null)
        {
            m_catTemplateSelector = new SybaseRegistrationCatalogTemplateSelector();
        }                
        return m_catTemplateSelector;
    }
    @Override
    public AbstractTableDeregistrar getTableDeregistrar (OmniMetaData metadata,
                                                         OmniServer srcServer, 
                                                         TemplateSqlExecutorPool executorPool)
    {
        boolean bUseCdc = false;
        if (ServerProperties.isCaptureFromCdc(srcServer))
        {
            // Log transfer via CDC.
            bUseCdc = true;
        }
        
        // The same CDC test as in getTableRegistrar picks the deregistrar, and this factory is
        // passed along to it.
        if(bUseCdc)
        {
            return new MsssCdcTableDeregistrar (metadata, srcServer, 
                                                executorPool, this);
        }
        else
        {
            return new MsssTableDeregistrar (metadata, srcServer, 
                                             executorPool, this);
        }
    }
    @Override
    public AbstractTableRegistrar getTableRegistrar (OmniMetaData metadata,
                                                     OmniServer srcServer, 
                                                     TemplateSqlExecutorPool executorPool)
    {
        boolean bUseCdc = false;
        if (ServerProperties.isCaptureFromCdc(srcServer))
        {
            // Log transfer via CDC.
            bUseCdc = true;
        }
        
        // CDC capture gets the CDC registrar, and any other server gets the plain MS SQL Server
        // registrar.
        if(bUseCdc)
        {
            return new MsssCdcTableRegistrar (metadata, srcServer, executorPool, this);
        }
        else
        {
            return new MsssTableRegistrar (metadata, srcServer, executorPool, this);
        }        
    }
}
