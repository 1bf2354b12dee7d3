/*
 * Reads a host-list file named by the first argument, installs or reconfigures each listed host in
 * file order, then prints and logs a summary. Each line is split into name/value pairs. A remote
 * or reconfigure pair sets a flag that applies to the hosts on later lines, and any other pair
 * creates a host of the given type. Each host runs through a fixed sequence: initialize, read and
 * validate properties, connect, verify, configure or reconfigure, install, start the listener,
 * save, then disconnect. An InstallException marks that host unsuccessful without stopping the
 * others, and report counts the hosts whose success flag is false.
 */
package norrabex.install;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import norrabex.brand.BrandResource;
import norrabex.msg.OmniLogger;
import norrabex.version.OmniReplicatorVersion;

public class BatchInstaller
{
   // -----------------------------
   // Members
   // -----------------------------

   private static OmniLogger LOG = null;
   /**
    * Hosts are kept in the order they were read, and installAllHosts and report walk them in that
    * order.
    */
   private ArrayList<InstallHost> m_arrHosts       = new ArrayList<InstallHost>();
   private int               m_nHostsInstalled = 0;
   private int               m_nHostsReconfigured = 0;
   /**
    * This flag and m_bReconfigure are sticky. Each host copies their values when its line is
    * parsed, so a "remote=y" line affects only the hosts listed after it.
    */
   private boolean           m_bRemote         = false;
   private boolean           m_bReconfigure     = false;

   // -----------------------------
   // Methods
   // -----------------------------
   /**
    * ctor
    */
   private BatchInstaller()
   {
      // main initializes the logger with its file settings before creating an instance; this
      // fallback only creates the logger if it is still null.
      if (LOG==null)
      {
         // only initialize for this JVM if not done yet
         LOG = OmniLogger.getOmniLogger(BatchInstaller.class);
      }
   }

   public static void main(String[] argv)
   {
      if (LOG==null)
      {
         // only initialize for this JVM if not done yet
         OmniLogger.initializeLogger("install.log", "norrabex/msg/log4jI.properties");
         LOG = OmniLogger.getOmniLogger(BatchInstaller.class);
      }

      try
      {
         LOG.info("***** Starting " + BrandResource.PRODUCT + " Batch Installer  *****");
         LOG.info("Version: " + OmniReplicatorVersion.getVersion());
         LOG.info("Commit-Hash: " + OmniReplicatorVersion.getCommitId());

         // With no arguments the usage text is logged and main returns without installing
         // anything.
         if (argv.length == 0)
         {
            LOG.info("Usage is: BatchInstaller <host_list_file>");
            return;
         }

         BatchInstaller installer = new BatchInstaller();
         // Any bad line or file error makes this false, and then no host is installed, even those
         // that parsed correctly.
         if(installer.readHostListFile(argv[0]) == false)
         {
            // error message is already displayed
            return;
         }

         installer.installAllHosts();
         installer.report();

         LOG.info("*** end Batch Install ***");
      }
      catch (Throwable e)
      {
         if (e == null)
         {
            LOG.logError("BatchInstaller main: Abnormal termination", false);
         }
         else
         {
            LOG.logError("BatchInstaller main: " + e.getMessage(), e, false);
         }
      }
   }

   // -----------------------------
   // Private Methods
   // -----------------------------


   private InstallHost[] getHostList(String fileName)
   {
      InstallHost hosts[] = null;

      return hosts;
   }


   /**
    * Reads the file containing the list of hosts to install.
    * 
    * @return false if any issues occur.
    */
   private boolean readHostListFile(String fileName)
   {
      boolean bOK = true;

      BufferedReader hostFile = null;

      try
      {
         LOG.info("The Batch Installer is opening file (" + fileName + ") to obtain host list.");
         hostFile = new BufferedReader(new FileReader(fileName));
         String line = null;
         while ((line = hostFile.readLine()) != null)
         {
            // Only empty lines and lines whose first character is '#' are skipped; "  # note" is
            // still parsed.
            if ((line.length() == 0) || (line.charAt(0) == '#'))
            {
               continue;
            }

            LOG.debug("Line (" + line + ") was read and is now being parsed.");
            // A bad line does not stop reading; later lines are still parsed and the overall
            // result becomes false.
            if (processHost(line) == false)
            {
               bOK = false;
            }
         }

         // close the file
         hostFile.close();
      }
      catch (FileNotFoundException x)
      {
         LOG.error("Host list file file could not be opened; reason="+x,x);
         bOK = false;
      }
      catch (IOException x)
      {
         LOG.error("Host list file could not be read; reason="+x,x);
         bOK = false;
      }

      return bOK;
   }


   /**
    * Process a single line from the host list file.
    */
   private boolean processHost(String line)
   {
      boolean bOK = true;
      // '=' and space are both delimiters, so "remote=y", "remote y" and "h1 = UNIX" each yield
      // exactly two tokens.
      StringTokenizer parse = new StringTokenizer(line, "= ");
      String name = null;
      String type = null;
      // One line may hold several pairs, such as "h1=UNIX h2=AS400", which adds two hosts. A
      // remote or reconfigure pair ends processing of the rest of the line. An odd token count
      // throws on the second nextToken, but pairs before it are already added.
      while (parse.hasMoreTokens())
      {
         try
         {
            name = parse.nextToken();
            type = parse.nextToken();
         
            if (name.equalsIgnoreCase("remote") == true)
            {
               LOG.info("Found 'remote' parameter and setting to " + type);
               if (type.equalsIgnoreCase("y") == true)
               {
                  m_bRemote = true;
                  break;
               }
               if (type.equalsIgnoreCase("n") == true)
               {
                  m_bRemote = false;
                  break;
               }
   
               LOG.error("Unrecognized 'remote' setting of " + type);
               bOK = false;
               break;
            }
            else if(name.equalsIgnoreCase("reconfigure"))
            {
               LOG.info("Found 'reconfigure' parameter and setting to " + type);
               if (type.equalsIgnoreCase("y") == true)
               {
                  m_bReconfigure = true;
                  break;
               }
            
               if (type.equalsIgnoreCase("n") == true)
               {
                  m_bReconfigure = false;
                  break;
               }
   
               LOG.error("Unrecognized 'reconfigure' setting of " + type);
               bOK = false;
               break;
            }
   
            LOG.info("Found host (" + name + ") of type " + type);
            InstallHost host = InstallHost.createHost(type, name);
            m_arrHosts.add(host);
            // The current flag values are copied now, so later remote or reconfigure lines do not
            // change this host.
            host.setRemoteFlag(m_bRemote);
            host.setReconfigureFlag(m_bReconfigure);
            host.setBatchInstall(true);
            host.setPromptsPossible(true);
         }
         catch (NoSuchElementException x)
         {
            LOG.error("Parsing host name and type.",x);
            bOK = false;
            break;
         }
      }
      return bOK;
   }


   private void installAllHosts()
   {
      int num = m_arrHosts.size();
      for (int ii = 0; ii < num; ii++)
      {
         boolean bException = false;
         InstallHost host = m_arrHosts.get(ii);
         
         // Reconfigure hosts take a separate sequence and are counted in m_nHostsReconfigured, not
         // m_nHostsInstalled.
         if (host.isReconfigure())
         {
            reconfigure(host);
            continue;
         }
         
         String remote = (host.isRemote()) ? "remote" : "local";
         LOG.info("Installing " + remote + " host " + host.getName());

         String sWarning = "";
         try
         {
            host.initialize();
            host.readProperties();
            
            // On validation failure the loop moves on to the next host without connecting or
            // counting it as installed.
            if(!host.getProperties().validateProperties())
            {
               LOG.error("Install of host (" + host.getName() + ") failed.");
               continue;
            }
            
            host.initDefaultLibs();
            host.connect();
            host.verifyInstall();
            host.configure();
            host.install();
            
            // A non-empty result still counts as success, but a warning is logged after the host's
            // report.
            sWarning = host.bootConfiguration();

            host.startListener();
            host.saveConfiguration();
            host.disconnect();
            // The counter is incremented only after every step, including disconnect, completes
            // without an exception.
            m_nHostsInstalled++;
         }
         catch (InstallException except)
         {
            bException = true;
         }

         if (bException == true)
         {
            host.setInstallSuccessful(false);
            LOG.error("Install of host (" + host.getName() + ") failed.");
         }
         else if (sWarning.length() > 0)
         {
            host.setInstallSuccessful(true);
            host.report();
            LOG.warn("Install of host (" + host.getName() + ") succeeded with warnings.");
         }
         else
         {
            host.setInstallSuccessful(true);
            host.report();
         }

      } // end for loop

      // we are done installing
   }


   private void reconfigure(InstallHost host)
   {
      boolean bException = false;
      LOG.info("Reconfiguring host " + host.getName());
      try
      {
         host.initialize();
         host.readProperties();
         
         // Unlike the install path, a validation failure here explicitly marks the host
         // unsuccessful before returning.
         if(!host.getProperties().validateProperties())
         {
            LOG.error("Install of host (" + host.getName() + ") failed.");
            host.setInstallSuccessful(false);
            return;
         }
         
         host.initDefaultLibs();
         host.connect();
         host.verifyReconfigure();
         host.reconfigure();
         host.install();
         host.startListener();
         host.saveConfiguration();
         host.disconnect();
         m_nHostsReconfigured++;
      }
      catch (InstallException except)
      {
         bException = true;
      }

      if (bException)
      {
         host.setInstallSuccessful(false);
         LOG.error("Reconfiguration of host (" + host.getName() + ") not done.");
         return;
      }

      host.setInstallSuccessful(true);
      host.report();
   }


   private void report()
   {
      logAndDisplayMsg("--- Summary . . . ");

      logAndDisplayMsg("Number of hosts processed         = " + m_arrHosts.size());
      logAndDisplayMsg("Number of hosts installed         = " + m_nHostsInstalled);
      logAndDisplayMsg("Number of hosts reconfigured      = " + m_nHostsReconfigured);
      
      int nFailures = 0;
      StringBuffer hosts = new StringBuffer();
      for (InstallHost h : m_arrHosts)
      {
         if (h.isInstallSuccessful() == false)
         {
            nFailures++;
            hosts.append(h.getName()).append(",");
         }
      }

      if (nFailures > 0)
      {
         // The host list only exists when nFailures is positive, so substring always has a
         // trailing comma to drop; for example, "h1,h2," becomes "h1,h2".
         logAndDisplayMsg(String.format("Number of hosts failed to install = %d (%s)", nFailures, hosts.substring(0, hosts.length() - 1)));
         System.out.println("See install.log for more details.");
      }
   }


   private void logAndDisplayMsg(String msg)
   {
      // Summary lines go to standard output as well as the log, so they appear on the console.
      System.out.println(msg);
      LOG.info(msg);
   }
}
