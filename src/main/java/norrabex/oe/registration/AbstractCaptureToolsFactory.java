package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.JarfileTemplateEnvironment;
import norrabex.template.SimpleTemplateEnvironment;
import norrabex.template.TemplateEnvironmentIF;

/**
* This class is the root class of any 'factory object' that provides access to replication
* tools (Table Registration, Table Deregistration) and any associated tools (Registration
* Catalogs, SQL Statement Templates) for a Capture source database.
*
* All creators of CaptureToolsFactory objects must provide a concrete sub-class of this class
* that exports these methods:
*
*   1) <code>getRegistrationCatalog()</code>
*   2) <code>getRegistrationCatalogTemplateSelector()</code>
*   3) <code>getTableRegistrar()</code>
*   4) <code>getTableDeregistrar()</code>
*/

public abstract class AbstractCaptureToolsFactory {

    /**
     * Shared message bundle that builds the localized log text in getTemplateEnvironment(String).
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static OmniLogger LOG = OmniLogger.getOmniLogger(AbstractCaptureToolsFactory.class);

	TemplateEnvironmentIF m_savedTplEnv;
	RegistrationCatalogTemplateSelector m_catTemplateSelector;

   /**
    * Returns the location of the Registration Catalog Templates.  This location will be
    * an absolute path.
    */
   public abstract String getTemplateHome();

   /**
    * Returns a new instance of a <code>TemplateEnvironment</code> object for the creation of
    * a new <code>TemplateSqlExecutor</code>.
    */
   public abstract TemplateEnvironmentIF getTemplateEnvironment();

   /**
    * Returns a <code>RegistrationCatalog</code> for the specified table.
    */
 public abstract RegistrationCatalog getRegistrationCatalog(
       DbmsEntityName tableName, DbmsEntityName repDbName, TemplateSqlExecutor tplExecutor,
       OmniServer server);

   /**
    * Returns a <code>RegistrationCatalogTemplateSelector</code> object for 'taking the snapshot'
    * portion of the Registration Catalog.
    */
 public abstract RegistrationCatalogTemplateSelector getRegistrationCatalogTemplateSelector();

   /**
    * Returns a new instance of an <code>AbstractTableDeregistrar</code> object for the de-registration of
    * database tables.
    *
    * @param metadata     The metadata model (<code>Omni Meta Data object</code>)
    * @param srcServer    The 'source' (old style) or 'subscription' (new style) server that the De-registration
    *                     tables are part of.
    */
 public abstract AbstractTableDeregistrar getTableDeregistrar(OmniMetaData metadata,
   OmniServer srcServer, TemplateSqlExecutorPool executorPool);

   /**
    * Returns a new instance of an <code>AbstractTableRegistrar</code> object for the registration of
    * database tables.
    *
    * @param metadata     The metadata model (<code>Omni Meta Data object</code>)
    * @param srcServer    The 'source' (old style) or 'subscription' (new style) server that the registered
    *                     tables are part of.
    */
 public abstract AbstractTableRegistrar getTableRegistrar(OmniMetaData metadata,
   OmniServer srcServer, TemplateSqlExecutorPool omniSqlExecutorPool);

   /**
    * Instantiates a new template environment based on the specified template home directory
    * location.  If the template jarfile exists, the template environment is set to
    * 'jarfile mode', otherwise it is set to 'simple directory mode'.
    */
   TemplateEnvironmentIF getTemplateEnvironment(String sTemplateHome) {

   	  /** the template jar file name */
   	  String sJarName = "omnitpl";
   	  // A new environment is built on every call. This method does not keep it in m_savedTplEnv.
   	  TemplateEnvironmentIF tplEnv = null;
      // The jar is looked up only by the fixed name "omnitpl". When it exists it takes precedence
      // over the plain directory. sTemplateHome is passed to both kinds of environment.
      if (JarfileTemplateEnvironment.doesJarfileExist(sJarName)) {
         tplEnv = new JarfileTemplateEnvironment(sJarName, sTemplateHome);
         Object[] args = {sJarName };
         // The log names the chosen source: the jar here, the directory in the other branch. This
         // shows which templates an installation is actually using.
         LOG.logInfo(omniMessages.templatesFromJar(args));
      } else {
         // Fallback when no template jar is found. Templates are then read straight from the
         // directory at sTemplateHome.
         tplEnv = new SimpleTemplateEnvironment(sTemplateHome);
         Object[] args = {sTemplateHome };
         LOG.logInfo(omniMessages.templatesFromCurDir(args));
      }

      return tplEnv;
   }

}
