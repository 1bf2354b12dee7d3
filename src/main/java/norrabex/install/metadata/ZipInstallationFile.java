package norrabex.install.metadata;

/******************************************************************************
 * <code>ZipInstallationFile</code>
 * <p>
 * class ZipInstallationFile extends InstallationFile
 *******************************************************************************/
public class ZipInstallationFile extends InstallationFile
{
	public ZipInstallationFile(String a_sFileName,
			String a_sSourceDirectory,
			String a_sTargetDirectory) 
	{
		// The source directory is not passed to super(), so it is set afterwards. The flags mark
		// this as an archive to extract, not a plain file.
		super(a_sFileName, a_sTargetDirectory);
		m_bIsArchiveFile = true;
		m_bExtractArchive = true;
		m_bIsFile = false;
		setSourceDirectory(a_sSourceDirectory);		
	}
	
	/**
	 * Creates the complete target directory path where the zip file will extract
	 * itself if it is not installation agnostic (absolute path)
	 * @param a_sInstallDir
	 * @param a_sFileSeparator
	 * @return
	 */
	public String getTargetDirectoryFullName(String a_sInstallDir, String a_sFileSeparator)
	{
		// Uses the target directory and joins it with no separator added. For example,
		// "/opt/omni/" + "data" gives "/opt/omni/data", and the absolute case gives "/data".
		if (m_bRelativeTargetPath)
			return a_sInstallDir + this.getTargetDirectory();
		else
			return a_sFileSeparator + this.getTargetDirectory();
	}
}
