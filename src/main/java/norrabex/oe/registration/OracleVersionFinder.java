/*
 * Discovers and caches the Oracle version of a server, keeping one finder per server name.
 * Instances come only from the synchronized getInstance, which creates and stores a finder the
 * first time a name is seen. Each finder queries the 'compatible' parameter and keeps the returned
 * value as its version once a non-null value is read.
 */
package norrabex.oe.registration;

import java.util.HashMap;

import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;

public class OracleVersionFinder extends AbstractVersionFinder {
  private static final OmniMessages omniMessages =
      MessageLoader.getInstance().getOmniMessages();
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleVersionFinder.class);
  /**
   * Keyed by server name; read and written only inside the synchronized getInstance.
   */
  private static HashMap<String, OracleVersionFinder> m_instances =
      new HashMap<String, OracleVersionFinder>();

  private final String m_sServerName;
  /**
   * An empty string means the version is not known yet, so the next getDbmsVersion call queries
   * again.
   */
  private String m_sVersion = "";

  public static synchronized OracleVersionFinder getInstance(String sServerName) {
    OracleVersionFinder instance = m_instances.get(sServerName);
    if (instance == null) {
      instance = new OracleVersionFinder(sServerName);
      m_instances.put(sServerName, instance);
    }
    return instance;
  }

  private OracleVersionFinder(String sServerName) {
    m_sServerName = sServerName;
  }

  @Override
  public String getDbmsVersion(TemplateSqlExecutor executor) {
    // Queries only while nothing is cached and an executor is given; a null executor returns the
    // current cache, which is "" before discovery.
    if ("".equals(m_sVersion) && executor != null) {
      final String sQuery =
          "select value from sys.v_$parameter where name = 'compatible'";
      try {
        MultiValueMap result = executor.executeSqlQuery(sQuery);
        String sVersion = "";
        MultiValueMapIterator iter = result.iterator();
        // With no row, sVersion stays "" and the cache stays empty, so a later call retries.
        if (iter.hasNextLevel()) {
          iter.nextLevel();
          sVersion = iter.getValue("VALUE");
        }

        if (sVersion != null) {
          m_sVersion = sVersion;
          Object[] args = { m_sVersion };
          LOG.logInfo(omniMessages.oraVersion(args));
        }
      } catch (GdbcSqlException e) {
        Object[] args = { m_sServerName, e.getMessage() };
        LOG.logError(omniMessages.versionDiscFail(args));
      }
      return m_sVersion;
    }
    return m_sVersion;
  }
}
