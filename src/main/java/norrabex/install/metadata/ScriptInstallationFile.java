package norrabex.install.metadata;

import norrabex.template.SingleValueMap;

/******************************************************************************
 * class ScriptInstallationFile extends InstallationFile       
 *                                 
 * Represents a custom file that can be changed by the installer and a structure
 * holding the "template" values.
 * <p>
 * In <code>populateScriptFilePlaceholders()</code> of the KernelInstallComponent
 * you can set values in the script classes that will then be replaced with from
 * within the installer.
 * 
 * See <code>getTemplatePlaceHolders()</code>
 *******************************************************************************/
public class ScriptInstallationFile extends InstallationFile
{
	/**
	 * Each script object owns one map. A script held in a static field therefore shares its
	 * placeholders across all component instances.
	 */
	private SingleValueMap m_keyValueMap;
	
	
	public ScriptInstallationFile(String a_sFileName, String a_sTargetDirectory) 
	{
		super(a_sFileName, a_sFileName, a_sTargetDirectory);
		m_keyValueMap = new SingleValueMap();
		// Every constructor creates its own empty map and marks the script executable.
		setExecutable();
	}
	
	public ScriptInstallationFile(String a_sFileName, 
			String a_sTargetFileName,
			String a_sTargetDirectory)
	{
		super(a_sFileName, a_sTargetFileName, a_sTargetDirectory);
		m_keyValueMap = new SingleValueMap();
		setExecutable();
				
	}
	
	public ScriptInstallationFile(String a_sFileName,
			String a_sTargetDirectory,
			boolean a_bRelativeTargetPath)
	{
		super(a_sFileName, a_sTargetDirectory);
		// This is set after super(), so it replaces whatever value the superclass constructor
		// left.
		m_bRelativeTargetPath = a_bRelativeTargetPath;
		m_keyValueMap = new SingleValueMap();
		setExecutable();
	}
	
	public ScriptInstallationFile(String a_sFileName,
			String a_sTargetDirectory,
			boolean a_bParentArchiveFile,
			String a_sParentArchiveFileName)
	{
		// The target file name defaults to the source file name.
		this(a_sFileName, a_sFileName, a_sTargetDirectory,
				a_bParentArchiveFile,
				a_sParentArchiveFileName);
	}
	
	public ScriptInstallationFile(String a_sFileName,
			String a_sTargetFileName,
			String a_sTargetDirectory,
			boolean a_bParentArchiveFile,
			String a_sParentArchiveFileName)
	{
		super(a_sFileName, a_sTargetFileName, 
				a_sTargetDirectory,
				a_bParentArchiveFile,
				a_sParentArchiveFileName);
		m_keyValueMap = new SingleValueMap();
		setExecutable();
	}
	
	public ScriptInstallationFile(String a_sFileName,
			String a_sTargetDirectory,
			boolean a_bRelativeTargetPath,
			boolean a_bParentArchiveFile,
			String a_sParentArchiveFileName)
	{
		super(a_sFileName, a_sTargetDirectory,
				a_bParentArchiveFile,
				a_sParentArchiveFileName);
		m_bRelativeTargetPath = a_bRelativeTargetPath;		
		m_keyValueMap = new SingleValueMap();
		setExecutable();
	}
	
	/**
	 * Adds template values that will be replaced in the specified places
	 * in this file
	 * @param a_sKey
	 * @param a_sValue
	 */
	public void addTemplatePlaceholders(String a_sKey, String a_sValue)
	{
		// The key must match the placeholder name used in the script template.
		m_keyValueMap.addValue(a_sKey, a_sValue);
	}
	
	/**
	 * Returns Single value map with template values
	 * @return
	 */
	public SingleValueMap getTemplatePlaceHolders()
	{
		// Returns the live map, so changes made through it affect this file's placeholders.
		return m_keyValueMap;
	}
}
