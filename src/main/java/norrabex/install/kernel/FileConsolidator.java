package norrabex.install.kernel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.InstallComponent;
import norrabex.install.data.InstallData;
import norrabex.install.data.InstallSession;
import norrabex.install.metadata.DataMovementComponent;
import norrabex.install.metadata.InstallationFile;
import norrabex.install.metadata.KernelInstallComponent;

/**
 * This class is responsible for reducing the files for a particular install/verify/validate operation. It is
 * a simple utility that can parse the data and provide a FileHandler with paths for files.
 */
public class FileConsolidator 
{
	// Map for all files that need to be copied
	private HashMap<String, String> m_filesToCopy = new HashMap<String, String>();

    // Map for all the install files that needs to be copied
    private HashMap<String, InstallationFile> m_installFileInstanceToCopy;

    // Map for all the target directories of the files that need to be installed
	private HashMap<String, String> m_directories = new HashMap<String, String>();
	
	// Map of the script files, keyed by file name
	private HashMap<String, InstallationFile> m_scriptFiles = new HashMap<String, InstallationFile>();

	// Map of the script file names
	private HashMap<String, String> m_scriptFileNames = new HashMap<String, String>();

	// Map of the archive files, keyed by file name
	private HashMap<String, InstallationFile> m_archiveFiles = new HashMap<String, InstallationFile>();

	// Map of the archive file names
	private HashMap<String, String> m_archiveFileNames = new HashMap<String, String>();

	// Map of the executable files, keyed by file name
	private HashMap<String, InstallationFile> m_execFileName;
	
	// Array of kernel install components for this installation
	private KernelInstallComponent[] m_kernelInstallComponents;

	/**
	 * Default constructor
	 * 
	 * @throws InstallException
	 */
	FileConsolidator() throws InstallException
	{
	    // Initialize the instance map collections
	    m_installFileInstanceToCopy = new HashMap<String, InstallationFile>();
	    m_execFileName = new HashMap<String, InstallationFile>();

		// Get install components
		InstallData id = InstallData.getNewInstance();
		// The components array is sized from this list, and processComponentList fills slot ni
		// from entry ni, so the array keeps the list order.
		List<InstallComponent> componentList = id.getComponentData().getComponentList();
		
		// Get the kernel componentns
	    m_kernelInstallComponents = new KernelInstallComponent[componentList.size()];
		
		// Process component list
		processComponentList(componentList);
	}
	
	/**
	 * Return the install components to FileHandler so they can copy files in the order they need to be copied.
	 * 
	 * @return KernelInstallComponent[]
	 */
	public KernelInstallComponent[] getInstallComponents() {
	    // Returns the internal array itself, in component list order. Every component has a slot,
	    // including those canInstallComponent skipped, whose files were never added to the maps.
	    return m_kernelInstallComponents;
	}
	
	/**
	 * Get the reduced set of install files
	 * 
	 * @return The install file names in a String array
	 */
	public String[] getAllInstallFiles() {
		// Each value equals its key, so this is the set of distinct file names, in no particular
		// order.
		return m_filesToCopy.values().toArray(new String[0]);
	}

	/**
	 * Return the executable files requiring special run-time attention
	 * 
	 * @return InstallationFile[] The executable files
	 */
	public InstallationFile[] getExecFiles() {
		// Collects executables from install, supporting, script and archive files, with one entry
		// per name; the first executable seen for a name is kept.
		return m_execFileName.values().toArray(new InstallationFile[0]);
	}

	/**
	 * Return the install files that need to be copied
	 * 
	 * @return InstallationFile[]
	 */
	public InstallationFile[] getInstallFileInstances() {
	    return m_installFileInstanceToCopy.values().toArray(new InstallationFile[0]);
	}

	/**
	 * Get the directories we'll need to copy files into on a remote machine 
	 * 
	 * @return String[] The directories those files need to be copied into
	 */
	public String[] getDirectories() {
		// Holds only the directories of files first recorded by name. A later file with the same
		// name but another target directory adds no directory.
		return m_directories.values().toArray(new String[0]);
	}
	
	/**
	 * Get the archive files for extraction on the remote machine
	 * @return InstallationFile[] The list of archive files for extraction
	 */
	public InstallationFile[] getArchiveFiles() {
		return m_archiveFiles.values().toArray(new InstallationFile[0]);
	}

	/**
	 * Get a list of all the unique file names from the archive file Map 
	 * 
	 * @return The array of file names
	 */
	public String[] getArchiveFileNames() {
		return m_archiveFileNames.values().toArray(new String[0]);
	}
	
	/**
	 * Get the files that need to be placeholder and copied on the remote machine
	 * @return InstallationFile[] The list of script files for copying and *later* placeholder transformation
	 */
	public InstallationFile[]  getScriptFiles() {
		return m_scriptFiles.values().toArray(new InstallationFile[0]);
	}

	/**
     * Get a list of all the unique file names that need to be replaceholdered and copied 
     * 
     * @return The array of file names
     */
	public String[] getScriptFileNames() {
		return m_scriptFileNames.values().toArray(new String[0]);
	}

	/**
	 * Method that uses a KernelInstallComponent to generate a list of only those files that are
	 * unique to the kernelInstallComponent passed into it, based on the files of other components.
	 * 
	 * @param a_krnlComp - This is a KernelInstallComponent instance, representing a install component.
	 * 
	 * @return The unique files of the KernelInstallComponent passed into this method
	 */
	public InstallationFile[] getUniqueFiles(KernelInstallComponent a_krnlComp)
	{
	    // Check if this component has any files
	    InstallationFile[] a_componentFiles = a_krnlComp.getInstallFiles();
	    // Returns null, not an empty array, when the component has no file array. An empty array
	    // gives an empty result.
	    if (a_componentFiles == null)
	        return null;
	    
	    // First, collect the files of all the other components
	    
		// Get install components
		InstallData id = InstallData.getNewInstance();
		List<InstallComponent> componentList = id.getComponentData().getComponentList();
		
		// Files of other components are gathered by type, so a second component of the same type
		// as a_krnlComp never excludes any of its files.
		InstallationFile[] filesToCopy = new InstallationFile[0];
		KernelInstallComponent kernelComp = null;
		for (int ni = 0; ni < componentList.size(); ni++)
		{
			kernelComp = KernelInstallComponent.getComponent(componentList.get(ni));
	        if( kernelComp.getType() != a_krnlComp.getType() )
	        	filesToCopy = arrayExpandAndCopy(filesToCopy, kernelComp.getInstallFiles());
		}		
		
		// Now, parse the files of this component, if a file of this is not used by
		// another component, add it to the list
		ArrayList<InstallationFile> fileList = new ArrayList<InstallationFile>();
		for(int ni = 0; ni < a_componentFiles.length; ni++)
		{
		    boolean bFound = false;
		    // Search for this file in the files of the other components
	        for(int nk = 0; nk < filesToCopy.length; nk++)
	        {
	            // Names are compared ignoring case here, so "A.jar" and "a.jar" count as one file.
	            // The maps elsewhere in this class are keyed case-sensitively.
	            if(a_componentFiles[ni].getName().equalsIgnoreCase(filesToCopy[nk].getName()))
	            {
	                bFound = true;
	                break;
	            }
	        }
	        if(!bFound)
	            fileList.add(a_componentFiles[ni]);
		}
		return fileList.toArray(new InstallationFile[0]);
	}
	
	/**
	 * Convert the install component list into a kernel install
	 * component list.
	 * 
	 * @param a_componentList
	 * @throws InstallException
	 */
	private void processComponentList(List<InstallComponent> a_componentList) throws InstallException
    {
	    // Convert each InstallComponent element into a KernelInstallComponent 
		if (a_componentList == null)
			return;
		
		InstallComponent installComponent = null;
		boolean bComponentPreviouslyInstalled = false;
		int nComponentType = 0;
		for(int ni = 0; ni < a_componentList.size(); ni++)
		{
			installComponent = a_componentList.get(ni);
			nComponentType = installComponent.getType();
			// Whether the component was installed before is looked up by its type and decides
			// whether canInstallComponent may skip it.
			bComponentPreviouslyInstalled = InstallData.wasComponentPreviouslyInstalled(nComponentType);
			KernelInstallComponent kernelComponent = KernelInstallComponent.getComponent(installComponent);
            // The slot is filled before validation or skipping, so skipped components still appear
            // in getInstallComponents.
            m_kernelInstallComponents[ni] = kernelComponent;
			// Type 1 is the data movement component. The cast depends on getComponent returning a
			// DataMovementComponent for that type.
			switch (nComponentType) {
			case ComponentConstants.COMP_TYPE_DM:
				// Data movement component
				((DataMovementComponent)kernelComponent).setExtraClassPath(InstallData.getNewInstance().getDbmsTypesData().getVerifiedClassPaths());
				break;
			default:
				//Nothing to for other components
				break;
			}
			// An InstallException here ends the loop, and the slots of later components stay null.
			processComponent(kernelComponent, bComponentPreviouslyInstalled);
		}		
	}

	/**
	 * Makes InstallationFile Maps (complete list and individual copy filed) of the components and other components needed by that component.
	 * 
	 * @param a_component - This is the object that contains the data about the component.
	 * @param a_bComponentPrevInstalled - If a component was previously installed
	 *  
	 * @throws InstallException
	 */
	private void processComponent(KernelInstallComponent a_component, boolean a_bComponentPrevInstalled) throws InstallException
	{
		//Test to see if we can install this component.
		if (!a_component.validateParams()) {
			// Validation runs before the skip check, so even a component that will be skipped must
			// have its parameters defined.
			throw new InstallException("The required parameters were not defined.",0); //$NON-NLS-1$
		}
		// A skipped component adds nothing to the file, directory, script, archive or executable
		// maps.
		if (!canInstallComponent(a_component, a_bComponentPrevInstalled))
			return;
				
		InstallationFile[] strFilesToCopy = null;
		// Get the files this component needs
		strFilesToCopy = getFilesToCopy(a_component);
		// Maps are keyed by name and the first component listing a name wins, so component list
		// order decides which instance and target directory are used.
		processFilesToCopy(strFilesToCopy);
		
		if (a_component.isScriptable())
			processScriptFiles(a_component.getScriptFiles());

		if (a_component.hasExtractableArchiveFiles())
			processArchiveFiles(a_component.getArchiveFiles());
	}
	
	/**
	 * Determines whether a component can be installed, based on component options and the install type or
	 * repair mode
	 * 
	 * @param a_component - This is a KernelInstallComponent instance, representing a install component.
	 * @param a_bComponentPrevInstalled - boolean indicating whether the component was previously installed
	 * @return true, if the component can be installed
	 *         false, if the component should be skipped
	 */
	private boolean canInstallComponent(KernelInstallComponent a_component, boolean a_bComponentPrevInstalled) {
		// Only a previously installed component can be skipped. Modify, repair and upgrade are
		// checked in that order, and the first one the session reports decides. A new component,
		// or a session with none of those flags, is always installed.
		if (a_bComponentPrevInstalled) {
			if (InstallSession.getInstance().isModify())
				return a_component.isReinstallableOnModify();
			if (InstallSession.getInstance().isRepair())
				return a_component.isReinstallableOnRepair();
			if (InstallSession.getInstance().isUpgrade())
				return a_component.isReinstallableOnUpgrade();
		}
		return true;
	}
	
	/**
	 * Adds the specified script files to the list of those to be copied for placeholdering
	 * 
	 * @param a_scriptFiles 
	 */
	private void processScriptFiles(InstallationFile[] a_scriptFiles) {
    	processFiles(a_scriptFiles, m_scriptFiles, m_scriptFileNames);
	}

	/**
	 * Adds the specified archive files to the list of those to be copied for extraction on the remote machine
	 * 
	 * @param a_archiveFiles 
	 */
	private void processArchiveFiles(InstallationFile[] a_archiveFiles) {
		processFiles(a_archiveFiles, m_archiveFiles, m_archiveFileNames);
	}

	/**
	 * Adds specified files to the a_files map and adds them to the a_fileName map (if their file name is unique). 
	 * Also, adds the file to the executable file list if the file is executable. 
	 * 
	 * @param a_processFiles
	 * @param a_files
	 * @param a_fileNames
	 */
	private void processFiles(
			InstallationFile[] a_processFiles,
			HashMap<String, InstallationFile> a_files,
			HashMap<String, String> a_fileNames) {
		String sFileName = null;
		// A null array is ignored, so components without script or archive files are harmless.
		if (a_processFiles == null)
			return;
		for(int ni = 0; ni < a_processFiles.length; ni++)
		{
		    sFileName = a_processFiles[ni].getName();
		    // Add the file in the map (if unique)
		    if(!a_files.containsKey(sFileName))
		    {
		    	// The first file with a given name is kept, and later files with that name are not
		    	// stored.
		    	a_files.put(sFileName, a_processFiles[ni]);
		    	// put the file name into the file name Map
		    	a_fileNames.put(sFileName, sFileName);
		    }
		    // The executable check runs for every entry, including names already stored, so a
		    // later duplicate marked executable is still recorded when no executable of that name
		    // exists yet.
		    if (a_processFiles[ni].isExecutable() &&
		    		!m_execFileName.containsKey(sFileName))
	    	{
	    		m_execFileName.put(sFileName, a_processFiles[ni]);
	    	}
		}	    
	}

	/**
	 * Adds the specified a_strFilesToCopy files to the list of those to be copied, along with their
	 * target directories and executable files
	 * 
	 * @param a_strFilesToCopy 
	 */
	private void processFilesToCopy(InstallationFile[] a_strFilesToCopy) {
		String sFileName = null;
		String sDirectory = null;
		// The install path and separator are read once and used for every file's target directory.
		String sInstallPath = InstallData.getNewInstance().getComponentData().getInstallPath();
		String sFileSeparator = InstallData.getNewInstance().getHostData().getFileSeparator();
		// The array must not be null. getFilesToCopy always returns one, possibly empty.
		for(int ni = 0; ni < a_strFilesToCopy.length; ni++)
		{
		    sFileName = a_strFilesToCopy[ni].getName();
		    // Add the file in the maps (if unique)
		    if(!m_filesToCopy.containsKey(sFileName))
		    {
		    	m_installFileInstanceToCopy.put(sFileName, a_strFilesToCopy[ni]);
			    // put the file name into the m_filesToCopy Map
			    m_filesToCopy.put(sFileName, sFileName);			    
			    sDirectory = a_strFilesToCopy[ni].getTargetDirectoryFullName(sInstallPath, sFileSeparator);
			    if(!m_directories.containsKey(sDirectory))
			        m_directories.put(sDirectory, sDirectory);
			    
			    // Unlike processFiles, executables are recorded here only for the first file of
			    // each name.
			    if (a_strFilesToCopy[ni].isExecutable() &&
			    		!m_execFileName.containsKey(sFileName))
		    	{
		    		m_execFileName.put(sFileName, a_strFilesToCopy[ni]);
		    	}
		    }
		}	    
	}	
	
	/**
	 * Map each parent archive file name to the names of the component files it contains.
	 * 
	 * @return The map of archive file name to a map of file names
	 */
	public HashMap<String, HashMap<String, String> > getFilesToUnzip()
	{
		HashMap<String, HashMap<String, String> > jarFileRelationMap = new HashMap<String,HashMap<String, String> >();
		HashMap<String, String> tempMap = null;
		// Get install components
		InstallData id = InstallData.getNewInstance();
		List<InstallComponent> componentList = id.getComponentData().getComponentList();
		
		InstallComponent installComp = null;
		KernelInstallComponent kernelComp = null;
		String sFileName = "";
		String sJarFileName = "";
		for(int ni = 0; ni < componentList.size(); ni++)
		{
			installComp = componentList.get(ni);
			kernelComp = KernelInstallComponent.getComponent(installComp);
			// Only components without extractable archives are mapped. Example: two components
			// each listing x.class from a.jar give {a.jar: {x.class}}.
			if(kernelComp.hasExtractableArchiveFiles() == false)
			{
				InstallationFile[] componentFiles = kernelComp.getInstallFiles();
				for(int nk = 0; nk < componentFiles.length; nk++)
				{
					sJarFileName = componentFiles[nk].getParentArchiveFileName();
					sFileName = componentFiles[nk].getName();
					// Check for the jar Name
					if(jarFileRelationMap.containsKey(sJarFileName))
					{
						tempMap = jarFileRelationMap.get(sJarFileName);
					}
					else
					{
						// Create a new Map
						tempMap = new HashMap<String, String>();
						jarFileRelationMap.put(sJarFileName, tempMap);
					}
					// we have the jarFileName Map
					if(tempMap.containsKey(sFileName) == false)
					{
						tempMap.put(sFileName, sFileName);
					}
				}
			}
			
		}
		return jarFileRelationMap;
	}
	/**
	 * getFilesForInstallation - Get an array containing the filenames needed by the caller for processing.
	 * 
	 * @param a_installComponent - This is a KernelInstallComponent instance, representing a component (such as the Console Installer)
	 *                           whose files are needed for an operation.
	 *                           
	 * @return String[] The array of files (without their directory) needed for installation.
	 */
	public static String[] getFilesForInstallation(KernelInstallComponent a_installComponent) {
		String[] strFilesToCopy = new String[0];
		// Component files come first, then supporting files, and duplicate names are kept.
		strFilesToCopy = arrayExpandAndCopy(strFilesToCopy, a_installComponent.getFiles());
		strFilesToCopy = arrayExpandAndCopy(strFilesToCopy, a_installComponent.getSupportingFiles());
		return strFilesToCopy;
	}
	
	/**
	 * getFilesToCopy - Get an array containing the install files and supporting install files of a component.
	 * 
	 * @param a_installComponent - This is a KernelInstallComponent instance, representing a component (such as the Console Installer)
	 *                           whose files are needed for an operation.
	 *                           
	 * @return InstallationFile[] The array of files needed for installation.
	 */
	public static InstallationFile[] getFilesToCopy(KernelInstallComponent a_installComponent) {
		InstallationFile[] filesToCopy = new InstallationFile[0];
		filesToCopy = arrayExpandAndCopy(filesToCopy, a_installComponent.getInstallFiles());
        filesToCopy = arrayExpandAndCopy(filesToCopy, a_installComponent.getSupportingInstallFiles());
		return filesToCopy;
	}
	
	/**
	 * arrayExpandAndCopy - 
	 * This method will create a larger array than a_arrayToCopy passed into it,
	 * and will copy the elements of it and a_sourceForCopy into the new array.
	 * 
	 * @param a_arrayToCopy - The (smaller) array to copy elements from, may also
	 *                        be zero length
	 * @param a_sourceForCopy - The array to copy to the larger array
	 * 
	 * @return A larger array containing all elements of a_arrayToCopy (if any)
	 * and all elements of a_sourceForCopy
	 */
	public static InstallationFile[] arrayExpandAndCopy(InstallationFile[] a_arrayToCopy, InstallationFile[] a_sourceForCopy) {
		// The result length is the sum of both lengths. For example, 2 and 3 give 5, with the
		// first array in slots 0 to 1 and the second in slots 2 to 4. Neither argument may be
		// null. A new array is always returned, the inputs are left unchanged, and the elements
		// are shared, not copied.
		InstallationFile[] finalArray = new InstallationFile[a_arrayToCopy.length + a_sourceForCopy.length];
		
		if (a_arrayToCopy.length > 0)
	        System.arraycopy(a_arrayToCopy, 0, finalArray, 0, a_arrayToCopy.length);
	    
		// The second array is placed starting at the first free slot after the first array.
		for (int ni=a_arrayToCopy.length, nk=0; nk < a_sourceForCopy.length; nk++, ni++)
			finalArray[ni] = a_sourceForCopy[nk];
		
		return finalArray;
	}

	/**
	 * arrayExpandAndCopy - 
	 * This method will create a larger array than a_arrayToCopy passed into it,
	 * and will copy the elements of it and a_sourceForCopy into the new array.
	 * 
	 * @param a_arrayToCopy - The (smaller) array to copy elements from, may also
	 *                        be zero length
	 * @param a_sourceForCopy - The array to copy to the larger array
	 * 
	 * @return A larger array containing all elements of a_arrayToCopy (if any)
	 * and all elements of a_sourceForCopy
	 */
	public static String[] arrayExpandAndCopy(String[] a_arrayToCopy, String[] a_sourceForCopy) {
		// Same rules as the InstallationFile version: the result length is the sum, and neither
		// argument may be null.
		String[] finalArray = new String[a_arrayToCopy.length + a_sourceForCopy.length];
		
		if (a_arrayToCopy.length > 0)
	        System.arraycopy(a_arrayToCopy, 0, finalArray, 0, a_arrayToCopy.length);
	    
		for (int ni=a_arrayToCopy.length, nk=0; nk < a_sourceForCopy.length; nk++, ni++)
			finalArray[ni] = a_sourceForCopy[nk];
		
		return finalArray;
	}

}
