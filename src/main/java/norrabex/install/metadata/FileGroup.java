/*
 * Named fixed-size array of installation files; addFile stores a file at the given index, which
 * must be below the size passed to the constructor.
 */
package norrabex.install.metadata;

public class FileGroup
{
    private String m_sName;
    private InstallationFile[] m_installationFile;

    public FileGroup(String sName, int nSize)
    {
        m_sName=sName;
        m_installationFile = new InstallationFile[nSize];
    }

    public String getName()
    {
        return m_sName;
    }

    public void addFile(InstallationFile installFile,int nIndex)
    {
        m_installationFile[nIndex]= installFile;
    }
}
