package norrabex.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This file search object looks for a file below a starting point and below each of
 * its parent directories.
 * Usage is simple - instantiate with a base search path,
 * then use for multiple file searches.
 */
public class ExpandingDirSearch {
	/**
	 * This is the set of resolved directories, in the order they'll be included in the search
	 * path.
	 */
	private final File[] m_startPoints;
	
	/**
	 * Builds the search path from the starting point (if it is a directory) and all of
	 * its parent directories, except the root.
	 */
	public ExpandingDirSearch(String sStartPoint) {
		// The start point itself is searched only if it is a directory, but its parents are added
		// either way. Nearer directories come first in the list.
		File currentFile = new File(sStartPoint).getAbsoluteFile();
		ArrayList<File> list = new ArrayList<File>();
		// first add the path from the starting point
		if (currentFile.isDirectory()) {
			list.add(currentFile);
		}
		
		// now add all parent directories, stopping when we hit the drive root
		while (null != (currentFile = currentFile.getParentFile())) {
			list.add(currentFile);
		}
		
		// remove the drive root
		list.remove(list.size() - 1);
	
		// setup our start points for search
		m_startPoints = list.toArray(new File[0]);
	}
	
	/**
	 * This method will return the found file, if it exists, null otherwise.
	 * @param sFilename The file name to search for
	 * @return The found file
	 */
	public File searchFile( String sFilename ) {
		// One filter per search, shared by all start points, so a directory already walked from a
		// child start point is skipped when its parent is searched.
		FileFilter filter = new SingleFileFilter( sFilename );
		File searchedFile = null;
		
		// The first start point that has a match anywhere below it wins, so the nearest directory
		// takes precedence.
		for ( int i = 0 ; i < m_startPoints.length ; i++ ) {
			searchedFile = processDirectory( m_startPoints[ i ], filter );
			if ( null != searchedFile )
				break;
		}

		return searchedFile;
	}
	
	private static File processDirectory( File dirPath, FileFilter filter ) {
		File searchedFile = null;
		// listFiles returns null when the path is not a readable directory, which counts as not
		// found.
		File[] allFiles = dirPath.listFiles( filter );
		
		if ( null == allFiles )
			return null;

		// Stops at the first match. listFiles gives no order, so with several matches the one
		// returned is unspecified.
		for ( int i = 0 ; i < allFiles.length && null == searchedFile ; i++ ) {
			if ( allFiles[ i ].isFile() ) {
				searchedFile = allFiles[ i ];
			} else {
				searchedFile = processDirectory( 
						new File( dirPath, allFiles[ i ].getName() ), filter );
			}
		}
		
		return searchedFile;
	}
	
	/**
	 * This filter accepts files with the searched name (case-insensitive) and each
	 * directory only once, so that no directory is searched twice.
	 */
	private static class SingleFileFilter implements FileFilter {
		private final String m_sFilename;
		private final HashMap<String, String> m_processedDirMap =
			new HashMap<String, String>();
			
		SingleFileFilter( String sFilename ) {
			m_sFilename = sFilename.toLowerCase();
		}
		
		public boolean accept(File pathname) {
			// Directories are never matched by name. They are only recursed into, once per
			// absolute path.
			if ( pathname.isDirectory() ) {
				String sFullPath = pathname.getAbsolutePath();
				if ( m_processedDirMap.containsKey( sFullPath ) )
					return false;
				m_processedDirMap.put( sFullPath, "" );
				return true;
			}
			
			return m_sFilename.equals( pathname.getName().toLowerCase() );
		}
		
	}
}
