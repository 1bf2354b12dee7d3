package norrabex.install.kernel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import norrabex.install.data.InstallData;
import norrabex.install.metadata.InstallationFile;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.FileUtil;

/**
 * The Unix Local File Handler is responsible for all local file I/O on the Unix platform.
 *
 */
public class UnixLocalFileHandler implements FileHandlerIF
{
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private final static OmniLogger LOG = OmniLogger.getOmniLogger(UnixLocalFileHandler.class);
	
	/** Internal information about the host system. */
	InstallData m_hostInformation = null;
	
	/** Create a new instance of the object. */
	public UnixLocalFileHandler()
	{
		// Supplies the file separator for the five-argument copyDirectory and for deleteDirectory.
		m_hostInformation = InstallData.getNewInstance();
	}
	
	/** Connect to the server.
	 * 
	 */
	@Override
	public boolean connect()
	{
	    // Nothing is opened, so this always reports success.
	    return true;
	}
	
	/** Disconnect from the server.
	 *  Note: The connection will NOT necessarily be torn down; it is dependent
	 *  on the protocol and implementation.
	 */
	@Override
	public void disconnect()
	{
        // Unused in this context
	}
	
	/** Copy the list of files from the installation medium to the specified
	 *  directory that is local to the installation program.
	 * 
     * @param files output source files
     * @param sSourceDir source source directory
     * @param sTargetDir destination directory
	 * @throws InstallException
	 */
	@Override
	public void copyFilesToHost(String[] files, String sSourceDir,
	        String sTargetDir)
	        throws InstallException
	{
		String sSourceFileName = null;
		String sTargetFileName = null;
		
		InstallData data = InstallData.getNewInstance();
		String sFileSeparator = data.getHostData().getFileSeparator();
		
		// Stops at the first failing copy and files already copied stay. An empty array copies
		// nothing.
		for (int ni = 0; ni < files.length; ni++)
		{
			// E.g. "/src" + "/" + "a.jar" gives "/src/a.jar"; the same name is reused under the
			// target directory.
			sSourceFileName = sSourceDir + sFileSeparator + files[ni];
			sTargetFileName = sTargetDir + sFileSeparator + files[ni];
			
			copyBinaryFileToHost(sSourceFileName,
                    sTargetFileName);
		}
	}
	
	/** Copy the list of files (including directories) from the "setup files
	 *  location" to the local installation program directory and then to the 
	 *  location relative to the component install directory.
	 *  
     * @param files list of files metadata
     * @param sSourceDir source directory
	 * @throws InstallException
	 */
	@Override
	public void copyFilesToHost(InstallationFile[] files, String sSourceDir)
	        throws InstallException
	{
		String sSourceFileName = null;
		String sTargetFileName = null;
		
		InstallData data = InstallData.getNewInstance();
		String sFileSeparator = data.getHostData().getFileSeparator();
		
		String sInstallDir = data.getComponentData().getInstallPath();
		String sTargetDir = "";
		
		for (int ni = 0; ni < files.length; ni++)
		{
			// determine target directory/file name
			sTargetFileName = files[ni].getTargetDirectoryFileFullName(
			        sInstallDir, sFileSeparator);
			
			// determine source directory/file name
			sSourceFileName = sSourceDir + sFileSeparator + files[ni].getName();
			
			// copy either the directory or the files themselves
			if (!(files[ni].isDirectory()))
				copyBinaryFileToHost(sSourceFileName, sTargetFileName);
			else
				copyDirectory(sSourceFileName, sTargetFileName, true);
			
			// Announced only after the copy returns; a failing entry throws before its alert and
			// stops the loop, leaving earlier copies in place.
			AlertCenter.notify(TextAlert.createInfoAlert(omniMessages.installationCopyFile(new Object[] { sSourceFileName })));			
		}		
	}
	
	/** Copy the list of temporary files from the "setup files location" to
	 *  the location relative to the component install directory.
	 *  
     * @param files list of files metadata
     * @param sSourceDir source directory
	 * @throws InstallException
	 */
	@Override
	public void copyTempFilesToHost(InstallationFile[] files, String sSourceDir)
	        throws InstallException
	{
		String sSourceFileName = null;
		String sTargetFileName = null;
		
		InstallData data = InstallData.getNewInstance();
		String sFileSeparator = data.getHostData().getFileSeparator();
		
		String sInstallDir = data.getComponentData().getInstallPath();
		String sTargetDir = "";
		
		for (int ni = 0; ni < files.length; ni++)
		{
			// determine target directory/file name
			sTargetFileName = files[ni].getTargetDirectoryFileFullName(
			        sInstallDir, sFileSeparator);
			
			// determine source directory/file name
			sSourceFileName = sSourceDir + sFileSeparator + files[ni].getTempFileName();
			
			// Every entry is copied as a single file under its temp name; isDirectory is not
			// consulted here.
			copyBinaryFileToHost(sSourceFileName, sTargetFileName);
			
			AlertCenter.notify(TextAlert.createInfoAlert(omniMessages.installationCopyFile(new Object[] { sSourceFileName })));			
		}		
	}
	
	/**
     * @param source
     * @param target
	 * @throws InstallException
	 */
	@Override
	public void copyFileToHost(String source, String target) throws InstallException
	{
		copyFileToHost(source, target, 0);
	}

	/**
     * @param source
     * @param target
	 * @throws InstallException
	 */
	@Override
	public void moveFileToHost(String source, String target) throws InstallException
	{
        // The source is deleted only after the copy returns; if the copy throws, the source stays.
        // A failed delete leaves both copies in place.
        copyFileToHost(source, target, 0);
        deleteFile(source);		
	}

	/**
     * @param source
     * @param target
	 * @throws InstallException
	 */
	@Override
	public void copyBinaryFileToHost(String source, String target) throws InstallException
	{
		copyFileToHost(source, target, 1);
	}
	
	private void copyFileToHost(String file, String target, int type) throws InstallException
	{
		LOG.info("Copying file (" + file + ") to (" + target + ").");
		
		// verify that the source file exists
		if (doesFileExist(file) == false)
		{
			LOG.error("Source install file (" + file + ") could not be located.");
			throw new InstallException("Error copying source file.", 0);
		}
				
		try
		{
			FileUtil.copyFile(new File(file), new File(target));
		}
		catch (IOException e)
		{
		    // The IOException text is appended with no space; every failure here carries code 0.
		    throw new InstallException("Error copying source file." + e.getMessage(), 0);
		}
	}
	
	/**
     * @param file
     * @param target
	 * @throws InstallException
	 */
	@Override
	public void copyFile(String file, String target) throws InstallException
	{
		// verify that the source file exists
		if (doesFileExist(file) == false)
		{
			LOG.error("Source install file (" + file + ") could not be located.");
			throw new InstallException("Error copying source file.", 0);
		}		
		
		copyFileToHost(file, target, 0);
	}

	/**
     * @param file
     * @param target
	 * @throws InstallException
	 */
	@Override
	public void getFileFromHost(String file, String target)
	        throws InstallException
	{
		LOG.info("Copying file (" + file + ") to (" + target + ").");
		
		// verify that the source file exists
		if (doesFileExist(file) == false)
		{
			LOG.error("File (" + file + ") could not be located.");
			throw new InstallException("ERROR Copying source file.", 0);
		}
		
		copyFileToHost(file, target, 0);
	}

	/**
     * @param file
     * @param target
	 * @throws InstallException
	 */
	@Override
	public void getBinaryFileFromHost(String file, String target)
	        throws InstallException
	{
		copyFile(file, target);
	}

	/**
     * @param fileName
     * @return true if file exists; false otherwise
	 * @throws InstallException
	 * @see norrabex.install.kernel.FileHandlerIF#doesFileExist(java.lang.String)
	 */
	@Override
	public boolean doesFileExist(String fileName) throws InstallException
	{
		File file = new File(fileName);
		// True for directories as well as regular files.
		if (file.exists()){return true;}
		return false;
	}

	/**
     * @param fileName
     * @return true if directory exists; false otherwise
	 * @throws InstallException
	 * @see norrabex.install.kernel.FileHandlerIF#doesDirectoryExist(java.lang.String)
	 */
	@Override
	public boolean doesDirectoryExist(String fileName) throws InstallException
	{
		File file = new File(fileName);
		// False both for a missing path and for a regular file.
		if (file.isDirectory()){return true;}
		
			return false;
	}
	
    /**
     * @param fileName
	 * @throws InstallException
	 */
	@Override
	public void makeDirectory(String fileName) throws InstallException
	{
		File file = new File(fileName);
		// mkdir creates only the last path element and returns false when it already exists, so
		// both a missing parent and an existing directory raise InstallException.
		if (file.mkdir())
    	{
    		LOG.info("Directory (" + fileName + ") created.");
    	}
    	else
    	{
    		LOG.error("Directory (" + fileName + ") NOT created.");
    		LOG.info("Note: The parent directory of the install directory MUST exist.");
    		
    		throw new InstallException("ERROR: Directory could not be created.", 0);
    	}
	}
	
    /**
     * @param fileName
	 * @throws InstallException
	 */
	@Override
	public void deleteFile(String fileName) throws InstallException
	{
		File file = new File(fileName);
		// A failed delete is logged and never thrown, so callers such as moveFileToHost and
		// deleteDirectory carry on.
		if (file.delete())
    	{
    		LOG.info("File/directory (" + fileName + ") deleted.");
    	}
    	else
    	{
    		LOG.info("File/directory (" + fileName + ") NOT deleted.");
    	}
	}

	/**
     * @param sSrcPath
     * @param sTgtPath
     * @param bBinary
	 * @throws InstallException
	 */
	@Override
	public void copyDirectory(String sSrcPath, String sTgtPath, boolean bBinary)
	        throws InstallException
	{
		LOG.info("Copying source directory (" + sSrcPath + ") to target directory (" + sTgtPath + ").");		
		
		// The existing target is removed first so the result mirrors the source instead of merging
		// into old contents; if copyDir then fails, the old target is already gone.
		if (doesDirectoryExist(sTgtPath))
		{
			deleteDirectory(sTgtPath);
		}
		
		try
		{
			FileUtil.copyDir(new File(sSrcPath), new File(sTgtPath));
		}
		catch (IOException e)
		{
		    throw new InstallException("Error copying source directory." + e.getMessage(), 0);
		}
	}
	
	/**
     * @param sSrcPath
     * @param sSrcDir
     * @param sTgtPath
     * @param sTgtDir
     * @param bBinary
	 * @throws InstallException
	 */
	@Override
	public void copyDirectory(String sSrcPath, String sSrcDir,String sTgtPath,
	        String sTgtDir, boolean bBinary)
	        throws InstallException
	{
		// Joins path and name with the host separator, e.g. "/opt" + "/" + "lib" gives "/opt/lib".
		String sFullSrcDirname = sSrcPath +
				m_hostInformation.getHostData().getFileSeparator() +
				sSrcDir;
		
		String sFullTgtDirname = sTgtPath +
				m_hostInformation.getHostData().getFileSeparator() +
				sTgtDir;

		LOG.info("Copying source directory (" + sFullSrcDirname + ") to target directory (" + sFullTgtDirname + ").");

		// Same replace-not-merge rule as the two-path overload, applied to the joined names.
		if (doesDirectoryExist(sFullTgtDirname))
		{
			deleteDirectory(sFullTgtDirname);
		}
		
		try
		{
			FileUtil.copyDir(new File(sFullSrcDirname), new File(sFullTgtDirname));
		}
		catch (IOException e)
		{
		    throw new InstallException("Error copying source directory." + e.getMessage(), 0);
		}
	}
	
	// Removes the actual directory itself as well as the contents of the
	// specified directory.
	/**
     * @param sDirName
     * @return true if directory successfully deleted; false otherwise
	 * @throws InstallException
	 */
	@Override
	public boolean deleteDirectory(String sDirName) throws InstallException
	{
		boolean bDeleted = false;
		String sDelDirElementName = null;
		
		File file = new File(sDirName);
		
		// Remove files & subdirectories one at a time
		String[] existingFiles = getDirectoryContents(sDirName);
		int numFiles = existingFiles.length;
		
		// Children are removed first because File.delete fails on a non-empty directory.
		for (int idx=0;idx<numFiles;idx++)
		{
			sDelDirElementName = sDirName +
					m_hostInformation.getHostData().getFileSeparator() +
					existingFiles[idx];
			
			File dirEl = new File(sDelDirElementName);
			if (dirEl.isDirectory() && !Files.isSymbolicLink(dirEl.toPath()))
			{
				deleteDirectory(sDelDirElementName);
			}
			else
			{	
				deleteFile(sDelDirElementName);
			}
		}
		
		LOG.info("Removing directory (" + sDirName + ")");
		// Only this final delete decides the return value; failures on children are logged by
		// deleteFile and not reported.
		if (file.delete())
		{
			LOG.info("Directory (" + sDirName + ") deleted.");
			bDeleted = true;
		}
		else
		{
			LOG.info("Directory (" + sDirName + ") NOT deleted.");
		}
		
		return bDeleted;
	}
	
	/** Retrieves the contents of a specified directory.
	 * 
     * @param sDirName
     * @return the names of the directory entries; empty if none could be listed
     */
    String[] getDirectoryContents(String sDirName)
	{
		LOG.info("Obtaining list of files in directory " + sDirName);
		
		File file = new File(sDirName);
		String[] arrFiles = file.list();
		
		// File.list returns null when the path is not a directory or cannot be read; an empty
		// array lets callers loop without a null check.
		if (arrFiles == null)
		{
			arrFiles = new String[0];
		}
		
		// Gated on debug level but written at info level.
		if (LOG.isDebugEnabled())
		{
			int numFiles = arrFiles.length;		
			LOG.info(numFiles + " files found in directory " + sDirName);
			for (int idx=0;idx<numFiles;idx++)
			{
				LOG.info("Found file '" + arrFiles[idx] + "'");
			}
		}
				
		return arrFiles;
	}
	
	/** Executes the specified command and waits for its completion.
	 * 
     * @param cmd system command
     * @return true if the command was run; false on error
	 * @throws InstallException
	 */
	private boolean executeHostCommand(String cmd) throws InstallException
	{
		int rc = 0;
		
		Runtime runtime = Runtime.getRuntime();		
		
		try
		{
			LOG.logInfo("Executing command: " + cmd);
			
			// Runtime.exec(String) splits the command on whitespace and runs no shell, so quotes,
			// pipes and paths containing spaces are not interpreted.
			Process cmp = runtime.exec(cmd);
			
			// The error stream is drained before waitFor so a child that fills its stderr pipe
			// cannot block the wait; standard output is not read.
			getCommandOutput(cmp);
			
			// wait for completion
			rc = cmp.waitFor();
			// A nonzero exit code only skips this log line and the method still returns true, so
			// true means the process ran, not that it succeeded.
			if (rc == 0)	{LOG.info("Command successful.");}			
		}
		catch (IOException x)
		{
			LOG.error("Error executing command; reason=" + x, x);
			return false;
		}		
		catch (InterruptedException x)
		{
			LOG.error("" + x, x);
			return false;
		}
		
		return (true);
	}

	/** Obtain the error output from the command execution process.
	 * 
     * @param process
     * @return command output
     */
    private String getCommandOutput(Process process)
	{
		InputStream errs = process.getErrorStream();
		int output_chr = 0;
		StringBuffer sOutput = new StringBuffer();
		
		try
		{
			// Obtain command output
			while (output_chr != -1)
			{
				output_chr = errs.read();			
				sOutput.append((char)output_chr);			
			}		
			errs.close();			
		}
		catch (IOException x)
		{
			LOG.error("An I/O error was encountered obtaining output from the " +
					"copy.", x);			
		}		
		
		return sOutput.toString();		
	}
	
	/** On Unix no conversion is needed; the command is returned unchanged.
	 * 
     * @param cmd
     * @return command string
	 * @throws InstallException
	 */
	private String convertSlashes(String cmd) throws InstallException
	{
		return (cmd);
	}

	/**
     * @param sDirName
	 * @throws InstallException
	 */
	static void convertDirectory(String sDirName) throws InstallException
	{
		File targetCatalogDir = new File(sDirName);
		// Only regular files directly inside the directory are converted, each in place;
		// subdirectories are skipped and a missing directory (null listing) is a no-op.
		File[] catalogFiles = targetCatalogDir.listFiles();
		if (catalogFiles != null)
		{
			int nLength = catalogFiles.length;
			for (int ni = 0; ni < nLength; ni++)
			{
				File file = catalogFiles[ni];
				if (file.isFile())
				{
					String sFileName = file.getAbsolutePath();
					convertFile(sFileName, sFileName);
				}
			}
		}
	}
	
	/**
     * @param fileName
     * @param outFile
	 * @throws InstallException
	 */
	static void convertFile(String fileName, String outFile)
	        throws InstallException
	{
		// Convert files to native code so they can be read by Open MVS
		CommandExecutorIF commandHandler = new UNIXCommandExecutor();
		String cmd = null;
		
		LOG.info("Converting ascii file (" + fileName + ") so it is readable " +
			"in Open MVS.");
		
		// command: native2ascii -reverse abc.msg temp.msg
		cmd = "native2ascii -reverse " + fileName + " temp.msg";
		commandHandler.runCommand(cmd);
		
		LOG.info("Command result: " + commandHandler.getMessages());
		
		// command: mv temp.msg abc.msg
		cmd = "mv temp.msg " + outFile;
		commandHandler.runCommand(cmd);
		
		LOG.info("Command result: " + commandHandler.getMessages());
		
		// command: rm -f temp.msg
		cmd = "rm -f temp.msg";
		commandHandler.runCommand(cmd);
		
		LOG.info("Command result: " + commandHandler.getMessages());
		
		return;
	}
}
