/*
 * Extracts the entries of a zip or jar archive into a target directory, either all of them or only
 * those named in a list. The constructor records the archive name and target directory, and
 * getZipFile and getDirectory resolve both, falling back to the working directory when the
 * directory is blank. Each unzipParts overload walks every entry, skips META-INF, rejects any
 * entry whose canonical path leaves the target, creates directory entries and copies file entries
 * through 200000-byte buffers. main runs the filtered overload with arguments from the command
 * line.
 */
package norrabex.install;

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

/** 
 *  Unzips installation archive entries into a target directory.
 *
 */
public class InstallReader 
	{

	private	static	OmniLogger LOG = OmniLogger.getOmniLogger(InstallReader.class);
	String m_sZipFile=null;
	String m_sDirectory = null;
	/**
	 * Taken from the system property and used to join the directory with the archive and entry
	 * names.
	 */
	final String FILE_SEPERATOR = System.getProperty("file.separator");
	
	/**
	 * name is the archive file name, taken relative to dir when dir is set; a null or empty dir
	 * means the working directory.
	 */
	public InstallReader(String name, String dir){
		m_sZipFile = name;
		m_sDirectory = dir;
	}
		
	public void unzipParts()
			throws InstallException
								{
								ZipFile zipper = null;
								// The trailing separator lets entry names be appended directly, so
								// "/opt/omni" and entry "lib/a.jar" give "/opt/omni/lib/a.jar".
								String dir = getDirectory() + FILE_SEPERATOR;

								LOG.info("Unzipping installation file (" + m_sZipFile + ").");
								
								try {
									String zipFileName = getZipFile();
									LOG.info("The zip file being processed is (" + zipFileName + ").");
									zipper = new ZipFile(zipFileName);
									LOG.debug("Number of zip entries in the zip file = " + zipper.size());

									for (Enumeration<?> entries = zipper.entries(); entries.hasMoreElements(); )
										{
										ZipEntry entry = (ZipEntry) entries.nextElement();

										String zipName = entry.getName();
										String fileName = dir + zipName;

										// bypass META-INF entries
										if (zipName.startsWith("META-INF"))
											{
											LOG.info("Jar meta information (" + zipName + ") bypassed.");
											continue;
											}
								
										// An entry such as "../x.jar" resolves above the target,
										// and this aborts the whole extraction rather than
										// skipping that entry.
										if (!isInsideDirectory(dir, fileName))
											{
											LOG.error("Zip entry (" + zipName + ") resolves outside the target directory.");
											throw new InstallException("Unzipping of Omni failed.", 0);
											}

										if (entry.isDirectory())
											{
											File file = new File(fileName);
											try
												{
												if (file.isDirectory())
													{
													LOG.info("Directory (" + fileName + ") already exists.");
													continue;
													}
												// mkdirs also creates missing parents; false here
												// means the directory could not be created, which is
												// raised as an error below.
												if (file.mkdirs())
													{
													LOG.info("Directory (" + fileName + ") created.");
													continue;
													}
												LOG.error("Directory (" + fileName + ") NOT created.");
                                    				                        LOG.info("Note: The parent directory of the install directory MUST exist.");
                                                                        	        throw new InstallException("ERROR: Directory could not be created.", 0);
		                                                                }
       								                catch (Exception except)
                	                                					{
												// InstallException is passed on, while any other
												// exception is printed and only this directory entry
												// is skipped.
												if (except instanceof InstallException)
													throw (InstallException) except;
												System.out.println("Unhandled exception:");
												except.printStackTrace();
												continue;
												}
											}
								
                        			                LOG.info("Unzipping entry (" + zipName + ") to file (" + fileName + ").");

										// Buffer the reads from the jars in order to speed up this process
										InputStream stream = zipper.getInputStream(entry);
										// read() then serves single bytes from memory and refills
										// in 200000-byte blocks.
										BufferedInputStream zipData = new BufferedInputStream(stream, 200000);
																			
										// Missing parent directories are created before the file
										// is opened. Any existing file is overwritten.
										File parentDir = new File(fileName).getParentFile();
										// Creates parents for files whose directory entry is
										// absent or appears later in the archive.
										if (parentDir != null)
											parentDir.mkdirs();
										// FileOutputStream truncates an existing file with the
										// same name.
										FileOutputStream out_stream = new FileOutputStream(fileName);
										BufferedOutputStream output = new BufferedOutputStream (out_stream, 200000);

										int data;
										// Copies one byte per call until read returns -1 at the
										// end of the entry.
										for(;;)
										{
											data = zipData.read();
											if ( data == -1) break;
											output.write(data);
										}
										// Flushing before close writes the last partial buffer;
										// the output is closed before the entry stream.
										output.flush();
										output.close();
										zipData.close();
										}

									zipper.close();
									}
                                
								catch	(Exception e) 
									{
									LOG.error("Error processing zip file; reason=" + e.toString(), e);
									throw new InstallException("Unzipping of Omni failed.", 0);
									}
								}
	/**
	 * Same walk as unzipParts(), but file entries are written only when their name appears in
	 * sFilesToUnzip.
	 */
	public void unzipParts(String[] sFilesToUnzip)
			throws InstallException
								{
								ZipFile zipper = null;
								String dir = getDirectory() + FILE_SEPERATOR;

								LOG.info("Unzipping installation file (" + m_sZipFile + ").");
								
								try {
									String zipFileName = getZipFile();
									LOG.info("The zip file being processed is (" + zipFileName + ").");
									zipper = new ZipFile(zipFileName);
									LOG.debug("Number of zip entries in the zip file = " + zipper.size());

									for (Enumeration<?> entries = zipper.entries(); entries.hasMoreElements(); )
										{
										ZipEntry entry = (ZipEntry) entries.nextElement();

										String zipName = entry.getName();
										String fileName = dir + zipName;

										// bypass META-INF entries
										if (zipName.startsWith("META-INF"))
											{
											LOG.info("Jar meta information (" + zipName + ") bypassed.");
											continue;
											}
								
										if (!isInsideDirectory(dir, fileName))
											{
											LOG.error("Zip entry (" + zipName + ") resolves outside the target directory.");
											throw new InstallException("Unzipping of Omni failed.", 0);
											}

										if (entry.isDirectory())
											{
											File file = new File(fileName);

											try
												{
												if (file.isDirectory())
													{
													LOG.info("Directory (" + fileName + ") already exists.");
													continue;
													}
												if (file.mkdirs())
													{
													LOG.info("Directory (" + fileName + ") created.");
													continue;
													}
												LOG.error("Directory (" + fileName + ") NOT created.");
												LOG.info("Note: The parent directory of the install directory MUST exist.");
												throw new InstallException("ERROR: Directory could not be created.", 0);
												}
       							                        catch (Exception except)
												{
												if (except instanceof InstallException)
													throw (InstallException) except;
												System.out.println("Unhandled exception:");
												except.printStackTrace();
												continue;
												}
											}
								
										// Names are matched whole and case-insensitively, so
										// "norrabex/metadata/table.class" selects the entry
										// "norrabex/metadata/Table.class". Directory entries
										// are created whether listed or not.
										if(containsFile( sFilesToUnzip, zipName))
										{
                        						                LOG.info("Unzipping entry (" + zipName + ") to file (" + fileName + ").");

											// Buffer the reads from the jars in order to speed up this process
											InputStream stream = zipper.getInputStream(entry);
											BufferedInputStream zipData = new BufferedInputStream(stream, 200000);
																				
											File parentDir = new File(fileName).getParentFile();
											if (parentDir != null)
												parentDir.mkdirs();
											FileOutputStream out_stream = new FileOutputStream(fileName);
											BufferedOutputStream output = new BufferedOutputStream (out_stream, 200000);

											int data;
											for(;;)
											{
												data = zipData.read();
												if ( data == -1) break;
												output.write(data);
											}
											output.flush();
											output.close();
											zipData.close();
										}
									}

									zipper.close();
								}
								catch	(Exception e) 
								{
									LOG.error("Error processing zip file; reason=" + e.toString(), e);
									throw new InstallException("Unzipping of Omni failed.", 0);
								}
						}

	private String getDirectory()
			{
			// A null or empty directory becomes ".", so entries land under the working directory.
			if(m_sDirectory != null && m_sDirectory.length() != 0)
				return m_sDirectory;
			else return ".";
			}
	private String getZipFile()
	    	{
		// With dir "/opt/omni" and archive "parts.jar" this gives "/opt/omni/parts.jar"; without a
		// dir the name is used as given.
		if(m_sDirectory != null && m_sDirectory.length() != 0)
			{
			return m_sDirectory+FILE_SEPERATOR+m_sZipFile;
			}
		else return m_sZipFile;
			}


	private boolean containsFile(String[] a_sFilesToUnzip, String a_sFileName)
		{
		// Linear scan that returns true on the first case-insensitive match; an empty list matches
		// nothing, so no file entries are written.
		for(int ni=0;ni<a_sFilesToUnzip.length;++ni)
			{
			if(a_sFilesToUnzip[ni].equalsIgnoreCase(a_sFileName))
				return true;
				
			}
			return false;
		}

	private boolean isInsideDirectory(String a_sDir, String a_sFileName)
			throws IOException
		{
		// Canonical paths resolve "." and ".." segments, so the comparison is made on the real
		// locations.
		String base = new File(a_sDir).getCanonicalPath();
		String target = new File(a_sFileName).getCanonicalPath();
		// The trailing separator keeps sibling names from matching: with base "/opt/omni", the
		// target "/opt/omnix/a" fails because it does not start with "/opt/omni/".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// Equality accepts an entry that resolves to the target directory itself, such as "./".
		return target.equals(base) || target.startsWith(prefix);
		}

	public static void main(String[] args)
 		{
		// Logging is set up here from install.log and the packaged log4j settings only when the
		// static logger is null.
		if (InstallReader.LOG == null)
			{
			OmniLogger.initializeLogger("install.log", "norrabex/msg/log4jI.properties");
			InstallReader.LOG = OmniLogger.getOmniLogger(InstallReader.class);
			}

		// Process the arguments
    		try
    			{
			// args[0] is the archive name and args[1] the target directory; with fewer than two
			// arguments the array access throws, and the catch below prints that message.
			InstallReader reader = new InstallReader(args[0], args[1] );
			// Only this one entry is extracted, matched case-insensitively, along with every
			// directory entry in the archive.
			String sFiles[] = {"norrabex/metadata/Table.class"};
			reader.unzipParts(sFiles);
			}
		catch	(Exception e)
			{
			System.out.println(e.getMessage());
			}
 		}
	}
