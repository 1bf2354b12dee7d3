package norrabex.install;

import norrabex.msg.OmniLogger;

/**
 * BootInstall - parent class to create a boot script to start your replication
 * processes on boot.
 * 
 */
public abstract class BootInstall
{
   //-----------------------------
   // Members
   // -----------------------------

   private static final OmniLogger LOG = OmniLogger.getOmniLogger(BootInstall.class);

   /**
    * The host that the boot script is created for.
    */
   InstallHost m_refHost = null;

   // -----------------------------
   // Methods
   // -----------------------------

   /**
    * ctor
    */
   BootInstall(InstallHost host)
   {
      m_refHost = host;
   }


   /**
    * Factory method to create the correct derived object; only UNIX hosts
    * get one, all others get null.
    */
   static BootInstall createBootInstaller(InstallHost host)
   {
      BootInstall installer = null;
      
      // Only UNIX hosts get an installer, so callers must handle null. AS400BootInstall is not
      // created by this factory.
      if(host.isUNIX())
      {
         installer = new UNIXBootInstall(host);
      }
      
      return installer;
   }

   /**
    * This method performs the boot install. The obtained object will have a
    * different implementation depending on the host.
    * <p>
    * 
    * @returns a String that may contain warning messages.
    */
   public abstract String installBootScript() throws InstallException;

}
