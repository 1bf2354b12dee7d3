package norrabex.install;

/**
 * This interface defines the methods performed by any implementation
 * whether it be FTP, or local file movement.
 */

public interface FileHandlerIF {

	/**
	 * Connect to the host
	 * @return true if connected.
	 */
	public boolean connect();
	/**
	 * Disconnect from the host.  ONLY if this object created
	 * a connection should it disconnect.
	 */
	public void disconnect();
	/**
	 * Moves a file from one directory to another directory.
	 * Depending on the actual implementation the following will apply:
	 * If FTP, the source is the local directory: the second is
	 * the target host.  Otherwise source is the target host
	 * and destination is the local directory
	 */
	public void copyFileToHost(String sSourceFile, String sDestinationFile)
		throws InstallException;
	/**
	 * Move a binary file to the host.
	 * @param sSourceFile - name of source file.
	 * @param sDestinationFile - name of destination file.
	 */
	public void copyBinaryFileToHost(String sSourceFile, String sDestinationFile)
		throws InstallException;
	/**
	 * Copy a file from one directory to another on the host
	 * @param sSourceFile source file
	 * @param sDestinationFile destination file
	 */
	public void copyFile(String sSourceFile, String sDestinationFile) throws InstallException;
	/**
	 * Moves a file to the host and later deletes the local file
	 * Depending on the actual implementation the following will apply:
	 * If FTP, the source is the local directory: the second is
	 * the target host.  Otherwise source is the target host
	 * and destination is the local directory
	 */
	public void moveFileToHost(String sSourceFile, String sDestinationFile)
		throws InstallException;	
	/**
	 * Gets a file from the source host to a local directory
	 * @param sSourceFile Name of the file on the host system
	 * @param sDestinationFile Destination of file
	 */
	public void getFileFromHost(String sSourceFile, String sDestinationFile)
		throws InstallException;
	/**
	 * Gets a binary file from the host system to a local directory
	 * @param sSourceFile Name of the file on the host system
	 * @param sDestinationFile Destination of file
	 */
	public void getBinaryFileFromHost (String sSourceFile, String sDestinationFile)
		throws InstallException;	
	/**
	 * Test if file exists on the current host system	 
	 * @param sFileName Name of file
	 * @return true if exists, false otherwise
	 */
	public boolean doesFileExist(String sFileName) throws InstallException;
	/**
	 * Test if directory exists
	 * @param sDirectory - the directory name
	 * @return true if it does exist.
	 */
	public boolean doesDirectoryExist(String sDirectory) throws InstallException;
	
	/**
	 * Make the directory if it does not exist
	 * @param sDirectory - directory name
	 */
	public void makeDirectory(String sDirectory) throws InstallException;
	
	/**
	  * Delete the file from the system.
	  * @param sFileName Name of file to delete
	  */
	 public void deleteFile (String sFileName) throws InstallException;
	
	 /**
	  * Copy a directory to the specified directory
	  * @param sSourceDir - name of the source directory (no filename)
	  * @param sDestinationDir - name of the destination directory
	  * @param sPatternToMatch - set of patterns to match when copying
	  * @param sPatternToExclude - set of filenames to not include
	  * @param bSubDirectory - include the sub directory entries as well - recursive
	  */
	public void copyDirectory(
		String sSourceDir,
		String sDestinationDir,
		String sPatternToMatch,
		String sPatternToExclude,
		boolean bSubDirectory) throws InstallException;
		
	/**
	 * Delete a directory and all of it's files if they exist
	 * @param sDirectory - name of directory to delete
	 */
	public boolean deleteDirectory(String sDirectory) throws InstallException;
}
