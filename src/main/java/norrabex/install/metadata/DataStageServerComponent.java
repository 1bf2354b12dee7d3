/*
 * Describes a component with no required files and one supported file: a startup script placed in
 * the kernel directory and marked executable. On a Windows host the constructor switches that
 * script's source name to the .cmd variant. The component declares no script files, so placeholder
 * population has nothing to fill.
 */
package norrabex.install.metadata;

import norrabex.install.data.InstallData;

public class DataStageServerComponent extends KernelInstallComponent
{
    private static final String KERNELDIR = "kernel";
    private static final String JARFILESDIR = "jarfiles";

    /**
     * Static and non-final, so every instance shares and changes this one descriptor.
     */
    private static ScriptInstallationFile DSSTARTUP = new ScriptInstallationFile("startdsjob.sh",KERNELDIR);

    private static final InstallationFile[] SCRIPTFILES = new InstallationFile[0];

    private static final InstallationFile[] SUPPORTEDFILES = {DSSTARTUP};

    private String[] m_sExtraClassPath;

    public DataStageServerComponent()
    {
        super(new InstallationFile[0],SUPPORTEDFILES,2);
        DSSTARTUP.setExecutable();
        m_bHasScriptFiles = true;

        InstallData installData = InstallData.getNewInstance();

        // Once switched on Windows, the shared descriptor keeps the .cmd name for later instances
        // too.
        if (installData.getHostData().isWindows())
        {
            DSSTARTUP.setSourceFileName("startdsjob.cmd");
        }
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

    @Override
    public void populateScriptFilePlaceholders()
    {
    }

    @Override
    public String[] getComponentSpecificDirectories(){return new String[0];}

    @Override
    public boolean validateParams()
    {
        return true;
    }

    @Override
    public InstallationFile[] getInstallCreatedFiles()
    {

        // Nothing is created during install for this component; null is returned rather than an
        // empty array.
        return null;
    }

   @Override
   public String[] getInstallCreatedFileNames()
   {
        return null;
   } 
}
