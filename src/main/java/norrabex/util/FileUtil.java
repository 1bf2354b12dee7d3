/*
 * File copy and lookup helpers. copyDir walks a source tree, recreating each directory and passing
 * each other entry to copyFile, which streams bytes through a 64 KiB NIO buffer. fileExists splits
 * a path with separatePathFileName and lists the parent directory through ExactFilenameFilter for
 * an exact, case-sensitive name match. main copies args[0] to args[1], choosing copyDir or
 * copyFile by whether the source is a directory.
 */
package norrabex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtil {
	/**
	 * This filter accepts only files whose name equals the specified name exactly
	 */
	private static class ExactFilenameFilter implements FilenameFilter {
		private final String m_sFilename;
		
		ExactFilenameFilter( String sFilename ) {
			m_sFilename = sFilename; 
		}

		public boolean accept(File dir, String sName) {
			return m_sFilename.equals( sName );
		}
		
	}
	
	// this copies recursively directory structures
	public static boolean copyDir(File srcDirectory, File destDirectory) throws IOException {
		// Returns false without copying when either argument is null or the source does not exist.
		if (!((srcDirectory != null && destDirectory != null) && srcDirectory.exists()))
			return false;
		// mkdir creates only the last level, so the destination's parent must already exist; its
		// result is not checked.
		if (!destDirectory.exists())
			destDirectory.mkdir();
		
		String sFileSeparator = System.getProperty("file.separator");
		// srcDirectory must be a directory, because listFiles returns null for anything else.
		File[] allFilesInDir = srcDirectory.listFiles();
		for (int ni = 0; ni < allFilesInDir.length; ni++) {
			if (allFilesInDir[ni].isDirectory()) {
				// Results of the recursive calls are ignored, so the method returns true whenever
				// the top-level checks pass and no IOException escapes.
				copyDir(allFilesInDir[ni],
					new File(destDirectory.getPath() + sFileSeparator + allFilesInDir[ni].getName()));
			}
			else {
				copyFile(allFilesInDir[ni],
					new File(destDirectory.getPath() + sFileSeparator + allFilesInDir[ni].getName()));
			}
		}
		
		return true;
	}
	
	// this copies a file to a file using 64K buffers
	public static boolean copyFile(File srcFile, File destFile) throws IOException {
		if ( !((srcFile != null && destFile != null ) && srcFile.exists()) )
			return false;
		
		FileChannel fci = null;
		FileChannel fco = null;
		
		try {
			fci = new FileInputStream(srcFile).getChannel();
			fco = new FileOutputStream(destFile).getChannel();
			ByteBuffer b = ByteBuffer.allocate(64*1024);
			// read returns -1 only at end of stream; a 150 KiB file takes reads of 64, 64 and 22
			// KiB. flip limits the write to the bytes just read, and clear readies the buffer for
			// the next read.
			while(-1 != fci.read(b)) {
				b.flip();
				fco.write(b);
				b.clear();
			}
		} finally {
			// Close errors on either channel are swallowed, so one failed close does not skip the
			// other, and an exception from the copy loop still propagates.
			try {
				if ( null != fco )
					fco.close();
			}
			catch (IOException e) {
				// do nothing
			}
			
			try {
				if ( null != fci )
					fci.close();
			}
			catch (IOException e) {
				// do nothing
			}
		}

		return true;
	}	
	
	public static boolean fileExists( String sFullFilename ) {
		String[] sComponents = separatePathFileName( sFullFilename );
		File directory = new File( sComponents[ 0 ]);
		FilenameFilter filter = new ExactFilenameFilter( sComponents[ 1 ] );
		
		// Listing with a filter, rather than File.exists, compares names exactly and
		// case-sensitively; a null listing, such as for a missing directory, yields false.
		File[] matchingFiles = directory.listFiles( filter );
		return null != matchingFiles && matchingFiles.length > 0;
	}
	
	/**
	 * Separate the pathname and filename of a full file name
	 * @param sFullFilename The full file name
	 * @return Array of 2 Strings, pathname and filename respectively
	 */
	public static String[] separatePathFileName( String sFullFilename ) {
		String[] sComponents = new String[2];
		sComponents[0] = "";
		sComponents[1] = "";
		
		// Example with "/" as separator: "/tmp/a.txt" gives ["/tmp", "a.txt"], "/tmp/" gives
		// ["/tmp", ""], and "a.txt" gives [".", "a.txt"].
		int nIndex = sFullFilename.lastIndexOf(File.separator);
		if ( nIndex >= 0 ) {
			  sComponents[ 0 ] = sFullFilename.substring(0, nIndex);
			  if ( nIndex + 1 < sFullFilename.length() ) {
				  sComponents[ 1 ] = sFullFilename.substring( nIndex + 1 );
			  }
		}
		else {
			sComponents[ 0 ] = ".";
			sComponents[ 1 ] = sFullFilename;
		}
		
		return sComponents;
	}
	
	    /**
	     * Expects a source path and a destination path.
	     */
	    public static void main(String[] args) {
	        try {
	            File file = new File(args[0]);
	            if (file.isDirectory()) copyDir(file, new File(args[1]));
	            else copyFile(file, new File(args[1]));
	        } catch (Exception e) {
	            System.out.println(e.toString());
	        }
	    }
}
