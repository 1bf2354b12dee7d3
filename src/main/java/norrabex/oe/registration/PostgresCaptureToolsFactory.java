/*
 * Supplies the Postgres-specific capture tools: templates come from the "pgtpl" home, the template
 * environment is built once and reused, and the table registrar and deregistrar are Postgres
 * implementations handed this factory. Catalog and template-selector requests return null here.
 */
package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.template.TemplateEnvironmentIF;

public class PostgresCaptureToolsFactory extends AbstractCaptureToolsFactory {
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresCaptureToolsFactory.class);

  public PostgresCaptureToolsFactory() {
  }

  @Override
  public String getTemplateHome() {
    return "pgtpl";
  }

  @Override
  public TemplateEnvironmentIF getTemplateEnvironment() {
    // Built on the first call and stored in the inherited m_savedTplEnv; later calls return the
    // same environment.
    if (m_savedTplEnv == null) {
      m_savedTplEnv = getTemplateEnvironment(getTemplateHome());
    }
    return m_savedTplEnv;
  }

  /**
   * No registration catalog is provided for this DBMS; callers get null.
   */
  @Override
  public RegistrationCatalog getRegistrationCatalog(DbmsEntityName tableName, DbmsEntityName repDbName,
      TemplateSqlExecutor tplExecutor, OmniServer srcServer) {
    return null;
  }

  @Override
  public RegistrationCatalogTemplateSelector getRegistrationCatalogTemplateSelector() {
    return null;
  }

  @Override
  public AbstractTableDeregistrar getTableDeregistrar(OmniMetaData metadata, OmniServer srcServer,
      TemplateSqlExecutorPool executorPool) {
    // Passes this factory so the deregistrar can reach the same template home and environment.
    return new PostgresTableDeregistrar(metadata, srcServer,
                                        executorPool, this);
  }

  @Override
  public AbstractTableRegistrar getTableRegistrar(OmniMetaData metadata, OmniServer srcServer,
      TemplateSqlExecutorPool executorPool) {
    return new PostgresTableRegistrar(metadata, srcServer,
                                      executorPool, this);
  }
}
