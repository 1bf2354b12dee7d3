package norrabex.oe.registration;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelSourceType;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class is responsible for writing non-result SQL dump output to a text
 * file. Each instance of this object appends to the dump file of the
 * source server, which is kept open until the logger is closed.
 */
class CaptureInstallLogger {

    /** The OmniMessages object for this class. */
    private static final OmniMessages omniMessages =
        MessageLoader.getInstance().getOmniMessages();

	/** variable to get OmniLogger instance */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(
			CaptureInstallLogger.class);

    /** Format for printing the timestamp in front of the dump script echo. */
	private static SimpleDateFormat m_dateFormatter =
	    new SimpleDateFormat("'LogTime:' yyyy-MM-dd HH:mm:ss");

    /** The fully-qualified name and path of the log file. */
	private final String m_sLogFileName;

    /** The writer over the log file; null if the log is closed. */
    private BufferedWriter	 m_logWriter = null;

/////////////////////////////////////////////////////////////////////////////////
///////////// Constructor
	/**
	 * Constructor for this logger, which is associated with the specified
	 * server. The server is used to create the name of the dump output file.
	 *
	 * @param server		   OmniServer object representing source DB
	 */
	CaptureInstallLogger(OmniServer server) {
		// derive the name and path of the log file from properties
		m_sLogFileName = getLogFileName(server.getLabel());
		
        // With no file name the writer stays null, and every later logMessage() call does nothing.
        if (m_sLogFileName != null) {		
			try {
				// Opened in append mode, so output from earlier runs is kept.
				m_logWriter = new BufferedWriter(
				                  new FileWriter(m_sLogFileName, true));
            } catch (IOException e) {
				// m_logWriter remains null
			}
	    }
	}	// CaptureInstallLogger

/////////////////////////////////////////////////////////////////////////////////
///////////// logMessage member
	/**
	 * Writes the specified string into the dump output file, with a leading
	 * timestamp for demarcation. An extra newline is added just in case the
	 * message itself doesn't end with one, followed by an empty separator line.
	 * On a write error, the log is closed.
	 *
	 * @param sMsg	String message to be logged
	 */
	public void logMessage(String sMsg) {
		// Does nothing once the log is closed or failed to open.
		if (m_logWriter == null || sMsg == null) {
			return;
		}

		try {
			// print timestamp, and load proper newlines into rest of message
			String sTimestamp = m_dateFormatter.format(new Date());
			m_logWriter.write(sTimestamp, 0, sTimestamp.length());
			m_logWriter.newLine();
			
			// parse through the message, newlines might not be demarcated, so
			// look to tie both carriage return and line feed into one new line
			StringTokenizer stTokens = new StringTokenizer(sMsg, "\r\n", true);
			boolean bIgnoreLineFeed = false;
			boolean bLastTokenWasNewLine = false;
			while (stTokens.hasMoreTokens()) {
				String sToken = stTokens.nextToken();
				// "\r\n" yields one newline, and so does a lone "\r" or "\n". "a\r\nb" writes a, a
				// newline, then b, while "\n\r" writes two newlines.
				if (sToken.equals("\r")) {
					m_logWriter.newLine();
					bIgnoreLineFeed = true;	// the next token, if it's a newline, ignore it
					bLastTokenWasNewLine = true;
				} else if (sToken.equals("\n")) {
					if (bIgnoreLineFeed) {
						bIgnoreLineFeed = false;
					} else {
						// this is just a line feed, so output it
						m_logWriter.newLine();
						bLastTokenWasNewLine = true;
					}
				} else {
					// just output the text associated with the token
					m_logWriter.write(sToken, 0, sToken.length());
					// Text between a "\r" and a "\n" cancels the pairing, so the "\n" then gives
					// its own newline.
					bIgnoreLineFeed = false;
					bLastTokenWasNewLine = false;
				}
			}	// while tokens left to be handled

			// if the message terminated without a newline, then make
			// sure that it does now
			if (!bLastTokenWasNewLine) {
				m_logWriter.newLine();
			}

			// now, make a separator line
			m_logWriter.newLine();
			// Flushed per message, so entries reach the file even if close() is never called.
			m_logWriter.flush();
		} catch (IOException e) {
			try {
				BufferedWriter tempWriter = m_logWriter;
				// Cleared before closing, so the logger counts as closed even if close() throws.
				m_logWriter = null;
				if (tempWriter != null) {
					tempWriter.close();
				}
			} catch (IOException e1) {
				// Can't do anything about it
			}
		}
	}	// logMessage

/////////////////////////////////////////////////////////////////////////////////
///////////// close member
	/**
	 * Closes the dump output file, flushing any pending buffered lines to it.
	 */
	public synchronized void close() {
		if (m_logWriter == null) {
			// log is already closed, there's no need to do it again
			return;
		}
		
		try {
			// closing the log writer will flush it, and make sure the lines
			// make it to the file
			BufferedWriter tempWriter = m_logWriter;
			// Nulled first, so a failing close still leaves the logger closed and a repeat call
			// returns at once.
			m_logWriter = null;
			if (tempWriter != null) {
				tempWriter.close();
			}
		} catch (IOException e) {
			// Can't do anything about it
		}
	}	// close

/////////////////////////////////////////////////////////////////////////////////
///////////// getLogFileName static member
	/**
	 * Helper method to determine the proper fully-qualified path and file name.
	 * The server label is used to guarantee uniqueness.
	 *
	 * @param sLabel The label for the server
	 * 
	 * @return the qualified file name, or null if the file could not be created
	 */
	private static String getLogFileName(String sLabel) {
		SettingsEntry entry =
			SettingsFactory.getInstance().getKernelSourceSettings().
				getSetting(KernelSourceType.DUMP_OUT);
		
		// create the fully qualified path to the log file
		String sLogFileName = entry.getValue() + File.separator + 
			sLabel + "_dump.out";

		// Create the file if it does not exist yet.
		try {
			File logFile = new File(sLogFileName);
			// An existing file is not an error; both outcomes return the name.
			if (logFile.createNewFile()) {
			    LOG.logDebug("Created the log file " + sLogFileName);
			} else {
			    LOG.logDebug("The log file " + sLogFileName +
					    " already exists.");
			}
		} catch (IOException e) {
			Object[] args = {sLogFileName, e.getMessage()};
            LOG.logError(omniMessages.dumpOutOpenError(args));
			// Returning null makes the constructor leave the logger closed.
			return null;
		}

		return sLogFileName;
	}
}	// class CaptureInstallLogger
