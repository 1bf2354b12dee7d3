package norrabex.install.metadata;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.InstallComponent;

/******************************************************************************
 * Represents kernel installation component.
 * All suport for this type of components should be added here.
 * Currently in this class some method has to implemented with the knowledge about all possible components.
 * All KernelInstallComponent instances should be created using <code>getComponent(InstallComponent)</code>.
 * <p>
 * abstract class KernelInstallComponent
 *******************************************************************************/
public abstract class KernelInstallComponent 
{
	/** All the files required by the component. This set is required by the installation programs */
	InstallationFile[] m_installFiles;
	
	/** Other files that are required in order to launch the system. This set is not checked during the installation */
	InstallationFile[] m_supportingFiles;
	
	/** The parameters required by this component */
	String[] m_requiredParams;
	
	/** Is this component scriptable */
	boolean m_bHasScriptFiles = false;
	
	/** Does this component contain archived installation files */
	boolean m_bHasExtractableArchiveFiles = false;
	
	/** Is the component reinstallable by the installation program */
	boolean m_bIsReinstallable = true;
	
	/** Kernel component Type */
	private int m_nKernelCompType;
	
	/**
	 * Constructs a new instance implementation of KernelInstallComponent
	 * @param a_installFiles			The files required by this component(these are checked during the installation)
	 * @param a_supportingFiles
	 */
	KernelInstallComponent(InstallationFile[] a_installFiles, 
				InstallationFile[] a_supportingFiles, 
				int a_nKernelCompType) 
	{
		// The caller's array is stored as given, not copied. A null argument becomes an empty
		// array, so containsRequiredFile, getClassPath and getFiles can loop without null checks.
		if(a_installFiles != null) m_installFiles = a_installFiles; 
		else m_installFiles = new InstallationFile[0];
		
		if(a_supportingFiles != null) m_supportingFiles = a_supportingFiles; 
		else m_supportingFiles = new InstallationFile[0];
		
		// Starts as an empty array, never null.
		m_requiredParams = new String[0]; 
		m_nKernelCompType = a_nKernelCompType;
	}
	
	/**
	 * Returns the minor type of the component
	 * @return
	 */
	public int getType() 
	{
		return m_nKernelCompType;
	}
	
	/**
	 * Static factory method that returns a KernelInstallComponent for the
	 * given InstallComponent. The type of the KernelInstallComponent returned
	 * depends on the type of the received InstallComponent. If the type of the
	 * InstallComponent is not supported for the installation a null value is
	 * returned
	 * 
	 * @param a_installComp
	 *            The InstallComponent used for creating the
	 *            KernelInstallComponent
	 * @return A KernelInstallComponent created based on the received
	 *         InstallComponent or null
	 */
	public static KernelInstallComponent getComponent(InstallComponent a_installComp) 
	{
		KernelInstallComponent kerComp = null;
		
		// A null a_installComp throws a NullPointerException here. Any type code not listed below
		// leaves kerComp null, so callers must check the result. The returned object's getType()
		// reports the kernel type its own constructor passes, not the case value matched here.
		switch(a_installComp.getType()) 
		{
			case ComponentConstants.COMP_TYPE_CONSOLE: // console
				kerComp = new ConsoleComponent();
				break;
			case ComponentConstants.COMP_TYPE_MONCON: // monitor console
				kerComp = new MonConComponent();
				break;
			case ComponentConstants.COMP_TYPE_ARCH_SVR: // archive server
				kerComp = new Archive1ServerComponent();
				break;
			case ComponentConstants.COMP_TYPE_ARCH_CLI: // archive client
				kerComp = new Archive1ClientComponent();
				break;
			case ComponentConstants.COMP_TYPE_DM: // data movement
				kerComp = new DataMovementComponent();
				break;
			case ComponentConstants.COMP_TYPE_UDBCS: // udbcs
				kerComp = new UdbcsComponent();
				break;
			case ComponentConstants.COMP_TYPE_DS: // datastage server
				kerComp = new DataStageServerComponent();
				break;
		}
		return kerComp;
	}
	
	/**
	 * True if the component can be re-installed during modify operation
	 */
	public boolean isReinstallableOnModify() 
	{
		// Defaults: reinstall is allowed on upgrade and repair but not on modify. Removal is
		// allowed on modify and upgrade but not on repair. Subclasses override these methods to
		// change the rules.
		return false;
	}
	
	/**
	 * True if the component can be re-installed during upgrade operation
	 */
	public boolean isReinstallableOnUpgrade() 
	{
		return true;
	}
	
	/**
	 * True if the component can be re-installed during repair operation
	 */
	public boolean isReinstallableOnRepair() 
	{
		return true;
	}
	
	/**
	 * True if the component can be removed during modify operation
	 */
	public boolean isRemovableOnModify() 
	{
		return true;
	}
	
	/**
	 * True if the component can be removed during upgrade operation
	 */
	public boolean isRemovableOnUpgrade() 
	{
		return true;
	}
	
	/**
	 * Returns true if the component can be removed during repair operation
	 * @return
	 */
	public boolean isRemovableOnRepair() 
	{
		return false;
	}
	
	/**
	 * Returns true if the component is scriptable
	 */
	public boolean isScriptable() 
	{
		return this.m_bHasScriptFiles;
	}
	
	/**
	 * True if this element contains archive files
	 */
	public boolean hasExtractableArchiveFiles() 
	{
		return this.m_bHasExtractableArchiveFiles;
	}
	
	/**
	 * Returns true if this component contains the file required
	 * @return
	 */
	public boolean containsRequiredFile(InstallationFile a_installRequiredFile) 
	{
		for(int ni = 0; ni < m_installFiles.length; ni++) 
		{
			// Matches on name only, ignoring case and target directory. A null argument throws a
			// NullPointerException.
			if(a_installRequiredFile.getName().equalsIgnoreCase(this.m_installFiles[ni].getName())) 
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns classpath string consisting all jars required by this component
	 * @param a_sFileSeparator
	 * @param a_sPathSeparator
	 * @return
	 */
	public String getClassPath(String a_sFileSeparator, String a_sPathSeparator) 
	{
//		 Get all component specific jars
		InstallationFile[] arrFiles = KernelInstallComponent.this.getInstallFiles();
		// Reads the files through getInstallFiles(), so a subclass that overrides it changes the
		// classpath too.
		StringBuffer strBuff = new StringBuffer();
		String sFileName = null;
		String sJarFilesLocation = null;
		for(int ni = 0; ni < arrFiles.length; ni++) 
		{			
			sJarFilesLocation =  arrFiles[ni].getTargetDirectory();
			// Each entry is relative to the parent of the directory the classpath is resolved
			// from. For example, with "/" and ":", target "jarfiles" and jars a.jar and b.jar, the
			// result is "../jarfiles/a.jar:../jarfiles/b.jar".
			sFileName = ".." + a_sFileSeparator + sJarFilesLocation  + a_sFileSeparator + arrFiles[ni].getName();
			// The path separator goes only between entries, never after the last one. An empty
			// file array yields "".
			if(ni != arrFiles.length - 1) sFileName += a_sPathSeparator;
			strBuff.append(sFileName);
		}
		return strBuff.toString();
	}
	
	/**
	 * Returns the files that are required by this component and must be checked for existence.
	 * These files are .jar files that come with the installation package and might be required
	 * for launching the components. If the files do not exists installation will fail.
	 * @return
	 */
	public InstallationFile[] getInstallFiles() 
	{
		return this.m_installFiles;
	}
	
	/**
	 * Returns the file names that are required by this component and must be checked for existence.
	 * These files are .jar files that come with the installation package and might be required
	 * for launching the components. If the files do not exists installation will fail.
	 * @return
	 */
	public String[] getFiles() 
	{
		// Never null, because the constructor turns a null array into an empty one.
		return KernelInstallComponent.this.getStringFileNamesFromInstallationArray(this.m_installFiles);
	}
	
	/**
	 * Returns the files that are not required by this component but might be required
	 * to assure that the component is up and running. Contrary to the kernelFiles, the
	 * neededFiles are not checked for existence as they might be .bin files that will be
	 * created dynamically (modules, etc).
	 * Notice: Not all files that are obviously supporting are omitted.
	 * e.g. Scripts, executables, environment files etc
	 * @return
	 */
	public InstallationFile[] getSupportingInstallFiles() 
	{
		return this.m_supportingFiles;
	}
	
	/**
	 * Returns the file names that are not required by this component but might be required
	 * to assure that the component is up and running. Contrary to the kernelFiles, the
	 * neededFiles are not checked for existence as they might be .bin files that will be
	 * created dynamically (modules, etc).
	 * Notice: Not all files that are obviously supporting are omitted.
	 * e.g. Scripts, executables, environment files etc
	 * 
	 * @return
	 */
	public String[] getSupportingFiles() 
	{
		return KernelInstallComponent.this.getStringFileNamesFromInstallationArray(m_supportingFiles);
	}
	
	/**
	 * Returns a String array which contains the file names from the given  
	 * InstallationFile array
	 * @param installArray
	 * @return
	 */
	static String[] getStringFileNamesFromInstallationArray(InstallationFile[] installArray) 
	{
		// A null array gives null, not an empty array. Otherwise names keep the order of the
		// input.
		if (installArray == null) return null;
		
		String[] strArray = new String[installArray.length];
		for (int ni = 0; ni < strArray.length; ni++) 
		{
			strArray[ni] = installArray[ni].getName();
		}
		
		return strArray;
	}
	
	/**
	 * Get the scriptable files of this component
	 */
	public abstract InstallationFile[] getScriptFiles();
	
	/**
	 * Get the file names of the scriptable files
	 */
	public abstract String[] getScriptFileNames();
	
	/**
	 * Get the archive files which needs to be extracted
	 */
	public InstallationFile[] getArchiveFiles() 
	{
		// The default null means no archives. Callers must treat null as "none" rather than expect
		// an empty array.
		return null;
	}
	
	/**
	 * Get the file names of the archive files which needs to be extracted
	 */
	public String[] getArchiveFileNames() 
	{
		return null;
	}
	
	/**
	 * Adds the elements to the template hashtable which will be used under the same key in the
	 * script template files. The key will be replaced with the corresponding value 
	 * in the script templates
	 */
	public abstract void populateScriptFilePlaceholders();
	
	/**
	 * Get the installation created files for this component
	 */
	public abstract InstallationFile[] getInstallCreatedFiles();
	
	/**
	 * Get the file names of installation created files for this component
	 */
	public abstract String[] getInstallCreatedFileNames();
	
	/**
	 * Validates the parameters for the component
	 * @return
	 */
	public abstract boolean validateParams();
	
	/**
	 * Get the component specific directories
	 */
	public abstract String[] getComponentSpecificDirectories();
}
