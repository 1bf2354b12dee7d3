/*
 * Describes one file or directory to install: its source name and directory, its target name and
 * directory, whether the target directory is relative to the install directory, and flags for
 * archive, executable and directory handling. Each constructor records the file's length when it
 * runs. The path methods join these strings with the separator the caller passes in. Source and
 * target names start equal unless a constructor receives a separate target name, and
 * setSourceFileName later changes only the source name.
 */
package norrabex.install.metadata;

import java.io.File;

public class InstallationFile
{
    /**
     * Prefix for getTempFileName, e.g. "omni.jar" yields "tempomni.jar".
     */
    private final String TEMPPREFIX = "temp";
 
    private String m_sFileName;
    private String m_sTargetFileName;
    private String m_sTargetDirectory;
    /**
     * Defaults to the JVM working directory, captured when the object is built.
     */
    private String m_sSourceDirectory = System.getProperty("user.dir");
    /**
     * When true, target paths are built under the install directory; false roots them at the file
     * separator.
     */
    boolean m_bRelativeTargetPath = true;
    boolean m_bIsFile = true;

    boolean m_bIsArchiveFile = false;
    boolean m_bExtractArchive = false;
    long m_lFileLength;

    /**
     * Parent archive name used unless a constructor receives a non-empty one.
     */
    String m_sParentArchiveFileName ="omni.jar";

    boolean m_bExecutable=false;

    public InstallationFile(String a_sFileName, String a_sTargetDirectory)
    {
        m_sFileName = a_sFileName;
        m_sTargetFileName = m_sFileName;
        m_sTargetDirectory = a_sTargetDirectory;

        // java.io.File resolves a relative name against the working directory, not
        // m_sSourceDirectory, and reports 0 when the file does not exist; the length is not
        // refreshed later.
        m_lFileLength = new File(m_sFileName).length(); 
    }

    public InstallationFile(String a_sFileName, String a_sTargetDirectory, 
                            boolean a_bRelativeTargetPath)
    {
        m_sFileName = a_sFileName;
        m_sTargetFileName = m_sFileName;
        m_sTargetDirectory = a_sTargetDirectory;
        m_bRelativeTargetPath = a_bRelativeTargetPath;

        m_lFileLength = new File(m_sFileName).length(); 
    }

    public InstallationFile(String a_sFileName, String a_sTargetFileName, 
                            String a_sTargetDirectory)
    {
        m_sFileName = a_sFileName;
        m_sTargetFileName = a_sTargetFileName;
        m_sTargetDirectory = a_sTargetDirectory;

        m_lFileLength = new File(m_sFileName).length(); 
    }

    public InstallationFile(String a_sFileName, String a_sTargetFileName, 
                            String a_sTargetDirectory, boolean a_bRelativeTargetPath)
    {
        m_sFileName = a_sFileName;
        m_sTargetFileName = a_sTargetFileName;
        m_sTargetDirectory = a_sTargetDirectory;

        m_bRelativeTargetPath = a_bRelativeTargetPath;

        m_lFileLength = new File(m_sFileName).length(); 
    }

    public InstallationFile(String a_sFileName, String a_sTargetDirectory, 
                            boolean a_bParentArchiveFile, String a_sParentArchiveFileName)
    {
        m_sFileName = a_sFileName;
        m_sTargetFileName = m_sFileName;
        m_sTargetDirectory = a_sTargetDirectory;

        m_lFileLength = new File(m_sFileName).length(); 

        // A null or empty name keeps the default parent archive.
        if (a_sParentArchiveFileName != null && a_sParentArchiveFileName.length() >0 )
        {
            m_sParentArchiveFileName = a_sParentArchiveFileName;
        }
    }

    public InstallationFile(String a_sFileName, String a_sTargetDirectory, 
                            boolean a_bRelativeTargetPath, boolean a_bParentArchiveFile,
                            String a_sParentArchiveFileName)
    {
        m_sFileName = a_sFileName;
        m_sTargetFileName = m_sFileName;
        m_sTargetDirectory = a_sTargetDirectory;

        m_bRelativeTargetPath = a_bRelativeTargetPath;

        m_lFileLength = new File(m_sFileName).length(); 

        if (a_sParentArchiveFileName != null && a_sParentArchiveFileName.length() >0 )
        {
            m_sParentArchiveFileName = a_sParentArchiveFileName;
        }
    }

    public InstallationFile(String a_sFileName, String a_sTargetFileName, 
                            String a_sTargetDirectory, boolean a_bParentArchiveFile,
                            String a_sParentArchiveFileName)
    {
        m_sFileName = a_sFileName;
        m_sTargetFileName = a_sTargetFileName;
        m_sTargetDirectory = a_sTargetDirectory;

        m_lFileLength = new File(m_sFileName).length(); 

        if (a_sParentArchiveFileName != null && a_sParentArchiveFileName.length() >0 )
        {
            m_sParentArchiveFileName = a_sParentArchiveFileName;
        }
    }

    public InstallationFile(String a_sFileName, String a_sTargetFileName, 
                            String a_sTargetDirectory, boolean a_bRelativeTargetPath,
                            boolean a_bParentArchiveFile,
                            String a_sParentArchiveFileName)
    {
        m_sFileName = a_sFileName;
        m_sTargetFileName = a_sTargetFileName;
        m_sTargetDirectory = a_sTargetDirectory;

        m_bRelativeTargetPath = a_bRelativeTargetPath;

        m_lFileLength = new File(m_sFileName).length(); 

        if (a_sParentArchiveFileName != null && a_sParentArchiveFileName.length() >0 )
        {
            m_sParentArchiveFileName = a_sParentArchiveFileName;
        }
    }

    public long getLength()
    {
        return m_lFileLength; 
    }

    public void setArchive()
    {
        m_bIsArchiveFile = true;
    }

    public boolean isArchive()
    {
        return m_bIsArchiveFile;
    }

    public void setExecutable()
    {
        m_bExecutable = true;
    }

    public boolean isExecutable()
    {
        return m_bExecutable;
    }

    public boolean isExtractable()
    {
        return m_bExtractArchive;
    }

    /**
     * Directory status is stored as the inverse of m_bIsFile, which isDirectory negates back.
     */
    public void setIsDirectory()
    {
        m_bIsFile = false;
    }

    public void setTargetDirectory(String a_sTargetDir)
    {
        m_sTargetDirectory = a_sTargetDir;
    }

    /**
     * Sets the directory and the relative flag together, while the one-argument form keeps the
     * flag as it was.
     */
    public void setTargetDirectory(String a_sTargetDir, boolean a_bRelative)
    {
        m_sTargetDirectory = a_sTargetDir;
        m_bRelativeTargetPath = a_bRelative;
    }

    public boolean isDirectory()
    {
        return !m_bIsFile;
    }

    public String getParentArchiveFileName()
    {
        return m_sParentArchiveFileName;
    }

    public void setSourceDirectory(String a_sSourceDir)
    {
        m_sSourceDirectory = a_sSourceDir;    
    }

    public String getSourceDirectory()
    {
        return m_sSourceDirectory;
    }

    /**
     * Joins the source directory, the separator and the current name, e.g. "/src", "/" and "a.jar"
     * give "/src/a.jar".
     */
    public String getSourceFileFullName(String a_sFileSeparator)
    {
        return m_sSourceDirectory + a_sFileSeparator + getName();

    }

    public boolean isTargetPathRelative()
    {
        return m_bRelativeTargetPath;
    }

    public String getTempFileName()
    {
        return TEMPPREFIX + m_sFileName;    
    }

    public String getName()
    {
        return m_sFileName;
    }

    /**
     * Affects getName, getSourceFileFullName and getTempFileName; the target name and the recorded
     * length keep their earlier values.
     */
    public void setSourceFileName(String a_sSrcFileName)
    {
        m_sFileName = a_sSrcFileName;
    }
    public String getTargetFileName()
    {
        return m_sTargetFileName;
    }

    public String getTargetDirectory()
    {
        return m_sTargetDirectory;
    }

    /**
     * A relative target joins the install directory and the target directory with no separator
     * between them, so the install directory must end with one. For example, "/opt/app/",
     * "jarfiles", "/" and "omni.jar" give "/opt/app/jarfiles/omni.jar". An absolute target ignores
     * the install directory and puts a separator in front, e.g. "etc" gives "/etc/omni.jar".
     */
    public String getTargetDirectoryFileFullName(String a_sInstallDir, String a_sFileSeparator)
    {
        if (m_bRelativeTargetPath)
        {
            return a_sInstallDir + m_sTargetDirectory + a_sFileSeparator + m_sTargetFileName;
        }
        else
        {
            return a_sFileSeparator + m_sTargetDirectory + a_sFileSeparator + m_sTargetFileName;
        }
    }

    /**
     * Same rule as getTargetDirectoryFileFullName, without the file name.
     */
    public String getTargetDirectoryFullName(String a_sInstallDir, String a_sFileSeparator)
    {
        if (m_bRelativeTargetPath)
        {
            return a_sInstallDir + m_sTargetDirectory;
        }
        else
        {
            return a_sFileSeparator + m_sTargetDirectory;
        }
    }
}
