package norrabex.oe.applier.load;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

/**
 * SQL Azure variant of MsssDbProcessor. It replaces the inherited pre-load step with one that does
 * nothing.
 */
public class SQLAzureDbProcessor extends MsssDbProcessor
{
  // Define the instance of Omni logger
  public static final OmniLogger LOG = OmniLogger.getOmniLogger (SQLAzureDbProcessor.class);

  SQLAzureDbProcessor(OmniServer server, DBMSUser user)
  {
    super(server, user);
  }
  
   // nothing to prepare before the load
   void preLoadProcessing( String database )
   {
   
   }
}
