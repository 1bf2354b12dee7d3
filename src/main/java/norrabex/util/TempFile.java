package norrabex.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Represents a temporary file managed by the TempFileManager.
 * <p>
 * If autodelete is set, then the file is scheduled for deletion either when
 * its reference count drops to zero or when the object is reclaimed by the
 * garbage collector.
 * </p>
 */
public class TempFile {
	
	private File m_dataFile;
	private String m_sFileName;
	private boolean m_bAutoDelete;
	private int m_nRefCount;
	/**
	 * Ensures the name is queued only once, even when both a zero reference count and finalize()
	 * try to schedule it.
	 */
	private boolean m_bDeleteScheduled;
		
	/**
	 * Constructor
	 * 
	 * <p><strong>
	 * Users do not use constructor!  To create an instance of this class, use
	 * the createTempFile method on the TempFileManager class.
	 * </strong></p>
	 * 
	 * @param dataFile
	 * 			the temporary file on disk
	 * @param bAutoDelete
	 * 			true if the file is auto deleted by the temporary file manager,
	 * 			false otherwise
	 */
	TempFile(File dataFile, boolean bAutoDelete) {
		m_dataFile = dataFile;
		m_sFileName = dataFile.getAbsolutePath();
		m_bAutoDelete = bAutoDelete;
		// The count starts at zero, so a decrement with no matching increment still schedules
		// deletion when auto delete is set.
		m_nRefCount = 0;
	}
	
	/**
	 * Returns the java.io.File representation of the temporary file.
	 * <p>
	 * Use getReader(), getWriter(), etc. to access the data.
	 * </p>
	 * @return
	 * 		a java.io.File object referencing the file.
	 */
	public File getDataFile() {
		return m_dataFile;
	}
	
	
	/**
	 * Returns a reader that can be used to access the contents of the temporary
	 * file.
	 * <p>
	 * This will return a new Reader on each request.  The caller must close the
	 * reader upon completion with the file.
	 * </p>
	 * @return
	 * 		A reader for the file, wrapped in a BufferedReader object.
	 */
	public Reader getReader() throws UnsupportedEncodingException, FileNotFoundException {		
		// Always reads UTF-8 regardless of the platform default, matching getWriter().
		Reader rdr = new InputStreamReader(new FileInputStream(m_dataFile), "UTF-8");
		return new BufferedReader(rdr);			
	}
	
	/**
	 * Returns a Writer that that can be used to write out the contents to the temp file
	 * <p>
	 * This will return a new Writer on each request.  The caller must close the
	 * writer upon completion with the file.
	 * </p>
	 * @return
	 * 		A writer for the file, wrapped in a BufferedWriter object.
	 */
	public Writer getWriter() throws UnsupportedEncodingException, FileNotFoundException {		
		// FileOutputStream truncates the file, so each new writer discards earlier contents.
		Writer writer = new OutputStreamWriter(
				new FileOutputStream(m_dataFile), "UTF-8"
			);
		return new BufferedWriter(writer);					
	}

	/**
	 * Returns an InputStream that can be used to access the contents of the
	 * temporary file.
	 * <p>
	 * This will return a new InputStream on each request.  The caller must close the
	 * stream upon completion with the file.
	 * </p>
	 * @return
	 * 		An InputStream for the file, wrapped in a BufferedInputStream object.
	 */
	public InputStream getInputStream() throws FileNotFoundException {		
		return new BufferedInputStream(new FileInputStream(m_dataFile));				
	}
	
	/**
	 * Returns an output stream that can be used to write out contents to the temp. file
	 * <p>
	 * This will return a new OutputStream on each request.  The caller must close the
	 * stream upon completion with the file.
	 * </p>
	 * @return
	 * 		An OutputStream for the file, wrapped in a BufferedOutputStream object.
	 */
	public OutputStream getOutputStream() throws FileNotFoundException {		
		return new BufferedOutputStream(new FileOutputStream(m_dataFile));					
	}
	
	/**
	 * Resets the auto delete property on the temp file so that it will not be
	 * deleted by the temp file manager.
	 */
	public void resetAutoDelete() {
		// This only affects later scheduling. A deletion that is already queued stays queued.
		m_bAutoDelete = false;
	}
	
	/**
	 * Increments the reference count on this file.
	 */
	public synchronized void incrementReferenceCount() {
		++m_nRefCount;
	}
	
	/**
	 * Decrements the reference count on this file.
	 *<p>If auto delete is set and the reference count reaches zero, the file
	 * is scheduled for deletion.
	 */
	public synchronized void decrementReferenceCount() {
		// The count never drops below zero, and extra decrements still schedule deletion.
		if (m_nRefCount > 0)
			--m_nRefCount;
		
		if (m_bAutoDelete && m_nRefCount == 0) {
			scheduleDelete();
		}
	}
	
	/**
	 * Schedules the file for deletion when the object is reclaimed, if auto
	 * delete is set.
	 */
	@Override
	protected void finalize() throws Throwable {
		// Finalization only queues the file name; the file is removed later by
		// TempFileManager.deleteTempFiles().
		try {
			if (m_bAutoDelete) {	
				scheduleDelete();
			}
		} finally {
			super.finalize();
		}
	}

	/**
	 * This method has no lock of its own. It is reached from the synchronized
	 * decrementReferenceCount() and from finalize().
	 */
	private void scheduleDelete() {
		if (!m_bDeleteScheduled) {
			// copy the file name for the scenario where this object gets reclaimed and
			// finalize() gets called again
			String sFileName = new String(m_sFileName);
			// If no manager exists yet, getInstance() creates one with an empty filter.
			TempFileManager.getInstance().scheduleForDelete(sFileName);
			m_bDeleteScheduled = true;
		}
	}
	
}
