/*
 * Extracts a zip archive into a target directory, either every entry or only a named list of them.
 * Both unzipParts variants resolve the archive path and the target directory from the
 * constructor's two strings. They then check every entry path against the target directory before
 * writing anything, and walk the entries: META-INF entries are skipped, directory entries are
 * created, and file entries are copied out. The list variant also records which requested names it
 * met and fails if any is absent. Any exception that leaves the walk is logged and rethrown as an
 * InstallException with one generic message and code 0.
 */
package norrabex.install.kernel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import norrabex.msg.OmniLogger;

public class InstallReader {
	
	/**
	 * Assigned when the class loads, so it is normally already set when main runs.
	 */
	private static OmniLogger LOG = OmniLogger.getOmniLogger(InstallReader.class);
	String m_sZipFile = null;
	String m_sDirectory = null;
	/**
	 * Joins the target directory with entry names, and the directory with the archive name.
	 */
	final String FILE_SEPERATOR = System.getProperty("file.separator");
	
	/**
	 * name is the archive file name; dir is both the folder that holds it and the folder it is
	 * extracted into.
	 */
	public InstallReader(String name, String dir) {
		m_sZipFile = name;
		m_sDirectory = dir;
	}
	
	/**
	 * Unzips all the parts of the main zip file.
	 */
	public void unzipParts()throws InstallException {
		
		ZipFile zipper = null;
		// Example: directory /opt/kit with the Unix separator gives /opt/kit/, so the entry
		// lib/a.jar lands at /opt/kit/lib/a.jar; an empty directory gives ./lib/a.jar.
		String dir = getDirectory() + FILE_SEPERATOR;

		LOG.info("Unzipping installation file (" + m_sZipFile + ").");
		
		try {
			
			String zipFileName = getZipFile();
			LOG.info("The zip file being processed is (" + zipFileName + ").");
			zipper = new ZipFile(zipFileName);
			// Every entry is checked before the first one is written, so an entry that resolves
			// outside the directory stops the whole unzip with nothing extracted.
			checkEntryPaths(zipper, dir);
			LOG.debug("Number of zip entries in the zip file = " + zipper.size());
			
			Enumeration entries = zipper.entries(); // Loop for each entry in 
													// the zip entry
			
			while (entries.hasMoreElements()) {
				
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String zipName = entry.getName();
				String fileName = dir + zipName;

				// The prefix test is case-sensitive and also skips any other name that begins with
				// META-INF.
				if (zipName.startsWith("META-INF")) {
					LOG.info("Jar meta information (" + zipName + ") bypassed.");
					continue;
				}

				if (entry.isDirectory()) { // create directory.
					File file = new File(fileName);
					
					// A failed mkdirs throws InstallException, which ends the unzip.
					try {
						// An existing directory counts as success; only a failed mkdirs on a
						// missing directory aborts.
						if (file.isDirectory()) {
							LOG.info("Directory (" + fileName + ") already exists.");
							continue;
						} else {
							if (file.mkdirs()) {
								LOG.info("Directory (" + fileName + ") created.");
								continue;
							} else {
								LOG.error("Directory (" + fileName + ") NOT created.");
								LOG.info("Note: The parent directory of the install directory MUST exist.");
								throw new InstallException("ERROR: Directory could not be created.",0);
							}
						}
					}catch(Exception except){
						// InstallException passes on to the outer catch; any other exception from
						// this branch is printed and the loop moves to the next entry.
						if (except instanceof InstallException)
							throw (InstallException) except;
						System.out.println("Unhandled exception:");
						except.printStackTrace();
						// do nothing..cont.
					}
				} else {
					LOG.info("Unzipping entry (" + zipName  + ") to file (" + fileName + ").");
					// Missing parent directories are created before the file is opened. An
					// existing file is overwritten.
					InputStream stream = zipper.getInputStream(entry);
					// The entry is copied one byte at a time; the 200000-byte buffers on both
					// sides keep each single-byte read and write from reaching the underlying
					// streams.
					BufferedInputStream zipData = new BufferedInputStream(stream,200000);
					File parentDir = new File(fileName).getParentFile();
					if (parentDir != null) {
						// The result of mkdirs is not checked here; if the folder is still
						// missing, the FileOutputStream constructor throws instead.
						parentDir.mkdirs();
					}
					FileOutputStream out_stream = new FileOutputStream(fileName);
					BufferedOutputStream output = new BufferedOutputStream(out_stream,200000);
					for (;;) {
						int data = zipData.read();
						if (data == -1) {
							break;
						}
						output.write(data);
					
					}
					
					// flush and close write out what is left in the output buffer before the file
					// is released.
					output.flush();
					output.close();
					zipData.close();
				}
			}// end -while

			zipper.close();
			
		} catch (Exception e) {
			// The InstallException from checkEntryPaths or from a failed mkdirs also lands here,
			// so the caller sees only the generic message; the real reason is only in the log.
			LOG.error("Error processing zip file; reason=" + e.toString(),e);
				throw new InstallException("Unzipping of Omni failed.",0);
		}

	} // end unziParts method

	/**
	 *
     * This method checks if all the required files are present in the zip archive while
     * unzippeing the files. If any of the needed files are missing, this method will
     * throw an InstallException.
     *
     * @param sFilesToUnzip - list of files to check for during the unzipping process
     * @throws InstallException
     */
	public void unzipParts(String[] sFilesToUnzip)throws InstallException {

		ZipFile zipper = null;
		String dir = getDirectory() + FILE_SEPERATOR;
		LOG.info("Unzipping installation file (" + m_sZipFile + ").");
        int nFileUnzippedCounter = 0;
        // One flag for each requested name, indexed like sFilesToUnzip, so the missing names can
        // be listed afterwards.
        boolean[] bFilesUnzipped = new boolean[sFilesToUnzip.length];

		try {
			String zipFileName = getZipFile();
            String sFilesMissing = "";

			LOG.info("The zip file being processed is (" + zipFileName + ").");
			zipper = new ZipFile(zipFileName);
			checkEntryPaths(zipper, dir);
			LOG.debug("Number of zip entries in the zip file = " + zipper.size());

			Enumeration entries = zipper.entries(); // Loop for each entry in
													// the zip entry

			while (entries.hasMoreElements()) {

				ZipEntry entry = (ZipEntry) entries.nextElement();
				String zipName = entry.getName();
				String fileName = dir + zipName;

				if (zipName.startsWith("META-INF")) {
					LOG.info("Jar meta information (" + zipName + ") bypassed.");
					continue;
				}

				if (entry.isDirectory()) { // create directory.
					File file = new File(fileName);

					try {
						if (file.isDirectory()) {
							LOG.info("Directory (" + fileName + ") already exists.");
							continue;
						} else {
							if (file.mkdirs()) {
								LOG.info("Directory (" + fileName + ") created.");
								continue;
							} else {
								LOG.error("Directory (" + fileName + ") NOT created.");
								LOG.info("Note: The parent directory of the install directory MUST exist.");
								throw new InstallException("ERROR: Directory could not be created.",0);
							}
						}
					}catch(Exception except){
						if (except instanceof InstallException)
							throw (InstallException) except;
						System.out.println("Unhandled exception:");
						except.printStackTrace();
						// do nothing..cont.
					}
				} else {
                    // Entries not on the list are not written. Matching ignores letter case and
                    // compares the whole entry path, so a requested name must include its folders,
                    // as in norrabex/metadata/Table.class.
                    int nIndex = containsFile(sFilesToUnzip, zipName);
                    if (nIndex >= 0 ) {
                        //we keep a count of all the files unzipped from this list
                        nFileUnzippedCounter++;
                        bFilesUnzipped[nIndex] = true;
                    	LOG.info("Unzipping entry (" + zipName  + ") to file (" + fileName + ").");
                    	InputStream stream = zipper.getInputStream(entry);
                    	BufferedInputStream zipData = new BufferedInputStream(stream,200000);
                    	File parentDir = new File(fileName).getParentFile();
                    	if (parentDir != null) {
                    		parentDir.mkdirs();
                    	}
                    	FileOutputStream out_stream = new FileOutputStream(fileName);
                    	BufferedOutputStream output = new BufferedOutputStream(out_stream,200000);
                    	for (;;) {
                    		int data = zipData.read();
                    		if (data == -1) {
                    			break;
                    		}
                    		output.write(data);

                    	}

                    	output.flush();
                    	output.close();
                    	zipData.close();
                    }
				}
			}// end -while

			zipper.close();

            if (nFileUnzippedCounter != sFilesToUnzip.length) {
                //we need to get a list of files that were not found in the zip
                //archive cycling through the bFilesUnzipped array
                for (int ni = 0; ni < sFilesToUnzip.length; ni++ ) {
                    // Example: a request for a.txt and b.txt with only a.txt in the archive gives
                    // a count of 1, not 2, so the list holds b.txt followed by a comma.
                    if (bFilesUnzipped[ni] == false) {
                        sFilesMissing += sFilesToUnzip[ni] + ", ";
                    }
                }
                // This throw sits inside the try, so the catch below replaces it with the generic
                // message and code 0; the missing names reach only the log.
                throw new InstallException("Required files " + sFilesMissing +
                       " not found in the zip archive. Please check the installation kit.", 2);
            }

		} catch (Exception e) {
			LOG.error("Error processing zip file; reason=" + e.toString(),e);
				throw new InstallException("Unzipping of Omni failed.",0);
		}

	} // end unziParts method

	
	
	/**
	 * An unset or empty directory means the working directory.
	 */
	private String getDirectory() {
	
		if (m_sDirectory == null || m_sDirectory.length() == 0) {
			return ".";
		} else {
			return m_sDirectory;
		} // end if-else
	
	} // end getDirectory method

	
	/**
	 * Example: directory /tmp and name kit.zip give /tmp/kit.zip with the Unix separator; with no
	 * directory, the name is used as given, relative to the working directory.
	 */
	private  String getZipFile() {
	
		if (m_sDirectory == null || m_sDirectory.length() == 0 ) {
			return m_sZipFile;
		} else {
			return m_sDirectory +  FILE_SEPERATOR + m_sZipFile;
		} // end if-else

	} // end getZipFile method

	private void checkEntryPaths(ZipFile a_zipper, String a_sDirectory) throws IOException, InstallException {
		// Canonical paths resolve .. segments, so the prefix test compares the real locations.
		// Example: base /opt/kit and entry ../etc/x resolve to /opt/etc/x, which does not start
		// with /opt/kit/, so the entry is rejected.
		String sBaseDir = new File(a_sDirectory).getCanonicalPath();
		// The trailing separator keeps a sibling such as /opt/kit2 from passing as a path inside
		// /opt/kit.
		String sBasePrefix = sBaseDir.endsWith(File.separator) ? sBaseDir : sBaseDir + File.separator;
		Enumeration entries = a_zipper.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String sEntryPath = new File(a_sDirectory + entry.getName()).getCanonicalPath();
			if (!sEntryPath.equals(sBaseDir) && !sEntryPath.startsWith(sBasePrefix)) {
				throw new InstallException("Zip entry (" + entry.getName() + ") lies outside the directory (" + a_sDirectory + ").", 0);
			}
		}
	} // end checkEntryPaths method

    /**
     * Returns the index of the first name that equals the entry name ignoring case, or -1 when
     * none does; an empty list always gives -1.
     */
    private int containsFile(String[] a_sFilesToUnzip, String a_sFileName) {
        for(int ni = 0; ni < a_sFilesToUnzip.length; ni++) {
            if (a_sFilesToUnzip[ni].equalsIgnoreCase(a_sFileName)) {
                return ni;
            }
        }
        return -1;
    } // end containsFile

	private boolean isArchiveFile(String a_sZipFileName) {
		// Only the ending is tested, and case matters: kit.zip passes, as does any name ending in
		// the letters zip, while KIT.ZIP does not.
		if(a_sZipFileName.endsWith("zip")) {
			return true;
		}
		return false;
	} // isArchiveFile method

	
	
	 // For testing this class in standalone mode.
	
	public static void main(String[] args) {
	
		// Runs only if the class-load assignment left LOG null.
		if(LOG == null) {
			OmniLogger.initializeLogger("install.log",
					"norrabex/msg/log4jI.properties");
			LOG = OmniLogger.getOmniLogger(InstallReader.class);
		}

		try {
			// args[0] is the archive name and args[1] its directory; with fewer arguments, the
			// exception's message is all that is printed.
			InstallReader asd = new InstallReader(args[0], args[1]);
            // Extracts this single entry, and the call fails if the archive lacks it.
            String[]sJar = new String[] {"norrabex/metadata/Table.class"};
            asd.unzipParts(sJar);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	} // end main

} // class InstallReader
