package norrabex.install.kernel;

import norrabex.install.metadata.InstallationFile;

/**
 * This interface provides a collection of methods that any file handler must implement. 
 * 
 */
public interface FileHandlerIF 
{
	// File handler type constants
	public static final String LOCAL = "local";							//$NON-NLS-1$
	/**
	 * The factory compares handler types ignoring case, but the type also ends the cache key with
	 * its case kept. Pass these constants rather than literals so keys match.
	 */
	public static final String REMOTE = "remote";						//$NON-NLS-1$
	/**
	 * The factory selects this type when the session is remote and the host reports AS400.
	 */
	public static final String AS400REMOTE = "as400remote";						//$NON-NLS-1$
	
	/**
	 * connect - Connect to the implementer's file management system. 
	 */
	boolean connect();
	
	/**
	 * disconnect - Disconnect from the implementer's file management system. 
	 */
	void disconnect();
	
	/**Copies files from the installation machine to the destination with an ASCII convert
	 * Attempts to place each file passed in a_sSourceFiles into the host machine.
	 * @param a_sSourceFiles - String array containing all the file paths to be copied.
	 * The file paths must be in absolute form (for example, myTempDir/thisFile).
	 * @param a_sSourceDirectory - The directory in which the file is located on the installer machine
	 * @param a_sTargetDirectory - The directory to copy the file(s) to on the host machine
	 * The install root path is added to the path, unless it is "" (null String).
	 * @throws InstallException
	 */
	void copyFilesToHost(String[] a_sSourceFiles, String a_sSourceDirectory, String a_sTargetDirectory) throws InstallException;

	/**copyFileToHost
	 * Attempts to place a file on the host machine.
	 *
	 * @param a_sSourceFile - The complete path of the source file(s) to be copied.
	 * The file path must be in absolute form (for example, myTempDir/thisFile).
	 * @param a_sTargetDirectory - The directory to copy the file to on the host machine
	 * The install root path is added to the path, unless it is "" (null String).
	 * @throws InstallException
	 */
	void copyFileToHost(String a_sSourceFile, String a_sTargetDirectory) throws InstallException;
	
	/**copyBinaryFileToHost
	 * Attempts to place a file on the host machine.
	 *
	 * @param a_sSourceFileName - The complete path of the source file(s) to be copied.
	 * The file path must be in absolute form (for example, myTempDir/thisFile).
	 * @param a_sTargetDirectory - The directory to copy the file to on the host machine
	 * The install root path is added to the path, unless it is "" (null String).
	 * @throws InstallException
	 */
	void copyBinaryFileToHost(String a_sSourceFileName, String a_sTargetDirectory) throws InstallException;
	
	/** copyFile - 
	 * Copy one file to another. Both files must be located on the current file system
	 * (either local or remote)
	 * 
	 * @param a_sSourceFile, The source file
	 * @param a_sTargetFile, The destination file
	 * @throws InstallException 
	 */
	void copyFile(String a_sSourceFile, String a_sTargetFile) throws InstallException;
	
	/**moveFileToHost
	 * Attempts to move a file on the host machine.
	 * 
	 * @param a_sSourceFile - The file path to be copied. The file path must be in absolute form
     * (for example, myTempDir/thisFile).
	 * @param a_sTargetDirectory - The directory to copy the file to on the host machine
	 * The install root path is added to the path, unless it is "" (null String).
     * @throws InstallException
	 */
	void moveFileToHost(String a_sSourceFile, String a_sTargetDirectory) throws InstallException;

	/**
	 * getFileFromHost - Get a file from the host machine. 
	 * 
	 * @param a_sSourceFile   The file on the host machine to retrieve.
	 * @param a_sTargetFile   The file to store the retrieved file in.
	 * @throws InstallException 
	 */
	void getFileFromHost(String a_sSourceFile, String a_sTargetFile) throws InstallException;

	/**
	 * getBinaryFileFromHost - Get a binary file from the host machine. 
	 * 
	 * @param a_sSourceFile   The file on the host machine to retrieve.
	 * @param a_sTargetFile   The file to store the retrieved file in.
	 * @throws InstallException 
	 */
	void getBinaryFileFromHost(String a_sSourceFile, String a_sTargetFile) throws InstallException;

	/**doesFileExist
	 * Determines if a file exists given the absolute file path and name in a_sFilePath.
	 * 
	 * @param a_sFilePath - The absolute path of a file.
	 * @return boolean true if the file exists, otherwise false.
	 * @throws InstallException
	 */
	boolean doesFileExist(String a_sFilePath) throws InstallException;
	
	/**doesDirectoryExist
	 * Determines if a directory exists given the absolute path and name in a_sDirectoryPath.
	 * @param a_sDirectoryPath - The absolute path of a directory.
	 * @return boolean true if the directory exists, otherwise false.
	 * @throws InstallException
	 */
	boolean doesDirectoryExist(String a_sDirectoryPath) throws InstallException;
	
	/** makeDirectory
	 * Creates a new directory if directory does not exist.
	 * @param a_sDirectoryPath - the path of the directory to create.
	 * @throws InstallException
	 */
	void makeDirectory(String a_sDirectoryPath) throws InstallException;
	
	/** Delete File
	 * Deletes a file if it exists
	 * @param a_sFilePath - The absolute path of a file.
	 * @throws InstallException
	 */
	void deleteFile(String a_sFilePath) throws InstallException;
	
    /**
     * copyDirectory
     * This method will copy a_sSourceDirectory, including all of it's subdirectories
     * and files, if a_bRecursive is true; otherwise, it will only copy the files in the
     * top level a_sSourceDirectory to a_sTargetDirectory.
     * 
     * @param a_sSourceDirectory - The directory to copy files from
     * @param a_sTargetDirectory - The directory to copy files to
     * @param a_sFilePattern - File standard wildcards used to filter names of files to retrieve e.g. *.txt
     * @param a_sExcludePattern - File standard wildcards used to filter names of files not to retrieve e.g. myFile.txt
     * @param a_bRecursive - If true, recursively copy all subdirectories and files in a_sSourceDirectory
     *
     * @throws InstallException
     */
    void copyDirectory(String a_sSourceDirectory, String a_sTargetDirectory, 
                String a_sFilePattern, String a_sExcludePattern, 
                boolean a_bRecursive) throws InstallException;
	
    /**
     * copyDirectory
     * This method will copy a_sSourceDirectory, including all of it's subdirectories
     * and files, if a_bRecursive is true; otherwise, it will only copy the files in the
     * top level a_sSourceDirectory to a_sTargetDirectory.
     * 
     * @param a_sSourceDirectory - The directory to copy files from
     * @param a_sTargetDirectory - The directory to copy files to
     * @param a_bRecursive - If true, recursively copy all subdirectories and files in a_sSourceDirectory
     * 
     * @throws InstallException
     */
    void copyDirectory(String a_sSourceDirectory, String a_sTargetDirectory,            
                boolean a_bRecursive) throws InstallException;


	/**deleteDirectory
	 * Attempts to delete a subdirectory from the host machine.
	 * @param a_sDirectoryPath - The absolute path of a directory to delete.
	 * @return boolean indicating whether the directory was deleted
	 * @throws InstallException
	 */
	boolean deleteDirectory(String a_sDirectoryPath) throws InstallException;
	
	/**copyFilesToHost
	 * Attempts to place each file passed in a_InstallationFiles into the host machine.
	 * @param a_InstallationFiles - InstallationFile[] array containing all the file paths to be copied.
	 * The file path must be in absolute form (for example, myTempDir/thisFile).
	 * @param a_sTargetDirectory - The directory to copy the file(s) to on the host machine
	 * The install root path is added to the path, unless it is "" (null String).
	 * @throws InstallException
	 */
	void copyFilesToHost(InstallationFile[] a_InstallationFiles, String a_sTargetDirectory) throws InstallException;

	/**copyTempFilesToHost
	 * Attempts to place each file passed in a_InstallationFiles into the host machine.
	 * @param a_InstallationFiles - InstallationFile[] array containing all the file paths to be copied.
	 * The file path must be in absolute form (for example, myTempDir/thisFile).
	 * @param a_sTargetDirectory - The directory to copy the file(s) to on the host machine
	 * The install root path is added to the path, unless it is "" (null String).
	 * The path of the files to copy not used; only the files names are used, all rooted at TEMP.
	 * @throws InstallException
	 */
	void copyTempFilesToHost(InstallationFile[] a_InstallationFiles, String a_sTargetDirectory) throws InstallException;
}
