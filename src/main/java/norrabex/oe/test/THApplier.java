package norrabex.oe.test;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.MissingResourceException;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.Applier;
import norrabex.oe.ChangeApplier;
import norrabex.oe.CopyApplier;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.DataPipeUserIF;
import norrabex.pipe.RowWriter;
import norrabex.pipe.test.RowSourceException;
import norrabex.pipe.test.RowSourceIF;
import norrabex.util.Globals;

/**
 * THApplier is a test class that reads rows from a text row source and sends them through
 * Applier threads to the target server.
 */
class THApplier implements DataPipeUserIF
{
	// The message catalog and logger used by this java class
	private static final OmniMessages omniMessages =
		MessageLoader.getInstance().getOmniMessages();
	/**
	 * Assigned in main. It must be set before a THApplier or DataRowGenerator runs, since both log
	 * through it.
	 */
	public static OmniLogger LOG = null;

	private final String m_sModelName;  // Name of the model to load
	private final OmniMetaData m_metaData;  // Model describing the server topology
	private final RowSourceIF m_inRows;  // Source of rows to be applied
	private final OmniServer m_targetServer;  // Target server of the Server Facade
	/**
	 * A value > 0 switches to generated rows after the input is exhausted. A value of 0 or less
	 * sends only the input rows.
	 */
	private int m_minNumRows = 0;  // Minimum number of data rows to send to the applier for each table
	/**
	 * When true, cleanup skips waiting for pipes to drain.
	 */
	private boolean m_bImmediateClose = false;  // Shutdown in progress
	private boolean m_bWaitingForEnableChannel = true; // Change Applier is waiting for channel to be enabled
	/**
	 * Set on a broken or terminated channel and cleared by notifyRestoredChannels.
	 */
	private boolean m_bChannelDisabled = false;  // Channel has been disabled

	private static final int nSHUTDOWN_PRIORITY = 5;  // Shutdown priority for created Applier threads

	/**
	 * THApplierInfo
	 */
	class THApplierInfo
	{
		int m_nSourceServerId = 0;  // Id of source server
		String m_sRequestId = null;  // Request id of the request being applied
		Applier m_applier = null;  // Applier apply process
		DataPipe m_pipeToApplier = null;  // Pipe for sending rows to the applier
		RowWriter m_rowWriter = null;  // Row writer for the transmit pipe
		/**
		 * Counts only insert, update and delete rows, from the input or generated.
		 */
		int m_rowCount = 0;  // Number of data rows sent to the applier
		DataRow m_lastDataRowSent = null;  // Last data row sent to the applier
		String m_sLastSessionId = "";  // Session id of the last resync sent
		UserTable m_lastDataRowUserTable = null;  // UserTable reference for the last DataRow sent to the applier
		Column m_intKeyColumn = null;  // Key column used for rows generated when minNumRows is set
		boolean m_bCommitSent = false;  // Commit row has been sent to the applier
		boolean m_bEOFSent = false;  // EOF row has been sent to the applier
		boolean m_bEORSent = false;  // EOR row has been sent to the applier

		/**
		 * Constructor
		 * 
		 * @param nSourceId Id of the source of information
		 * @param sRequestId Request id that caused this applier to be loaded
		 * @param applier Applier that was constructed
		 * @param dataPipe Pipe between this program and the applier
		 * @param rowWriter Data row writer for this program that will send rows to the applier
		 */
		THApplierInfo(int nSourceId, String sRequestId, Applier applier, DataPipe dataPipe, RowWriter rowWriter)
		{
			m_nSourceServerId = nSourceId;
			m_sRequestId = sRequestId;
			m_applier = applier;
			m_pipeToApplier = dataPipe;
			m_rowWriter = rowWriter;
		}

		/**
		 * Set that a DataRow is being sent to the applier pipe.  This method is called right before the
		 * row is put into the pipe so that we know the information that has been sent to the various
		 * Applier processes.
		 * 
		 * @param dataRow DataRow that is being sent to the applier
		 */
		void setSendingDataRow(DataRow dataRow)
		{
			// Only insert, update and delete rows are counted and kept as the template. Commit and
			// other rows leave m_lastDataRowSent at the last data row.
			int nOperation = dataRow.getRowOperation();
			if (   (nOperation == 1)  // Insert
				|| (nOperation == 2)  // Update
				|| (nOperation == 3)  // Delete
			   )
			{
				m_lastDataRowSent = dataRow;
				m_rowCount++;  // Increment count of rows sent
			}
		}

		/**
		 * Set the table and integer column reference to be used to generate new DataRows to be sent
		 * to the applier after the source of rows has been exhausted.
		 * 
		 * @param userTable UserTable reference to the user table for this DataRow
		 * @param keyIntegerColumn Key integer Column reference to generate new rows for
		 */
		void setRowGenerationInfo(UserTable userTable, Column keyIntegerColumn)
		{
			m_lastDataRowUserTable = userTable;
			m_intKeyColumn = keyIntegerColumn;
		}

		/**
		 * Set the session id of the Resync being sent to the applier
		 * 
		 * @param sSessionId Session id of the last resync being sent to the applier
		 */
		void setSessionId(String sSessionId)
		{
			m_sLastSessionId = sSessionId;
		}

		/**
		 * Set that a commit row has been sent to the Applier process
		 */
		void setCommitSent()
		{
			m_bCommitSent = true;
		}

		/**
		 * Set that an EOF row has been sent to the Applier process
		 */
		void setEOFSent()
		{
			m_bEOFSent = true;
		}

		/**
		 * Set that an EOR row has been sent to the Applier process
		 */
		void setEORSent()
		{
			m_bEORSent = true;
		}

	}

	/**
	 * DataRowGenerator
	 */
	class DataRowGenerator
	{
		/**
		 * Drives each applier through data rows, then a commit, then EOF, then EOR, taking the
		 * last data row sent as the template for each.
		 */
		private THApplierInfo[] m_arApplierInfo = null;  // Array of applier information
		private int m_minNumRows = 0;  // Minimum number of rows to be sent to each applier
		private int m_applierIdx = 0;  // Current applier receiving rows

		/**
		 * Constructor
		 * 
		 * @param arApplierInfo Array of applier information
		 * @param minNumRowsToAppliers Minimum number of rows sent to each applier.  0 indicates, use the
		 * 		number of rows in the input file.  > 0 indicates, use the specified number of rows.
		 * 		< 0 is the same as 0.
		 */
		DataRowGenerator(THApplierInfo[] arApplierInfo, int minNumRowsToAppliers)
		{
			m_arApplierInfo = arApplierInfo;
			m_minNumRows = minNumRowsToAppliers;
			LOG.logInfo("Beginning generation of new DataRows");
		}

		/**
		 * Get the next Row to send to an applier.  We try to get a DataRow for each applier until
		 * a commit row is sent for each applier then eventually, we send EOF rows and an EOR row for each
		 * applier.  This method cycles through all active appliers sending them data, then commit rows,
		 * then EOF rows, then EOR rows.
		 * 
		 * @return Next Row to be sent to an applier.  null if there is no more data to be sent to any
		 * 		applier.
		 */
		Row getNextRow()
		{
			// The index advances before any check, so successive calls rotate through the
			// appliers. With 3 appliers and m_applierIdx at 2, this call looks at applier 2 first
			// and the next call starts at 0.
			THApplierInfo m_currApplier = null;  // Current applier being sent rows
			// Each call visits every applier at most once and returns the first row due. It
			// returns null only when every applier has had its EOR sent, or at once when the array
			// is empty.
			for (int cnt=0; cnt<m_arApplierInfo.length; cnt++)  // Loop through all appliers
			{
				m_currApplier = m_arApplierInfo[m_applierIdx++];  // Get the next applier information
				if (m_applierIdx >= m_arApplierInfo.length)  // Reached the end of the array
				{
					m_applierIdx = 0;  // Start back over at the beginning
				}

				if (m_currApplier.m_bEORSent)  // EOR row has already been sent so skip this one
				{
					continue;
				}

				if (m_currApplier.m_bEOFSent)  // EOF row has been sent, send an EOR row
				{
					return generateEORRow(m_currApplier);
				}

				if (! m_currApplier.m_bCommitSent)  // A commit row hasn't been sent yet
				{
					// rowCount includes rows from the input file and generated rows, because THRun
					// records each generated row through setSendingDataRow. For example, 3 input
					// rows with minNumRows 10 give 7 generated rows and then the commit; a count
					// already at or above the minimum goes straight to the commit.
					if (m_currApplier.m_rowCount < m_minNumRows)  // Have another data row to send
					{
						return generateDataRow(m_currApplier);
					}
					else  // Send the commit row next
					{
						return generateCommitRow(m_currApplier);
					}
				}
				else  // Commit has already been sent so send an EOF row next
				{
					return generateEOFRow(m_currApplier);
				}
			}

			return null;  // There is no more data to be sent to any applier
		}

		/**
		 * Generate a new DataRow an increment the target table's key value so that we generate
		 * unique rows.  This method gets the key column and its value from the last DataRow that
		 * was sent to the specified applier.  It increments the value and creates a new DataRow
		 * copy and sets the value.  It keeps track what to use on the next call to this method
		 * so that we don't have to go to the metadata cache more than necessary.
		 * 
		 * @param applierInfo Specifies the applier that is receiving this new DataRow
		 * @return New DataRow duplicated from the last DataRow sent but with its primary key incremented
		 */
		private DataRow generateDataRow(THApplierInfo applierInfo)
		{
			DataRow lastRow = applierInfo.m_lastDataRowSent;
			// This runs only once per applier, because m_lastDataRowUserTable is set by the first
			// call.
			if ((lastRow == null) || (applierInfo.m_lastDataRowUserTable == null))
			{
				initialApplierForGeneration(applierInfo);
			}

			int keyOrdinal = applierInfo.m_intKeyColumn.getColumnOrdinal();
			StringColumnValue keyColumnValue = null;  // Key column value from the last row sent
			StringColumnValue oldKeyColumnValue = null;  // New column value to place into the row for old values
			StringColumnValue newKeyColumnValue = null;  // New column value to place into the row for new values
			int nOperation = lastRow.getRowOperation();

			if (   (nOperation == 1)  // Insert
				|| (nOperation == 2)  // Update
			   )
			{
				// For an insert or update the key comes from the new image (2) and is parsed as a
				// long. "41" gives 42.
				keyColumnValue = (StringColumnValue)lastRow.getColumnValue(keyOrdinal, DataRow.COL_VALUE_NEW);  // Get new column value
				if (keyColumnValue == null)  // Column value not set
				{
					;  // Nothing to do
				}
				else  // Column value is set so try to increment it
				{
					long nValue = keyColumnValue.getColumnValueLong();  // Convert the string to a number
					newKeyColumnValue = new StringColumnValue();  // Create the column value
					newKeyColumnValue.setColumnValue(++nValue);  // Set the column value to the incremented value
				}
			}

			// An update shifts both the old and the new image, so old 41/new 41 becomes old 42/new
			// 42 and the generated update aims at the next key.
			if (   (nOperation == 3)  // Delete
				|| (nOperation == 2)  // Update
			   )
			{
				keyColumnValue = (StringColumnValue)lastRow.getColumnValue(keyOrdinal, DataRow.COL_VALUE_OLD);  // Get old column value
				long nValue = keyColumnValue.getColumnValueLong();  // Convert the string to a number
				oldKeyColumnValue = new StringColumnValue();  // Create the column value
				oldKeyColumnValue.setColumnValue(++nValue);  // Set the column value to the incremented value
			}

			// The key values are taken from lastRow, which stays untouched. THRun then records the
			// returned row as the next template, so keys climb by one per call: 41, 42, 43.
			DataRow newRow = duplicateDataRow(lastRow);  // Get a copy of the last DataRow
			if (   (nOperation == 1)  // Insert
				|| (nOperation == 2)  // Update
			   )
			{
				// Set the column value for the new row
				newRow.setColumnValue(keyOrdinal, DataRow.COL_VALUE_NEW, newKeyColumnValue);
			}
			if (   (nOperation == 3)  // Delete
				|| (nOperation == 2)  // Update
			   )
			{
				// Set the column value for the old row
				newRow.setColumnValue(keyOrdinal, DataRow.COL_VALUE_OLD, oldKeyColumnValue);
			}

			return newRow;
		}

		/**
		 * Since we have sent all DataRows to the specified Applier, send a commit row to end the
		 * current transaction.
		 * 
		 * @param applierInfo Specifies the applier that is receiving this commit row
		 * @return Commit row based on the last sent DataRow
		 */
		private DataRow generateCommitRow(THApplierInfo applierInfo)
		{
			DataRow lastRow = applierInfo.m_lastDataRowSent;
			// A commit row has no table name and zero columns. It takes its request, server ids,
			// mapping id, transaction info and channel from the last data row sent to this
			// applier.
			DataRow commitRow = new DataRow(
				null,  // No tablename
				lastRow.getRowType(),  // Column type same as that sent
				4,  // Row operation type - commit
				0,  // No columns included in the commit row
				lastRow.getRequestID(),  // Request ID of the originator of the data
				lastRow.getSourceServerID(),  // Server id of the source database
				lastRow.getTargetServerID(),  // Server id of the target database
				lastRow.getTargetTableMappingID()
				);
			commitRow.setTransactionInfo(lastRow.getTransactionInfo());  // Same transaction info
			commitRow.assignChannel(lastRow.getChannelID());  // Same channel as data was sent on
			// Generator state advances when the row is produced, not when THRun writes it. A row
			// dropped because its target differs or the channel is disabled is not produced again.
			applierInfo.setCommitSent();  // Record that the commit was sent
			System.out.println("Generated commit row");

			return commitRow;
		}

		/**
		 * Since we have sent all DataRows and their associated commit row, send an EOF row to
		 * notify the Applier process that all rows from the source server have been sent.
		 * 
		 * @param applierInfo Specifies the applier that is receiving this EOF row
		 * @return EOF Row based on the last sent DataRow
		 */
		private EOFRow generateEOFRow(THApplierInfo applierInfo)
		{
			DataRow lastRow = applierInfo.m_lastDataRowSent;
			EOFRow eofRow =
				new EOFRow(
					lastRow.getRowType(),  // Column type same as that sent
					lastRow.getTableName(),  // The table name being processed by this request
					lastRow.getRequestID(),  // Request ID of the originator of the data
					lastRow.getSourceServerID(),  // Server id of the source database
					lastRow.getTargetServerID()  // Server id of the target database
					);
			eofRow.assignChannel(lastRow.getChannelID());  // Same channel as data was sent on
			applierInfo.setEOFSent();  // Record that the EOF was sent

			return eofRow;
		}

		/**
		 * Since we have sent all DataRows and their associated commit/EOF rows, send an EOR row to
		 * notify the Applier process that all rows from the source server have been sent.
		 * 
		 * @param applierInfo Specifies the applier that is receiving this EOR row
		 * @return EOR Row based on the last sent DataRow
		 */
		private EndRequestRow generateEORRow(THApplierInfo applierInfo)
		{
			DataRow lastRow = applierInfo.m_lastDataRowSent;
			EndRequestRow eorRow =
				new EndRequestRow(
					lastRow.getRequestID(),  // Request ID of the originator of the data
					lastRow.getSourceServerID(),  // Server id of the source database
					lastRow.getTargetServerID(),  // Server id of the target database
					applierInfo.m_sLastSessionId  // Session id of the last resync sent
					);
			eorRow.assignChannel(lastRow.getChannelID());  // Same channel as data was sent on
			applierInfo.setEORSent();  // Record that the EOR was sent

			return eorRow;
		}

		/**
		 * When getting generated DataRows to send to applier processes, this method is called
		 * once the first time a generated row is needed for an applier.  It gets the needed
		 * information about the table definition so that new rows can be generated for this table
		 * and sent to this applier.
		 * 
		 * @param applierInfo Specifies the applier that is receiving this DataRow
		 */
		private void initialApplierForGeneration(THApplierInfo applierInfo)
		{
			DataRow lastRow = applierInfo.m_lastDataRowSent;
			if (lastRow == null)
			{
				throw new IllegalStateException("No DataRow was ever sent to the applier for source server id "
					+ applierInfo.m_nSourceServerId + " request id " + applierInfo.m_sRequestId);
			}

			// Only insert, update or delete rows carry the key images that generation copies and
			// increments.
			if (   (lastRow.getRowOperation() != 1)  // Insert
				&& (lastRow.getRowOperation() != 2)  // Update
				&& (lastRow.getRowOperation() != 3)  // Delete
			   )
			{
				throw new IllegalStateException("Last DataRow sent to applier was not an insert, update, or delete statement for source server id "
					+ applierInfo.m_nSourceServerId + " request id " + applierInfo.m_sRequestId);
			}

			UserTable userTable =
				m_metaData.getTable(
					m_targetServer.getParentHost().getLabel(),
					m_targetServer.getServerLabel(),
					lastRow.getTableName()
					);
			if (userTable == null)
			{
				throw new IllegalStateException("UserTable not found for table '"
					+ lastRow.getTableName() + "' on server '" + m_targetServer.getServerLabel() + "'");
			}

			// The first distribution key column of the target table map serves as the generated
			// key. The map must have at least one, and its values must parse as a long.
			TgtTableMap tgtTblMap = m_metaData.getTgtTableMap(lastRow.getTargetTableMappingID());  // Get the table mapping
			Column[] distCols = tgtTblMap.getDistKeyColumns();  // Get the distribution key columns
			// We take the first distribution key column to be the integer column
			applierInfo.setRowGenerationInfo(userTable, distCols[0]);
		}
	}

	/**
	 * Keyed by getKeyForApplierInfo, that is source server id & request id.
	 */
	private HashMap<String, THApplierInfo> m_mapAppliers = new HashMap<String, THApplierInfo>();  // Active applier processes indexed by source id and request id
	private DataRowGenerator m_rowGenerator = null;  // Used to generate new DataRows

	/**
	 * THApplier
	 */
	public static void main(String[] args)
	{
		// At least 4 arguments are needed. A fifth, minNumRows, is optional; for example: model
		// in.txt host 7 100.
		if ((args == null) || (args.length < 4))
		{
			displayCommandFormat();
			return;
		}

		// Get the command line parameters
		int nCnt = 0;
		String sModelName = args[nCnt++];  // Name of the model to load
		String sInputFilename = args[nCnt++];  // Filename of the input row text file
		String sTargetHost = args[nCnt++];  // Target host of server facade
		int nTargetServerID = Integer.parseInt(args[nCnt++]);  // Target server of server facade
		// With exactly 4 arguments minNumRows is 0. Arguments after the fifth are ignored.
		int minNumRows = (args.length == 4) ? 0 : Integer.parseInt(args[nCnt++]);

		OmniMetaData metaData = null;  // Model describing the server topology
		TextRowSource inRows = null;  // Lets us read transactions from a text file stream
		OmniServer sourceServer = null;  // Source server of the Server Facade
		OmniServer targetServer = null;  // Target server of the Server Facade

		try
		{
			OmniLogger.initializeLogger("", "norrabex/msg/log4jC.properties");
			LOG = OmniLogger.getOmniLogger(THApplier.class);
	        // Initialize the Globals class
			Globals.initializeResources();

			// Create the model information
			metaData = OmniMetaData.createInstance(sModelName,
				OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, sTargetHost);

			// Lets us read transactions from a text file stream
			inRows = TextRowSource.getInstance(sInputFilename);
			inRows.initialize();

			targetServer = metaData.getServer(nTargetServerID);  // Target server of the Server Facade
		}
		catch (NumberFormatException|OmniModelParseException|IOException|DupeInstanceException
			|MissingResourceException|InterruptedException|DirectoryException e)
		{
			// LOG may not be set yet here, so errors go to standard output.
			System.out.println(e.toString());
			return;
		}

		try
		{
			THApplier th =
				new THApplier(sModelName, metaData, inRows, targetServer, minNumRows);

			th.THRun();  // Run the THApplier
		}
		catch (Throwable e)
		{
			// Catches anything from construction or THRun, including a RowSourceException that
			// THRun rethrows.
			LOG.error(e.toString(), e);
		}

		return;
	}
	
	/**
	 * Constructor
	 * 
	 * @param sModelName Name of the model
	 * @param metaData Model describing the server topology
	 * @param inRows Source of rows to be applied
	 * @param targetServer OmniServer that receives the applied rows
	 * @param minNumRows Minimum number of data rows to send to each applier
	 */
	public THApplier(String sModelName, OmniMetaData metaData,
		RowSourceIF inRows, OmniServer targetServer, int minNumRows)
	{
		m_sModelName = sModelName;
		m_metaData = metaData;
		m_inRows = inRows;
		m_targetServer = targetServer;
		m_minNumRows = minNumRows;
	}
	
	/**
	 * Start up threads and drive data to them.
	 * @throws RowSourceException 
	 */
	public void THRun() throws RowSourceException
	{
		THApplier applier = null;
		boolean bEOJ = false;  // As long as this value is false, we continue to process
		Row row = null;   // Row to be forwarded
		HashMap<String, Row> mapResyncRows = new HashMap<String, Row>();  // Map of resync rows not yet sent
		ResyncRow resyncRow = null;  // Resync row associated with a data row

		try
		{
			while (! bEOJ)
			{
				resyncRow = null;
				if (m_rowGenerator == null)
				{
					row = m_inRows.getNextRow();
				}
				else
				{
					row = m_rowGenerator.getNextRow();
				}

				if (row == null)  // EOJ condition on the source of rows
				{
					// Once the input returns null and minNumRows > 0, the generator replaces the
					// input as the row source for the rest of the run. Without a generator the
					// source's last row is used instead, and the run ends when that too is null.
					if (m_rowGenerator == null)
					{
						if (m_minNumRows > 0)
						{
							Collection<THApplierInfo> coll = m_mapAppliers.values();
							// This is a snapshot of the appliers known when the input runs dry.
							// Appliers created afterwards are not part of generation.
							THApplierInfo[] arApplierInfo = coll.toArray(new THApplierInfo[0]);
							m_rowGenerator = new DataRowGenerator(arApplierInfo, m_minNumRows);
						}
						if (m_rowGenerator == null)
						{
							row = m_inRows.getLastRow();
						}
						else
						{
							row = m_rowGenerator.getNextRow();
						}
					}

					if (row == null)
					{
						bEOJ = true;
						continue;
					}
				}

				// Only process rows for the target server
				if (row.getTargetServerID() != m_targetServer.getServerId())
				{
					continue;
				}

				// A row whose request has no applier yet can only be a ResyncRow, because
				// createApplier throws on EOF and EOR rows and builds an applier for a DataRow.
				// The resync is parked by request id until the first DataRow arrives; a later
				// resync for the same request replaces it.
				THApplierInfo appInfo = getApplierInfo(row, (ResyncRow)mapResyncRows.get(row.getRequestID()));
				if (appInfo == null)  // The applier doesn't exist (appliers are first created on DataRows)
				{
					mapResyncRows.put(row.getRequestID(), row);  // Save resync row to be sent with DataRows
					continue;
				}

				if (row instanceof DataRow)
				{
					// The parked resync is removed so that it is written once, directly ahead of
					// the first DataRow of its request.
					resyncRow = (ResyncRow)mapResyncRows.remove(row.getRequestID());
					// A copy, not the row being written, becomes the template for generated rows.
					appInfo.setSendingDataRow(duplicateDataRow((DataRow)row));
				}
				else if (row instanceof ResyncRow)
				{
					// Wait for the channel to be enabled
					LOG.logInfo("Waiting for channel to enable");
					m_bWaitingForEnableChannel = m_bChannelDisabled;
					while (m_bWaitingForEnableChannel)
					{
						try { Thread.sleep(1000); } catch (InterruptedException e) { LOG.logInfo("Interrupted while waiting for channel to enable"); }
					}
					m_bWaitingForEnableChannel = true;
					LOG.logInfo("Channel enabled - sending resync row");
				}

				try
				{
					// While the channel is disabled, rows are read and dropped, not queued. Only
					// notifyRestoredChannels clears the flag.
					if (! m_bChannelDisabled)
					{
						// Make sure the row was stored before going on to the next row
						boolean bSucceeded = false;

						// The resync goes out first. Once it has been written, the loop repeats
						// with the data row.
						Row rowToSend = (resyncRow == null) ? row : resyncRow;
						while (! bSucceeded)
						{
							// A false return means the pipe did not take the row. It waits up to
							// 10 seconds for the writer to become ready and retries, and it loops
							// until the row is written.
							bSucceeded = appInfo.m_rowWriter.writeRow(rowToSend);
							if (! bSucceeded)
							{
								if (appInfo.m_rowWriter.waitTillReady(10000L))
								{
									bSucceeded = appInfo.m_rowWriter.writeRow(rowToSend);
								}
								// A stopped applier can never drain the pipe, so the run ends
								// through the InterruptedException handler with immediate close.
								if (appInfo.m_applier.isStopped())
								{
									throw new InterruptedException();
								}
							}
							if (bSucceeded && (resyncRow != null))  // Data row is to be sent next
							{
								resyncRow = null;  // All further rows are to send data rows
								rowToSend = row;  
								bSucceeded = false;
							}
						}
					}
				}
				catch (InterruptedException e)
				{
					LOG.logError("THApplier interrupted.  Shutting down");
					// Immediate close makes cleanupThisApplier skip waiting for the pipe to drain.
					m_bImmediateClose = true;
					bEOJ = true;
				}
				catch (BrokenChannelException e)
				{
					LOG.logError("Broken channel");
					m_bChannelDisabled = true;
				}

			}
		}
		catch (RowSourceException e)
		{
			LOG.logError("RowSourceException:  " + e);
			m_bImmediateClose = true;
			// The flag is set before rethrowing, so the finally block's cleanup does not wait on
			// pipes. The exception then reaches main's handler.
			throw e;
		}
		catch (Throwable e)
		{
			StringWriter strWriter = new StringWriter();
		    PrintWriter printWriter = new PrintWriter( strWriter );
			e.printStackTrace( printWriter );
			String sErrorMsgString =
				omniMessages.componentCaughtThrowable(new Object[] { "THApplier", strWriter.toString() });
			LOG.logError(sErrorMsgString);
		}
		finally
		{
			// Clean up all appliers
			cleanupAppliers();
			m_inRows.close();
		}

		return;
	}

	/**
	 * Get existing applier information or create a new applier.
	 * 
	 * @param row Row describing source server
	 * @param resyncRow  Corresponding ResyncRow describing source server
	 * @return Existing or new applier information for the specified server
	 */
	private THApplierInfo getApplierInfo(Row row, ResyncRow resyncRow)
	{
		String sKey = getKeyForApplierInfo(row);
		THApplierInfo appInfo = m_mapAppliers.get(sKey);  // Get existing applier information
		if (appInfo == null)
		{
			appInfo = createApplier(row, resyncRow);
		}

		return appInfo;
	}

	/*
	 * Create an applier to process the specified row.
	 * 
	 * @param row Row that was received first for this applier
	 * @param resyncRow Resync row saved for when a data row is sent
	 */
	private THApplierInfo createApplier(Row row, ResyncRow resyncRow)
	{
		Applier applier = null;  // Applier running this request
		THApplierInfo appInfo = null;  // Applier information constructed for this request

		// An EOF row cannot be the first row for an applier
		if (row instanceof EOFRow)
		{
			EOFRow eofRow = (EOFRow)row;
			String sType = "Content";
			if (eofRow.getRowType() == Row.ROW_TYPE_CHANGE)  // Change row type
			{
				sType = "Change";
			}
			throw new IllegalArgumentException("First row to Applier is EOF Row:  Type=" + sType
				+ " Tablename='" + eofRow.getTableName()
				+ "' Request='" + eofRow.getRequestID() + "' SourceServerID=" + row.getSourceServerID()
				+ " TargetServerID=" + row.getTargetServerID());
		}

		// An EOR row cannot be the first row for an applier
		if (row instanceof EndRequestRow)
		{
			throw new IllegalArgumentException("First row to Applier is EndRequestRow:"
				+ "  Request='" + row.getRequestID() + "' SourceServerID=" + row.getSourceServerID()
				+ " TargetServerID=" + row.getTargetServerID());
		}

		// No applier is built for a resync, so null is returned and nothing is stored in
		// m_mapAppliers.
		if (row instanceof ResyncRow)  // If a resync row was sent without a data row
		{
			LOG.logInfo("ResyncRow encountered as first row in request " + row.getRequestID());
		}
		else  // First row sent is a DataRow so construct the applier
		{
			DataRow dataRow = (DataRow)row;
	        // Get the OmniServer reference for the provided Id
			OmniServer sourceServer = m_metaData.getServer(dataRow.getSourceServerID());
			// Row type 2 (content) gets a CopyApplier. Every other row type gets a ChangeApplier.
			if (dataRow.getRowType() == Row.ROW_TYPE_CONTENT)  // Content request
			{
				// Create a thread to apply operations from the source server to the target server
				applier = new CopyApplier(nSHUTDOWN_PRIORITY, dataRow.getRequestID(),
					sourceServer, m_targetServer, resyncRow.getSessionID());
			}
			else  // Change request so create the Change Applier
			{
				// Create a thread to apply operations from the source server to the target server
				applier = new ChangeApplier(nSHUTDOWN_PRIORITY, dataRow.getRequestID(),
					sourceServer, m_targetServer, resyncRow.getSessionID(), false);
			}
			DataPipe dataPipe = applier.getInputPipe();  // Pipe for sending information to Applier thread
			// Registering routes this pipe's notify* callbacks to this instance, where they drive
			// m_bChannelDisabled and m_bWaitingForEnableChannel.
			dataPipe.addDataPipeUser(this);  // Register for pipe events
			RowWriter rowWriter = dataPipe.getRowWriter();  // Row writer for this program to send rows to the applier

			appInfo = new THApplierInfo(row.getSourceServerID(), row.getRequestID(), applier, dataPipe, rowWriter);
			appInfo.setSessionId(resyncRow.getSessionID());
			m_mapAppliers.put(getKeyForApplierInfo(row), appInfo);

			// Start the Applier
			applier.start();
			// A 1.5 second pause after start, before the first row is written to the pipe.
			try { Thread.sleep(1500); } catch(InterruptedException ie) { LOG.logInfo("Interrupted giving applier time to start"); }
		}

		return appInfo;
	}

	/**
	 * Delete all rows from the target server's TRANS_HWM table.
	 */
	private void clearHWMTable()
	{
		GdbcConnection gdbcConn = null;
		GdbcStatement gdbcStmt = null;
		URLItf serverUrl = m_targetServer.getServerURL();
		try
		{
			gdbcConn = GdbcConnectionFactory.getNewConnection(serverUrl, m_targetServer.getEncryptionProperties());

			// Get the replication user/password
	        DBMSUser repUser = m_targetServer.getReplicationUser();
			gdbcConn.connect(repUser.getUserId(), repUser.getPassword());
			gdbcStmt = gdbcConn.createStatement();

	        // Construct the fully qualified name of transaction high water mark table
	        MetabaseInfo metaInfo = m_targetServer.getMetabaseInfo();
	        String sSchema = metaInfo.getSchema();
	        String sCatalog = metaInfo.getCatalog();
	        String sFullyQualifiedOwner = metaInfo.getOwner();
			gdbcStmt.setSql("delete from " + sFullyQualifiedOwner + ".TRANS_HWM", GdbcStatement.SQL_DELETE);
			int nRowCount = gdbcStmt.executeUpdate();
			gdbcConn.commit();
			gdbcStmt.close();
			gdbcConn.close();
		}
		catch(GdbcSqlException e)
		{
			LOG.logError("Error clearing all rows from the TRANS_HWM table:  " + e.toString());
			throw new IllegalStateException("Error clearing all rows from the TRANS_HWM table:  " + e.toString());
		}
	}

	/**
	 * Free up all Applier processes and any threads used to construct or support them.
	 */
	private void cleanupAppliers()
	{
		// Removing through the iterator keeps m_mapAppliers consistent while it is being emptied.
		Collection<THApplierInfo> collApplierInfo = m_mapAppliers.values();  // Collection of all applier information
		Iterator<THApplierInfo> iterator = collApplierInfo.iterator();  // Collection iterator
		while (iterator.hasNext())
		{
			THApplierInfo appInfo = iterator.next();
			LOG.logInfo("THApplier:  Shutting down applier " + appInfo.m_applier.getName());
			cleanupThisApplier(appInfo);  // Clean up this one applier's resources
			iterator.remove();  // Remove the applier from the collection of active appliers
		}
	}

	/**
	 * Cleanup the applier resources.
	 * 
	 * @param appInfo Applier to clean up.  This method waits for the Applier to finish processing
	 * 		all rows in the pipe before shutting down the applier.
	 */
	private void cleanupThisApplier(THApplierInfo appInfo)
	{
		try
		{
			// Polls every 5 seconds until the pipe is empty, the applier has stopped, or immediate
			// close is set. There is no time limit.
			while (   (! m_bImmediateClose)  // Shutdown is not in progress
				   && (appInfo.m_pipeToApplier.getRowCount() > 0)  // There are remaining rows on the pipe
				   && (! appInfo.m_applier.isStopped())  // The Applier hasn't already stopped
				  )
			{
				Thread.sleep(5000);  // Wait 5 seconds and try again
			}
			LOG.logInfo("THApplier:  Applier has finished processing all rows in the pipe");

			if (! appInfo.m_applier.isStopped())
			{
				// A 100 second grace period before stop is requested.
				Thread.sleep(100000);  // Give the applier time to shutdown
				appInfo.m_applier.stop();
			}
			appInfo.m_rowWriter.close();  // Close the writer channel
			appInfo.m_pipeToApplier.removeDataPipeUser(this);  // De-register for pipe events
			LOG.logInfo("THApplier:  Applier has closed the pipe");

			// Then up to 20 polls of 5 seconds, 100 seconds more, for the applier to report
			// stopped.
			int cnt = 0;
			while (   (! appInfo.m_applier.isStopped())  // The Applier hasn't already stopped
				   && (cnt < 20)  // We haven't yet waited 100 seconds
				  )
			{
				Thread.sleep(5000);  // Sleep some more to give the applier time to shutdown
				cnt++;
			}
			LOG.logInfo("THApplier:  Applier has stopped");
		}
		catch (InterruptedException e)
		{
			LOG.logError("Received Interrupted exception while waiting for applier (name = '"
				+ appInfo.m_applier.getName() + "') to stop");
			// Setting immediate close makes the remaining appliers skip their drain wait.
			m_bImmediateClose = true;
		}

		// Notify the operator if the applier did not stop
		if (! appInfo.m_applier.isStopped())
		{
			LOG.logError("Applier (name = '"
				+ appInfo.m_applier.getName() + "') did not stop when requested");
		}
		else
		{
			LOG.logInfo("Applier (name = '"
				+ appInfo.m_applier.getName() + "') has stopped");
		}

		// destroy is called whether or not the applier stopped.
		appInfo.m_applier.destroy();   // Let the applier free up its resources

		return;
	}

	/* (non-Javadoc)
	 * @see norrabex.pipe.DataPipeUserIF#notifyDestroy(norrabex.pipe.DataPipe)
	 */
	@Override
	public void notifyDestroy(DataPipe dataPipe)
	{
		Collection<THApplierInfo> collApplierInfo = m_mapAppliers.values();  // Collection of all applier information
		Iterator<THApplierInfo> iterator = collApplierInfo.iterator();  // Collection iterator
		while (iterator.hasNext())
		{
			THApplierInfo appInfo = iterator.next();
			// Pipes are matched by identity, not equality.
			if (dataPipe == appInfo.m_pipeToApplier)
			{
				LOG.logInfo("Pipe is being destroyed for applier " + appInfo.m_applier.getName());
				cleanupThisApplier(appInfo);  // Clean up this one applier's resources
				iterator.remove();  // Remove the applier from the collection of active appliers
			}
		}

		return;
	}

	/* (non-Javadoc)
	 * @see norrabex.pipe.DataPipeUserIF#notifyBrokenChannels(norrabex.pipe.DataPipe, java.lang.String[], java.lang.String)
	 */
	@Override
	public void notifyBrokenChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID)
	{
	}

	/* (non-Javadoc)
	 * @see norrabex.pipe.DataPipeUserIF#notifyRestoredChannels(norrabex.pipe.DataPipe, java.lang.String[], java.lang.String)
	 */
	@Override
	public void notifyRestoredChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID)
	{
		// Also ends the resync wait loop in THRun.
		m_bWaitingForEnableChannel = false;  // Stop waiting for the channel to become available
		m_bChannelDisabled = false;  // Enable data operations to be sent on the channel again
	}

	/* (non-Javadoc)
	 * @see norrabex.pipe.DataPipeUserIF#notifyTerminatedChannels(norrabex.pipe.DataPipe, java.lang.String[], java.lang.String)
	 */
	@Override
	public void notifyTerminatedChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID)
	{
		// Stays disabled until notifyRestoredChannels clears it.
		m_bChannelDisabled = true;  // Disable any data operations from being sent on this channel
	}

	/**
	 * Get the key used to reference applier information for the specified row.  We use the
	 * server id and request id as the key to identify applier information.
	 * 
	 * @param row Row specifying the server id and request id that uniquely identifies an
	 * 		applier.
	 * @return String key used to reference information for the applier created for the server and
	 * 		request associated with the specified Row.
	 */
	private static String getKeyForApplierInfo(Row row)
	{
		// Source server 7 and request "R1" give "7&R1"; one applier exists per source server and
		// request pair.
		return row.getSourceServerID() + "&" + row.getRequestID();
	}

	/**
	 * Duplicate the specified DataRow.
	 * 
	 * @param templRow DataRow to be duplicated
	 * @return New copy of the specified template DataRow
	 */
	static DataRow duplicateDataRow(DataRow templRow)
	{
		// Create the target DataRow
		DataRow newRow = new DataRow(
			templRow.getTableName(),  // Same tablename as the original row
			templRow.getRowType(),  // Same row type as the original changed record
			templRow.getRowOperation(),  // Same row operation as the original row
			templRow.getColumnCount(),  // Same column count as the original row
			templRow.getRequestID(),  // Same request id as the original row
			templRow.getSourceServerID(),  // Same source server id as the original row
			templRow.getTargetServerID(),  // Same target server id as the original row
			templRow.getTargetTableMappingID()
			);
		// Transaction info and channel come from the template, so the copy belongs to the same
		// transaction and channel.
		newRow.setTransactionInfo(templRow.getTransactionInfo());  // Set the same transaction id and sequence number
		newRow.assignChannel(templRow.getChannelID());  // Always assign a channel id

		// Copy the old and new values to the new DataRow.  Each column value is copied by
		// ordinal to the same ordinal in the new DataRow.
		int numColumns = templRow.getColumnCount();
		ColumnValue templColumnValueOld = null;  // From template row:  old column value
		ColumnValue templColumnValueNew = null;  // From template row:  new column value
		// Column ordinals run from 1 to the column count inclusive.
		for (int colIdx=1; colIdx<=numColumns; colIdx++)
		{
			// Get the old or new column value or both
			int nOperation = templRow.getRowOperation();
			// An insert carries only the new image (2), a delete only the old image (1), and an
			// update both.
			if (   (nOperation == 1)  // Insert
				|| (nOperation == 2)  // Update
			   )
			{  // Operation includes the new row image
				templColumnValueNew = templRow.getColumnValue(colIdx, DataRow.COL_VALUE_NEW);  // Get the column value
			}
			if (   (nOperation == 3)  // Delete
				|| (nOperation == 2)  // Update
			   )
			{  // Operation includes the old row image
				templColumnValueOld = templRow.getColumnValue(colIdx, DataRow.COL_VALUE_OLD);  // Get the column value
			}

			// The inner loop runs twice, first the old image (1) and then the new (2). Null values
			// are skipped.
			int typeOldOrNew = 1;  // Create the old value first and then the new value
			ColumnValue currColumnValue = templColumnValueOld;
			for (int cnt=0; cnt<2; cnt++, typeOldOrNew=2,
				currColumnValue=templColumnValueNew)
			{
				if (currColumnValue != null)
				{
					// Copy the values as is
					if (currColumnValue instanceof StringColumnValue)
					{
						StringColumnValue newColumnValue = new StringColumnValue();
						newColumnValue.setColumnValue(
							((StringColumnValue)currColumnValue).getColumnValueString());
						newRow.setColumnValue(colIdx, typeOldOrNew, newColumnValue);
					}
					else if (currColumnValue instanceof ByteArrayColumnValue)
					{
						ByteArrayColumnValue newColumnValue = new ByteArrayColumnValue();
						newColumnValue.setColumnValue(
							((ByteArrayColumnValue)currColumnValue).getColumnValue());
						newRow.setColumnValue(colIdx, typeOldOrNew, newColumnValue);
					}
					else if (currColumnValue instanceof ReaderColumnValue)
					{
						ReaderColumnValue newColumnValue = new ReaderColumnValue();
						newColumnValue.setColumnValue(
							((ReaderColumnValue)currColumnValue).getColumnValue(), currColumnValue.getSize());
						newRow.setColumnValue(colIdx, typeOldOrNew, newColumnValue);
					}
					else if (currColumnValue instanceof InputStreamColumnValue)
					{
						InputStreamColumnValue newColumnValue = new InputStreamColumnValue();
						newColumnValue.setColumnValue(
							((InputStreamColumnValue)currColumnValue).getColumnValue(), currColumnValue.getSize());
						newRow.setColumnValue(colIdx, typeOldOrNew, newColumnValue);
					}
				}
			}
		}

		return newRow;
	}

	/**
	 * Display the format for a command line to run this class.
	 */
	private static void displayCommandFormat()
	{
		System.out.println("Command format is:");
        System.out.println(
			"      java norrabex.oe.test.THApplier "
			+ "modelName inputFilename targetServerID "
			+ " { minNumRows }");
	}
}
