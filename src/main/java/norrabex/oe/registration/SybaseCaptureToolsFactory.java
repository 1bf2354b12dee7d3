/*
 * Supplies the Sybase-specific tools the registration commands use: a template home, a template
 * environment, a catalog template selector, and table registrars and deregistrars. The template
 * environment and the catalog template selector are built on first request and the same instances
 * are returned afterwards. Registration catalogs are built new on each call but share the cached
 * selector. Registrars and deregistrars receive this factory as their tools factory.
 */
package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.template.TemplateEnvironmentIF;

/**
 *  Factory class used by the registration commands to get and use database specific tools.
 */
public class SybaseCaptureToolsFactory extends AbstractCaptureToolsFactory {
    
    //---------------
    // Constructor
    //---------------
    
    /**
     * Default constructor.
     */
    public SybaseCaptureToolsFactory() {
        super();
    }
    
    //----------------
    // Public methods
    //----------------
    
    /* (non-Javadoc)
     * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getTemplateHome()
     */
    public String getTemplateHome() {
        // The template environment is built from this home name the first time it is requested.
        return "stpl";
    }
    
    /* (non-Javadoc)
     * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getTemplateEnvironment()
     */
    public TemplateEnvironmentIF getTemplateEnvironment() {
        // Only the first call builds the environment; later calls return the stored instance, so a
        // change to the template home after that first call has no effect.
        if (m_savedTplEnv == null) {
            m_savedTplEnv = getTemplateEnvironment(getTemplateHome());
        }
        return m_savedTplEnv;
    }
    
    /* (non-Javadoc)
     * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getRegistrationCatalog(norrabex.metadata.DbmsEntityName, norrabex.metadata.DbmsEntityName, norrabex.oe.registration.TemplateSqlExecutor, norrabex.metadata.OmniServer)
     */
    public RegistrationCatalog getRegistrationCatalog(DbmsEntityName tableName,
                                                      DbmsEntityName repDbName,
                                                      TemplateSqlExecutor tplExecutor,
                                                      OmniServer srcServer) {
        // The source server argument is not used here; each call builds a new catalog that shares
        // the cached Sybase template selector.
        return new RegistrationCatalog(tableName, repDbName, tplExecutor, getRegistrationCatalogTemplateSelector());
    }

    /* (non-Javadoc)
     * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getRegistrationCatalogTemplateSelector()
     */
    public RegistrationCatalogTemplateSelector getRegistrationCatalogTemplateSelector() {
        // Built only once, so every catalog from this factory gets the same selector instance.
        if (m_catTemplateSelector == null) {
            m_catTemplateSelector = new SybaseRegistrationCatalogTemplateSelector();
        }

        return m_catTemplateSelector;
    }

    /* (non-Javadoc)
     * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getTableDeregistrar(norrabex.model.OmniMetaData, norrabex.metadata.OmniServer, norrabex.oe.registration.TemplateSqlExecutorPool)
     */
    public AbstractTableDeregistrar getTableDeregistrar(OmniMetaData metadata, OmniServer srcServer,
                                                        TemplateSqlExecutorPool executorPool) {
        // The deregistrar receives this factory and hands it on to its base class as the tools
        // factory.
        return new SybaseTableDeregistrar(metadata, srcServer, executorPool, this);
    }

    /* (non-Javadoc)
     * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getTableRegistrar(norrabex.model.OmniMetaData, norrabex.metadata.OmniServer, norrabex.oe.registration.TemplateSqlExecutorPool)
     */
    public AbstractTableRegistrar getTableRegistrar(OmniMetaData metadata, OmniServer srcServer,
                                                    TemplateSqlExecutorPool executorPool) {
        return new SybaseTableRegistrar(metadata, srcServer, executorPool, this);
    }
}
