/*
 * Holds the AS/400 settings for an install, the command library and the install library, on top of
 * the inherited install properties. The constructor registers both keys as parameters and adds the
 * OS/400 driver. setOtherParameter reads the values from a properties source and
 * saveMoreProperties writes them back. The classpath methods merge the kernel and console JAR
 * lists into the listener list without duplicates and then append the driver entries. The kernel
 * arguments come in two forms: a shell string with ${...} defaults, and a parenthesized property
 * list continued across lines with " +".
 */
package norrabex.install;

import java.util.List;
import java.util.Properties;

import norrabex.msg.OmniLogger;

/**
 * Holds the installation profile information for an AS/400 system.
 * 
 */
public class AS400InstallProperties extends InstallProperties
{
   // -----------------------------
   // Members
   // -----------------------------
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400InstallProperties.class);


   /**
    * Default command library, kept unless COMMAND_LIBRARY is read or setCommandLib is called.
    */
   private String m_sCommandLib = "OMNIV40CMD";
   /**
    * Null means no install library was given; saveMoreProperties then omits INSTALL_LIBRARY, and
    * isDRESelected treats both null and blank as no DRE selected.
    */
   private String m_sInstallLib = null;
   /**
    * These keys match the names handled in setOtherParameter and written in saveMoreProperties.
    */
   private static final String AS400_INSTALL_PARAMETERS[] = { "COMMAND_LIBRARY", "INSTALL_LIBRARY" };


   /**
    * ctor - with no arguments.
    */
   AS400InstallProperties()
   {
      int len = AS400_INSTALL_PARAMETERS.length;
      for (int ii = 0; ii < len; ii++)
      {
         m_arrParameters.add(new Parameter(AS400_INSTALL_PARAMETERS[ii], true));
      }

      // setAS400DriverPath later looks up the driver named JTOpen400 in the inherited driver list,
      // which this constructor populates.
      addDriver(DriverInformation.getOS400Driver());
   }


   /**
    * Set the path of the JTOpen400 driver relative to the install directory.
    */
   public void setAS400DriverPath() throws InstallException
   {
      // Only the first JAR location is used, and it is prefixed with "../"; for example, a
      // location "lib" becomes the driver path "../lib".
      String sDriverPath = InstallParts.getJarfilesLocation()[0];

      DriverInformation driver = getDriver("JTOpen400");
      driver.setDriverPath("../" + sDriverPath);
   }


   public String getCommandLib()
   {
      return m_sCommandLib;
   }


   public void setCommandLib(String lib)
   {
      // lib must be non-null because it is trimmed directly.
      m_sCommandLib = lib.trim();
   }


   public String getInstallLib()
   {
      return m_sInstallLib;
   }


   public boolean isDRESelected()
   {
      // Returns true only for a non-blank value: null, "" and "   " give false, and so does
      // UNKNOWN read from a file, because it is stored as "".
      if (m_sInstallLib == null)
      {
         return false;
      }
      else if ((m_sInstallLib != null) && (m_sInstallLib.trim().length() == 0))
      {
         return false;
      }
      return true;
   }


   public void setInstallLib(String lib)
   {
      // Null is kept as null rather than turned into "", so saveMoreProperties still omits the
      // key.
      m_sInstallLib = ((lib == null) ? null : lib.trim());
   }


   @Override
   void saveMoreProperties(Properties props)
   {
      props.setProperty("COMMAND_LIBRARY", m_sCommandLib);
      // Null is skipped, but an empty string is written as an empty INSTALL_LIBRARY value.
      if (m_sInstallLib != null)
      {
         props.setProperty("INSTALL_LIBRARY", m_sInstallLib);
      }
   }


   // -----------------------------
   // Overridden Methods
   // -----------------------------

   @Override
   void setOtherParameter(String key, String value) throws PropertyParseException
   {
      if (key.equals("COMMAND_LIBRARY"))
      {
         m_sCommandLib = new String(value.trim());
      }
      else if (key.equals("INSTALL_LIBRARY"))
      {
         m_sInstallLib = new String(value.trim());
         // Matching is case-insensitive, so "unknown" also becomes "". That keeps the key present
         // on save while isDRESelected returns false.
         if ((m_sInstallLib != null) && m_sInstallLib.equalsIgnoreCase("UNKNOWN"))
         {
            // UNKNOWN means no install library, so no DRE is selected.
            m_sInstallLib = "";
         }
      }
      else
      {
         LOG.warn("WARNING - unrecognized parameter (" + key + ") ignored.");
      }
   }


   // -----------------------------
   // Overridden Methods with Difference in Behavior
   // -----------------------------

   @Override
   String getListenerClasspath(boolean bUseFullPath) throws InstallException
   {
      StringBuilder path = new StringBuilder();
      String sJarFilesLocation = InstallParts.getJarfilesLocation()[0];
      // With bUseFullPath the JAR names are built under m_sInstallDir; otherwise they are built
      // relative to "..".
      List<String> arrFiles = buildJarfileNames(InstallParts.getListenerJarfiles(), sJarFilesLocation, ((bUseFullPath) ? m_sInstallDir : ".."));

      // Add kernel JARs not already in the listener list
      List<String> arrKernelFiles = buildJarfileNames(InstallParts.getKernelJarfiles(), sJarFilesLocation, ((bUseFullPath) ? m_sInstallDir : ".."));
      int numKernelFiles = arrKernelFiles.size();
      for (int idx = 0; idx < numKernelFiles; idx++)
      {
         // The contains check keeps the listener JARs first, in their order, and adds only kernel
         // JARs not already present.
         if (!arrFiles.contains(arrKernelFiles.get(idx)))
         {
            arrFiles.add(arrKernelFiles.get(idx));
         }
      }

      path.append(getClasspath(arrFiles));
      // Driver entries follow the JAR entries and are not checked against them for duplicates.
      path.append(getDriversClasspath());
      return path.toString();
   }

   @Override
   List<String> getListenerClasspathJarfiles(boolean bUseFullPath) throws InstallException
   {
      List<String> arrFiles = super.getListenerClasspathJarfiles(bUseFullPath);

      // Add kernel JARs not already in the listener list
      List<String> arrKernelFiles = getKernelClasspathJarfiles(bUseFullPath);
      int numKernelFiles = arrKernelFiles.size();
      for (int idx = 0; idx < numKernelFiles; idx++)
      {
         if (!arrFiles.contains(arrKernelFiles.get(idx)))
         {
            arrFiles.add(arrKernelFiles.get(idx));
         }
      }

      // Driver components are appended after the merge with no duplicate check.
      arrFiles.addAll(getDriverComponents());

      return arrFiles;
   }


   /**
    * Called to get all JAR files for an AS/400 installation.
    */
   List<String> getClasspathAllJarfiles(boolean bUseFullPath) throws InstallException
   {
      // The listener list already holds the kernel JARs and driver components, so only console
      // JARs still need merging.
      List<String> arrFiles = getListenerClasspathJarfiles(bUseFullPath);
      List<String> arrConsoleFiles = getConsoleClasspathJarfiles(bUseFullPath);

      int numConsoleFiles = arrConsoleFiles.size();
      for (int idx = 0; idx < numConsoleFiles; idx++)
      {
         if (!arrFiles.contains(arrConsoleFiles.get(idx)))
         {
            arrFiles.add(arrConsoleFiles.get(idx));
         }
      }

      return arrFiles;
   }


   /**
    * Returns the kernel arguments
    */
   @Override
   String getKernelArgs() throws InstallException
   {
      // Six zeros are appended after the shell default, so m_sInitMemory "512" gives
      // "-Xms${JVM_MIN_MEMORY:-512}000000", which expands to -Xms512000000. A set JVM_MIN_MEMORY
      // gets the zeros too.
      String zeros = "000000";
      StringBuilder args = new StringBuilder();
      args.append("-Dhost.name=").append("${HOST_NAME} ");
      args.append(" ${SSLE_OPTIONS} ");
      args.append("${TLS_CONFIG_OPTION} ");
      args.append("${CONFIGURATION_FILE_OPTION} ");

      // The Omni.Include option is added only when memory or DMX options exist; otherwise it is
      // dropped entirely rather than emitted empty.
      boolean isKernelJvmArgsRequired = false;
      StringBuilder kernelJvmArgs = new StringBuilder();
      kernelJvmArgs.append(" -DOmni.Include=\"");
      
      // The value "0" means no setting, so that heap option is left out.
      if (!m_sInitMemory.equals("0"))
      {
         kernelJvmArgs.append(" -Xms${JVM_MIN_MEMORY:-");
         kernelJvmArgs.append(m_sInitMemory).append("}");
         kernelJvmArgs.append(zeros);
         isKernelJvmArgsRequired = true;
      }
      
      if (!m_sMaxMemory.equals("0"))
      {
         kernelJvmArgs.append(" -Xmx${JVM_MAX_MEMORY:-");
         kernelJvmArgs.append(m_sMaxMemory).append("}");
         kernelJvmArgs.append(zeros);
         isKernelJvmArgsRequired = true;
      }

      if (m_bIsDMXEmbeddedNeeded)
      {
         kernelJvmArgs.append(getDmxEmbeddedOptions(false));
         isKernelJvmArgsRequired = true;
      }
      
      kernelJvmArgs.append("\"");

      if(isKernelJvmArgsRequired)
      {
         args.append(kernelJvmArgs);
      }

      return args.toString();
   }


   /**
    * Returns the command line arguments required by the kernel.
    */
   String getKernelCommandLineArgs()
   {
      StringBuilder sProperties = new StringBuilder(getClientCommandLineArgs());
      // " +" and a line break end the client part so that the kernel options follow on the next
      // line.
      sProperties.append(" +" + System.getProperty("line.separator"));

      String mem = "";
      // This overwrites the field itself, so later calls, including getKernelArgs, see 2048
      // instead of *NOMAX.
      if (m_sMaxMemory.equals("*NOMAX"))
      {
         // AS400 only: enforce a max
         m_sMaxMemory = "2048";
      }
      // The maximum is emitted only together with the initial size. For example, init 256 with
      // *NOMAX gives "-Xms256000000 -Xmx2048000000", while init "0" drops both options.
      if (!m_sInitMemory.equals("0"))
      {
         mem = "-Xms" + m_sInitMemory + "000000 -Xmx" + m_sMaxMemory + "000000";
      }
      if (mem.length() > 0 || isDMXEmbeddedNeeded()) 
      {
         sProperties.append("(Omni.Include '");
         if (mem.length() > 0)
         {
            sProperties.append(mem);
         }
         if (isDMXEmbeddedNeeded())
         {
            sProperties.append(getDmxEmbeddedOptions(true));
         }
         sProperties.append("')");
      }

      return sProperties.toString();
   }


   String getClientCommandLineArgs()
   {
      StringBuilder sProperties = new StringBuilder("(host.name ");
      // The name is wrapped in single quotes. A dotted name is also wrapped in double quotes, so
      // sys1 gives (host.name 'sys1') and a.b gives (host.name "'a.b'").
      String hostName = "'" + m_refHost.getName() + "'";
      boolean bDotted = (hostName.indexOf(".") >= 0);
      if (bDotted)
      {
         sProperties.append('"');
      }
      sProperties.append(hostName);
      if (bDotted)
      {
         sProperties.append('"');
      }
      sProperties.append(')');
      // When SSL encryption is on, the suffix "(ssle y)" is added after the host.name entry.
      if (isSSLEncryption())
      {
         sProperties.append(" (ssle y)");
      }
      return sProperties.toString();
   }
}
