/*
 * Describes one installable component: jar files copied into the jarfiles directory, support files
 * and two script templates placed in the kernel directory, and the install properties file created
 * during installation. populateScriptFilePlaceholders reads host, Java, listener and component
 * data from InstallData and fills the placeholders of both scripts. It builds the JVM argument
 * strings with getKernelArgs and getClientArgs. The file descriptors are static, so every instance
 * shares them, and placeholders added by one call are seen through all instances.
 */
package norrabex.install.metadata;

import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;
import norrabex.install.data.JavaData;
import norrabex.install.data.PropertiesReaderWriter;

public class DataMovementComponent extends KernelInstallComponent
{
    private static final String KERNELDIR = "kernel";
    private static final String NATIVEDIR = "native";
    private static final String JARFILESDIR = "jarfiles";
   /**
    * Required files, all targeted at the jarfiles directory and handed to the base class as its
    * first array.
    */
   private static final InstallationFile[] REQUIREDFILES = {new InstallationFile("patch.jar",JARFILESDIR),
                                                            new InstallationFile("omni.jar",JARFILESDIR),
                                                            new InstallationFile("jaxp.jar",JARFILESDIR),    
                                                            new InstallationFile("crimson.jar",JARFILESDIR),
                                                            new InstallationFile("log4j-api-2.20.0.jar",JARFILESDIR),
                                                            new InstallationFile("log4j-core-2.20.0.jar",JARFILESDIR),
                                                            new InstallationFile("mail-1.4.7.jar",JARFILESDIR),
                                                            new InstallationFile("activation.jar",JARFILESDIR),
                                                            new InstallationFile("jt400.jar",JARFILESDIR)
                                                           };

    /**
     * Supporting files targeted at the kernel directory, handed to the base class as its second
     * array.
     */
    private static final InstallationFile[] SUPPORTEDFILES = {new InstallationFile("omnitpl.jar",KERNELDIR),
                                                              new InstallationFile("omnicert",KERNELDIR),
                                                              new InstallationFile("EULA.txt",KERNELDIR)
                                                             };

    /**
     * Listener script template; populateScriptFilePlaceholders gives it the directory,
     * environment, Java, class path, port and argument values.
     */
    private static final ScriptInstallationFile OMNILISTENER = new ScriptInstallationFile("omnil.sh",
                                                                                          "OmniListener.sh",KERNELDIR);
    /**
     * Startup script template that receives only the kernel directory, host name and listener
     * port, and is exposed through getListenerStartupFile.
     */
    private static final ScriptInstallationFile OMNILISTENERSTART = new ScriptInstallationFile("omnil.initd",
                                                                                                "omnilistener",
                                                                                               KERNELDIR);

    private static final InstallationFile[] SCRIPTFILES = {OMNILISTENER,
                                                           OMNILISTENERSTART};

    /**
     * Built once when the class loads; the empty target directory places the file under the
     * install directory itself when the target path is relative.
     */
    private static final InstallationFile[] INSTALLPROPERTIESFILE = 
       {new InstallationFile(new PropertiesReaderWriter().getPropertiesFileName("install.properties"),"")};

    private String[] m_sExtraClassPath;

    public DataMovementComponent()
    {   
        super(REQUIREDFILES,SUPPORTEDFILES,1);
        // Inherited flag marking that this component supplies script files through getScriptFiles.
        m_bHasScriptFiles = true;
    }

    public void setExtraClassPath(String[] a_classPathFiles)
    {
        // Keeps the caller's array reference rather than a copy.
        m_sExtraClassPath = a_classPathFiles;
    }

    @Override
    public String getClassPath(String a_sFileSeparator, 
                               String a_sPathSeparator)
    {
        // Appends the current directory "." to the base class path, e.g. a base path X with
        // separator ":" becomes "X:.". getKernelArgs calls the base version directly, so its -cp
        // value lacks this entry.
        return super.getClassPath(a_sFileSeparator, a_sPathSeparator) + a_sPathSeparator + "."; 
    }

    @Override
    public InstallationFile[] getScriptFiles()
    {
        return SCRIPTFILES;
    }

    @Override
    public String[] getScriptFileNames()
    {
        return getStringFileNamesFromInstallationArray(SCRIPTFILES);
    }

    public ScriptInstallationFile getListenerStartupFile()
    {
        return OMNILISTENERSTART ;
    }

    @Override
    public void populateScriptFilePlaceholders()
    {
        InstallData installData = InstallData.getNewInstance();
        HostData hostData = installData.getHostData();
        JavaData javaData = installData.getJavaData();
        // Kernel arguments are built first; they embed the client arguments and the base class
        // path.
        String sKernelArgs = getKernelArgs(installData);

        // One absolute native directory serves both the PATH and the library path additions, e.g.
        // install path "/opt/app" with separator "/" gives "/opt/app/native".
        String nativeDirAbsolutePath = installData.getComponentData().getInstallPath() + 
                                  hostData.getFileSeparator() + NATIVEDIR;
       
        OMNILISTENER.addTemplatePlaceholders("KERNEL_DIRECTORY", 
                  installData.getComponentData().getInstallPath() + 
                  hostData.getFileSeparator() + KERNELDIR);
        // Environment settings come from EnvironmentVariablesHelper and are empty when InstallData
        // holds no DBMS types data.
        OMNILISTENER.addTemplatePlaceholders("SET_ENV_VARS",EnvironmentVariablesHelper.getEnvString(installData));
        OMNILISTENER.addTemplatePlaceholders("JAVA_PATH", javaData.getJavaBinPath());
        OMNILISTENER.addTemplatePlaceholders("EXTRA_PATH", nativeDirAbsolutePath);
        OMNILISTENER.addTemplatePlaceholders("EXTRA_LD_LIBRARY_PATH",nativeDirAbsolutePath);
        OMNILISTENER.addTemplatePlaceholders("KERNEL_ARGS",sKernelArgs);
        // This calls the overriding getClassPath, so the listener class path ends with the current
        // directory.
        OMNILISTENER.addTemplatePlaceholders("LISTENER_CLASSPATH",
                                getClassPath(hostData.getFileSeparator(), hostData.getPathSeparator()));
        OMNILISTENER.addTemplatePlaceholders("LISTENER_PORT",installData.getListenerData().getPort());
        OMNILISTENER.addTemplatePlaceholders("CLIENT_ARGS",getClientArgs(installData));

        // Same kernel directory value as the listener script, built the same way.
        OMNILISTENERSTART.addTemplatePlaceholders("KERNEL_DIRECTORY",installData.getComponentData().getInstallPath() + 
                                                  hostData.getFileSeparator() + KERNELDIR);

        OMNILISTENERSTART.addTemplatePlaceholders("HOST_NAME",hostData.getHostName());
        OMNILISTENERSTART.addTemplatePlaceholders("LISTENER_PORT",installData.getListenerData().getPort());
    }

    /**
     * Builds space-terminated JVM options so later fragments can be appended directly: always the
     * host name property, and -Dssle only for an encrypted authenticated listener connection. For
     * example, host "h1" with encryption gives "-Dhost.name=h1 -Dssle ".
     */
    private String getClientArgs(InstallData a_installData)
    {
        StringBuffer args = new StringBuffer();
        args.append("-Dhost.name=" + a_installData.getHostData().getHostName() + " ");
 
        if (a_installData.getListenerData().isEncryptedAuthenticatedConnection())
        {
            args.append("-Dssle ");
        }   

        return args.toString();

    }
    /**
     * Returns the client arguments followed by a quoted -DOmni.Include value holding the heap
     * options and the base class path. For example, minimum "256" and maximum "0" give
     * -Dhost.name=h1 -DOmni.Include="-Xms256M -cp CP".
     */
    private String getKernelArgs(InstallData a_installData)
    {
        StringBuffer args=new StringBuffer();
        args.append(getClientArgs(a_installData));
        JavaData javaData = a_installData.getJavaData();	
        args.append("-DOmni.Include=\"");
        
        String sInitMemory = javaData.getMinMemory();
        String sMaxMemory = javaData.getMaxMemory();

        // A value of "0" leaves that heap setting out; both memory strings must be non-null
        // because equals is called on them.
        if (!sInitMemory.equals("0")) 
        {
             args.append("-Xms");                   // The initial memory for the heap.
             args.append(sInitMemory);
             args.append("M ");
        }
        if (!sMaxMemory.equals("0")) 
        {
             args.append("-Xmx");                   // The max memory for the heap.
             args.append(sMaxMemory);
             args.append("M ");
        }
       HostData hostData = a_installData.getHostData();
       // Uses the base class path, not the overridden one, then closes the quote opened for
       // -DOmni.Include.
       args.append("-cp " + super.getClassPath(hostData.getFileSeparator(), hostData.getPathSeparator()) + "\"");
       
       return args.toString();
    }

    @Override
    public InstallationFile[] getInstallCreatedFiles()
    {   

        // Returns the shared static array itself, so changes made by a caller reach every
        // instance.
        return INSTALLPROPERTIESFILE;

    }

    @Override
    public String[] getInstallCreatedFileNames()
    {
        return getStringFileNamesFromInstallationArray(INSTALLPROPERTIESFILE);
    }
 
    @Override
    public boolean validateParams()
    {
        // No parameters need checking, so validation always passes.
        return true;
    }

    @Override
    public String[] getComponentSpecificDirectories(){return null;}

    @Override
    public boolean isReinstallableOnModify(){return true;}

}
