package norrabex.oe.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;

import norrabex.data.BrokenChannelRow;
import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.ShadowRow;
import norrabex.data.StringColumnValue;
import norrabex.data.TransHwmRow;
import norrabex.data.TransSequenceRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ChannelIdCache;
import norrabex.oe.support.RequestCourse;
import norrabex.oe.support.RequestCourseCache;
import norrabex.pipe.test.RowSourceException;
import norrabex.pipe.test.RowSourceIF;
import norrabex.util.TempFile;
import norrabex.util.TempFileManager;

/**
 * Test row source that reads rows from a text file. Each non-empty line starts with
 * a character that identifies its line type (header, shadow, old/new values, commit, ...).
 */
public final class TextRowSource implements RowSourceIF {

	/**
	 * Row-type keywords for the header's type field, matched ignoring case. They are also used
	 * when displaying rows.
	 */
	private static final String sCONTENT = "co";
	private static final String sCHANGE = "ch";
	private static final String sNULL = "null";
	private static final String sSKIP = "skip";
	/**
	 * One-letter labels for operation codes 1 to 6, mapped in getDisplayOperation.
	 */
	private static final String sINSERT = "I";
	private static final String sUPDATE = "U";
	private static final String sDELETE = "D";
	private static final String sTRUNCATE = "T"; // Truncate Table transaction type update

	private static final String sCOMMIT = "C"; // Commit transaction
	private static final String sROLLBACK = "R"; // Rollback transaction
	private static final String sEOF = "F"; // End of File
	private static final String sEOR = "E"; // End of Request
	private static final String sRESYNC = "Y"; // Resync
	private static final String sBROKENCHANNEL = "B"; // Broken Channel
	private static final String sTRANSSEQUENCE = "Q"; // Transaction Sequence update
	private static final String sTRANS_HWM = "W"; // Hi-water mark timestamp for content
	/**
	 * Placeholders: {0} line number, {1} character position, {2} message, {3} line text, {4} line
	 * separator. The message therefore shows the offending line between two line breaks, then the
	 * position and reason.
	 */
	private static final String sPARSER_ERROR_MSG = "{4} {3} {4} Parsing error at line #{0,number}, "
											+ "char #{1,number}:  {2}";

	/**************************************************************************
	 * Executable Code
	 */
	
	private class HeaderInfo {
		/**
		 * Values from the most recent header line. Every row allocated until the next header takes
		 * its table, ids, type and channel from here. The constructor fixes the required fields;
		 * the three below are optional header fields set afterwards.
		 */
		final String m_sChannelID;
		final String m_sRequestId;
		final int m_nSourceServerId;
		final int m_nTargetServerId;
		final int m_nType;
		final String m_sTransId;
		final String m_sCommitTimestamp;
		final String m_sTgtTableMapId;
		final String m_sFullTablename;
		final int m_nNumTableColumns;
		final long m_lTransSeq;
		final boolean m_bTransHwm;
		/**
		 * Null or 0 means the header omitted the field, and allocateDataRow leaves the transaction
		 * unchanged.
		 */
		String m_sUserName = null;
		int  m_nNumTransRows = 0;
		String m_sRowTimestamp = null;
		
		void setUserName(String sUserName) {
			m_sUserName = sUserName;
		}

		void setNumRows(int nNumTransRows) {
			m_nNumTransRows = nNumTransRows;
		}

		void setRowTimestamp(String sRowTimestamp) {
			m_sRowTimestamp = sRowTimestamp;
		}

		HeaderInfo(String sChannelID, String sRequestId, int nSrcSvrId, int nTgtSvrId, int nType,
					String sTransId, String sCommitTs, String sTgtTableMapId, String sFullTablename,
					int numColumns, long lTransSeq, boolean bTransHwm) {
			m_sChannelID = sChannelID;
			m_sRequestId = sRequestId;
			m_nSourceServerId = nSrcSvrId;
			m_nTargetServerId = nTgtSvrId;
			m_nType = nType;
			m_sTransId = sTransId;
			m_sCommitTimestamp = sCommitTs;
			m_sTgtTableMapId = sTgtTableMapId;
			m_sFullTablename = sFullTablename;
			m_nNumTableColumns = numColumns;
			m_lTransSeq = lTransSeq;
			m_bTransHwm = bTransHwm;
		}
	}
	/**
	 * A parsed shadow line, kept only until the end of the getNextRow call that read it. Its
	 * operation and transSq are the shadow line's own, and the next value line must repeat them.
	 */
	private class ShadowInfo {
		final int m_nOperation;
		final int m_nTransSq;
		final ShadowRow m_shadowRow;
		
		ShadowInfo(int nOperation, int nTransSq, ShadowRow shadowRow) {
			m_nOperation = nOperation;
			m_nTransSq = nTransSq;
			m_shadowRow = shadowRow;
		}
	}
	
	/**
	 * Inserted around the offending line in parser error messages.
	 */
	private static final String m_sNewLine = System.getProperty("line.separator");
	
	/**
	 * Prefixes and suffixes recognised in quoted column values by parseValuesLine. Only the two
	 * binary suffixes are tested; any other file= value is read as characters.
	 */
	private static final String sBINARY_PREFIX = "0x";
	private static final String sFILE_PREFIX = "file=";
	private static final String sBINARY_STREAM_SUFFIX = ".lbin";
	private static final String sCHAR_STREAM_SUFFIX = ".lchar";
	private static final String sBINARY_SUFFIX = ".bin";
	private static final String sCHAR_SUFFIX = ".char";
	
	
	private static final int LINE_UNKNOWN = 0;
	private static final int LINE_COMMENT = 1;
	private static final int LINE_HEADER = 2;
	private static final int LINE_SHADOW = 3;
	private static final int LINE_OLD_VALUES = 4;
	private static final int LINE_NEW_VALUES = 5;
	private static final int LINE_TRUNCATE = 6;
	private static final int LINE_COMMIT = 7;
	private static final int LINE_ROLLBACK = 8;
	private static final int LINE_EOF = 9;
	private static final int LINE_EOR = 10;
	private static final int LINE_RESYNC = 11;
	private static final int LINE_BROKENCHANNEL = 12;
	private static final int LINE_TRANSSEQUENCE = 13;
	private static final int LINE_TRANS_HWM  = 14;
	private static final int LINE_EMPTY = 15;
	private static final int LINE_SLEEP = 16;
	private static final int LINE_DONE = 99;

	/**
	 * Session id given to every EndRequestRow.
	 */
	private static final String sDUMMY_SESSION_ID = "1234567890";

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(TextRowSource.class);

	private final String m_sFilename;
	private BufferedReader m_bufferedRdr;
	private final boolean m_bDebug = false;
	private int m_nNumRows = 0;
	private boolean m_bFileEOF = false;
	
	/**
	 * Pushback state. When a line ends the row being built, its type (and for shadow and value
	 * lines its operation and transSq) is saved here and m_bUseCurrentLine is set, so the next
	 * getNextRow starts from that line. m_sCurrentLine and m_nCurrentLinePosition stay on it,
	 * already past any fields that were parsed.
	 */
	private String m_sCurrentLine = "";
	private int m_nCurrentLinePosition = 0;
	private int m_nLineNumber = 0;
	private boolean m_bUseCurrentLine = false;
	private int m_nUseLineType = 0;
	private int m_nUseOperationType = 0;
	private int m_nUseTransSq = 0;
	/**
	 * Counter for resync row ids. initialize does not reset it, so ids keep rising across
	 * reinitialize.
	 */
	private long m_nLastResyncRowId = 0;
	private TempFileManager m_tempFileMgr;
	

	/**
	 * Static, so these caches are shared by every TextRowSource in the process.
	 */
	static RequestCourseCache m_reqCourseCache = new RequestCourseCache();
	static ChannelIdCache m_channelIdCache = new ChannelIdCache();
	
	private HeaderInfo m_currHeaderInfo = null;
	private ShadowInfo m_currShadowInfo = null;


	/**
	 * Main method
	 * @param args
	 */
	public static void main(String[] args) {
		// Standalone check of a row file: reads every row and logs it. The file name is the first
		// argument.
		if ((args == null) || (args.length < 1))
			throw new IllegalArgumentException("Please provide a filename");

		String sFilename = args[0];
		TextRowSource parser = null;
		
		try {
			parser = TextRowSource.getInstance(sFilename);
			Row row = null;
			boolean bEOF = false;
			
			// Initialization opens the underlying stream for processing
			parser.initialize();
			
			// getNextRow returns null only once the file is exhausted with no row pending, which
			// ends the loop.
			while (!bEOF) {
				// Read and display the next row
				row = parser.getNextRow();
				if (row == null) {
					bEOF = true;
				} else if (row instanceof DataRow) {
					displayDataRow((DataRow)row, parser.m_nNumRows);
				} else if (row instanceof EOFRow) {
					displayEOFRow((EOFRow)row, parser.m_nNumRows);
				} else if (row instanceof EndRequestRow) {
					displayEORRow((EndRequestRow)row, parser.m_nNumRows);
				} else if (row instanceof ResyncRow) {
					displayResyncRow((ResyncRow)row, parser.m_nNumRows);
				} else if (row instanceof BrokenChannelRow) {
					displayBrokenChannelRow((BrokenChannelRow)row, parser.m_nNumRows);
				} else if (row instanceof TransSequenceRow) {
					displayTransSequenceRow((TransSequenceRow)row, parser.m_nNumRows);
				} else if (row instanceof TransHwmRow) {
					displayTransHwmRow((TransHwmRow)row, parser.m_nNumRows);
				} else {
					throw new RowSourceException("Unrecognized row instance type on row #" + parser.m_nNumRows);
				}
			}
		} catch (RowSourceException e) {
			LOG.logError(e.toString());
		} finally {
			if (parser != null)
				parser.close();
		}
	}
	
	
	public static TextRowSource getInstance(String sFilename) {
		TextRowSource parser = new TextRowSource(sFilename);
		return parser;
	}

	/**
	 * Constructor
	 * @param sFilename
	 */
	private TextRowSource(String sFilename) {
		m_sFilename = sFilename;
		m_tempFileMgr = TempFileManager.createInstance("");
	}

	/**************************************************************************
	 *  RowSourceIF Methods
	 */

	/**
	 * @see norrabex.pipe.test.RowSourceIF#initialize()
	 */
	@Override
	public boolean initialize() {
		// Opens the file and resets the parsing state so reinitialize replays from the first line.
		// A missing or unreadable file is logged and reported as false, not thrown.
		boolean bSuccess = false;

		try {
			m_bufferedRdr = openFile(m_sFilename);
			m_bFileEOF = false;
			m_nNumRows = 0;
			m_sCurrentLine = "";
			m_nCurrentLinePosition = 0;
			m_nLineNumber = 0;
			m_bUseCurrentLine = false;
			m_nUseOperationType = 0;
			m_nUseTransSq = 0;
			m_currHeaderInfo = null;
			m_currShadowInfo = null;
			bSuccess = true;
		} catch (IOException e) {
			LOG.logError("[initialize] Error initializing the row source: " + e.getMessage());
		}

		return bSuccess;
	}

	/**
	 * @see norrabex.pipe.test.RowSourceIF#close()
	 */
	@Override
	public void close() {
		try {
			// An IOException on close is ignored, and the reader is dropped either way.
			m_bufferedRdr.close();
		} catch (IOException e) {
			;
		}
		m_bufferedRdr = null;
	}
	/**
	 * @see norrabex.pipe.test.RowSourceIF#reinitialize()
	 */
	@Override
	public boolean reinitialize() {
		close();
		return initialize();
	}

	/**
	 * @see norrabex.pipe.test.RowSourceIF#getLastRow()
	 */
	@Override
	public Row getLastRow() {
		return null;
	}

	/**
	 * @see norrabex.pipe.test.RowSourceIF#getNextRow()
	 */
	@Override
	public Row getNextRow() throws RowSourceException {
		// Builds one row from one or more lines. Comment, header and shadow lines are absorbed.
		// Old and new value lines accumulate into one DataRow while operation, transSq and
		// transaction id stay the same. Every other row-producing line yields a row by itself. A
		// line that arrives after a row has been started is pushed back and read again by the next
		// call.
		Row newRow = null;
		DataRow dataRow = null;
		EOFRow eofRow = null;
		EndRequestRow eorRow = null;
		ResyncRow resyncRow = null;
		BrokenChannelRow brokenChannelRow = null;
		TransSequenceRow transSeqRow = null;
		TransHwmRow transHwmRow = null;
		boolean bRowComplete = false;
		int typeLine = LINE_UNKNOWN;
		int nOperation = 0;
		// The -1 is kept for commit, rollback and truncate rows unless a shadow line earlier in
		// this call set it.
		int nTransSq = -1;
		
		
		try {
			while ( ! bRowComplete && ! m_bFileEOF) {
				typeLine = getNextLine();

				switch (typeLine) {
				case LINE_COMMENT:
					break;
				case LINE_HEADER:
					// A header ends the current row. It must not replace m_currHeaderInfo until
					// that row has been returned, because the row was built from the previous
					// header.
					if (newRow != null) {
						// Need to get back to this header next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}
					
					parseHeaderLine();
					break;

				case LINE_SHADOW:
					// Operation and transSq are parsed before the pushback check because parsing
					// moves the line position past them. They are saved so the next call can reuse
					// them without re-reading the line.
					nOperation = getOperationType(false);
					nTransSq = getTransSq();
					
					if (newRow != null) {
						// Need to get back to this shadow next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						m_nUseOperationType = nOperation;
						m_nUseTransSq = nTransSq;
						bRowComplete = true;
						break;
					}
					
					// The shadow applies to the next value line in this call, and allocateDataRow
					// rejects it unless operation and transSq match.
					parseShadowLine(nOperation, nTransSq);
					break;

				case LINE_OLD_VALUES:
				case LINE_NEW_VALUES:
					nOperation = getOperationType(false);
					nTransSq = getTransSq();
					
					if (newRow == null) {  // First value line, create a DataRow
						dataRow = allocateDataRow(nOperation, nTransSq);
						newRow = dataRow;
						parseValuesLine(typeLine, dataRow);
						break;
					}
						
					// See if we are still processing for the same row
					TransactionRow transRow = dataRow.getTransactionInfo();
					// Old and new lines for the same change share one DataRow. The identity test
					// covers both transaction ids being null.
					String sTransId = transRow.getTranId();
					
					// Will be adding to the existing row
					if (	(transRow.getSequence() == nTransSq) 
							&& (dataRow.getRowOperation() == nOperation)
							&& (	(sTransId == m_currHeaderInfo.m_sTransId)
								|| ((sTransId != null) && (m_currHeaderInfo.m_sTransId != null)
									&& (sTransId.compareTo(m_currHeaderInfo.m_sTransId) == 0))
								)) {

						parseValuesLine(typeLine, dataRow);
						break;
					} else {
						// Finished with this row
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						m_nUseOperationType = nOperation;
						m_nUseTransSq = nTransSq;
						bRowComplete = true;
						break;
					}
					
				case LINE_TRUNCATE:
					if (newRow != null) {
						// Need to get back to this truncate table next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}
					
					// Truncate operation
					dataRow = allocateDataRow(6, nTransSq);
					newRow = dataRow;
					bRowComplete = true;
					break;
					
				case LINE_COMMIT:
					if (newRow != null) {
						// Need to get back to this commit next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}

					// Commit operation
					dataRow = allocateDataRow(4, nTransSq);
					newRow = dataRow;
					bRowComplete = true;
					break;

				case LINE_ROLLBACK:
					if (newRow != null) {
						// Need to get back to this rollback next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}

					// Rollback operation
					dataRow = allocateDataRow(5, nTransSq);
					newRow = dataRow;
					bRowComplete = true;
					break;
					
				case LINE_EOF:
					if (newRow != null) {
						// Need to get back to this EOF next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}
					
					eofRow = allocateEOFRow();
					newRow = eofRow;
					bRowComplete = true;
					break;
					
				case LINE_EOR:
					if (newRow != null) {
						// Need to get back to this EOR next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}
					
					eorRow = allocateEORRow();
					newRow = eorRow;
					bRowComplete = true;
					break;
					
				case LINE_RESYNC:
					if (newRow != null) {
						// Need to get back to this Resync next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}
					
					resyncRow = allocateResyncRow();
					newRow = resyncRow;
					bRowComplete = true;
					break;
					
				case LINE_BROKENCHANNEL:
					if (newRow != null) {
						// Need to get back to this Broken Channel next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}
					
					brokenChannelRow = allocateBrokenChannelRow();
					newRow = brokenChannelRow;
					bRowComplete = true;
					break;
					
				case LINE_TRANSSEQUENCE:
					if (newRow != null) {
						// Need to get back to this transaction sequence next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}
					
					transSeqRow = allocateTransSequenceRow();
					newRow = transSeqRow;
					bRowComplete = true;
					break;
					
				case LINE_TRANS_HWM:
					if (newRow != null) {
						// Need to get back to this HWM next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}
					
					transHwmRow = allocateTransHwmRow();
					newRow = transHwmRow;
					bRowComplete = true;
					break;
					
				case LINE_SLEEP:
					if (newRow != null) {
						// Need to get back to this sleep next time
						m_bUseCurrentLine = true;
						m_nUseLineType = typeLine;
						bRowComplete = true;
						break;
					}
					
					// Create a null row (it does not count towards the number of rows)
					newRow = null;
					
					// Sleep for specified number of seconds
					int milliSecs = retrieveSecondsToSleep() * 1000;
					LOG.logInfo("Sleeping " + milliSecs + " milli seconds");
					Thread.sleep(milliSecs);
					LOG.logInfo("Finished sleeping");
					break;
					
				case LINE_DONE:
					// Returns whatever row was pending, or null if there was none. Once m_bFileEOF
					// is set, later calls skip the loop and return null.
					m_bFileEOF = true;
					break;
				default:  // Invalid Line Type
					// Build error string.
					Object[] args = { new Integer(m_nLineNumber),
									  new Integer(0), 
									  "Unsupported line type of '" + typeLine + "'",
									  m_sCurrentLine, m_sNewLine };
					String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
					throw new ParseException(sErrMsg, m_nLineNumber);
				}  // Switch
			}  // Outer While Loop
		} catch (IOException e) {	
			throw new RowSourceException(e.toString()); 
		} catch (ParseException e) {
			throw new RowSourceException(e.toString()); 
		} catch (Throwable e) {
			// Runtime failures are logged with the raw line before being wrapped, e.g. an
			// odd-length hex value or an interrupted sleep. Every failure leaves this method as
			// RowSourceException.
			LOG.logError("Unhandled exception while processing line [" + m_sCurrentLine + "]: " + e.toString(), e);
			throw new RowSourceException(e.toString()); 
		}

		// Take care of any shadow processing
		m_currShadowInfo = null;

		// Only rows actually returned are counted. Calls that end with only sleep lines or end of
		// file add nothing.
		if (newRow != null) {
			m_nNumRows++;
		}
		return newRow;
	}

	/**
	 * Returns the type of the next non-blank line, or the saved type of a pushed-back line. Lines
	 * are trimmed first, so leading spaces before the type character are allowed. Blank lines
	 * still advance m_nLineNumber, so error line numbers match the file.
	 */
	private int getNextLine()
		throws IOException, ParseException
	{
		boolean bDone = false;
		int typeLine = LINE_UNKNOWN;
		
		if (m_bUseCurrentLine) {
			typeLine = m_nUseLineType;
			m_nUseLineType = LINE_UNKNOWN;
			
			// For a pushed-back shadow or value line, the flag stays set until getOperationType
			// and getTransSq have also taken their saved values. Each of the three readers clears
			// its own slot, and clears the flag only when the other two slots are empty.
			if ((m_nUseTransSq == 0) && (m_nUseOperationType == 0))
				m_bUseCurrentLine = false;
			
			return typeLine;
		}

		// Loop until we have a non-empty line
		while (!bDone) {
			m_sCurrentLine = m_bufferedRdr.readLine();
			m_nCurrentLinePosition = 0;
			if (m_sCurrentLine == null) {
				bDone = true;
				typeLine = LINE_DONE;
			} else {
				m_nLineNumber++;
				m_sCurrentLine = m_sCurrentLine.trim();
				if (m_sCurrentLine.length() > 0) {
					typeLine = getLineType();
					bDone = true; // Exit with right line type
				}
			}
		}
		
		return typeLine;
	}
	
	/**
	 * getLineType
	 *    returns the Line Type of the current line
	 * @return int - type of line being parsed
	 */
	private int getLineType()
		throws ParseException
	{
		// Maps the first character, in either case, to a line type and sets the parse position to
		// 2, just past the type character and its separator.
		int type = LINE_UNKNOWN;

		
		if (m_sCurrentLine == null)
			return LINE_DONE;
		
		if (m_sCurrentLine.length() == 0)
			return LINE_EMPTY;
		
		char chFirst = m_sCurrentLine.charAt(0);


		if (chFirst == '#') {
			type = LINE_COMMENT;
		} else if (chFirst == 'h' || chFirst == 'H') {
			// Header Line
			type = LINE_HEADER;
		} else if (chFirst == 's' || chFirst == 'S') {
			// Shadow Line
			type = LINE_SHADOW;
		} else if (chFirst == 'o' || chFirst == 'O') {
			// Old Values Line
			type = LINE_OLD_VALUES;
		} else if (chFirst == 'n' || chFirst == 'N') {
			// New Values Line
			type = LINE_NEW_VALUES;
		} else if (chFirst == 't' || chFirst == 'T') {
			// Truncate
			type = LINE_TRUNCATE;
		} else if (chFirst == 'c' || chFirst == 'C') {
			// Commit Line
			type = LINE_COMMIT;
		} else if (chFirst == 'r' || chFirst == 'R') {
			// Rollback Line
			type = LINE_ROLLBACK;
		} else if (chFirst == 'f' || chFirst == 'F') {
			// EOF Line
			type = LINE_EOF;
		} else if (chFirst == 'e' || chFirst == 'E') {
			// EOR Line
			type = LINE_EOR;
		} else if (chFirst == 'y' || chFirst == 'Y') {
			// Resync Line
			type = LINE_RESYNC;
		} else if (chFirst == 'l' || chFirst == 'L') {
			// Broken Channel Line
			type = LINE_BROKENCHANNEL;
		} else if (chFirst == 'q' || chFirst == 'Q') {
			// Transaction Sequence Line
			type = LINE_TRANSSEQUENCE;
		} else if (chFirst == 'w' || chFirst == 'W') {
			// Trans HWM Line
			type = LINE_TRANS_HWM;
		} else if (chFirst == 'a' || chFirst == 'Z') {
			// SLEEP Line
			type = LINE_SLEEP;
		} else {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(0), 
							  "Invalid line type of '" + chFirst + "':  "
							  + "Must be one of '#', 'H', 'S', 'O', 'N', 'T', 'C', 'R', 'F', 'E', 'Y', 'B', 'Q', 'W'",
							  m_sCurrentLine, m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}

		// These types parse no further fields, so a bare 'C' or 'F' is accepted and position 2 is
		// never read. All other types need a space as the second character, so 'H,' is rejected.
		if (		(m_sCurrentLine.length() >= 2) && (m_sCurrentLine.charAt(1) == ' ')
				||  (type == LINE_COMMIT)
				||  (type == LINE_ROLLBACK)
				||	(type == LINE_COMMENT)
				||  (type == LINE_EOF)
				||  (type == LINE_EOR)
				||  (type == LINE_RESYNC)
				||  (type == LINE_BROKENCHANNEL)
				||  (type == LINE_TRUNCATE)
		   ) {
			// These line types may follow the 1 char with no space
			m_nCurrentLinePosition = 2;
		} else {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(0), 
							  "Invalid line type of '" + chFirst + "':  Must be followed by a space", m_sCurrentLine, m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}
		
		return type;
	}
	
	/**
	 * Reads I, U or D in either case, or the word null, at the current position, and returns 1, 2,
	 * 3 or 0. A space must follow, or a comma when bCommas is set, as for a shadow line's old
	 * operation.
	 */
	private int getOperationType(boolean bCommas)
		throws ParseException
	{
		int currPos = m_nCurrentLinePosition;
		int nOperation = 0;

		// A pushed-back line already had its operation parsed, so the saved value is returned and
		// the position is left where it is.
		if (m_bUseCurrentLine) {
			nOperation = m_nUseOperationType;
			m_nUseOperationType = 0;
			
			if ((m_nUseTransSq == 0) && (m_nUseLineType == 0))
				m_bUseCurrentLine = false;
			
			return nOperation;
		}
		
		
		currPos = parseToFirstSignificantChar(bCommas, currPos);

		// Extract the string
		char chOperation = m_sCurrentLine.charAt(currPos);
		if (	(chOperation == 'i') 
				|| ( chOperation == 'I'))
		{
			nOperation = 1; // Insert
		}
		else if (	(chOperation == 'u') 
				|| (chOperation == 'U'))
		{
			nOperation = 2; // Update
		}
		else if (	(chOperation == 'd') 
				|| (chOperation == 'D'))
		{
			nOperation = 3; // Delete
		} else {
			// Handle NULL operation (probably illegal)
			if (sNULL.compareTo(m_sCurrentLine.substring(currPos, currPos + sNULL.length())) == 0) {
				nOperation = 0; // No operation
				
				// Move index past sNULL, but current position is already 1 past position
				currPos = currPos + sNULL.length() - 1;
			} else {
				// Build error string.
				Object[] args = { new Integer(m_nLineNumber), 
						new Integer(currPos), 
						"Invalid operation type of '" + chOperation + "':  "
						+ "Must be one of 'I', 'U', 'D'",
						m_sCurrentLine,
						m_sNewLine };
				String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
				throw new ParseException(sErrMsg, m_nLineNumber);
			}
		}
		
		
		// Move index past current position
		currPos++;

		if (		(m_sCurrentLine.length() < currPos)
				||	((!bCommas) && (m_sCurrentLine.charAt(currPos) != ' ' ))   
				||	((bCommas) && (m_sCurrentLine.charAt(currPos) != ',' ))
		   ) {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(currPos), 
							  "Invalid operation type of '" + chOperation + "':  Must be followed by a "
							  + ((!bCommas) ? "space" : "comma"),
							  m_sCurrentLine, m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}

		// Move past the space or comma
		currPos++;
		
		// The position now points past the separator, e.g. 'O U 7, ...' leaves it on the 7.
		m_nCurrentLinePosition = currPos;
		return nOperation; 
	}
	
	
	/**
	 * Reads the transSq integer after the operation. A pushed-back line returns its saved value
	 * instead.
	 */
	private int getTransSq()
		throws ParseException
	{
		int nTransSq = 0;

		if (m_bUseCurrentLine) {
			nTransSq = m_nUseTransSq;
			m_nUseTransSq = 0;
			
			if ((m_nUseLineType == 0) && (m_nUseOperationType == 0))
				m_bUseCurrentLine = false;
			
			return nTransSq;
		}
		
		return getNextInteger(false);
	}

	
	
	
	/**
	 * Builds a DataRow from the current header plus its TransactionRow. Commit (4) and rollback
	 * (5) rows carry no table name, column count or map id. Truncate (6) and I, U, D rows carry
	 * all three.
	 */
	private DataRow allocateDataRow(int nOperation, int nTransSq)  throws ParseException {
		DataRow newRow = null;
		
		if ((nOperation == 4) || (nOperation == 5)) {
			// Commit or rollback
			newRow = new DataRow(null, m_currHeaderInfo.m_nType,
					nOperation, 0, m_currHeaderInfo.m_sRequestId,
					m_currHeaderInfo.m_nSourceServerId, m_currHeaderInfo.m_nTargetServerId, null);
			
		} else if (nOperation == 6) {
			// Truncate
			newRow = new DataRow(m_currHeaderInfo.m_sFullTablename, m_currHeaderInfo.m_nType,
					nOperation, m_currHeaderInfo.m_nNumTableColumns, m_currHeaderInfo.m_sRequestId,
					m_currHeaderInfo.m_nSourceServerId, m_currHeaderInfo.m_nTargetServerId,
					m_currHeaderInfo.m_sTgtTableMapId);
		} else {
			newRow = new DataRow(m_currHeaderInfo.m_sFullTablename, m_currHeaderInfo.m_nType,
					nOperation, m_currHeaderInfo.m_nNumTableColumns, m_currHeaderInfo.m_sRequestId,
					m_currHeaderInfo.m_nSourceServerId, m_currHeaderInfo.m_nTargetServerId,
					m_currHeaderInfo.m_sTgtTableMapId);
		}
		

		// Set the channel information
		newRow.assignChannel(m_currHeaderInfo.m_sChannelID);

		// Now build the TransactionRow
		if ((m_currShadowInfo != null) && 
				(	(nOperation != m_currShadowInfo.m_nOperation)
				||	(nTransSq != m_currShadowInfo.m_nTransSq))) {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(m_nCurrentLinePosition), 
							  "Shadow line operation and transSq do not match this old/new value line's operation and transSq",
							  m_sCurrentLine, m_sNewLine };
			// A shadow line must be followed by a value line with the same operation and transSq,
			// e.g. 'S U 5, ...' then 'O U 5, ...'.
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
			
		}
		Transaction trans = new Transaction(	m_currHeaderInfo.m_sTransId,
												m_currHeaderInfo.m_nSourceServerId,
												m_currHeaderInfo.m_sCommitTimestamp);
		
		// A header without the transSeq field stores -1. Zero is also treated as absent, so only
		// positive sequences reach the transaction.
		if (m_currHeaderInfo.m_lTransSeq > 0) {
			trans.setTranSequence(m_currHeaderInfo.m_lTransSeq);
		}
		
		if (m_currHeaderInfo.m_bTransHwm) {
			trans.setHighWatermark();
		}

		if (m_currHeaderInfo.m_sUserName != null) {
			trans.setTransactionUserName(m_currHeaderInfo.m_sUserName);
		}

		if (m_currHeaderInfo.m_nNumTransRows > 0) {
			trans.setNumRows(m_currHeaderInfo.m_nNumTransRows);
		}

		String sRowTimestamp = null;
		if (m_currHeaderInfo.m_sRowTimestamp != null) {
			sRowTimestamp = m_currHeaderInfo.m_sRowTimestamp;
		}
		
		TransactionRow transRow = null;
		// With a shadow, the shadow's row timestamp is used and the header's optional row
		// timestamp is ignored.
		if (m_currShadowInfo == null) {
			transRow = new TransactionRow(trans, nTransSq, null,
					sRowTimestamp, (String)null);
		} else {
			transRow = new TransactionRow(trans, nTransSq,
					m_currShadowInfo.m_shadowRow,
					m_currShadowInfo.m_shadowRow.getRowTimestamp(), (String)null);
		}
		newRow.setTransactionInfo(transRow);
		
		return newRow;
	}


	private EOFRow allocateEOFRow() 
		{
			// Create an EOFRow
			EOFRow eofRow = new EOFRow(m_currHeaderInfo.m_nType,
					m_currHeaderInfo.m_sFullTablename,
					m_currHeaderInfo.m_sRequestId,
					m_currHeaderInfo.m_nSourceServerId, m_currHeaderInfo.m_nTargetServerId);

			// Set the channel information
			eofRow.assignChannel(m_currHeaderInfo.m_sChannelID);

			return eofRow;
		}


	private EndRequestRow allocateEORRow()  {
		// Create a EndRequestRow
		EndRequestRow eorRow = new EndRequestRow(m_currHeaderInfo.m_sRequestId,
				m_currHeaderInfo.m_nSourceServerId, m_currHeaderInfo.m_nTargetServerId, 
				sDUMMY_SESSION_ID);

		// Set the channel information
		eorRow.assignChannel(m_currHeaderInfo.m_sChannelID);
		
		return eorRow;
	}


	private ResyncRow allocateResyncRow()  {
		// Create a ResyncRow
		// Set the rowID to a startTime in ticks plus a counter
		// to make it a unique ID
		ResyncRow resyncRow = new ResyncRow(m_currHeaderInfo.m_sRequestId, m_currHeaderInfo.m_nSourceServerId, 
				m_currHeaderInfo.m_nTargetServerId, 
				m_currHeaderInfo.m_nType, Long.toString(System.currentTimeMillis()), ++m_nLastResyncRowId);
		
		// Set the channel information
		resyncRow.assignChannel(m_currHeaderInfo.m_sChannelID);

		return resyncRow;
	}


	private BrokenChannelRow allocateBrokenChannelRow() {
		// Create a BrokenChannelRow
		BrokenChannelRow brokenChannelRow = new BrokenChannelRow();
		
		// Set the channel information
		brokenChannelRow.assignChannel(m_currHeaderInfo.m_sChannelID);

		return brokenChannelRow;
	}


	/**
	 * Reads the sequence after 'Q ' and then an optional flag, as TextRowTarget writes them:
	 * Q 17, 1 or Q 17. A nonzero flag marks the sequence as the true HWM.
	 */
	private TransSequenceRow allocateTransSequenceRow()
		throws ParseException
		{
		long lTransSeq = getNextLong(false);
		Integer trueHwm = getOptionalInteger(true);
		
		// Create a TransSequenceRow
		TransSequenceRow transSeqRow = new TransSequenceRow(m_currHeaderInfo.m_sRequestId,
						m_currHeaderInfo.m_nSourceServerId,
						m_currHeaderInfo.m_nTargetServerId,
						lTransSeq);
		if (trueHwm != null && trueHwm.intValue() != 0)
			transSeqRow.setTrueHWM();
		
		// Set the channel information
		transSeqRow.assignChannel(m_currHeaderInfo.m_sChannelID);

		return transSeqRow;
	}

	/**
	 * Reads the timestamp token after 'W '. The literal null yields a null timestamp.
	 */
	private TransHwmRow allocateTransHwmRow()
		throws ParseException
		{
		String sTimestamp = getNextString(false);
		
		// Create a TransHwmRow
		TransHwmRow transHwmRow = new TransHwmRow(m_currHeaderInfo.m_sRequestId,
						m_currHeaderInfo.m_nSourceServerId,
						m_currHeaderInfo.m_nTargetServerId,
						sTimestamp);
		
		// Set the channel information
		transHwmRow.assignChannel(m_currHeaderInfo.m_sChannelID);

		return transHwmRow;
	}

	private int retrieveSecondsToSleep()
		throws ParseException
	{
		// Retrieve num of seconds to sleep
		return getNextInteger(false);
	}


	/**
	 * Reads exactly one quoted value per header column, each preceded by a comma, e.g. for 3
	 * columns: N I 1, 'abc', 'null', 'skip'. 'null' in any case sets a null value, and 'skip' in
	 * any case leaves that column unset. Too few values fail at end of line, and anything after
	 * the last column is not read.
	 */
	private void parseValuesLine(int typeLine, DataRow dataRow)
		throws ParseException
	{
		String sValue = null;
		ColumnValue colValue = null;
		int colIdx = 0;
		
		for (colIdx = 1; colIdx <= m_currHeaderInfo.m_nNumTableColumns; colIdx++) {
			sValue = getNextQuotedString(true);
			if (	(sValue == null)
				||	(sValue.compareToIgnoreCase(sSKIP) != 0)) {
				// Create a new ColumnValue to hold this value
				if (sValue == null) {
					colValue = new StringColumnValue();
					colValue.setNull(true);
				} else if ((sValue.length() >= 2) && (sValue.startsWith(sBINARY_PREFIX))) {
					// A 0x value becomes bytes, e.g. '0x0AFF' gives 0x0A and 0xFF. An odd digit
					// count throws IllegalArgumentException.
					colValue = new ByteArrayColumnValue();
					byte[] ba = convertHexToBytes(sValue);
					((ByteArrayColumnValue)colValue).setColumnValue(ba);
				} else if ((sValue.length() > sFILE_PREFIX.length()) && (sValue.startsWith(sFILE_PREFIX))) {
					// file= values name a file on disk. A .bin or .lbin suffix gives a binary
					// stream, and any other suffix a character reader. Both are sized from the
					// file's length at parse time.
					if (sValue.endsWith(sBINARY_STREAM_SUFFIX) ||
							sValue.endsWith(sBINARY_SUFFIX)) {
						colValue = new InputStreamColumnValue();
						File isFile = new File(sValue.substring(sFILE_PREFIX.length()));
						TempFile tmpFile = m_tempFileMgr.createTempFile(isFile);
						((InputStreamColumnValue)colValue).setColumnValue(tmpFile, isFile.length());
					} else {
						colValue = new ReaderColumnValue();
						File rdrFile = new File(sValue.substring(sFILE_PREFIX.length()));
						TempFile tmpFile = m_tempFileMgr.createTempFile(rdrFile);
						((ReaderColumnValue)colValue).setColumnValue(tmpFile, rdrFile.length());
					} 
				} else {
					colValue = new StringColumnValue();
					((StringColumnValue)colValue).setColumnValue(sValue);
				}
				
				// Having the new value, set its value into the dataRow (1 = old, 2 = new)
				if (typeLine == LINE_OLD_VALUES) {
					dataRow.setColumnValue(colIdx, DataRow.COL_VALUE_OLD, colValue);
				} else {
					dataRow.setColumnValue(colIdx, DataRow.COL_VALUE_NEW, colValue);
				}
			}
		}

	}

	/**
	 * Header fields after 'H ', comma separated: 'requestId', sourceServerId, targetServerId, co
	 * or ch, transId, commitTs, 'tgtTableMapId', 'tablename', numColumns. Then come the optional
	 * transSeq, hwm flag, userName, numTransRows and rowTimestamp. Optional fields can only be
	 * dropped from the end, e.g. H 'r1', 1, 2, ch, 55, ts, 'm1', 'T', 3, 9 sets transSeq to 9 and
	 * nothing after it.
	 */
	private void parseHeaderLine()
		throws ParseException {
		String sRequestId = getNextQuotedString(false);
		int nSourceServerId = getNextInteger(true);
		int nTargetServerId = getNextInteger(true);
		String sType = getNextString(true);
		String sTransId = getNextString(true);
		String sCommitTs = getNextString(true);
		String sTgtTableMapId = getNextQuotedString(true);
		String sTablename = getNextQuotedString(true);
		int nNumTableColumns = getNextInteger(true);
		Long transSeq = getOptionalLong(true);
		Integer transHwm = getOptionalInteger(true);
		String sUserName = getOptionalString(true);
		Integer numTransRows = getOptionalInteger(true);
		String sRowTimestamp = getOptionalString(true);
		
		// The row type is checked only after every field has been read, so a malformed later field
		// is reported first.
		int nType = 0;
		String sChannelID = null;

		// Determine the row type: 2 = content, 1 = change
		if (sType.compareToIgnoreCase(sCONTENT) == 0) {
			nType = 2;
		} else if (sType.compareToIgnoreCase(sCHANGE) == 0) {
			nType = 1;
		} else {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(0), 
							  "Invalid row type of '" + sType + "':  Must be one of '" + sCONTENT + "' or '" + sCHANGE + "'",
							  m_sCurrentLine,
							  m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}
		
		// Convert TransId into a long
		long lTranId = 0;
		// The transaction id is only checked for being numeric; the string form is what is stored.
		// A literal null id skips the check.
		try {
			if (sTransId != null)
				lTranId = Long.parseLong(sTransId);
		} catch (NumberFormatException e) {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(0), 
							  "NumberFormatException converting TransID '" + sTransId + "' to Long" ,
							  m_sCurrentLine,
							  m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);		}

		// Assign Channel based on passed in data
		RequestCourse reqCourse = m_reqCourseCache.getRequestCourse(sRequestId,
								  	nSourceServerId, nTargetServerId);
		// The channel id comes from the static caches, keyed by request id and the two server ids.
		sChannelID = m_channelIdCache.getChannelId(reqCourse);

		long lTransSeq = -1;
		boolean bTransHwm = false;
		if (transSeq != null) {
			lTransSeq = transSeq.longValue();
		}
		
		if (transHwm != null) {
			// Any nonzero hwm value sets the high-water mark.
			bTransHwm = transHwm.intValue() == 0 ? false : true;
		}
		
		
		m_currHeaderInfo = new HeaderInfo(sChannelID, sRequestId, nSourceServerId,
										nTargetServerId, nType, sTransId,
										sCommitTs, sTgtTableMapId, sTablename, nNumTableColumns,
										lTransSeq, bTransHwm);

		int nNumTransRows = 0;
		if (numTransRows != null) {
			nNumTransRows = numTransRows.intValue();
		}

		
		m_currHeaderInfo.setUserName(sUserName);
		m_currHeaderInfo.setNumRows(nNumTransRows);
		m_currHeaderInfo.setRowTimestamp(sRowTimestamp);
	}

	
	/**
	 * Reads the rest of a shadow line after 'S op transSq': old operation, old transId, old source
	 * server id, old transSq, row timestamp and first-shadow flag, e.g. S U 5, D, 77, 1, 4, ts, 1.
	 * The old operation must be followed directly by a comma.
	 */
	private void parseShadowLine(int nOperation, int nTransSq)
		throws ParseException {
		// Need to handle the Shadow info
		int nOldOperation = getOperationType(true);
		String sOldTransId = getNextString(false);
		int nOldSourceServerId = this.getNextInteger(true);
		int nOldTransSq = getNextInteger(true);
		String sRowTimestamp = getNextString(true);
		int nFirstShadow = getNextInteger(true);
		
		// Now create a Shadow row
		ShadowRow shadowRow = new ShadowRow(sOldTransId, nOldSourceServerId,
				nOldTransSq, nOldOperation, sRowTimestamp, null, nFirstShadow);

		m_currShadowInfo = 	new ShadowInfo(nOperation, nTransSq, shadowRow);
		
	}	

	
	/**
	 * openFile
	 * 		opens the file and sets up the streams
	 */
	private static BufferedReader openFile(String sFilename) throws FileNotFoundException
	{
		// throws FileNotFoundException if sFilename not found
		FileReader fileRdr = new FileReader(sFilename);

		// Use a BufferedReader for performance
		BufferedReader buffRdr = new BufferedReader(fileRdr);

		return buffRdr;
	}

	
	/**
	 * utility methods for extracting next value
	 */
	private String getNextQuotedString(boolean bParseComma)
		throws ParseException
	{
		// Reads a single-quoted value at the current position. A doubled quote stands for one
		// quote, so 'it''s' gives it's. The word null in any case gives null, so the text null
		// cannot be passed as a value. Leaves the position just past the closing quote.
		int currPos = m_nCurrentLinePosition;
		int lengthLine = m_sCurrentLine.length(); 
		int beginIndex = 0;

		// Parse to the next quote mark
		currPos = parseToFirstSignificantChar(bParseComma, currPos);
		
		// The first character must be a quote mark
		if (m_sCurrentLine.charAt(currPos) != '\'') {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(currPos), 
							  "No quote (') found at beginning of quoted string",
							  m_sCurrentLine, m_sNewLine  };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}

		// Move past the quote after passing the test
		currPos++;
		beginIndex = currPos;
		
		// Handle strings that are quoted using '' character to be a single quote
		boolean bEndQuoteFound = false;
		StringBuffer sbNewValue = new StringBuffer();
		int beginSubstring = beginIndex;
		
		while (	(!bEndQuoteFound) 
				&&	(currPos < lengthLine))
		{
			// Move to the next quote character
			while (		(currPos < lengthLine)
					&& (m_sCurrentLine.charAt(currPos) != '\''))
			{
				currPos++;
			}

			// If we are not at the end of the line and two quote characters
			// are found, then we must have a quoted quote character -- handle it
			if (	(currPos + 1 < lengthLine)
					&&	(m_sCurrentLine.charAt(currPos + 1) == '\''))
			{
				// Get the currently assembled string
				sbNewValue.append(m_sCurrentLine.substring(beginSubstring, currPos));
				// The second quote of the pair starts the next chunk, so exactly one quote is
				// kept.
				beginSubstring = currPos + 1;
				currPos+=2;  // Skip ahead past the two single quotes
			} else {
				// Found our single terminating quote
				bEndQuoteFound = true;
			}
		}

		// Reaching end of line here means no closing quote was found.
		if (currPos == lengthLine) {
			// problem
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(beginIndex), 
							  "End of line encountered while parsing for quoted string",
							  m_sCurrentLine, m_sNewLine  };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}

		sbNewValue.append(m_sCurrentLine.substring(beginSubstring, currPos));
		String sValue = sbNewValue.toString();
		
		// Move past the terminating quote
		currPos++;
		m_nCurrentLinePosition = currPos;		

		if (sValue.compareToIgnoreCase(sNULL) == 0) {
			sValue = null;
		}

		// Return the new substring
		return sValue;
	}
	
	/**
	 * Reads a bare token up to the next space or comma. A trailing space is consumed but a comma
	 * is not, so the next field's comma check still sees it. The token null in any case yields
	 * null.
	 */
	private String getNextString(boolean bParseComma)
		throws ParseException
	{
		int currPos = m_nCurrentLinePosition;
		int lengthLine = m_sCurrentLine.length(); 
		int beginIndex = 0;

		// Parse to the next significant character
		currPos = parseToFirstSignificantChar(bParseComma, currPos);
		
		beginIndex = currPos;

		// Find the next space or comma in string
		while (    (currPos < lengthLine) 
				&& (m_sCurrentLine.charAt(currPos) != ' ') 
				&&	(m_sCurrentLine.charAt(currPos) != ',')) 
		{
			currPos++;
		}

		// Assemble the string and move past the space
		String sValue = m_sCurrentLine.substring(beginIndex, currPos);

		// Move past the space character
		if (		(currPos < lengthLine)
				&&	(m_sCurrentLine.charAt(currPos) == ' '))
			currPos++;  
		m_nCurrentLinePosition = currPos;		

		if (sValue.compareToIgnoreCase(sNULL) == 0) {
			sValue = null;
		}

		// Return the new substring
		return sValue;
	}
	
	/**
	 * Reads a token as getNextString does and parses it as an int. A leading sign is accepted.
	 * Anything else non-numeric raises ParseException at the token's start.
	 */
	private int getNextInteger(boolean bParseComma)
		throws ParseException
	{
		int currPos = m_nCurrentLinePosition;
		int lengthLine = m_sCurrentLine.length(); 
		int beginIndex = 0;

		// Move to the first char of the integer
		currPos = parseToFirstSignificantChar(bParseComma, currPos);
		beginIndex = currPos;
		
		currPos++;
		// Find the next space or comma in string
		while ((currPos < lengthLine) 
				&& (m_sCurrentLine.charAt(currPos) != ' ')
				&&	(m_sCurrentLine.charAt(currPos) != ',')
			) 
		{
			currPos++;
		}

		// Assemble the string and move past the space
		String sInteger = m_sCurrentLine.substring(beginIndex, currPos);
		if (		(currPos < lengthLine)
				&&	(m_sCurrentLine.charAt(currPos) == ' '))
			currPos++;
		
		int nInteger = 0;
		try {
			nInteger = Integer.parseInt(sInteger);
		} catch (NumberFormatException e) {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(beginIndex), 
							  "NumberFormatException converting '" + sInteger + "' to an integer",
							  m_sCurrentLine,
							  m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}

		// Set the current line parse position
		m_nCurrentLinePosition = currPos;
		
		// Return the new integer
		return nInteger;
	}
	
	/**
	 * Same as getNextInteger, with a long result.
	 */
	private long getNextLong(boolean bParseComma)
		throws ParseException
	{
		int currPos = m_nCurrentLinePosition;
		int lengthLine = m_sCurrentLine.length(); 
		int beginIndex = 0;

		// Move to the first char of the long
		currPos = parseToFirstSignificantChar(bParseComma, currPos);
		beginIndex = currPos;
		
		currPos++;
		// Find the next space or comma in string
		while ((currPos < lengthLine) 
				&& (m_sCurrentLine.charAt(currPos) != ' ') 
				&&	(m_sCurrentLine.charAt(currPos) != ',')) 
		{
			currPos++;
		}

		// Assemble the string and move past the space
		String sLong = m_sCurrentLine.substring(beginIndex, currPos);
		if (		(currPos < lengthLine)
				&&	(m_sCurrentLine.charAt(currPos) == ' '))
			currPos++;
		
		long lLong = 0;
		try {
			lLong = Long.parseLong(sLong);
		} catch (NumberFormatException e) {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(beginIndex), 
							  "NumberFormatException converting '" + sLong + "' to an long",
							  m_sCurrentLine,
							  m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}

		// Set the current line parse position
		m_nCurrentLinePosition = currPos;
		
		// Return the new long
		return lLong;
	}
	
	/**
	 * Returns null when the line ends before the next comma, meaning the field was omitted. A
	 * present but non-numeric token is still an error.
	 */
	private Integer getOptionalInteger(boolean bParseComma)
		throws ParseException
	{
		int currPos = m_nCurrentLinePosition;
		int lengthLine = m_sCurrentLine.length(); 
		int beginIndex = 0;

		// Move to the first char of the integer
		currPos = parseToFirstOptionalSignificantChar(bParseComma, currPos);
		
		// Check for a no more parameters condition
		if (currPos < 0) {
			return null;
		}
		beginIndex = currPos;
		
		currPos++;
		// Find the next space or comma in string
		while ((currPos < lengthLine) 
				&& (m_sCurrentLine.charAt(currPos) != ' ')
				&&	(m_sCurrentLine.charAt(currPos) != ',')
			) 
		{
			currPos++;
		}

		// Assemble the string and move past the space
		String sInteger = m_sCurrentLine.substring(beginIndex, currPos);
		if (		(currPos < lengthLine)
				&&	(m_sCurrentLine.charAt(currPos) == ' '))
			currPos++;
		
		int nInteger = 0;
		try {
			nInteger = Integer.parseInt(sInteger);
		} catch (NumberFormatException e) {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(beginIndex), 
							  "NumberFormatException converting '" + sInteger + "' to an integer",
							  m_sCurrentLine,
							  m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}

		// Set the current line parse position
		m_nCurrentLinePosition = currPos;
		
		// Return the new integer
		return new Integer(nInteger);
	}
	
	/**
	 * Optional counterpart of getNextLong, returning null when the field is absent.
	 */
	private Long getOptionalLong(boolean bParseComma)
		throws ParseException
	{
		int currPos = m_nCurrentLinePosition;
		int lengthLine = m_sCurrentLine.length(); 
		int beginIndex = 0;

		// Move to the first char of the long
		currPos = parseToFirstOptionalSignificantChar(bParseComma, currPos);
		
		// Check for a no more parameters condition
		if (currPos < 0) {
			return null;
		}
		beginIndex = currPos;
		
		currPos++;
		// Find the next space or comma in string
		while ((currPos < lengthLine) 
				&& (m_sCurrentLine.charAt(currPos) != ' ') 
				&&	(m_sCurrentLine.charAt(currPos) != ',')) 
		{
			currPos++;
		}

		// Assemble the string and move past the space
		String sLong = m_sCurrentLine.substring(beginIndex, currPos);
		if (		(currPos < lengthLine)
				&&	(m_sCurrentLine.charAt(currPos) == ' '))
			currPos++;
		
		long lLong = 0;
		try {
			lLong = Long.parseLong(sLong);
		} catch (NumberFormatException e) {
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(beginIndex), 
							  "NumberFormatException converting '" + sLong + "' to an long",
							  m_sCurrentLine,
							  m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}

		// Set the current line parse position
		m_nCurrentLinePosition = currPos;
		
		// Return the new long
		return new Long(lLong);
	}
	
	/**
	 * Optional token. Unlike getNextString, the word null is returned as text, not as null.
	 */
	private String getOptionalString(boolean bParseComma)
		throws ParseException
	{
		int currPos = m_nCurrentLinePosition;
		int lengthLine = m_sCurrentLine.length(); 
		int beginIndex = 0;

		// Move to the first char of the string
		currPos = parseToFirstOptionalSignificantChar(bParseComma, currPos);
		
		// Check for a no more parameters condition
		if (currPos < 0) {
			return null;
		}
		beginIndex = currPos;
		
		currPos++;
		// Find the next space or comma in string
		while ((currPos < lengthLine) 
				&& (m_sCurrentLine.charAt(currPos) != ' ') 
				&&	(m_sCurrentLine.charAt(currPos) != ',')) 
		{
			currPos++;
		}

		// Assemble the character string and move past the space
		String sCharString = m_sCurrentLine.substring(beginIndex, currPos);
		if (		(currPos < lengthLine)
				&&	(m_sCurrentLine.charAt(currPos) == ' '))
			currPos++;
		
		// Set the current line parse position
		m_nCurrentLinePosition = currPos;

		// Return the new string
		return sCharString;
	}
	
	/**
	 * Returns the index of the next token's first character. With bParseComma, optional spaces, a
	 * required comma and more optional spaces come first, e.g. '  , x' from position 0 returns 4.
	 * End of line before a token is an error.
	 */
	private int parseToFirstSignificantChar(boolean bParseComma, int currPos)
		throws ParseException
	{
		int lengthLine = m_sCurrentLine.length(); 
		int savePos = currPos;

		// If bParseComma == true, we are a parameter after the first
		// and need to skip up to a comma character
		if (bParseComma) {
			// Move to first significant character
			while (		(currPos < lengthLine)
					&& (m_sCurrentLine.charAt(currPos) == ' '))
			{
				currPos++;
			} 

			// The first character must be a comma
			if (		(currPos == lengthLine)
					||  (m_sCurrentLine.charAt(currPos) != ',')) 
			{
				// Build error string.
				Object[] args = { new Integer(m_nLineNumber),
						new Integer(savePos), 
						"Error while looking for comma deliminator" ,
						m_sCurrentLine,
						m_sNewLine };
				String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
				throw new ParseException(sErrMsg, m_nLineNumber);
			}

			// Move past the comma
			currPos++;
		}
		
		// Move to next non-space character
		savePos = currPos;
		// Move to first significant character
		while (		(currPos < lengthLine)
				&& (m_sCurrentLine.charAt(currPos) == ' '))
		{
			currPos++;
		} 


		// currPos is not on a significant character
		if (    (currPos == lengthLine)) 
		{
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(savePos), 
							  "End of line encountered while looking for begin of next token",
							  m_sCurrentLine,
							  m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}

		return currPos;
	}
	
	/**
	 * As parseToFirstSignificantChar, but returns -1 when only spaces remain where the comma would
	 * be. A comma followed by nothing still fails.
	 */
	private int parseToFirstOptionalSignificantChar(boolean bParseComma, int currPos)
		throws ParseException
	{
		int lengthLine = m_sCurrentLine.length(); 
		int savePos = currPos;

		// If bParseComma == true, we are a parameter after the first
		// and need to skip up to a comma character
		if (bParseComma) {
			// Move to first significant character
			while (		(currPos < lengthLine)
					&& (m_sCurrentLine.charAt(currPos) == ' '))
			{
				currPos++;
			} 

			// If we are at the end of the line, no more parameters
			if (currPos == lengthLine) {
				return -1;
			}
			
			// If there were other characters, they must be a comma
			if (m_sCurrentLine.charAt(currPos) != ',') {
				// Build error string.
				Object[] args = { new Integer(m_nLineNumber),
						new Integer(savePos), 
						"Error while looking for comma deliminator" ,
						m_sCurrentLine,
						m_sNewLine };
				String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
				throw new ParseException(sErrMsg, m_nLineNumber);
			}

			// Move past the comma
			currPos++;
		}
		
		// Move to next non-space character
		savePos = currPos;
		// Move to first significant character
		while (		(currPos < lengthLine)
				&& (m_sCurrentLine.charAt(currPos) == ' '))
		{
			currPos++;
		} 


		// currPos is not on a significant character
		if (    (currPos == lengthLine)) 
		{
			// Build error string.
			Object[] args = { new Integer(m_nLineNumber),
							  new Integer(savePos), 
							  "End of line encountered while looking for begin of next token",
							  m_sCurrentLine,
							  m_sNewLine };
			String sErrMsg = MessageFormat.format(sPARSER_ERROR_MSG, args);
			throw new ParseException(sErrMsg, m_nLineNumber);
		}

		return currPos;
	}
	
	/**
	 * These channel calls have no effect on this source.
	 */
	@Override
	public void enableChannel(String sChannelID) {	}

	@Override
	public void enableChannels(String[] arChannelIDs) { }

	@Override
	public void enableAllChannels() { }

	@Override
	public void disableChannel(String sChannelID) { }

	@Override
	public void disableChannels(String[] arChannelIDs) { }

	@Override
	public void disableAllChannels() { }

/**
 * Converts '0x' followed by digit pairs into bytes, two characters per byte: '0x1F' gives 1*16 +
 * 15 = 31. The prefix is required, with x in either case. An odd total length throws
 * IllegalArgumentException, and '0x' alone yields an empty array.
 */
public static byte[] convertHexToBytes(String sHex) {
        int slength = sHex.length();
        int blength = 0;
        byte ba[] = null;
        int chNext = 0;
        
        // Verify we have a minimum length and an even number of characters
        if (		(slength %2 == 0) 
        		 && (slength >= 2)
        		 && (sHex.charAt(0) == '0') 
        		 && ((sHex.charAt(1) == 'x') || (sHex.charAt(1) == 'X')))
        {
        		blength = (slength - 2)/2;
        		ba = new byte[blength];
        		// Values above 127 wrap when converted to byte, e.g. 'FF' gives 255, stored as -1.
        		for (int ii = 0; ii < blength; ii++) {
        			// Skip past leading "0x"
        			chNext = 2 + (ii*2);
        			// Next value to convert
        			int value = Character.getNumericValue(sHex.charAt(chNext));
        			// Shift high portion of BYTE left by 4 bits
        			value <<=4;
        			// Add in lower portion of BYTE, then assign to value
        			value += Character.getNumericValue(sHex.charAt(chNext + 1));
        			// Assign it to a Integer object for converting to a BYTE
        			Integer boxedInt = new Integer(value);
        			// Assign to our new array
        			ba[ii] = boxedInt.byteValue();
        		}
        		return ba;
        }
        
        throw new IllegalArgumentException("Hexidecimal string does not contain an even " +
        		"pair of characters:  " + sHex);  	
    }
	
	/**
	 * Logs a DataRow in a form close to the input syntax. Old values are shown only for update and
	 * delete, new values only for insert and update.
	 */
	public static void displayDataRow(DataRow dataRow, int rowCnt)
	{
		TransactionRow transRow = null;
		StringBuffer sb = new StringBuffer();
		int nOperation = 0;
		
		if (dataRow == null) {
			LOG.logInfo("EOF hit");
			return;
		}
		
		String sType = sCHANGE;
		if (dataRow.getRowType() == Row.ROW_TYPE_CONTENT)
			sType = sCONTENT;
		
		nOperation = dataRow.getRowOperation();

		String sOperation = TextRowSource.getDisplayOperation(nOperation);
		LOG.logInfo("DataRow #" + rowCnt);
		LOG.logInfo("     Type " + sType
				+ ", Operation " + sOperation
				+ ", Tablename '" + dataRow.getTableName() + "'"
				+ ", SourceServerId " + dataRow.getSourceServerID()
				+ ", TargetServerId " + dataRow.getTargetServerID()
				+ ", Size " + dataRow.getSize()
				+ ", ColumnCount " + dataRow.getColumnCount()
				+ ", RequestId '" + dataRow.getRequestID()
				+ ", TgtTableMapId '" + dataRow.getTargetTableMappingID() + "'");
		
		transRow = dataRow.getTransactionInfo();
			if (transRow == null) {
				LOG.logInfo("     TransactionInfo null");
			} else {
				LOG.logInfo("     TransactionInfo:  TransId " + transRow.getTranId()
						+ ", TransSeq " + transRow.getSequence() 
						+ ", CommitTimestamp " + transRow.getCommitTimestamp()
						+ ", RowTimestamp " + transRow.getRowTimeStamp());
				ShadowRow shadRow = transRow.getShadowRow();
				if (shadRow != null) {
					LOG.logInfo("     ShadowRow:  OldOperation " + TextRowSource.getDisplayOperation(shadRow.getRowopType()) 
							+ ", OldTransId " + shadRow.getTranId() 
							+ ", OldSourceServerId " + shadRow.getDbid()
							+ ", OldTransSq " + shadRow.getSequence() 
							+ ", RowTimestamp " + shadRow.getRowTimestamp()
							+ ", firstShadow " + shadRow.isFirstShadow());
				} else {
					LOG.logInfo("     ShadowRow null");
				}
		}
		
			// Old values exist for update (2) and delete (3)
			switch (nOperation) {
			case 2:
			case 3:
				getDisplayValues(dataRow, 1, sb);
				LOG.logInfo("     OldValues:  " + sb.toString());
				break;
			default:
				break;
			}
			
			// New values exist for insert (1) and update (2)
			switch (nOperation) {
			case 1:
			case 2:
				sb.setLength(0);
				getDisplayValues(dataRow, 2, sb);
				LOG.logInfo("     NewValues:  " + sb.toString());
				break;
			}
	}

	/**
	 * Maps the operation codes used in this class to labels: 1 I, 2 U, 3 D, 4 C, 5 R, 6 T,
	 * anything else UNKNOWN.
	 */
	private static String getDisplayOperation(int nOperation)
	{
		String sOperation = "";
		
		switch (nOperation) {
		case 1:
			sOperation = sINSERT;
			break;
		case 2:
			sOperation = sUPDATE;
			break;
		case 3:
			sOperation = sDELETE;
			break;
		case 4:
			sOperation = sCOMMIT;
			break;
		case 5:
			sOperation = sROLLBACK;
			break;
		case 6:
			sOperation = sTRUNCATE;
			break;
		default:
			sOperation = "UNKNOWN";
			break;
		}
		return sOperation;
	}
	
	/**
	 * Appends each column of the given set (1 = old, 2 = new) as a quoted value with a trailing
	 * comma. Unset columns print as 'skip' and null values as 'null'. File-backed values print the
	 * path of the TempFile's data file.
	 */
	private static void getDisplayValues(DataRow dataRow, int type, StringBuffer sb) {
		int colIdx = 0;

		// Use this method to build up a string buffer
		// containing all of the values for a given set of values
		for (colIdx = 1; colIdx <= dataRow.getColumnCount(); colIdx++) {
			ColumnValue colValue = dataRow.getColumnValue(colIdx, type);
			if (colValue == null) {
				sb.append("'" + sSKIP + "',");
			} else if (colValue.isNull()) {
				sb.append("'" + sNULL + "',");
			} else if (colValue instanceof StringColumnValue) { 
				sb.append("'" + ((StringColumnValue)colValue).getColumnValueString() + "',");
			} else if (colValue instanceof ByteArrayColumnValue) {
				byte[] ba = ((ByteArrayColumnValue)colValue).getColumnValue();
				StringBuffer sbHex = new StringBuffer();
				GdbcDatabaseTypes.convertBytesToHex(ba, sbHex);
				sb.append("'" + sBINARY_PREFIX + sbHex.toString() + "',");
			} else if (colValue instanceof ReaderColumnValue) {
				TempFile tmpFile = ((ReaderColumnValue)colValue).getColumnValue();
				File f = tmpFile.getDataFile();
				long lBytes = colValue.getSize(); 
				sb.append("'" + sFILE_PREFIX + f.getAbsolutePath() + "',");
			} else if (colValue instanceof InputStreamColumnValue) {
				TempFile tmpFile = ((InputStreamColumnValue)colValue).getColumnValue();
				File f = tmpFile.getDataFile();
				long lBytes = colValue.getSize(); 
				sb.append("'" + sFILE_PREFIX + f.getAbsolutePath() + "',");
			} else {
				sb.append(" INVALID COLUMN TYPE,");
			}
		}
	}

	/**
	 * As in the other display methods, a null row is only logged as 'EOF hit'.
	 */
	public static void displayEOFRow(EOFRow eofRow, int rowCnt)
	{
		StringBuffer sb = new StringBuffer();
		
		if (eofRow == null) {
			LOG.logInfo("EOF hit");
			return;
		}
		
		String sType = sCHANGE;
		if (eofRow.getRowType() == Row.ROW_TYPE_CONTENT)
			sType = sCONTENT;
		
		LOG.logInfo("EOFRow #" + rowCnt);
		LOG.logInfo("     Type " + sType
				+ "  Tablename '" + eofRow.getTableName() + "'"
				+ ", SourceServerId " + eofRow.getSourceServerID()
				+ ", TargetServerId " + eofRow.getTargetServerID()
				+ ", RequestId '" + eofRow.getRequestID() + "'");
	}

	public static void displayEORRow(EndRequestRow eorRow, int rowCnt)
	{
		StringBuffer sb = new StringBuffer();
		
		if (eorRow == null) {
			LOG.logInfo("EOF hit");
			return;
		}
		
		LOG.logInfo("EndRequestRow #" + rowCnt);
		LOG.logInfo("     SourceServerId " + eorRow.getSourceServerID()
				+ ", TargetServerId " + eorRow.getTargetServerID()
				+ ", RequestId '" + eorRow.getRequestID() + "'");
	}

	public static void displayResyncRow(ResyncRow resyncRow, int rowCnt)
	{
		StringBuffer sb = new StringBuffer();
		
		if (resyncRow == null) {
			LOG.logInfo("EOF hit");
			return;
		}
		
		LOG.logInfo("ResyncRow #" + rowCnt);
		LOG.logInfo("     SourceServerId " + resyncRow.getSourceServerID()
				+ ", TargetServerId " + resyncRow.getTargetServerID()
				+ ", RequestId '" + resyncRow.getRequestID() + "'");
	}

	public static void displayBrokenChannelRow(BrokenChannelRow brokenChannelRow, int rowCnt)
	{
		StringBuffer sb = new StringBuffer();
		
		if (brokenChannelRow == null) {
			LOG.logInfo("EOF hit");
			return;
		}
		
		LOG.logInfo("BrokenChannelRow #" + rowCnt);
		LOG.logInfo("     SourceServerId " + brokenChannelRow.getSourceServerID()
				+ ", TargetServerId " + brokenChannelRow.getTargetServerID()
				+ ", RequestId '" + brokenChannelRow.getRequestID() + "'");
	}
	
	public static void displayTransSequenceRow(TransSequenceRow transSeqRow, int rowCnt)
	{
		if (transSeqRow == null) {
			LOG.logInfo("EOF hit");
			return;
		}
		
		LOG.logInfo("TransSequenceRow #" + rowCnt);
		LOG.logInfo("     SourceServerId " + transSeqRow.getSourceServerID()
				+ ", TargetServerId " + transSeqRow.getTargetServerID()
				+ ", RequestId '" + transSeqRow.getRequestID() + "'"
				+ ", TransSeq " + transSeqRow.getTransSequence()
				+ ", TrueHWM " + (transSeqRow.isTrueHWM() ? "true" : "false"));
	}

	public static void displayTransHwmRow(TransHwmRow transHwmRow, int rowCnt)
	{
		if (transHwmRow == null) {
			LOG.logInfo("EOF hit");
			return;
		}
		
		LOG.logInfo("TransHwmRow #" + rowCnt);
		LOG.logInfo("     SourceServerId " + transHwmRow.getSourceServerID()
				+ ", TargetServerId " + transHwmRow.getTargetServerID()
				+ ", RequestId '" + transHwmRow.getRequestID() + "'"
				+ ", HwmTimestamp " + transHwmRow.getHwmTimestamp());
	}

}
