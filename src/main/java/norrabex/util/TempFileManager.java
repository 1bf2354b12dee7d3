package norrabex.util;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Manager for all temporary files.
 * <p>
 * This class implements the singleton pattern.  The only way to
 * access any of the public member functions is to get a reference
 * to the instance using <code>getInstance</code> or
 * <code>createInstance</code>.
 * </p>
 */
public class TempFileManager {

	private static final String PREFIX="tf_";
	private static final String sSTREAMSDIRECTORY="omnistreams";
	private static final int DELETE_BATCH_SIZE = 100;
	
	/**
	 * If "user.directory" is unset, the parent is null and the directory resolves against the
	 * working directory.
	 */
	private File m_dirTempFiles = new File(System.getProperty("user.directory"), sSTREAMSDIRECTORY);
	private boolean m_bInitialized;
	private String m_sFileNameFilter;
	private LinkedList<String> m_lstFilesForDelete = new LinkedList<>();
	private TempFileNameFilter m_fileNameFilter;
	
	//
	// Singleton implementation
	//
	static TempFileManager m_self = null;
	
	class TempFileNameFilter implements FilenameFilter {

		String m_sFileNameFilter;
		
		TempFileNameFilter(String sFileNameFilter) {
			if (sFileNameFilter == null || sFileNameFilter.length() == 0) {
				m_sFileNameFilter = null;
			} else {
				m_sFileNameFilter = sFileNameFilter;
			}
		}
		
		@Override
		public boolean accept(File dir, String sFileName) {
			boolean bAccept = false;
			
			// A directory is never accepted, even when its name matches the filter.
			if (m_sFileNameFilter == null 
					|| sFileName.startsWith(m_sFileNameFilter)) {
				File file = new File(dir, sFileName);
				bAccept = file.isFile();
			}
			
			return bAccept;
		}

	}
	
	/**
	 * Private constructor
	 * <p>
	 * This constructor is private and called from the static methods
	 * getInstance() and createInstance() only.
	 * </p>
	 */
	private TempFileManager(String sFileNameFilter) {
		m_bInitialized = false;
		
		if (sFileNameFilter == null) {
			sFileNameFilter = "";
		}
		
		// Every managed name starts with "tf_" followed by the filter: a filter of "ab" gives
		// files starting with "tf_ab".
		m_sFileNameFilter = PREFIX + sFileNameFilter;
		m_fileNameFilter = new TempFileNameFilter(m_sFileNameFilter);
	}
	

	/**
	 * Returns the singleton instance of this class, creating it with an
	 * empty file name filter if it does not exist yet.
	 */
	public static synchronized TempFileManager getInstance(){
		if (m_self == null) {
			m_self = new TempFileManager("");
		}
		return m_self;
	}
	
	/**
	 * Creates the singleton instance of this class if it does not exist yet.
	 * 
	 * @param sFileNameFilter
	 * 		String to prepend to generated file names to filter all files
	 * 		belonging to this instance
	 */
	public static synchronized TempFileManager createInstance(String sFileNameFilter){
		// Only the filter given at first creation applies. Later calls get the existing instance
		// and their argument is ignored.
		if (m_self == null) {
			m_self = new TempFileManager(sFileNameFilter);
		}
		return m_self;
	}
	
	/**
	 * Create temp file with the given prefix, suffix, in the temp files directory.
	 * <p>
	 * This method creates a new temp. file whose name starts with the file name
	 * filter followed by sPrefix and ends with sSuffix, and returns a new
	 * TempFile object.
	 * </p>
	 * @param sPrefix the prefix string to be used in generating the file's name
	 * @param sSuffix the suffix string to be used in generating the file's name; if it's <code>
	 * null</code>, default ".tmp" will be used
	 *
	 * @return	the tempfile created.
	 * 
	 * @throws TempFileException
	 */
	public TempFile createTempFile(String sPrefix, String sSuffix) 
			throws TempFileException {

		TempFile tempFile = null;
		String sIntPrefix = m_sFileNameFilter + sPrefix;
		
		try {	
			initialize();
			
			// The "tf_" prefix guarantees the minimum three-character prefix that
			// File.createTempFile requires. A null suffix gives ".tmp".
			File dataFile = File.createTempFile(sIntPrefix, sSuffix, m_dirTempFiles);
			tempFile = new TempFile(dataFile, true);
	
		} catch(SecurityException secExcept) {
			throw new TempFileException("Error creating temporary file. Reason: "
					+ secExcept.getMessage());
		} catch(IOException ioExcept) {
			throw new TempFileException("Error creating temporary file. Reason: "
					+ ioExcept.getMessage());
		}

		return tempFile;
	}
	
	/**
	 * Create temp file from the given File object.
	 * 
	 * @param dataFile
	 * 
	 * @return	the tempfile created.
	 */
	public TempFile createTempFile(File dataFile) {
		// Wraps an existing file with auto delete off, so it is never queued for deletion.
		return new TempFile(dataFile, false);
	}	
	

	
	/**
	 * Deletes a batch of files that have been set to delete.
	 */
	public int deleteTempFiles() {
		int nFilesToDelete = 0;
		String[] arDeleteBatch = new String[DELETE_BATCH_SIZE];
		
		synchronized(m_lstFilesForDelete) {
			Iterator<String> iter = m_lstFilesForDelete.iterator();
			// Removes at most 100 names per call, oldest first, under the list lock. The files are
			// deleted outside the lock so scheduleForDelete() is not blocked by disk I/O.
			for (; nFilesToDelete < DELETE_BATCH_SIZE && iter.hasNext(); ++nFilesToDelete) {
				arDeleteBatch[nFilesToDelete] = iter.next();
				
				iter.remove();
			}
		}
		
		int nNumDeleted = 0;
		
		if (nFilesToDelete > 0) {
			try {
				File dataFile = null;
				
				for (int i = 0; i < nFilesToDelete; ++i) {
					dataFile = new File(arDeleteBatch[i]);
					// The result of delete() is ignored, so the count includes files that failed
					// to delete or were already gone.
					dataFile.delete();
					++nNumDeleted;
				}
				
			} catch (SecurityException e) {
				// A SecurityException ends the batch. Names not yet processed have already left
				// the queue and are not retried.
				return nNumDeleted;
			}
		}
		
		return nNumDeleted;
	}
	
	
	/**
	 * Deletes all temporary files in the session temp directory.
	 * <p>
	 * This is called for the recovery scenario.
	 * </p>
	 * */
	public int deleteAllTempFiles() {
		int nNumDeleted = 0;
		
		synchronized(m_lstFilesForDelete) {
			// Pending names are dropped; any matching file still on disk is removed by the
			// directory scan below.
			m_lstFilesForDelete.clear();
		}
		
		try {
			String[] arTempFileNames;
			
			// list() returns null when the directory is missing or cannot be read.
			arTempFileNames = m_dirTempFiles.list(m_fileNameFilter);
			if (arTempFileNames != null) {
				for (int i = 0; i < arTempFileNames.length; ++i) {
					File tempFile = new File(m_dirTempFiles, arTempFileNames[i]);
					
					tempFile.delete();
					++nNumDeleted;
				}
			}
		} catch (SecurityException e) {
			// Environment does not allow this to happen.
		}
		return nNumDeleted;
	}

	void scheduleForDelete(String sFileName) {
		synchronized(m_lstFilesForDelete) {
			m_lstFilesForDelete.addLast(sFileName);			
		}
	}

	private synchronized void initialize() throws TempFileException {

		// Success is remembered. A failure leaves the flag unset, so the next createTempFile()
		// tries again.
		if (m_bInitialized) {

			return;
		}
		
		String sError = null;
		boolean bError = false;
		
		if (!m_dirTempFiles.exists()) {
			if (!m_dirTempFiles.mkdir()) {
				bError = true;
				sError = "Unable to create directory name " 
					+ m_dirTempFiles.getAbsolutePath();
			}

		} else if (!m_dirTempFiles.isDirectory()) {
			sError = "Need a directory named " + m_dirTempFiles.getAbsolutePath()
				+ " but found an ordinary file instead. Please remove this file.";
			bError = true;
		}
		
		if (bError) {
			throw new TempFileException(sError);
		}
		
		m_bInitialized = true;
	}
		
}
