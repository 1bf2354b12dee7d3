/*
 * Supplies the Informix registration tools: a template home of "itpl", a template environment, a
 * registration catalog, and a table registrar and deregistrar. The template environment and the
 * catalog template selector are created on first request and reused on later calls. Catalogs built
 * here therefore share the selector rather than each getting a new one.
 */
package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.template.TemplateEnvironmentIF;

/**
 * Factory for Informix specific capture-related tools.
 * 
 */
public class InfCaptureToolsFactory
    extends AbstractCaptureToolsFactory {

  /**
   * Pointer to saved template environment.
   */
  private TemplateEnvironmentIF m_savedTplEnv;

  /**
   * @return String representing template home directory.
   */
  @Override
  public String getTemplateHome() {
    return "itpl";
  }

  /* (non-Javadoc)
   * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getTemplateEnvironment()
   */
  @Override
  public TemplateEnvironmentIF getTemplateEnvironment() {
    // The first call builds the environment from getTemplateHome() and later calls return that
    // same object.
    if (m_savedTplEnv == null)
      m_savedTplEnv = getTemplateEnvironment(getTemplateHome());

    return m_savedTplEnv;
  }

  /* (non-Javadoc)
   * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getRegistrationCatalog(norrabex.metadata.DbmsEntityName, norrabex.metadata.DbmsEntityName, norrabex.oe.registration.TemplateSqlExecutor, norrabex.metadata.OmniServer)
   */
  @Override
  public RegistrationCatalog getRegistrationCatalog(
      DbmsEntityName tableName, DbmsEntityName repDbName,
      TemplateSqlExecutor tplExecutor, OmniServer srcServer) {
    // Each call makes a new catalog but passes it the cached selector. The srcServer argument is
    // not used.
    return new InfRegistrationCatalog(tableName, repDbName,
        tplExecutor, getRegistrationCatalogTemplateSelector());
  }

  /* (non-Javadoc)
   * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getRegistrationCatalogTemplateSelector()
   */
  @Override
  public RegistrationCatalogTemplateSelector getRegistrationCatalogTemplateSelector() {
    // The selector lives in the inherited field m_catTemplateSelector, so a value already set
    // there is returned instead of a new SybaseRegistrationCatalogTemplateSelector.
    if (m_catTemplateSelector == null) {
      m_catTemplateSelector = new SybaseRegistrationCatalogTemplateSelector();
    }
    return m_catTemplateSelector;
  }

  /* (non-Javadoc)
   * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getTableDeregistrar(norrabex.model.OmniMetaData, norrabex.metadata.OmniServer, norrabex.oe.registration.TemplateSqlExecutorPool)
   */
  @Override
  public AbstractTableDeregistrar getTableDeregistrar(
      OmniMetaData metadata, OmniServer currentSrvr,
      TemplateSqlExecutorPool executorPool) {
    return new InfTableDeregistrar(metadata, currentSrvr, executorPool, this);
  }

  /* (non-Javadoc)
   * @see norrabex.oe.registration.AbstractCaptureToolsFactory#getTableRegistrar(norrabex.model.OmniMetaData, norrabex.metadata.OmniServer, norrabex.oe.registration.TemplateSqlExecutorPool)
   */
  @Override
  public AbstractTableRegistrar getTableRegistrar(OmniMetaData metadata,
      OmniServer srcServer, TemplateSqlExecutorPool executorPool) {
    // The registrar, like the deregistrar above, receives this factory instance as its tools
    // factory.
    return new InfTableRegistrar(metadata, srcServer, executorPool, this);
  }
}
