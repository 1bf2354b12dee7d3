package norrabex.oe.test;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
import norrabex.pipe.test.RowSourceException;
import norrabex.pipe.test.RowTargetException;
import norrabex.pipe.test.RowTargetIF;
import norrabex.util.TempFile;

/**
 * Writes a collection of data rows to file in text format.
 * 
 */
public class TextRowTarget implements RowTargetIF
{
	/** Constants used to identify the type of text lines as they are written */
	private static final String	sCONTENT               = "co";
	private static final String	sCHANGE                = "ch";

	private static final String	sCOMMENTS_LINE         = "#";
	private static final String	sEMPTY_LINE            = " ";

	private static final String	sHEADER_LINE           = "H";
	private static final String	sOLD_VALUES_LINE       = "O";
	private static final String	sNEW_VALUES_LINE       = "N";
	private static final String	sTRUNCATE_LINE         = "T";
	private static final String	sCOMMIT_LINE           = "C";
	private static final String	sROLLBACK_LINE         = "R";
	private static final String	sEOF_LINE              = "F";
	private static final String	sEOR_LINE              = "E";
	private static final String	sSHADOW_LINE           = "S";
	private static final String	sRESYNC_LINE           = "Y";
	private static final String	sBROKENCHANNEL_LINE    = "B";
	private static final String	sTRANSSEQUENCE_LINE    = "Q";
	private static final String	sTRANS_HWM_LINE        = "W";
	private static final String	sBUNDLED_COMMIT_LINE   = "Z";

	/**
	 * Used quoted ('null') for values, mapping ID and table name, and unquoted for missing
	 * transaction fields.
	 */
	private static final String	sNULL                  = "null";
	private static final String	sSKIP                  = "skip";

	private static final String	sINSERT                = "I";
	private static final String	sUPDATE                = "U";
	private static final String	sDELETE                = "D";
	/**
	 * Any operation other than 1, 2 or 3 is written with this same text.
	 */
	private static final String	sUNKNOWN_OPERATION     = "null";

	private static final String	sFILE_PREFIX           = "file=";

	/**
	 * Internal class used to cache a header line from a previous row being
	 * written.
	 */
	private class HeaderInfo
	{
		/** Used to track that the file rows came from a single request */
		final String	m_sRequestId;

		/**
		 * Used to track that the file rows came from a single source server
		 */
		final int	m_nSourceServerId;

		/**
		 * Used to track that the file rows were intended for a single target
		 * server
		 */
		final int	m_nTargetServerId;

		/**
		 * Used to track which kind of file lines to write out. This is used to
		 * intermix content rows and change data rows in the same text file
		 */
		final int	m_nType;

		/**
		 * Used to identify that DataRows are part of the same transaction
		 */
		final String	m_sTransId;

		/**
		 * Used to identify that DataRows are part of the same transaction
		 */
		final String	m_sCommitTimestamp;

		/**
		 * Used to identify that DataRows are mapped to the same target table
		 */
		final String	m_sTgtTableMapId;

		/**
		 * Used to identify that DataRows and EOF rows are part of the same
		 * table
		 */
		final String	m_sFullTablename;

		/**
		 * Number of columns of the table the rows belong to
		 */
		final int	m_nNumTableColumns;

		/**
		 * Class constructor.
		 */
		HeaderInfo(final String sRequestId,
				final int nSrcSvrId,
				final int nTgtSvrId,
				final int nType,
				final String sTransId,
				final String sCommitTs,
				final String sTgtTableMapId,
				final String sFullTablename,
				final int numColumns)
		{
			m_sRequestId = sRequestId;
			m_nSourceServerId = nSrcSvrId;
			m_nTargetServerId = nTgtSvrId;
			m_nType = nType;
			m_sTransId = sTransId;
			m_sCommitTimestamp = sCommitTs;
			m_sTgtTableMapId = sTgtTableMapId;
			m_sFullTablename = sFullTablename;
			m_nNumTableColumns = numColumns;
		}
	}

	/** Equivalent to the New Line character on this platform */
	private static final String		m_sNewLine				= System.getProperty("line.separator");

	/** Reference to the application logger object */
	private static final OmniLogger	LOG						= OmniLogger.getOmniLogger(TextRowTarget.class);

	/** Name of the physical file currently being written */
	private final String			m_sFilename;

	/** Reference to the buffered writer associated to the file being written */
	private final BufferedWriter	m_bufferedWriter;

	/** Header info logged from the previous row being written */
	private HeaderInfo				m_currHeaderInfo;

	/** Array of copy table names and their current tran sequence numbers */
	private String					m_sCopyTableNames[]		= new String[64];
	/**
	 * Parallel to m_sCopyTableNames: slot i holds the current copy sequence of table i.
	 */
	private int						m_nTableSequence[]		= new int[64];
	/**
	 * Number of slots used in both arrays. Slots are searched only below this count.
	 */
	private int						m_nNumTables			= 0;

	/** Cached last table-name and table-index for which a seq# was returned */
	private String					m_sPreviousTable		= null;
	/**
	 * -1 until the first copy table is seen. It is only read when m_sPreviousTable matched, so it
	 * is set by then.
	 */
	private int						m_nPreviousIndex		= -1;

	/**
	 * Quick and dirty driver utility that reads rows in from file and writes
	 * rows out to another file
	 */
	public static void main(String[] args)
	{
		if (args != null && args.length >= 3)
		{
			final String sInFilename = args[0];
			final String sOutFilename = args[1];
			boolean bAppend = false;

			// Accepts true or false in any letter case; any other value is rejected.
			if (0 == args[2].compareToIgnoreCase("false"))
				bAppend = false;
			else if (0 == args[2].compareToIgnoreCase("true"))
				bAppend = true;
			else
				throw new IllegalArgumentException("3rd argument must be 'true' or 'false'");

			try
			{
				TextRowSource parser = TextRowSource.getInstance(sInFilename);
				TextRowTarget writer = TextRowTarget.getInstance(sOutFilename, bAppend);
				Row row = null;
				boolean bEOF = false;
				int cntRows = 0;

				parser.initialize();
				writer.initialize();

				while (true)
				{
					row = parser.getNextRow();

					if (row == null)
						LOG.logInfo("EOF hit");
					else if (row instanceof DataRow)
						TextRowSource.displayDataRow((DataRow) row, cntRows + 1);
					else if (row instanceof EOFRow)
						TextRowSource.displayEOFRow((EOFRow) row, cntRows + 1);
					else if (row instanceof EndRequestRow)
						TextRowSource.displayEORRow((EndRequestRow) row, cntRows + 1);
					else if (row instanceof ResyncRow)
						TextRowSource.displayResyncRow((ResyncRow) row, cntRows + 1);
					else if (row instanceof BrokenChannelRow)
						TextRowSource.displayBrokenChannelRow((BrokenChannelRow) row, cntRows + 1);
					else if (row instanceof TransSequenceRow)
						TextRowSource.displayTransSequenceRow((TransSequenceRow) row, cntRows + 1);
					else if (row instanceof TransHwmRow)
						TextRowSource.displayTransHwmRow((TransHwmRow) row, cntRows + 1);
					else
						throw new RowSourceException("Unrecognized row instance type on row #" + (cntRows + 1));

					// The final null is passed to the writer too, so the output ends with the
					// empty end-of-batch line before both files are closed.
					writer.writeRow(row);

					if (row == null)
					{
						LOG.logInfo("Wrote " + cntRows + " rows");
						parser.close();
						writer.close();
						return;
					}

					// Counts only real rows; the terminating null is not included.
					++cntRows;
				}
			}
			catch (IOException e)
			{
				LOG.logError(e.toString());
			}
			catch (RowSourceException e)
			{
				LOG.logError(e.toString());
			}
			catch (RowTargetException e)
			{
				LOG.logError(e.toString());
			}
		}
		else
			throw new IllegalArgumentException("Input parameters are:  inputFilename outputFilename true/false");
	}

	/**
	 * Attempts to open the specified file name for writing
	 * 
	 * @param sFilename
	 *            name of the file to open
	 * @param bAppend
	 *            true to append to an existing file, false to overwrite it
	 * @return a Row Target Text File instance associated with the filename
	 * @throws IOException
	 */
	public static TextRowTarget getInstance(final String sFilename, boolean bAppend) throws IOException
	{
		// Try and open the file
		BufferedWriter buffWtr = TextRowTarget.openFile(sFilename, bAppend);
		TextRowTarget writer = new TextRowTarget(sFilename, buffWtr);
		return writer;
	}

	/**
	 * Class constructor.
	 */
	TextRowTarget(final String sFilename, final BufferedWriter buffWtr)
	{
		m_sFilename = sFilename;
		m_bufferedWriter = buffWtr;
	}

	/**
	 * Writes the next row to the output in String format.
	 * 
	 * @param row
	 *            row to write, or null to write an empty line
	 * @return True if successful
	 * @throws RowTargetException
	 */
	@Override
	public synchronized boolean writeRow(final Row row) throws RowTargetException
	{
		// Order per row: resync or broken-channel comment first, then a header line if the header
		// changed, then the row's own line(s). Reordering these changes the line sequence a reader
		// of this file sees.
		try
		{
			// Write an empty line to indicate end-of-batch
			if (row == null)
			{
				writeEmptyLine();
				return true;
			}

			// Always write the RESYNC and BROKEN_CHANNEL rows, regardless of
			// whether a new header line will be required (those rows are
			// critical to know about)
			if (row instanceof ResyncRow)
				writeResyncComment(row.getChannelID());
			else if (row instanceof BrokenChannelRow)
				writeBrokenChannelComment(row.getChannelID());

			// Write a new Header line if the current row does not match the
			// previous header. This always happens for the initial row
			// NOTE: Sets {m_currHeaderInfo} to the current row
			if (isNewHeaderRequired(row))
				writeHeaderLine(row);

			//
			// Write ChangeValues and {Commit | RollBack} lines to correspond to
			// the current row
			//
			if (row instanceof EOFRow)
				writeEOFLine();

			else if (row instanceof EndRequestRow)
				writeEORLine();

			else if (row instanceof ResyncRow)
				writeResyncLine();

			else if (row instanceof BrokenChannelRow)
				writeBrokenChannelLine();

			else if (row instanceof TransSequenceRow)
				writeTransSequenceLine((TransSequenceRow) row);

			else if (row instanceof TransHwmRow)
				writeTransHwmLine((TransHwmRow) row);

			else
			{
				// Any row that is not one of the types above is taken to be a DataRow. Another Row
				// subclass throws ClassCastException here.
				final DataRow dataRow = (DataRow) row;
				// 1 = insert writes N, 2 = update writes O then N, and 3 = delete writes O. A
				// shadow line, when present, always comes first. Any other operation code writes
				// at most the shadow line and no values.
				int nOperation = dataRow.getRowOperation();

				//
				// Write the appropriate operation line for this row's
				// operation value:
				// Truncate (6), Commit (4), Rollback (5), BundledCommit (7)
				//
				if (nOperation == 6)
					writeTruncateLine();

				else if (nOperation == 4)
					writeCommitLine();

				else if (nOperation == 5)
					writeRollbackLine();

				else if (nOperation == 7)
					writeBundledCommitLine();

				else
				{
					//
					// For {insert|update|delete} rows, also write the values
					// to file
					//
					checkForAndWriteShadowLine(dataRow);

					// First write the old values out for update (2) and delete (3) rows
					if (nOperation == 2 || nOperation == 3)
						writeValuesLine(dataRow, 1);

					// Then write the new values out for update (2) and insert (1) rows
					if (nOperation == 2 || nOperation == 1)
						writeValuesLine(dataRow, 2);
				}
			}

			// Successfully wrote the row
			return true;
		}
		catch (IOException e)
		{
			throw new RowTargetException(e.toString());
		}
	}

	/**
	 * Determines if a new header line needs to be written for the row that is
	 * about to be written out. <B>If so, it also sets the new header</B>
	 * 
	 * @param row
	 *            object that is about to be written
	 * @return True if the current row does not currently match the active header
	 */
	private boolean isNewHeaderRequired(final Row row)
	{
		boolean bNewHeaderRequired = false;
		// Request IDs match when both are the same reference (which includes both null) or when
		// they are equal strings. A null on only one side always forces a new header. The same
		// pattern is used for table names and mapping IDs below.
		String sRequestID = row.getRequestID();

		//
		// The entire request ID string must match, otherwise this is a new
		// request
		//
		if (m_currHeaderInfo == null)
			bNewHeaderRequired = true;

		else if ((m_currHeaderInfo.m_sRequestId != sRequestID) &&
				(m_currHeaderInfo.m_sRequestId == null || sRequestID == null || !sRequestID.equals(m_currHeaderInfo.m_sRequestId)))
			bNewHeaderRequired = true;

		//
		// Check remaining critical values only if the current {requestID} is the
		// same as from the previous header (all headers are from the same
		// request)
		//
		else if (m_currHeaderInfo.m_nSourceServerId != row.getSourceServerID() ||
				m_currHeaderInfo.m_nTargetServerId != row.getTargetServerID())
			bNewHeaderRequired = true;

		else {
			// Rows other than DataRow and EOFRow (end-request, resync, broken channel, trans
			// sequence, trans HWM) only need the request and server IDs to match.
			if (row instanceof DataRow)
				bNewHeaderRequired = isNewHeaderRequired((DataRow) row);

			else if (row instanceof EOFRow)
				bNewHeaderRequired = isNewHeaderRequired((EOFRow) row);
		}

		//
		// If a new header is known to be required, go ahead and allocate a new
		// header that tracks the current row
		//
		if (bNewHeaderRequired)
			allocateNewHeader(row);

		// On true, m_currHeaderInfo has already been replaced by the current row's values. A
		// second call with the same row therefore returns false.
		return bNewHeaderRequired;
	}

	/**
	 * Compares the DataRow-specific values (row type, transaction, table,
	 * target table mapping and column count) against the active header.
	 * 
	 * @param dataRow
	 *            object that is about to be written
	 * @return True if the current row does not currently match the active header
	 */
	private boolean isNewHeaderRequired(final DataRow dataRow)
	{
		boolean bNewHeaderRequired = false;
		final int nRowType = dataRow.getRowType();
		final String sTgtTableMapId = dataRow.getTargetTableMappingID();
		final String sTablename = dataRow.getTableName();
		final int nNumColumns = dataRow.getColumnCount();
		final TransactionRow transRow = dataRow.getTransactionInfo();
		Transaction trans = null;

		if (transRow != null)
			trans = transRow.getTransaction();

		//
		// If the row type changed, then always require a new header
		//
		if (m_currHeaderInfo.m_nType != nRowType)
			bNewHeaderRequired = true;

		//
		// A row without a transaction only matches a header without
		// transaction values
		//
		else if (trans == null)
		{
			// A row without a transaction matches only a header that also has no transaction ID
			// and no commit timestamp.
			if (m_currHeaderInfo.m_sTransId != null || m_currHeaderInfo.m_sCommitTimestamp != null)
				bNewHeaderRequired = true;
		}

		//
		// If this row has a transaction and the header lacks the TransID or
		// commit timestamp, then also require a new header
		//
		else if (m_currHeaderInfo.m_sTransId == null || m_currHeaderInfo.m_sCommitTimestamp == null)
			bNewHeaderRequired = true;

		//
		// Get and compare DataRow-specific Transaction values that need to
		// match as well
		//
		else
		{
			String sNewTranId = trans.getTranId();
			String sNewCommitTimestamp = trans.getCommitTimestamp();

			// Both header fields are known non-null here, so equals is called on them. A null
			// value from the new transaction simply mismatches.
			if (!m_currHeaderInfo.m_sTransId.equals(sNewTranId) || !m_currHeaderInfo.m_sCommitTimestamp.equals(sNewCommitTimestamp))
				bNewHeaderRequired = true;

			else
			{
				//
				// Get and compare DataRow-specific values that may not match
				//
				final int nOpType = dataRow.getRowOperation();

				//
				// Commit (4) and Rollback (5) rows skip the table checks
				//
				if (nOpType != DataRow.ROWOP_COMMIT && nOpType != DataRow.ROWOP_ROLLBACK)
				{
					if (m_currHeaderInfo.m_sFullTablename != sTablename &&
							(m_currHeaderInfo.m_sFullTablename == null || sTablename == null || !sTablename.equals(m_currHeaderInfo.m_sFullTablename)))
						bNewHeaderRequired = true;

					//
					// Truncate (6) rows do not have columns or target table
					// mapping IDs
					//
					if (bNewHeaderRequired || nOpType == DataRow.ROWOP_TRUNCATE)
					{ }
					else
					{
						// The mapping ID and column count are checked only when the table name
						// matched and the row is not a truncate (6). Commit (4) and rollback (5)
						// never reach this point, so they stay under the current header.
						if (m_currHeaderInfo.m_sTgtTableMapId != sTgtTableMapId &&
								(m_currHeaderInfo.m_sTgtTableMapId == null || sTgtTableMapId == null ||	!sTgtTableMapId.equals(m_currHeaderInfo.m_sTgtTableMapId)))
							bNewHeaderRequired = true;

						if (m_currHeaderInfo.m_nNumTableColumns != nNumColumns)
							bNewHeaderRequired = true;
					}
				}
			}
		}

		return bNewHeaderRequired;
	}

	/**
	 * This compares the RowType and TableName attributes. These are the only
	 * two required attributes that should be set on an EOFRow.
	 * @param eofRow
	 * @return True if the RowType and TableName attributes are different on the
	 * current EOFRow
	 */
	private boolean isNewHeaderRequired(final EOFRow eofRow)
	{
		boolean bNewHeaderRequired = false;
		final int nRowType = eofRow.getRowType();
		final String sTablename = eofRow.getTableName();

		//
		// If the row type changed, then always require a new header
		//
		if (m_currHeaderInfo.m_nType != nRowType)
			bNewHeaderRequired = true;

		//
		// Compare the Table-name values
		//
		else if (sTablename != m_currHeaderInfo.m_sFullTablename &&
				(m_currHeaderInfo.m_sFullTablename == null || sTablename == null || !sTablename.equals(m_currHeaderInfo.m_sFullTablename)))
			bNewHeaderRequired = true;

		// The new header is allocated by the caller
		return bNewHeaderRequired;
	}

	/**
	 * Saves the header for the current row. This handles populating the Header
	 * values specially for DataRows <B>which have specialized attributes beyond
	 * the EOFRows and the base Row Class</B>
	 * 
	 * @param row
	 */
	private void allocateNewHeader(final Row row)
	{
		if (row instanceof DataRow)
			allocateNewHeader((DataRow) row);

		else if (row instanceof EOFRow)
			allocateNewHeader((EOFRow) row);
		else {
			// Other row types store type 0 and no transaction, table or columns. A following
			// DataRow or EOFRow whose row type is not 0 always gets a fresh header.
			final HeaderInfo hdrInfo = new HeaderInfo(
						row.getRequestID(), row.getSourceServerID(), row.getTargetServerID(),
						0, null, null, null, null, 0);
			m_currHeaderInfo = hdrInfo;
		}
	}

	/**
	 * Retrieves and stores the important running values from each DataRow.
	 * @param dataRow
	 */
	private void allocateNewHeader(final DataRow dataRow)
	{
		// Save the current header line info into memory for next-row checks
		final TransactionRow transRow = dataRow.getTransactionInfo();
		// Transaction ID and commit timestamp are stored as null when the row has no transaction
		// info. That is what lets the trans == null branch of the DataRow check match a later row
		// without a transaction.
		final HeaderInfo hdrInfo = new HeaderInfo(
					dataRow.getRequestID(), dataRow.getSourceServerID(), dataRow.getTargetServerID(),
					dataRow.getRowType(),
					(transRow == null) ? null : transRow.getTranId(),
					(transRow == null) ? null : transRow.getCommitTimestamp(),
					dataRow.getTargetTableMappingID(), dataRow.getTableName(),
					dataRow.getColumnCount());
		m_currHeaderInfo = hdrInfo;
	}

	/**
	 * Retrieves and stores the important running values from each EOFRow
	 * @param eofRow
	 */
	private void allocateNewHeader(final EOFRow eofRow)
	{
		// Save the current header line info into memory for next-row checks
		final HeaderInfo hdrInfo = new HeaderInfo(
					eofRow.getRequestID(), eofRow.getSourceServerID(), eofRow.getTargetServerID(),
					eofRow.getRowType(),
					null, null, null, eofRow.getTableName(), 0);
		// EOF headers carry no transaction, no mapping ID and 0 columns. The EOF check compares
		// only the row type and the table name.
		m_currHeaderInfo = hdrInfo;
	}

	/**
	 * Write the header line associated with a row to the RowTarget in text
	 * format.
	 */
	private void writeHeaderLine(final Row row) throws IOException
	{
		final StringBuffer sb = new StringBuffer();
		TransactionRow transRow = null;
		DataRow dataRow = null;
		EOFRow eofRow = null;
		EndRequestRow eorRow = null;
		String sTgtTableMapId = null;
		String sTablename = null;
		int nRowType = row.getRowType();
		int nNumColumns = 0;

		//
		// Set default values to track Transaction + Table info contained by all
		// row type sub-classes
		//
		if (row instanceof DataRow)
		{
			dataRow = (DataRow) row;
			transRow = dataRow.getTransactionInfo();
			sTgtTableMapId = dataRow.getTargetTableMappingID();
			sTablename = dataRow.getTableName();
			nNumColumns = dataRow.getColumnCount();
		}
		else if (row instanceof EndRequestRow)
			eorRow = (EndRequestRow) row;

		else if (row instanceof EOFRow)
		{
			eofRow = (EOFRow) row;
			sTablename = eofRow.getTableName();
		}

		// Row type 2 is a content row
		final String sType = (nRowType == 2) ? sCONTENT : sCHANGE;

		sb.append(sHEADER_LINE + " ");
		// Example: H 'R1', 3, 4, ch, T9, TS1, 'M1', 'T1', 5, 17, 1. A null request ID still comes
		// out as 'null' through string concatenation. Transaction ID and timestamp are written
		// unquoted as null when there is no transaction, while mapping ID and table name are
		// written as the quoted 'null'.
		sb.append(
	    		  "'" + row.getRequestID() + "', " +
	    		  row.getSourceServerID() + ", " + row.getTargetServerID() + ", " +
	    		  sType + ", " +
	    		  ((transRow == null) ? sNULL : transRow.getTranId()) + ", " +
	    		  ((transRow == null) ? sNULL : transRow.getCommitTimestamp()) + ", " +
	    		  ((sTgtTableMapId == null) ? "'" + sNULL + "'" : "'" + sTgtTableMapId + "'") + ", " +
	    		  ((sTablename == null) ? "'" + sNULL + "'" : "'" + sTablename + "'") + ", " +
	    		  nNumColumns);

		//
		// Append the transaction sequence (and HWM flag) when available
		//
		if (transRow != null)
		{
			final Transaction trans = transRow.getTransaction();
			final long lTransSeq = trans.getTranSequence();
			final boolean bHWM = trans.isHighWatermark();

			// The sequence is appended only when it is above 0, and the HWM flag only follows a
			// sequence. A HWM transaction with sequence 0 adds neither field.
			if (lTransSeq > 0)
			{
				sb.append(", " + lTransSeq);

				if (bHWM)
					sb.append(", 1");
			}
		}

		m_bufferedWriter.write(sb.toString(), 0, sb.length());
		m_bufferedWriter.newLine();
	}

	/**
	 * Write the shadow rows data associated with a row to the RowTarget in text
	 * format.
	 * 
	 * @throws IOException
	 */
	private void checkForAndWriteShadowLine(final DataRow dataRow) throws IOException
	{
		final TransactionRow transRow = dataRow.getTransactionInfo();

		// Shadow lines are written only for rows with both transaction info and a shadow row.
		if (transRow == null)
			return;

		final ShadowRow shadowRow = transRow.getShadowRow();

		if (shadowRow == null)
			return;

		final String sOperation = getOperationsString(dataRow.getRowOperation());
		final String sOldOperation = getOperationsString(shadowRow.getRowopType());
		final StringBuffer sb = new StringBuffer();

		sb.append(sSHADOW_LINE + " ");
		// Example: S U 12, I, T8, 2, 5, RTS, 1. The row operation and the transaction sequence are
		// separated by a space, not a comma.
		sb.append(
					sOperation + " " +
					transRow.getSequence() + ", " +
					sOldOperation + ", " +
					shadowRow.getTranId() + ", " +
					shadowRow.getDbid() + ", " +
					shadowRow.getSequence() + ", " +
					shadowRow.getRowTimestamp() + ", " +
					// Convert first shadow indicator from boolean to integer
					(shadowRow.isFirstShadow() ? "1" : "0"));

		m_bufferedWriter.write(sb.toString(), 0, sb.length());
		m_bufferedWriter.newLine();
	}

	/**
	 * Write the values associated with a row to the RowTarget in text format.
	 * A value type of 1 writes the old values, otherwise the new values.
	 * 
	 * @throws IOException
	 */
	private void writeValuesLine(final DataRow dataRow, final int valueType) throws IOException
	{
		final StringBuffer sb = new StringBuffer();
		final String sOperations = getOperationsString(dataRow.getRowOperation());
		final TransactionRow transRow = dataRow.getTransactionInfo();

		if (valueType == 1)
			sb.append(sOLD_VALUES_LINE + " ");
		else
			sb.append(sNEW_VALUES_LINE + " ");

		// Content rows (row type 2) get the per-table copy counter and other rows get the
		// transaction sequence. Because the counter is read once per values line, every O or N
		// line of a content row uses up a number. Change rows must carry transaction info, since
		// transRow is dereferenced here.
		sb.append(sOperations + " ");

		//
		// Content rows have "copy" sequence numbers
		//
		if (isContentRow(dataRow))
			sb.append(getTranSequenceForCopy(dataRow.getTableName()));

		//
		// Change (i.e. Transaction) rows have "tran" sequence numbers
		//
		else
			sb.append(transRow.getSequence());

		// Columns are numbered from 1 up to and including getColumnCount(). valueType 1 selects
		// old values and 2 selects new values.
		for (int colIdx = 1; colIdx <= dataRow.getColumnCount(); ++colIdx)
		{
			final ColumnValue colValue = dataRow.getColumnValue(colIdx, valueType);

			// A missing value object is written as 'skip' and a null value as 'null'. Strings are
			// written between single quotes exactly as returned.
			if (colValue == null)
				sb.append(", '" + sSKIP + "'");

			else if (colValue.isNull())
				sb.append(", '" + sNULL + "'");

			else if (colValue instanceof StringColumnValue)
				sb.append(", '" + ((StringColumnValue) colValue).getColumnValueString() + "'");

			else if (colValue instanceof ByteArrayColumnValue)
			{
				// Byte values are written as '0x' followed by the text that convertBytesToHex
				// appends.
				final byte[] ba = ((ByteArrayColumnValue) colValue).getColumnValue();
				final StringBuffer sbHex = new StringBuffer();
				GdbcDatabaseTypes.convertBytesToHex(ba, sbHex);
				sb.append(", '0x" + sbHex.toString() + "'");
			}

			else if (colValue instanceof ReaderColumnValue)
			{
				// Large values are written only as a file= reference to the temp file's absolute
				// path, not as their content.
				final TempFile tmpFile = ((ReaderColumnValue) colValue).getColumnValue();
				final File rdrFile = tmpFile.getDataFile();
				sb.append(", '" + sFILE_PREFIX + rdrFile.getAbsolutePath() + "'");
				tmpFile.resetAutoDelete();
			}

			else		// InputStreamColumnValue
			{
				final TempFile tmpFile = ((InputStreamColumnValue) colValue).getColumnValue();
				final File isFile = tmpFile.getDataFile();
				sb.append(", '" + sFILE_PREFIX + isFile.getAbsolutePath() + "'");
				tmpFile.resetAutoDelete();
			}
		}

		m_bufferedWriter.write(sb.toString(), 0, sb.length());
		m_bufferedWriter.newLine();
	}

	/**
	 * Writes a single space to file to indicate an empty line.
	 * 
	 * @throws IOException
	 */
	private void writeEmptyLine() throws IOException
	{
		// A row of null writes a single space as its own line, marking the end of a batch.
		m_bufferedWriter.write(sEMPTY_LINE, 0, sEMPTY_LINE.length());
		m_bufferedWriter.newLine();
	}

	/**
	 * Writes a single Truncate line out to file
	 * 
	 * @throws IOException
	 */
	private void writeTruncateLine() throws IOException
	{
		m_bufferedWriter.write(sTRUNCATE_LINE, 0, sTRUNCATE_LINE.length());
		m_bufferedWriter.newLine();
	}

	/**
	 * Writes a single Commit line out to file
	 * 
	 * @throws IOException
	 */
	private void writeCommitLine() throws IOException
	{
		// Data and header lines are only buffered. They reach the file at these end-of-transaction
		// flushes, at the other flushing lines, or at close.
		m_bufferedWriter.write(sCOMMIT_LINE, 0, sCOMMIT_LINE.length());
		m_bufferedWriter.newLine();

		// Flush at end of each transaction
		m_bufferedWriter.flush();
	}

	/**
	 * Writes a single RollBack line out to file
	 * 
	 * @throws IOException
	 */
	private void writeRollbackLine() throws IOException
	{
		m_bufferedWriter.write(sROLLBACK_LINE, 0, sROLLBACK_LINE.length());
		m_bufferedWriter.newLine();

		// Flush at end of each transaction
		m_bufferedWriter.flush();
	}

	/**
	 * Writes a single BundledCommit line out to file
	 * 
	 * @throws IOException
	 */
	private void writeBundledCommitLine() throws IOException
	{
		m_bufferedWriter.write(sBUNDLED_COMMIT_LINE, 0, sBUNDLED_COMMIT_LINE.length());
		m_bufferedWriter.newLine();

		// Flush at end of each bundled commit
		m_bufferedWriter.flush();
	}

	/**
	 * Writes a single EOF line out to file
	 * 
	 * @throws IOException
	 */
	private void writeEOFLine() throws IOException
	{
		m_bufferedWriter.write(sEOF_LINE, 0, sEOF_LINE.length());
		m_bufferedWriter.newLine();

		// Force a flush of the content data
		m_bufferedWriter.flush();
	}

	/**
	 * Writes a single EOR line out to file
	 * 
	 * @throws IOException
	 */
	private void writeEORLine() throws IOException
	{
		m_bufferedWriter.write(sEOR_LINE, 0, sEOR_LINE.length());
		m_bufferedWriter.newLine();

		// Force a flush of the content data
		m_bufferedWriter.flush();
	}

	/**
	 * Writes a single RESYNC line out to file
	 * 
	 * @throws IOException
	 */
	private void writeResyncLine() throws IOException
	{
		m_bufferedWriter.write(sRESYNC_LINE, 0, sRESYNC_LINE.length());
		m_bufferedWriter.newLine();

		// Force a flush of the content data
		m_bufferedWriter.flush();
	}

	/**
	 * Writes a single BROKEN CHANNEL line out to file
	 * 
	 * @throws IOException
	 */
	private void writeBrokenChannelLine() throws IOException
	{
		m_bufferedWriter.write(sBROKENCHANNEL_LINE, 0, sBROKENCHANNEL_LINE.length());
		m_bufferedWriter.newLine();

		// Force a flush of the content data
		m_bufferedWriter.flush();
	}

	/**
	 * Writes a single TransSequence line out to file, including the sequence
	 * number and the trueHwm status (if found as 1)
	 * 
	 * @throws IOException
	 */
	private void writeTransSequenceLine(final TransSequenceRow transSeqRow) throws IOException
	{
		// Example: Q 17, 1 when the row is a true HWM, or Q 17 otherwise.
		final StringBuffer sb = new StringBuffer(128);
		final long lTransSeq = transSeqRow.getTransSequence();
		final boolean bTrueHWM = transSeqRow.isTrueHWM();

		sb.append(sTRANSSEQUENCE_LINE + " " + lTransSeq);

		if (bTrueHWM)
			sb.append(", 1");

		m_bufferedWriter.write(sb.toString(), 0, sb.length());
		m_bufferedWriter.newLine();

		// Force a flush to this critical checkpoint of data
		m_bufferedWriter.flush();
	}

	/**
	 * Writes a single TransHwm line out to file, including the current
	 * trans_hwm row timestamp value
	 * 
	 * @throws IOException
	 */
	private void writeTransHwmLine(final TransHwmRow transHwmRow) throws IOException
	{
		final StringBuffer sb = new StringBuffer(128);
		final String sHwmTimestamp = transHwmRow.getHwmTimestamp();

		// A null HWM timestamp is written as the text null.
		sb.append(sTRANS_HWM_LINE + " " + sHwmTimestamp);

		m_bufferedWriter.write(sb.toString(), 0, sb.length());
		m_bufferedWriter.newLine();

		// Force a flush to this critical checkpoint of data
		m_bufferedWriter.flush();
	}

	/**
	 * Writes a channel-specific RESYNC comment to file.
	 * 
	 * @throws IOException
	 */
	private void writeResyncComment(final String sChannelID) throws IOException
	{
		// This comment is flushed immediately and always appears before any header line for the
		// resync row.
		final String sLogLine = sCOMMENTS_LINE + " RESYNC for channel " + sChannelID;
		m_bufferedWriter.write(sLogLine, 0, sLogLine.length());
		m_bufferedWriter.newLine();

		// Force a flush when entering RESYNC comments
		m_bufferedWriter.flush();
	}

	/**
	 * Writes a channel-specific BROKEN_CHANNEL comment to file.
	 * 
	 * @throws IOException
	 */
	private void writeBrokenChannelComment(final String sChannelID) throws IOException
	{
		final String sLogLine = sCOMMENTS_LINE + " BROKEN_CHANNEL for channel " + sChannelID;
		m_bufferedWriter.write(sLogLine, 0, sLogLine.length());
		m_bufferedWriter.newLine();

		// Force a flush when entering BROKEN_CHANNEL comments
		m_bufferedWriter.flush();
	}

	/**
	 * Is the current row a Content row (row type 2)?
	 */
	private static boolean isContentRow(final Row row)
	{
		// Row type 2 marks content rows and is also written as co in the header; every other type
		// is written as ch.
		return (Row.ROW_TYPE_CONTENT == row.getRowType());
	}

	/**
	 * Maps the predefined operation numbers to string codes
	 */
	private static String getOperationsString(final int nOperation)
	{
		// Operations 4 to 7 (commit, rollback, truncate, bundled commit) never reach value or
		// shadow lines through writeRow's operation branches.
		String sOperation = "";

		switch (nOperation)
		{
			case 1:
				sOperation = sINSERT;
				break;

			case 2:
				sOperation = sUPDATE;
				break;

			case 3:
				sOperation = sDELETE;
				break;

			default:
				sOperation = sUNKNOWN_OPERATION;
				break;
		}

		return sOperation;
	}

	/**
	 * Determines the next transaction sequence number to use when outputting a
	 * content row. For those rows copy table names increment starting at 1
	 * 
	 * @param sTablename
	 *            Table name for the row being written
	 * @return The next available copy ID number for this copy table
	 */
	private int getTranSequenceForCopy(final String sTablename)
	{
		// Save efficiency by caching the previous table results to reuse
		if (sTablename.equals(m_sPreviousTable))
			return ++m_nTableSequence[m_nPreviousIndex];

		int index = -1;

		for (int i = 0; i < m_nNumTables; ++i)
		{
			if (sTablename.equals(m_sCopyTableNames[i]))
			{
				index = i;
				break;
			}
		}

		if (index == -1)
		{
			index = m_nNumTables;
			// The first row of a table gets 1, and each following call for the same table as the
			// previous call adds one through the cache above. For example, three rows of table A
			// in a row get 1, 2, 3. The table name must be non-null, because equals is called on
			// it.
			m_nTableSequence[m_nNumTables] = 1;
			m_sCopyTableNames[m_nNumTables] = sTablename;
			m_nNumTables++;
		}
		else
			++m_nTableSequence[index];

		//
		// Cache table name values for next row
		//
		m_sPreviousTable = sTablename;
		m_nPreviousIndex = index;
		return m_nTableSequence[index];
	}

	/**
	 * No specific action is necessary in this implementation
	 */
	@Override
	public synchronized boolean initialize()
	{
		return true;
	}

	/**
	 * Close any open file writer resources associated with this row target
	 * 
	 */
	@Override
	public synchronized void close()
	{
		// Flush and close errors are logged, not thrown, so the caller cannot tell whether the
		// tail of the file was written.
		try
		{
			if (m_bufferedWriter != null)
			{
				m_bufferedWriter.flush();
				m_bufferedWriter.close();
			}
		}
		catch (IOException e)
		{
			LOG.logError("Error closing file '" + m_sFilename + "': " + e.toString());
		}
	}

	/**
	 * Writes out a row to the text file indicating that this channel was
	 * <B>ENABLED</B>
	 * 
	 * @param sChannelID
	 *            ID of the Channel record that was marked as <B>ENABLED</B>
	 */
	@Override
	public synchronized void logEnableChannel(final String sChannelID)
	{
		// Channel log lines are not flushed. An IOException here is dropped, so the caller never
		// learns that the line was lost.
		final String sLogLine = sCOMMENTS_LINE + " ENABLED the channel " + sChannelID;

		try
		{
			m_bufferedWriter.write(sLogLine, 0, sLogLine.length());
			m_bufferedWriter.newLine();
		}
		catch (final IOException e)
		{
			// Ignore any logging errors
		}
	}

	/**
	 * Writes out a row to the text file indicating that these channels were
	 * <B>ENABLED</B>
	 * 
	 * @param arChannelIDs
	 *            array of channel IDs identifying Channel records that were
	 *            marked as <B>ENABLED</B>
	 */
	@Override
	public synchronized void logEnableChannels(final String[] arChannelIDs)
	{
		final StringBuffer sbLogLine = new StringBuffer(128);
		sbLogLine.append(sCOMMENTS_LINE + " ENABLED the following channels: ");

		// An empty array writes only the prefix text, and a null array throws
		// NullPointerException.
		for (int i = 0; i < arChannelIDs.length; ++i)
		{
			if (i > 0)
				sbLogLine.append(", ");

			sbLogLine.append(arChannelIDs[i]);
		}

		final String sLogLine = sbLogLine.toString();

		try
		{
			m_bufferedWriter.write(sLogLine, 0, sLogLine.length());
			m_bufferedWriter.newLine();
		}
		catch (final IOException e)
		{
			// Ignore any logging errors
		}
	}

	/**
	 * Writes out a row to the text file indicating that all channels were
	 * <B>ENABLED</B>
	 */
	@Override
	public synchronized void logEnableAllChannels()
	{
		final String sLogLine = sCOMMENTS_LINE + " ENABLED all channels";

		try
		{
			m_bufferedWriter.write(sLogLine, 0, sLogLine.length());
			m_bufferedWriter.newLine();
		}
		catch (final IOException e)
		{
			// Ignore any logging errors
		}
	}

	/**
	 * Writes out a row to the text file indicating that this channel was
	 * <B>DISABLED</B>
	 * 
	 * @param sChannelID
	 *            ID of the Channel record that was marked as <B>DISABLED</B>
	 */
	@Override
	public synchronized void logDisableChannel(final String sChannelID)
	{
		final String sLogLine = sCOMMENTS_LINE + " DISABLED the channel " + sChannelID;

		try
		{
			m_bufferedWriter.write(sLogLine, 0, sLogLine.length());
			m_bufferedWriter.newLine();
		}
		catch (final IOException e)
		{
			// Ignore any logging errors
		}
	}

	/**
	 * Writes out a row to the text file indicating that these channels were
	 * <B>DISABLED</B>
	 * 
	 * @param arChannelIDs
	 *            array of channel IDs identifying Channel records that were
	 *            marked as <B>DISABLED</B>
	 */
	@Override
	public synchronized void logDisableChannels(final String[] arChannelIDs)
	{
		final StringBuffer sbLogLine = new StringBuffer(128);
		sbLogLine.append(sCOMMENTS_LINE + " DISABLED the following channels: ");

		for (int i = 0; i < arChannelIDs.length; ++i)
		{
			if (i > 0)
				sbLogLine.append(", ");

			sbLogLine.append(arChannelIDs[i]);
		}

		final String sLogLine = sbLogLine.toString();

		try
		{
			m_bufferedWriter.write(sLogLine, 0, sLogLine.length());
			m_bufferedWriter.newLine();
		}
		catch (final IOException e)
		{
			// Ignore any logging errors
		}
	}

	/**
	 * Writes out a row to the text file indicating that all channels were
	 * <B>DISABLED</B>
	 */
	@Override
	public synchronized void logDisableAllChannels()
	{
		final String sLogLine = sCOMMENTS_LINE + " DISABLED all channels";

		try
		{
			m_bufferedWriter.write(sLogLine, 0, sLogLine.length());
			m_bufferedWriter.newLine();
		}
		catch (final IOException e)
		{
			// Ignore any logging errors
		}
	}

	/**
	 * Opens the specified filename for writing, appending or overwriting as
	 * requested. If it doesn't exist and there are no errors it is created
	 * instead
	 * 
	 * @param sFilename
	 *            String name of the text file being written
	 * @param bAppend
	 *            true to append to an existing file
	 * @return BufferedWriter instance to the file that was opened
	 * @throws IOException
	 */
	private static BufferedWriter openFile(final String sFilename, final boolean bAppend) throws IOException
	{
		// With bAppend false an existing file is truncated, and a missing file is created.
		// FileWriter encodes with the platform default charset.
		final FileWriter fileWtr = new FileWriter(sFilename, bAppend);
		final BufferedWriter buffWtr = new BufferedWriter(fileWtr);

		final Date date = new Date();
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

		// start off with a blank line to separate the runs in the same file
		buffWtr.newLine();

		// Each run starts with a blank line followed by a bare # comment line, so runs appended to
		// the same file stay separate. These lines stay buffered until the first flush.
		buffWtr.write(sCOMMENTS_LINE, 0, sCOMMENTS_LINE.length());
		buffWtr.newLine();
		return buffWtr;
	}
}
