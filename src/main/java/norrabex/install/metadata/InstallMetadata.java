/*
 * Holds one lazily created instance with two registries keyed by name, one of file groups and one
 * of kernel install components. getInstance creates the instance on its first call and returns the
 * same one afterward.
 */
package norrabex.install.metadata;

import java.util.HashMap;

public class InstallMetadata
{

    private static InstallMetadata m_installMetadata=null;


    private HashMap<String, FileGroup> m_fileGroupMap = new HashMap<String,FileGroup>();
    private HashMap<String, KernelInstallComponent> m_installComponentMap=new HashMap<String, KernelInstallComponent>();

    private InstallMetadata()
    {
    }

    public static InstallMetadata getInstance()
    {
        if (m_installMetadata != null)
        {
            return m_installMetadata;
        }
        else
        {
            m_installMetadata = new InstallMetadata();
            return m_installMetadata;
        }

    }


    /**
     * A repeated key is ignored, so the first group registered under a name is kept;
     * addInstallComponent follows the same rule.
     */
    public void addFileGroup(String sFileGroup, FileGroup fileGroup)
    {
        if (!m_fileGroupMap.containsKey(sFileGroup))
        {
            m_fileGroupMap.put(sFileGroup, fileGroup);
        }
    }

    public void addInstallComponent(String sInstallComponent, KernelInstallComponent installComponent)
    {   
        if (!m_installComponentMap.containsKey(sInstallComponent))
        {
            m_installComponentMap.put(sInstallComponent, installComponent);
        }
    }
}
