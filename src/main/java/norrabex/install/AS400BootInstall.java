/*
 * Supplies the AS/400 boot-script step, which only logs that boot configuration is not yet
 * implemented and reports no warnings.
 */
package norrabex.install;

import norrabex.msg.OmniLogger;

/**
 * AS400BootInstall - implementation of installBootScript() method for AS/400
 * systems.
 *
 */
public class AS400BootInstall extends BootInstall
{
   //-----------------------------
   // Members
   // -----------------------------

   private static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400BootInstall.class);

   // -----------------------------
   // Methods
   // -----------------------------

   /**
    * ctor
    */
   AS400BootInstall(InstallHost host)
   {
      super(host);
   }

   @Override
   public String installBootScript() throws InstallException
   {
      // An empty string means no warnings, so callers that check the returned text's length treat
      // the step as a clean success.
      String warnings = "";

      LOG.info("Note: AS/400 boot configuration is not yet implemented.");

      return warnings;
   }
}
