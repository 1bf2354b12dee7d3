/*
 * Stages rows for MySQL bulk loads in per-table segments and drives each segment's control file
 * through a load executor. applyRow reads the delimiter, enclosure and ignore-index settings for
 * the row's table and passes the row to a data-row writer. submitLoad, and endTable through it,
 * closes the current data file and builds its control file. It drops indexes before a table's
 * first segment, waits for any previous load that has not finished, and hands the control file to
 * the executor. Per-table state lives in ControlFileCache entries keyed by table name. finishLoad
 * and abort close every data file, and, if a server connection opens, rebuild dropped indexes, log
 * written-versus-loaded counts and clear the caches.
 */
package norrabex.oe.applier.load;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class MysqlLoadDriverImpl implements LoadDriverImplIF {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public final static OmniLogger LOG = OmniLogger.getOmniLogger(MysqlLoadDriverImpl.class);
	/**
	 * Reused argument array for logged messages; each call fills only the slots its message needs,
	 * so other slots may still hold values from earlier messages.
	 */
	private Object[] m_msgArgs = new Object[5];
	private OmniServer m_targetServer;
	private DBMSUser m_loadUser = null;
	/**
	 * Keyed by the fully qualified table name chosen in getControlFile(UserTable); the name-based
	 * lookups below must receive that same string or they find no cache.
	 */
	private HashMap<String, ControlFileCache> m_mapControlFiles = new HashMap<String, ControlFileCache>();
	/**
	 * Counts distinct tables seen; it is incremented before use, so the first table gets number 1.
	 */
	private int m_nTableNum = 0;
// set per table
	private MysqlControlFile m_refControlFile = null;
	/**
	 * One processor serves index drop, index rebuild and row counting; each user connects before
	 * its work and disconnects after.
	 */
	private MysqlDbProcessor m_refDbProcessor;

	/**
	 * Last table a row was applied for; applyRow compares names against it to decide whether to
	 * re-read the ignore-index flag.
	 */
	private UserTable m_targetTable = null;
	private String m_sFieldDelimiter = null;
	private String m_sFieldEnclosureChar = null;

	MysqlFileRowWriter m_rowWriter = null;
	private DataRowWriterIF m_dataRowWriter;
	private LoadExecutionPlan m_execPlan = null;
	/**
	 * Buffer size, in bytes or chars, for openStream and openReader.
	 */
	private final int LARGE_BUFFER_SIZE = 128000;	// 128k
	
	private boolean m_bFirstTime = true;
	FinishedResult m_submittedResults = null;
// for cleaning up temporary files
	HashMap<String, File> m_mapTempFiles = new HashMap<String, File>();
	private final boolean m_bColumnTrace = false;
	ComponentProperties m_hostProps;
	/**
	 * When true, preLoadProcessing leaves the table's indexes in place; applyRow refreshes it
	 * whenever the table changes.
	 */
	private boolean m_bNoIndexProcessing = false;

	public MysqlLoadDriverImpl(OmniServer server, DBMSUser user) {
		m_targetServer = server;
		m_loadUser = user;
		m_refDbProcessor = new MysqlDbProcessor(server, user);
		m_dataRowWriter  = new MysqlDataRowWriter(this);
		m_hostProps = ComponentProperties.getInstance();
	}

	@Override
	public void initialize() throws ApplierRuntimeException {
		LOG.logInfo(omniMessages.msldLoadInitialization());
		m_targetTable = null;
	}

	@Override
	public void applyRow(LoadApplierRow loadRow, LoadExecutionPlan executionPlan)
			throws ApplyInterruptionException {
		// save the execution plan, so that it is accessible for closing out the table
		m_execPlan = executionPlan;
		UserTable userTable = loadRow.getTargetTable().getUserTable();
		// The flag is re-read only on a change of table: rows for A, A, B read it for the first A
		// and for B.
		if ((m_targetTable == null) || (userTable.getTableName().compareTo(m_targetTable.getTableName()) != 0)) {
			m_bNoIndexProcessing = getIgnoreIndexFlag(userTable);
		}
		// getFieldTerm also sets m_sFieldEnclosureChar, so it must run before the enclosure is
		// handed to the writer; it and getIgnoreIndexFlag cast m_execPlan, which is why the plan
		// is stored first.
		m_sFieldDelimiter = getFieldTerm(userTable);
		m_dataRowWriter.setFieldDelimiter(m_sFieldDelimiter);
		m_dataRowWriter.setFieldEnclosure(m_sFieldEnclosureChar);
		m_targetTable = userTable;
		m_dataRowWriter.writeDataRow(userTable, loadRow);
	}

	@Override
	public void submitLoad(String sTableName, LoadExecutor executor, FinishedResult result)
			throws ApplyInterruptionException, InterruptedException {
		setupLoad(sTableName);
		// Indexes are dropped only for a table's first segment; no control file means no rows, so
		// nothing is dropped.
		if ((m_refControlFile != null) && isFirstLoad(sTableName)) {
			preLoadProcessing(m_targetTable);
		}
		// A non-final submit sets the switch so the next getControlFile(UserTable) call for the
		// table starts a new segment; the final submit clears it.
		if (isEndTable(sTableName)) {
// reset for next run
			setSegmentSwitch(sTableName , false);
		} else {
			setSegmentSwitch(sTableName , true);
		}
		// Loads are serialized: if the previously submitted result has not arrived, this blocks on
		// it before the executor gets the new control file.
		FinishedResult prevResult = m_submittedResults;
		if ((prevResult != null) && (!prevResult.hasResult())) {
// wait for finish of previous load
			m_msgArgs[0] = sTableName;
			LOG.logInfo("A prior load was submitted for table " + sTableName + " - waiting until that load is finished.");
			prevResult.waitForResult();
		}
// set up for upcoming load
		m_submittedResults = result;
		// The cast assumes the executor's implementor is a MysqlLoadExecutorImpl; the control file
		// passed may be null when the table had no cache.
		MysqlLoadExecutorImpl execImpl = (MysqlLoadExecutorImpl)executor.getImplementor();
		execImpl.setControlFile(m_refControlFile);
	}

	@Override
	public void endTable(String sTableName, LoadExecutor executor, FinishedResult result)
			throws ApplyInterruptionException, InterruptedException {
		// The cache is marked first so that submitLoad sees isEndTable and clears the segment
		// switch instead of setting it.
		setEndTable(sTableName);
		submitLoad(sTableName, executor, result);
	}

	@Override
	public void finishLoad() throws ApplyInterruptionException {
		LOG.logInfo(omniMessages.msldLoadTermination());
		postLoadProcessing();
	}

	@Override
	public void abort(String sTableName) {
		m_msgArgs[0] = sTableName;
		LOG.logInfo(omniMessages.msldLoadAbortTable(m_msgArgs));
	}

	@Override
	public void abort() {
		LOG.logInfo(omniMessages.msldLoadAbort());
		postLoadProcessing();
	}

	@Override
	public void close() {
		LOG.logInfo(omniMessages.msldLoadClose());
	}

	/**
	 * Returns early, leaving no control file built, when the table has no cache or no rows were
	 * counted.
	 */
	private void setupLoad(String sTableName) {
		m_refControlFile = getControlFile(sTableName);
		if (m_refControlFile == null) {
			m_msgArgs[0] = sTableName;
			LOG.logWarning(omniMessages.msldNoLoadRows(m_msgArgs));
			return;
		}
		m_refControlFile.setFieldDelimiter(m_sFieldDelimiter);
		m_refControlFile.setFieldEnclosureChar(m_sFieldEnclosureChar);
		// The count is cumulative for the table across all segments, since incrementRows never
		// resets it.
		long rowCount = getRowCount(sTableName);
		// The current segment's data file is closed before its control file is built and handed on
		// for loading.
		closeDataFile();
		m_msgArgs[0] = rowCount;
		LOG.logInfo(omniMessages.msldRowsProcessed(m_msgArgs));
		if (rowCount == 0) {
			m_msgArgs[0] = sTableName;
			LOG.logWarning(omniMessages.msldNoLoadRows(m_msgArgs));
			return;
		}
// need this set before LoadExecutor is executed
		m_refControlFile.setExecutionPlan(m_execPlan);
		m_targetTable = m_refControlFile.getTable();
		// A failed build stops the load with a runtime exception instead of submitting it.
		if (!m_refControlFile.createControlFile(m_targetTable)) {
			throw new ApplierRuntimeException("Could not create the load control file.");
		}
		m_refDbProcessor.connectToServer();
		m_refDbProcessor.disconnectFromServer();
	}

	/**
	 * Segment numbers start at 0 and getNextSegmentNumber post-increments, so after one segment
	 * the counter is 1 and this is true; after a second it is 2. A table with no cache also counts
	 * as first.
	 */
	private boolean isFirstLoad(String sTableName) {
		ControlFileCache fileCache = m_mapControlFiles.get(sTableName);
		if (fileCache == null) {
			return true;
		}
		return fileCache.isFirstSegment();
	}

	private boolean isEndTable(String sTableName) {
		ControlFileCache fileCache = m_mapControlFiles.get(sTableName);
		if (fileCache == null) {
			return false;
		}
		return fileCache.isEndTable();
	}

	private void setEndTable(String sTableName) {
		ControlFileCache fileCache = m_mapControlFiles.get(sTableName);
		if (fileCache == null) {
			return;
		}
		fileCache.setEndTable(true);
		return;
	}

	private void setSegmentSwitch(String sTableName, boolean bSwitch) {
		ControlFileCache fileCache = m_mapControlFiles.get(sTableName);
		if (fileCache == null) {
			return;
		}
		fileCache.setSegmentSwitch(bSwitch);
		return;
	}

	private void preLoadProcessing(UserTable table) {
		if (m_bNoIndexProcessing) {
			LOG.logInfo("Indexes will not be dropped for table " + table.getTableName());
			return;
		}
		// The fully qualified name is the key for saveIndexProcessor, which throws if no cache
		// exists under it.
		String sTableName = table.getFullyQualifiedTablename();
		m_refDbProcessor.connectToServer();
		// Tolerated errors are only logged here; dropping indexes proceeds either way.
		boolean errorsPermitted = (m_execPlan.getErrorsPermitted() > 0);
		if (errorsPermitted) {
			LOG.logWarning("Note that errors will be tolerated during this load.");
		}
		MysqlIndexDDL indexProcessor = new MysqlIndexDDL(m_refDbProcessor, table);
		indexProcessor.dropAllIndexes();
		// Keeping the processor in the cache is what lets createAllIndexes rebuild exactly the
		// indexes dropped here.
		saveIndexProcessor(sTableName, indexProcessor);
		m_refDbProcessor.disconnectFromServer();
	}
	
	private void postLoadProcessing() {
		// be sure all files are closed
		checkDataFiles();
		// Without a connection, indexes are not rebuilt, counts are not checked and the caches are
		// not cleared.
		if (m_refDbProcessor.connectToServer() == null) {
			return;
		}
		createAllIndexes();
		// verify target database row counts
		checkRowCounts();
		m_refDbProcessor.disconnectFromServer();
	}
	
 	/**
 	 * Returns the latest segment's control file without creating one; null when the table has no
 	 * cache.
 	 */
 	public MysqlControlFile getControlFile(String tableName) {
 		ControlFileCache fileCache = m_mapControlFiles.get(tableName);
 		if (fileCache == null) {
 			return null;
 		}
 		return fileCache.getCurrentControlFile();
	}

 	private String getFieldTerm(UserTable targetTable) {
 		// Settings are looked up by server id, request number and table id; the delimiter defaults
 		// to a comma when unset.
 		String sTerminator = m_hostProps.getMysqlLoadDelimiter(
 				m_targetServer.getServerId(),
 				((MysqlLoadExecutionPlan)m_execPlan).getRequestNumber(),
 				targetTable.getTableId());
 		if (sTerminator == null) {
 			sTerminator = ",";
 		}
 		// Side effect: the enclosure is stored in the field rather than returned, so callers read
 		// it after this call.
 		m_sFieldEnclosureChar = m_hostProps.getMysqlLoadEnclosureChr(
 				m_targetServer.getServerId(),
 				((MysqlLoadExecutionPlan)m_execPlan).getRequestNumber(),
 				targetTable.getTableId());
 		if (m_sFieldEnclosureChar == null) {
 			// default to double quotes as text field enclosure
 			m_sFieldEnclosureChar = "\"";
 		}
 		return sTerminator;
 	}

    private boolean getIgnoreIndexFlag (UserTable targetTable) {
    	return m_hostProps.getMysqlLoadIgnoreIndexFlag(m_targetServer.getServerId(),
    			((MysqlLoadExecutionPlan) m_execPlan).getRequestNumber(),
    			targetTable.getTableId());
    }

	/**
	 * getControlFile : get existing control file for a table, or
	 *             start a new control file if none exists or the next segment
	 * @param table
	 * @return a control file for the next segment
	 */
	MysqlControlFile getControlFile(UserTable table) {
 		String tableName = table.getFullyQualifiedTablename();
 		ControlFileCache fileCache = m_mapControlFiles.get(tableName);
 		MysqlControlFile controlFile = null;
 		if (fileCache == null) {
 			// A new table takes the next table number, and its first segment number is 0.
 			m_nTableNum++;
 			fileCache = new ControlFileCache(tableName, m_nTableNum);
 			if (m_mapControlFiles.put(tableName, fileCache) != null) {
 				throw new ApplierRuntimeException("Control file cache for table already exists: " + tableName);
 			}
 			MysqlLoadExecutionPlan plan = (MysqlLoadExecutionPlan)m_execPlan;
 			controlFile = MysqlControlFile.initializeLoadTable(m_targetServer,
 					plan.getRequestName(), plan.getRequestNumber(),
 					table, m_nTableNum, fileCache.getNextSegmentNumber());
 			fileCache.addControlFile(controlFile);
 		} else {
 			// The switch is consumed here, so each submit yields at most one new segment; the
 			// table number stays and the segment number rises, for example table 2 with segments
 			// 0, 1, 2.
 			if (fileCache.isSegmentSwitch()) {
 				int tableNum = fileCache.getTableNum();
 				fileCache.setSegmentSwitch(false);
 				MysqlLoadExecutionPlan plan = (MysqlLoadExecutionPlan)m_execPlan;
 				controlFile = MysqlControlFile.initializeLoadTable(m_targetServer,
 						plan.getRequestName(), plan.getRequestNumber(),
 						table, tableNum, fileCache.getNextSegmentNumber());
 				fileCache.addControlFile(controlFile);
 			} else {
	 			controlFile = fileCache.getCurrentControlFile();
 			}
 		}
 		return controlFile;
	}
	
	void incrementRows(String tableName) {
 		ControlFileCache fileCache = m_mapControlFiles.get(tableName);
 		// Rows for a table with no cache are silently not counted.
 		if (fileCache == null) {
 			// something is wrong
 			return;
 		}
 		fileCache.incrementRows();
	}

	/**
	 * Returns true if the host of the target server is a UNIX system,
	 * false otherwise.
	 */
	boolean isUNIX() {
		OmniHost host = m_targetServer.getParentHost();
		LOG.logInfo("Running on host " + host.getHostName() + " of type " + host.getOSType());
		return host.isUNIX();
	}

 	private long getRowCount(String tableName) {
 		ControlFileCache fileCache = m_mapControlFiles.get(tableName);
 		if (fileCache == null) {
 			return 0;
 		}
 		return fileCache.getRowCount();
 	}
 	
 	private void checkRowCounts() {
		// nothing to report if no rows were applied
		if (m_execPlan == null) {
			return;
		}
		// Any permitted-error count above zero turns a count mismatch into a warning instead of an
		// error.
		boolean errorsPermitted = (m_execPlan.getErrorsPermitted() > 0);
 		LOG.logInfo(omniMessages.msldSummaryFollows());
		Collection<ControlFileCache> list = m_mapControlFiles.values();
		int num = m_mapControlFiles.size();
		ControlFileCache[] tableCache = new ControlFileCache[num];
		tableCache = list.toArray(tableCache);
		ControlFileCache table;
		long loaded, written;
		for (int ii = 0; ii < num; ii++) {
			table = tableCache[ii];
			// getRowsNotLoaded sums every segment and sets the cache's load-error flag, so it must
			// run before ifLoadError. Example: 1000 written, 3 not loaded gives 997 loaded, a
			// mismatch.
			written = table.getRowCount();
			loaded = written - table.getRowsNotLoaded();
			if (table.ifLoadError()) {
				// use the row count of the target table
				loaded = getSQLRowCount(table.getTableName());
			}
			m_msgArgs[0] = table.getTableName();
			m_msgArgs[1] = written;
			m_msgArgs[2] = loaded;
			LOG.logInfo(omniMessages.msldLoadStatistics(m_msgArgs));
			if (loaded != written) {
				if (!errorsPermitted) {
					LOG.logError(omniMessages.msldCountMisMatch());
				} else {
					LOG.logWarning("Rows loaded is not equal to rows written, but load errors were permitted.");
				}
			}
		}
		m_msgArgs[0] = ((MysqlLoadExecutionPlan)m_execPlan).getRequestName();
		m_msgArgs[1] = String.valueOf(num);
		LOG.logInfo(omniMessages.msldLoadSummary(m_msgArgs));
		// After clearing, a second finishLoad or abort reports no tables and rebuilds no indexes.
		m_mapControlFiles.clear();
 	}

 	private int getSQLRowCount(String tableName) {
 		// The table name is the cache key, the fully qualified name.
 		return m_refDbProcessor.selectIntegerResult("SELECT COUNT(*) FROM " + tableName);
 	}

 	private void checkDataFiles() {
 		LOG.logInfo(omniMessages.msldCheckingOpenFiles());
		Collection<ControlFileCache> list = m_mapControlFiles.values();
		int num = m_mapControlFiles.size();
		ControlFileCache[] tableCache = new ControlFileCache[num];
		tableCache = list.toArray(tableCache);
		ControlFileCache table;
		for (int ii = 0; ii < num; ii++) {
			table = tableCache[ii];
			m_msgArgs[0] = table.getTableName();
			LOG.logInfo(omniMessages.msldCheckingTable(m_msgArgs));
			// Each segment's not-loaded count is logged before its data file is closed.
			for (MysqlControlFile controlFile : table.getControlFiles()) {
				m_msgArgs[0] = controlFile.getDataFileName();
				m_msgArgs[1] = String.valueOf(controlFile.getRowsNotLoaded());
				LOG.logInfo(omniMessages.msldRowsNotLoaded(m_msgArgs));
				// Every segment's data file is closed, not only the current one. A file closed here
				// is not loaded, so a close failure (already logged) must not stop what follows.
				try {
					controlFile.closeDataFile();
				} catch (ApplierRuntimeException e) {
				}
			}
		}
 	}

	private void saveIndexProcessor(String sTableName, MysqlIndexDDL indexProcessor) {
		ControlFileCache tableCache = m_mapControlFiles.get(sTableName);
		if (tableCache == null) {
			throw new ApplierRuntimeException("Could not find file cache for table " + sTableName);
		}
		m_msgArgs[0] = sTableName;
		LOG.logInfo(omniMessages.msldSavingIndexInfo(m_msgArgs));
		tableCache.setIndexProcessor(indexProcessor);
	}

	private void createAllIndexes() {
 		Collection<ControlFileCache> list = m_mapControlFiles.values();
		int num = m_mapControlFiles.size();
		LOG.logInfo(omniMessages.msldReCreatingIndexes());
		ControlFileCache[] tableCache = new ControlFileCache[num];
		tableCache = list.toArray(tableCache);
		MysqlIndexDDL tableIndexes;
		for (int ii = 0; ii < num; ii++) {
			// Only tables whose indexes were dropped in preLoadProcessing have a processor; the
			// rest are skipped.
			tableIndexes = tableCache[ii].getIndexProcessor();
			if (tableIndexes != null) {
				tableIndexes.createAllIndexes();
			}
		}
	}

	private void removeTempFiles() {
		if (m_mapTempFiles.size() == 0) {
			return;
		}
		if (LOG.isDebugEnabled()) {
			LOG.logDebug("Deleting temp files associated with this row:");
		}
		// Keys are copied first so the loop works on a snapshot; failed deletions are logged and
		// the map is still cleared, so those files are not retried.
		String[] arrKeys = m_mapTempFiles.keySet().toArray(new String[0]);
		File tempFile;
		boolean rc;
		for (String arrName : arrKeys) {
			tempFile = m_mapTempFiles.get(arrName);
			rc = tempFile.delete();
			if (!rc) {
				m_msgArgs[0] = tempFile.getName();
				LOG.logWarning(omniMessages.msldLargeCharError(m_msgArgs));
			} else {
				if (LOG.isDebugEnabled()) {
					LOG.logDebug("File deleted: " + tempFile.getName());
				}
			}
		}
		m_mapTempFiles.clear();
	}
	
	InputStream openStream(File tempFile) throws IOException {
		return new BufferedInputStream(new FileInputStream(tempFile), LARGE_BUFFER_SIZE);
	}

	Reader openReader(File tempFile) throws IOException {
		// Decodes as UTF-8 whatever the platform default charset is.
		Reader rdr = new InputStreamReader(new FileInputStream(tempFile), StandardCharsets.UTF_8);
		return new BufferedReader(rdr, LARGE_BUFFER_SIZE);
	}

	/**
	 * A null stream is accepted and ignored, so callers can close in a finally block without
	 * checking.
	 */
	void closeStream(InputStream fileReader) throws IOException {
		if (fileReader != null) {
			fileReader.close();
		}
	}

	void closeReader(Reader fileReader) throws IOException {
		if (fileReader != null) {
			fileReader.close();
		}
	}

	/**
	 * closeDataFile : close the currently open data file
	 */
	private void closeDataFile() {
		// Only the current segment's data file is closed; checkDataFiles closes every segment's
		// file.
		if (m_refControlFile != null) {
			m_refControlFile.closeDataFile();
		}
	}


// just store information about each load table
	private class ControlFileCache {
		/**
		 * Count of segments started; its value before increment is the number given to the next
		 * segment.
		 */
		private int m_nSegment = 0;
		private String m_sTableName;
		private int m_nTableNum;
		private ArrayList<MysqlControlFile> m_arrControlFiles = new ArrayList<MysqlControlFile>();
		private MysqlIndexDDL m_refIndexProcessor = null;
		private long m_nRowCount = 0;
		/**
		 * Set only as a side effect of getRowsNotLoaded.
		 */
		private boolean m_bLoadError = false;
		private boolean m_bEndTable = false;
		private boolean m_bSegmentSwitch = false;

		private ControlFileCache(String tableName, int tableNum) {
			m_sTableName = tableName;
			m_nTableNum = tableNum;
		}
		
		private void addControlFile(MysqlControlFile controlFile) {
			m_arrControlFiles.add(controlFile);
		}

		private MysqlControlFile getCurrentControlFile() {
			// The last file added is current; an empty list would throw, which
			// getControlFile(UserTable) avoids by adding a file whenever it creates a cache.
			int num = m_arrControlFiles.size() - 1;
			return m_arrControlFiles.get(num);
		}

		private void setIndexProcessor(MysqlIndexDDL ip) {
			m_refIndexProcessor = ip;
		}

		private String getTableName() {
			return m_sTableName;
		}

		private int getTableNum() {
			return m_nTableNum;
		}

		private long getRowsNotLoaded() {
			long total = 0;
			for(MysqlControlFile file : m_arrControlFiles) {
				total += file.getRowsNotLoaded();
				if (file.ifLoadError()) {
					m_bLoadError = true;
				}
			}
			return total;
		}

		private MysqlIndexDDL getIndexProcessor() {
			return m_refIndexProcessor;
		}

		private long getRowCount() {
			return m_nRowCount;
		}

		private void incrementRows() {
			m_nRowCount++;
		}

		private boolean isFirstSegment() {
			return (m_nSegment == 1);
		}

		private boolean isEndTable() {
			return m_bEndTable;
		}

		private void setEndTable(boolean b) {
			m_bEndTable = b;
		}

		private boolean isSegmentSwitch() {
			return m_bSegmentSwitch;
		}

		private void setSegmentSwitch(boolean bSegmentSwitch) {
			m_bSegmentSwitch = bSegmentSwitch;
		}

		private int getNextSegmentNumber() {
			// Post-increment returns the current value, so successive calls give 0, 1, 2.
			return m_nSegment++;
		}

		private MysqlControlFile[] getControlFiles() {
			int size =  m_arrControlFiles.size();
			MysqlControlFile[] controlFiles = new MysqlControlFile[size];
			return m_arrControlFiles.toArray(controlFiles);
		}

		private boolean ifLoadError() {
			return m_bLoadError;
		}
	}
}
