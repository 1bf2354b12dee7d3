package norrabex.install.kernel;

import norrabex.install.data.HostData;
import norrabex.install.data.InstallData;
import norrabex.install.metadata.InstallationFile;

/**
 * Helpers that combine the local handler with a caller-supplied handler.
 */
public class FileHandlerHelper {

	/**
	 * getFilesFromRemoteHostForProcessing - This method will get a file from its
	 * target directory on the remote host, after copying the local file
	 * to a backup copy (with "bk" appended to its name). The local version
	 * of the file will then be replaced with the copy from the host, so that
	 * the caller of this method can process the file in the local path.
	 * 
	 * @param a_fileHandler
	 *            The file handler for the file
	 * @param a_installFile
	 *            The file to get
	 * @throws InstallException
	 */
	public static void getFilesFromRemoteHostForProcessing(
			FileHandlerIF a_fileHandler, InstallationFile a_installFile)
			throws InstallException {
		// Just perform the operation for the single file
		String sFileName = a_installFile.getName();
		// Get backup copy of file in a local temp directory
		FileHandlerIF localFH = FileHandlerFactory.getHandler(FileHandlerIF.LOCAL);
		// Backs up the local file as its name plus "bk", for example "setup.sh" becomes
		// "setup.shbk". A failure is ignored so that a missing local file does not stop the fetch.
		try {
			// Backup local copy if one already exists
			localFH.copyFile(sFileName, (sFileName + "bk")); //$NON-NLS-1$ 
		} catch (InstallException inste) {
// Nothing to do if failed; does the local file exist?
		}

		// Get copy of file from remote machine
		InstallData idata = InstallData.getNewInstance();
		HostData host = idata.getHostData();
		// The file is fetched from its full target path on the host into the local file of the
		// same name, replacing the local version.
		a_fileHandler.getBinaryFileFromHost(a_installFile
				.getTargetDirectoryFileFullName(idata.getComponentData()
						.getInstallPath(), host.getFileSeparator()), sFileName);
	}

}
