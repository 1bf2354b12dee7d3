package norrabex.oe.changeselector;

import java.io.File;

import norrabex.msg.OmniLogger;

/**
 * Contains information about an archive log.
 */
public class ArchiveLog
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ArchiveLog.class);

	/** The name of the archive log file. */
	private String m_sLogName;
	/** The name of the archive log file plus the path to the file. */
	private String m_sFullLogName;
	/** The path to the archive log file. */
	private String m_sPathName;
	/** The sequence number of the archive log. */
	private long m_lLogSequence;
	/** The SCN of the first change in the archive log. */
	private long m_lFirstChange;
	/** The SCN of the next change in the archive log. */
	private long m_lNextChange;

	/**
	 * Default constructor.
	 */
	public ArchiveLog()
	{
	}

	/**
	 * Creates an ArchiveLog object representing the specified archive log. Note that the path is assumed to be located
	 * in the fully-qualified log name.
	 * 
	 * @param sLogName fully-qualified name of the archive log
	 * @param lLogSequence Log Sequence Number of the archive log
	 * @param lFirstChange first SCN of the archive log
	 * @param lNextChange next SCN of the archive log
	 */
	public ArchiveLog(String sLogName, long lLogSequence, long lFirstChange, long lNextChange)
	{
		m_sFullLogName = sLogName;
		// Name and parent path are split by java.io.File, so the local platform's separator
		// applies. getParent has no trailing separator and is null for a bare file name.
		File archLogFile = new File(sLogName);
		m_sLogName = archLogFile.getName();
		// A name with no directory part leaves the path null while the full name and log name stay
		// equal.
		m_sPathName = archLogFile.getParent();
		m_lLogSequence = lLogSequence;
		m_lFirstChange = lFirstChange;
		m_lNextChange = lNextChange;
	}

	/**
	 * Returns the fully-qualified name of the archive log.
	 * 
	 * @return fully-qualified name of the archive log
	 */
	public String getFullLogName()
	{
		return m_sFullLogName;
	}

	/**
	 * Returns the name of the archive log file.
	 * 
	 * @return name of the archive log file
	 */
	public String getLogName()
	{
		return m_sLogName;
	}

	/**
	 * Returns the path to the archive log file without the trailing separator character.
	 * 
	 * @return path to the archive log file without the trailing separator character
	 */
	public String getPath()
	{
		return m_sPathName;
	}

	/**
	 * Returns the archive log sequence number.
	 * 
	 * @return archive log sequence number
	 */
	public long getLogSequence()
	{
		return m_lLogSequence;
	}

	/**
	 * Returns the SCN of the first change in the archive log file.
	 * 
	 * @return SCN of the first change in the archive log file
	 */
	public long getFirstChange()
	{
		return m_lFirstChange;
	}

	/**
	 * Returns the SCN of the next change in the archive log file.
	 * 
	 * @return SCN of the next change in the archive log file
	 */
	public long getNextChange()
	{
		return m_lNextChange;
	}

}
