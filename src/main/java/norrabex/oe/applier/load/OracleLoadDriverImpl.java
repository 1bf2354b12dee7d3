package norrabex.oe.applier.load;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.GdbcTable;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.support.ComponentProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.TempFile;

/**
 * Oracle implementation for the LoadDriverImplIF interface. Coordinates the
 * building and writing of data files used as input to the SQL*Loader command
 * line utility. Each instance of this class coordinates the instances of the
 * other classes for an apply session ({@link OracleControlFile} and
 * {@link OracleFileRowWriter}).
 */
final class OracleLoadDriverImpl implements LoadDriverImplIF {
    private static final OmniMessages omniMessages;

    static {
        omniMessages = MessageLoader.getInstance().getOmniMessages();
    }

    /**
     * Oracle-specific information about target table columns.
     */
    private static class TargetColumn {
        final String m_sName;
        final int m_nOrdinal;
        final int m_nJdbcType;
        final String m_sDbmsDataType;
        final int m_nLength;
        final int m_nScale;

        TargetColumn(String sName, int nOrdinal, int nJdbcType, String sDbmsDataType, int nLength, int nScale) {
            m_sName = sName;
            m_nOrdinal = nOrdinal;
            m_nJdbcType = nJdbcType;
            m_sDbmsDataType = sDbmsDataType;
            m_nLength = nLength;
            m_nScale = nScale;
        }
    }

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleLoadDriverImpl.class);
    /**
     * This one argument buffer is shared by every message. Slots that a message does not set keep
     * values left over from earlier messages.
     */
    private Object[] m_msgArgs = new Object[5];
    private final OmniServer m_server;
    private final DBMSUser m_user;
    private final DbmsVersion m_dbmsVersion;
    private final HashMap<String, OracleControlFile> m_activeControlFileMap = new HashMap<>();
    private final HashMap<String, OracleFileRowWriter> m_activeRowWriterMap = new HashMap<>();
    private final HashMap<String, List<File>> m_activeFilesMap = new HashMap<>();
    private final HashMap<String, FinishedResult> m_submittedResults = new HashMap<>();
    private final HashMap<String, DbmsEntityName> m_tablesProcessed = new HashMap<>();
    private final HashMap<String, TargetColumn[]> m_tableColInfo = new HashMap<>();
    private GdbcConnection m_dbmsConn;
    private final Object m_gdbcLock;
    private GdbcDatabaseTypes m_gdbcTypes;
    // These variables are set for the current table being processed.
    private TargetTable m_currentTable;
    private TargetColumn[] m_currentColumnInfo;
    private OracleControlFile m_currentControlFile;
    private OracleFileRowWriter m_currentRowWriter;
    private List<File> m_currentFileCache;
    private boolean m_bUseAsyncOutputBuffer = false;
    private boolean m_bLocalTrace = false;

    /**
     * Constructs an instance for the given Oracle database user.
     *
     * @param server OmniServer object corresponding to the Oracle database.
     * @param user DBMSUser object corresponding to the database user.
     * @param gdbcLock lock guarding use of the database connection.
     */
    OracleLoadDriverImpl(OmniServer server, DBMSUser user, Object gdbcLock) {
        m_server = server;
        m_user = user;
        m_dbmsVersion = server.getDbmsVersion();
        m_gdbcLock = gdbcLock;
    }

    /**
     * {@inheritDoc }
     *
     */
    @Override
    public void initialize() throws ApplierRuntimeException {
        try {
            GdbcConnection dbmsConn = GdbcConnectionFactory.getNewConnection(m_server.getServerURL(),
                    m_server.getEncryptionProperties());
            dbmsConn.connect(m_user.getUserId(), m_user.getPassword());
            // The field stays null if connect fails, so close has nothing to release.
            m_dbmsConn = dbmsConn; // only if successful connection created
            m_gdbcTypes = m_dbmsConn.getDatabaseTypes();
        } catch (GdbcSqlException e) {
            throw new ApplierRuntimeException(e.getMessage());
        }
        getAsyncOutputBufferOption();
    }

    /**
     * {@inheritDoc }
     *
     * @param loadRow {@inheritDoc }
     * @param executionPlan {@inheritDoc }
     * @throws ApplyInterruptionException if an error occurs during processing.
     */
    @Override
    public void applyRow(LoadApplierRow loadRow, LoadExecutionPlan executionPlan) throws ApplyInterruptionException {
        if (m_bLocalTrace) {
            LOG.logInfo("LOAD_TRACE - Load Row Dump " + loadRow.toString());
        }
        try {
            // When the row belongs to a different table than the current one,
            // initialize caches for the table.
            if (m_currentTable != loadRow.getTargetTable()) {
                m_currentTable = (TargetTable) loadRow.getTargetTable();
                m_currentColumnInfo = getColumnInfo(loadRow);
                m_currentControlFile = getControlFile(loadRow, executionPlan);
                m_currentRowWriter = getFileRowWriter(m_currentControlFile);
                m_currentFileCache = getFileCache(m_currentControlFile);
            }
            if (m_bLocalTrace) {
                LOG.logInfo("LOAD_TRACE: Writing data record . . .");
            }
            writeRecord(loadRow);
        } catch (ApplyInterruptionException e) {
            LOG.logError("Error processing data row; reason=" + e.getMessage());
            LOG.logInfo("Apply error=" + e.getApplyError().toString());
            // The next row rebuilds its current-table state from the maps rather than trusting
            // state that may be half built.
            resetOptimizerCache();
            throw e;
        }
    }

    /**
     * {@inheritDoc }
     *
     * After a data file is closed, the file and its control file are handed to
     * the load executor.
     *
     * @param sTablename {@inheritDoc }
     * @param executor {@inheritDoc }
     * @param result {@inheritDoc }
     * @throws ApplyInterruptionException {@inheritDoc }
     * @throws InterruptedException {@inheritDoc }
     */
    @Override
    public void submitLoad(String sTablename, LoadExecutor executor, FinishedResult result) throws ApplyInterruptionException, InterruptedException {
        OracleControlFile controlFile = m_activeControlFileMap.get(sTablename);
        OracleFileRowWriter rowWriter = m_activeRowWriterMap.get(sTablename);
        List<File> fileCache = m_activeFilesMap.get(sTablename);
        if (controlFile == null || rowWriter == null || fileCache == null) {
            throw createAIException(sTablename, "Invalid state. Control file, row writer, or file cache is null.",
                    3);
        }
        // Save the table name so we can properly reenable foreign key
        // constraints once the load is completed.
        m_tablesProcessed.put(sTablename, controlFile.getTableName());
        // The writer must be closed before its record count is read and before the control file is
        // written. The permitted error count equals the number of records, so the load is not
        // stopped early by rejected rows.
        rowWriter.close();
        long lRecordCount = rowWriter.getRecordCount();
        controlFile.setPermittedErrorCount(lRecordCount);
        try {
            controlFile.writeToDisk();
        } catch (IOException e) {
            throw createAIException(sTablename, e.toString(), 1);
        }
        OracleLoadExecutorImpl execImpl = (OracleLoadExecutorImpl) executor.getImplementor();
        execImpl.setControlFile(controlFile);
        execImpl.setFileCache(fileCache);
        execImpl.setConnection(m_dbmsConn);
        // Remove the current table from the cache kept by the driver so a new
        // file is created for any subsequent data messages received for this
        // table.
        removeFromActiveCache(sTablename);
        // applyRow rebuilds the current-table state only when the table object changes. Without
        // this reset, a later row for the same table would keep using the writer closed above and
        // the control file just removed from the maps, instead of starting a new segment.
        resetOptimizerCache();
        // Blocks until the previous segment submitted for this table has a result, so a table
        // never has more than the just-submitted segment still pending when this method returns.
        FinishedResult prevResult = m_submittedResults.get(sTablename);
        if (prevResult != null && !prevResult.hasResult()) {
            m_msgArgs[0] = sTablename;
            LOG.logInfo(omniMessages.oraLdWaitForJobEnd(m_msgArgs));
            prevResult.waitForResult();
        }
        // Save reference to the current result for comparing with the next
        // result submitted.
        m_submittedResults.put(sTablename, result);
    }

    /**
     * {@inheritDoc }
     *
     * @param sTablename {@inheritDoc }
     * @param executor {@inheritDoc }
     * @param result {@inheritDoc }
     * @throws ApplyInterruptionException {@inheritDoc }
     * @throws InterruptedException {@inheritDoc }
     */
    @Override
    public void endTable(String sTablename, LoadExecutor executor, FinishedResult result)
            throws ApplyInterruptionException, InterruptedException {
        // Mark the control file as the last segment for the table.
        OracleControlFile controlFile = m_activeControlFileMap.get(sTablename);
        if (controlFile != null) {
            controlFile.setLastSegment();
        }
        submitLoad(sTablename, executor, result);
        // Remove the table cols metadata cached used for this table.
        m_tableColInfo.remove(sTablename);
    }

    /**
     * {@inheritDoc }
     *
     * @throws ApplyInterruptionException {@inheritDoc }
     */
    @Override
    public void finishLoad() throws ApplyInterruptionException {
        closeOpenRowWriters();
        try {
            // Re-enable foreign key constraints.
            enableAllForeignConstraints();
        } finally {
            // Processed tables are forgotten even when enabling fails, so a later load does not
            // retry them.
            m_tablesProcessed.clear();
        }
    }

    /**
     * {@inheritDoc }
     *
     * @param sTablename {@inheritDoc }
     */
    @Override
    public void abort(String sTablename) {
        // Only the writer is dropped here. The control file and file cache stay mapped, so a later
        // row for this table opens a new writer on the same data file name, and FileOutputStream
        // truncates that file.
        OracleFileRowWriter rowWriter = m_activeRowWriterMap.get(sTablename);
        if (rowWriter != null) {
            m_activeRowWriterMap.remove(sTablename);
            rowWriter.close();
        }
        // Remove the cached column info for this table.
        m_tableColInfo.remove(sTablename);
        resetOptimizerCache();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void abort() {
        closeOpenRowWriters();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void close() {
        resetOptimizerCache();
        synchronized (m_gdbcLock) {
            try {
                if (m_dbmsConn != null) {
                    m_dbmsConn.close();
                }
            } catch (GdbcSqlException e) {
                // ignore error, nothing to do
            } finally {
                // The field is cleared even when close fails, so a repeated close does nothing.
                m_dbmsConn = null;
            }
        }
    }

    private void getAsyncOutputBufferOption() {
        ComponentProperties serverProps = ComponentProperties.getInstance();
        int asyncBufOption = serverProps.getAsyncOutputBufferOption(m_server.getServerId());
        // Only the value 1 enables the asynchronous buffer. An unset value (-1) or any other value
        // keeps the synchronous ByteOutput.
        if (asyncBufOption != -1 && asyncBufOption == 1) {
            LOG.logInfo("Use of asynchronous output buffer has been enabled.");
            m_bUseAsyncOutputBuffer = true;
        }
    }

    /**
     * Builds and caches information about the target columns for the table.
     *
     * @param loadRow object containing information on the target table
     * @return Oracle-specific information about the target columns
     *
     * @throws ApplyInterruptionException
     */
    private TargetColumn[] getColumnInfo(LoadApplierRow loadRow) throws ApplyInterruptionException {
        TargetTable tgtTable = (TargetTable) loadRow.getTargetTable();
        String sTablename = tgtTable.getTableName();
        TargetColumn[] colInfo = m_tableColInfo.get(sTablename);
        if (colInfo != null) { // Return cached information on the table.
            return colInfo;
        }
        // Build TargetColumn data for the table.
        TgtTableMap tgtMap = loadRow.getTgtTableMap();
        int numTgtCols = tgtMap.getTgtColumnCount();
        colInfo = new TargetColumn[numTgtCols];
        int i = 0;
        // Target columns in the table map are numbered from 1, and the array is filled from index
        // 0.
        for (int nCol = 1; nCol <= numTgtCols; nCol++, i++) {
            Column metaColumn = tgtMap.getTgtColumn(nCol);
            String sDbmsDataType = metaColumn.getDBDataType();
            int nJdbcType = metaColumn.getJDBCType();
            // A column reported as OTHER is resolved through the database type information.
            // Resolution failures interrupt the load as database errors.
            if (nJdbcType == Types.OTHER) {
                // Map JDBC type OTHER to the best-fitting JDBC type for the
                // database data type.
                nJdbcType = getBestFitJdbcType(sDbmsDataType, tgtTable);
            }
            colInfo[i] = new TargetColumn(metaColumn.getColumnName(), metaColumn.getColumnOrdinal(), nJdbcType,
                    sDbmsDataType, metaColumn.getColumnLength(), metaColumn.getScale());
        }
        debugLogColumnInfo(sTablename, colInfo);
        // The cache holds the columns until endTable or abort(String) removes them.
        m_tableColInfo.put(sTablename, colInfo);
        return colInfo;
    }

    /**
     * Returns the JDBC type that best fits the given database data type.
     *
     * @param sDbType database data type name
     * @param table target table to which the data for the given type belongs.
     * @return the JDBC type that best fits the given database data type.
     *
     * @throws ApplyInterruptionException
     */
    private int getBestFitJdbcType(String sDbType, TargetTable table) throws ApplyInterruptionException {
        try {
            short shNumericType = m_gdbcTypes.getOtherSubType(sDbType);
            int nJdbcType = m_gdbcTypes.getBestJdbcTypeForOther(shNumericType);
            return nJdbcType;
        } catch (GdbcSqlException e) {
            throw createAIException(table.getTableName(), e.getMessage(), 5);
        }
    }

    /**
     * Returns the control file containing information on how to interpret the
     * data for the specified table. If a control file for the table has not
     * been constructed, one is built and returned. Otherwise, the cached
     * control file is returned.
     *
     * @param loadRow object containing information on the target table
     * @param executionPlan the plan to determine the execution steps to load
     * the data file.
     * @return object containing information on how to interpret the data for
     * the specified table.
     *
     * @throws ApplyInterruptionException
     */
    private OracleControlFile getControlFile(LoadApplierRow loadRow, LoadExecutionPlan executionPlan)
            throws ApplyInterruptionException {
        TargetTable tgtTable = (TargetTable) loadRow.getTargetTable();
        String sTablename = tgtTable.getTableName();
        OracleControlFile controlFile = m_activeControlFileMap.get(sTablename);
        if (controlFile == null) {
            controlFile = createNewControlFile(tgtTable, loadRow, executionPlan);
            m_activeControlFileMap.put(sTablename, controlFile);
        }
        return controlFile;
    }

    /**
     * Creates and returns a new control file object.
     *
     * @param table Applier table object corresponding to the table for which
     * the control file will be created
     * @param loadRow Loader table object corresponding to the table for which
     * the control file will be created
     * @param executionPlan the plan to determine the execution steps to load
     * the data file.
     * @return a new control file object
     *
     * @throws ApplyInterruptionException
     */
    private OracleControlFile createNewControlFile(TargetTable table, LoadApplierRow loadRow,
            LoadExecutionPlan executionPlan) throws ApplyInterruptionException {
        TgtTableMap tgtMap = loadRow.getTgtTableMap();
        adjustExecutionPlan(table, tgtMap, (OracleLoadExecutionPlan) executionPlan);
        // Creating a control file defines what the Applier expects data file
        // columns to look like.
        OracleControlFile controlFile = new OracleControlFile(m_server, table, executionPlan);
        // Fields are added in the same order in which writeField walks the target columns. A BLOB,
        // CLOB or XMLTYPE column occupies two slots, a filler followed by the column field.
        // writeField must advance its index by the same amount, or every later column would be
        // written under the wrong field.
        for (TargetColumn targetColumn : m_currentColumnInfo) {
            String sDbmsDataType = targetColumn.m_sDbmsDataType;
            int nJdbcType = targetColumn.m_nJdbcType;
            OracleControlField field;
            /*
             * For BLOB/CLOB target types, two Sqlldr fields are created for
             * each: a filler field followed by the column field. XMLTYPE data
             * is handled the same way.
             */
            if (nJdbcType == Types.BLOB || nJdbcType == Types.CLOB || (nJdbcType == Types.LONGVARCHAR
                    && "XMLTYPE".equals(sDbmsDataType))) {
                // The filler carries the name of the file that holds the LOB value. The column
                // field below is built with a reference to it.
                OracleControlField filler = new OracleControlField(null, Types.CHAR, "dummy", m_dbmsVersion);
                controlFile.addField(filler);
                field = new OracleControlField(targetColumn.m_sName, nJdbcType, sDbmsDataType, filler, m_dbmsVersion);
            } else { // simply add a field for all other column types.
                field = new OracleControlField(targetColumn.m_sName, nJdbcType, sDbmsDataType, m_dbmsVersion);
            }
            controlFile.addField(field);
        }
        controlFile.endOfFields();
        return controlFile;
    }

    /**
     * If a non-null column is defined for the target table that is not mapped
     * or a XMLTYPE column is defined for the target table, downgrade the
     * execution plan to the default, conventional path. The execution plan is
     * set to conventional path only when direct path is allowed to start with.
     *
     * @param table Applier table object
     * @param tableMap table map for the target table
     * @param execPlan The plan to determine how to execution the data loading.
     * @throws ApplyInterruptionException
     *
     */
    private void adjustExecutionPlan(TargetTable table, TgtTableMap tableMap, OracleLoadExecutionPlan execPlan)
            throws ApplyInterruptionException {
        // A plan that already uses conventional path is left as is, and no metadata query is made.
        if (!execPlan.canUseDirectPath()) {
            return;
        }
        // If a non-null column is defined for the target table that is not
        // mapped, downgrade the execution plan to conventional path.
        String[] sNonNullableCols = queryNonNullableColumns(table);
        if (sNonNullableCols.length == 0 && !hasXMLTYPEColumn(tableMap)) {
            return;
        }
        // Direct path cannot supply values for unmapped NOT NULL columns, so such a table falls
        // back to conventional path.
        if (hasUnmappedNonNullableColumn(tableMap, sNonNullableCols)) {
            m_msgArgs[0] = table.getTableName();
            LOG.logInfo(omniMessages.oraLdUnmappedNonNullCol(m_msgArgs));
            execPlan.disableDirectPath();
        }
        // If a XMLTYPE column is defined for the target table, downgrade the
        // execute plan to conventional path.
        if (execPlan.canUseDirectPath() && hasXMLTYPEColumn(tableMap)) {
            m_msgArgs[0] = table.getTableName();
            LOG.logInfo(omniMessages.oraLdXmlCols(m_msgArgs));
            execPlan.disableDirectPath();
        }
    }

    /**
     * Returns the columns in the given target table that are non-nullable.
     *
     * @param table table for which non-nullable columns are returned.
     * @return the columns in the given target table that are non-nullable.
     * @throws ApplyInterruptionException
     */
    private String[] queryNonNullableColumns(TargetTable table) throws ApplyInterruptionException {
        UserTable tableObject = table.getUserTable();
        DbmsEntityName tableName = tableObject.getDbmsEntityName();
        LinkedList<String> colNameList = new LinkedList<>();
        try {
            // The connection is shared with other users of the same lock.
            synchronized (m_gdbcLock) {
                GdbcTable tableInfo = m_dbmsConn.getDatabaseMetadata().getGdbcTable(tableName.getQuotedFullName());
                int nCount = tableInfo.getColumnCount();
                // Column positions in the metadata are 1-based.
                for (int i = 1; i <= nCount; i++) {
                    if (tableInfo.isColumnNotNullable(i)) {
                        colNameList.add(tableInfo.getColumnName(i));
                    }
                }
            }
        } catch (GdbcSqlException e) {
            throw createAIException(tableName.getFullName(), e.getMessage(), 5);
        }
        return colNameList.toArray(new String[0]);
    }

    /**
     * Returns true if the given table map maps not all columns that are
     * specified in the given array.
     *
     * @param tableMap table map for which to verify that all non-nullable
     * columns are mapped.
     * @param sNonNullableCols array of column names to verify.
     * @return true if the given table map maps not all columns that are
     * specified in the given array.
     */
    private static boolean hasUnmappedNonNullableColumn(TgtTableMap tableMap, String[] sNonNullableCols) {
        HashSet<String> colMapSet = new HashSet<>();
        int numCols = tableMap.getTgtColumnCount();
        for (int i = 1; i <= numCols; i++) {
            Column metaColumn = tableMap.getTgtColumn(i);
            colMapSet.add(metaColumn.getColumnName());
        }
        for (String sNonNullableCol : sNonNullableCols) {
            // Names are compared exactly and case-sensitively, so the database metadata and the
            // table map must spell each column the same way.
            if (!colMapSet.contains(sNonNullableCol)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the given table map maps a XMLTYPE column.
     *
     * @param tableMap table map for which to verify if a XMLTYPE becomes
     * present
     * @return true if the given table map maps a XMLTYPE column.
     */
    private static boolean hasXMLTYPEColumn(TgtTableMap tableMap) {
        int numCols = tableMap.getTgtColumnCount();
        for (int i = 1; i <= numCols; i++) {
            Column metaColumn = tableMap.getTgtColumn(i);
            if (metaColumn != null && metaColumn.isXMLColumn()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the writer used to write data to the specified control file or
     * creates it if it doesn't exist.
     *
     * @param controlFile control file used to interpret data in the returned
     * writer.
     * @return writer used to write data to the specified control file.
     *
     * @throws ApplyInterruptionException if the data file could not be created.
     */
    private OracleFileRowWriter getFileRowWriter(OracleControlFile controlFile) throws ApplyInterruptionException {
        String sTablename = controlFile.getTableName().getFullName();
        OracleFileRowWriter rowWriter = m_activeRowWriterMap.get(sTablename);
        if (rowWriter == null) {
            if (m_bLocalTrace) {
                LOG.logInfo("LOAD_TRACE: Opening load data file " + controlFile.getDataFilename() + " . . .");
            }
            try {
                // Opening the data file truncates any existing file of the same name.
                OutputStream os = new BufferedOutputStream(new FileOutputStream(controlFile.getDataFilename()));
                // Set up the byte output to use: ByteOutput or, when the
                // asynchronous output buffer option is enabled,
                // AsyncByteOutput.
                AbstractByteOutput byteOutput;
                if (!m_bUseAsyncOutputBuffer) {
                    LOG.logInfo("Using ByteOutput data buffer.");
                    byteOutput = new ByteOutput(os, "utf-8");
                } else {
                    LOG.logInfo("Using AsyncByteOutput data buffer.");
                    byteOutput = new AsyncByteOutput(os, "utf-8");
                }
                // Create the row writer for fixed width or delimited record
                // format.
                String sDelim = controlFile.getRecordDelimiter();
                // A null record delimiter selects fixed-width records, and any other value selects
                // delimited records. Both kinds are written as UTF-8.
                if (sDelim == null) { // Will use fixed width format
                    if (m_bLocalTrace) {
                        LOG.logInfo("LOAD_TRACE: Using byte width file format.");
                    }
                    rowWriter = new OracleFileRowWriter(byteOutput, "utf-8", controlFile.getRecordLengthByteWidth());
                } else { // Delimited record format
                    if (m_bLocalTrace) {
                        LOG.logInfo("LOAD_TRACE: Using delimited file format.");
                    }
                    rowWriter = new OracleFileRowWriter(byteOutput, "utf-8", sDelim);
                }
                m_activeRowWriterMap.put(sTablename, rowWriter);
            } catch (IOException e) {
                m_msgArgs[0] = controlFile.getDataFilename();
                m_msgArgs[1] = e.toString();
                String sError = omniMessages.ldDataFileCreateError(m_msgArgs);
                LOG.logError(sError);
                LOG.logError("Reason for error = " + e.getMessage());
                throw createAIException(sTablename, sError, 1);
            }
        }
        return rowWriter;
    }

    private List<File> getFileCache(OracleControlFile controlFile) {
        String sTablename = controlFile.getTableName().getFullName();
        List<File> fileCache = m_activeFilesMap.get(sTablename);
        if (fileCache == null) {
            // The control, data, log and bad files come first. Files holding LOB and long values
            // are appended as rows are written, and the whole list is handed to the executor on
            // submit.
            fileCache = new ArrayList<>();
            fileCache.add(new File(controlFile.getControlFilename()));
            fileCache.add(new File(controlFile.getDataFilename()));
            fileCache.add(new File(controlFile.getLogFilename()));
            fileCache.add(new File(controlFile.getBadFilename()));
            m_activeFilesMap.put(sTablename, fileCache);
        }
        return fileCache;
    }

    /**
     * Closes all open data files to prevent locking up resources. Called only
     * during close-down processing or on error conditions.
     */
    private void closeOpenRowWriters() {
        if (m_bLocalTrace) {
            LOG.logInfo("LOAD_TRACE: closing data file writers . . .");
        }
        for (OracleFileRowWriter rowWriter : m_activeRowWriterMap.values()) {
            if (rowWriter != null) {
                rowWriter.close();
            }
        }
        // Control files and file caches stay mapped; only the writers are closed and forgotten.
        m_activeRowWriterMap.clear();
    }

    /**
     * Writes the given row as a record in a data file based on the table object
     * in the row.
     *
     * @param loadRow contains the data for the row
     * @throws ApplyInterruptionException if an error occurs writing the data
     * record.
     */
    private void writeRecord(LoadApplierRow loadRow) throws ApplyInterruptionException {
        DataRow dataRow = loadRow.getDataRow();
        TargetColumn[] targetColumns = m_currentColumnInfo;
        int numTgtCols = targetColumns.length;
        try {
            m_currentRowWriter.newRecord();
            OracleControlField[] fields = m_currentControlFile.getFields();
            int nFieldIdx = 0;
            for (int tgtColIdx = 0; tgtColIdx < numTgtCols; tgtColIdx++) {
                TargetColumn metaColumn = targetColumns[tgtColIdx];
                // The value is fetched by the column's ordinal, which can differ from its position
                // in the column array.
                ColumnValue currColValue = dataRow.getColumnValue(metaColumn.m_nOrdinal, DataRow.COL_VALUE_NEW);
                // writeField returns the index of the next field, which may skip a slot for
                // two-field columns.
                nFieldIdx = writeField(metaColumn, currColValue, fields, nFieldIdx);
            }
            if (m_bLocalTrace) {
                LOG.logInfo("LOAD_TRACE: Finish writing data record . . .");
            }
            m_currentRowWriter.finishRecord();
        } catch (IOException e) {
            LOG.logError("Error occurred writing data record; reason=" + e.getMessage());
            m_msgArgs[0] = m_currentControlFile.getDataFilename();
            m_msgArgs[1] = e.toString();
            String sError = omniMessages.ldDataFileWriteError(m_msgArgs);
            throw createAIException(m_currentTable.getTableName(), sError, 1);
        }
    }

    /**
     * Writes the Oracle field for the specified column to the data file in the
     * correct record format.
     *
     * @param metaColumn Oracle meta data for the column to write.
     * @param colValue the value to write for the column field.
     * @param fields Oracle control fields of the record.
     * @param nFieldIdx index of the current field.
     * @return the next field index for the next column in the same row.
     * @throws IOException if an error occurs writing the field.
     * @throws ApplyInterruptionException if an error occurs.
     */
    private int writeField(TargetColumn metaColumn, ColumnValue colValue, OracleControlField[] fields, int nFieldIdx)
            throws IOException, ApplyInterruptionException {
        int nJdbcType = metaColumn.m_nJdbcType;
        if (m_bLocalTrace) {
            LOG.logInfo("LOAD_TRACE: Write field value for column " + metaColumn.m_sName + " . . .");
        }
        switch (nJdbcType) {
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                writeBinaryField(metaColumn, colValue, fields[nFieldIdx]);
                break;
            case Types.LONGVARCHAR:
                // XMLTYPE column values are written like BLOB/CLOB fields.
                if (metaColumn.m_sDbmsDataType.equals("XMLTYPE")) {
                    writeBlobClobField(metaColumn, colValue, fields[nFieldIdx], nFieldIdx);
                    nFieldIdx++;
                } else {
                    writeLongCharField(metaColumn, colValue, fields[nFieldIdx]);
                }
                break;
            case Types.BLOB:
            case Types.CLOB:
                // The value goes into the filler slot at nFieldIdx, which holds the file name. The
                // column field that follows reads from that filler and gets no data of its own, so
                // it is skipped by the extra increment here plus the one after the switch.
                writeBlobClobField(metaColumn, colValue, fields[nFieldIdx], nFieldIdx);
                // Blob/Clob columns are managed as two fields in this control
                // file.
                nFieldIdx++;
                break;
            default:
                if (colValue instanceof ReaderColumnValue) {
                    writeLongCharField(metaColumn, colValue, fields[nFieldIdx]);
                } else {
                    writeSimpleField(metaColumn, colValue, fields[nFieldIdx]);
                }
                break;
        }
        nFieldIdx++;
        return nFieldIdx;
    }

    /**
     * Writes the value for a SQL*Loader field that is separated or fixed width
     * depending on the format of the record. The value is assumed to be a
     * string.
     *
     * @param metaColumn meta data for the associated Applier target column.
     * @param colValue the value of the field represented as a string.
     * @param field a SQL*Loader field the value is set for.
     * @throws IOException if the field could not be written to the data file.
     * @throws ApplyInterruptionException if an error occurs writing the data
     * field.
     */
    private void writeSimpleField(TargetColumn metaColumn, ColumnValue colValue, OracleControlField field)
            throws IOException, ApplyInterruptionException {
        if (!(colValue instanceof StringColumnValue)) {
            LOG.logError("Column " + metaColumn.m_sName + " in table " + m_currentTable.getTableName()
                    + " was not in string format as expected.");
            throw createAIException(m_currentTable.getTableName(), "Expected data as string value",
                    2);
        }
        int nFieldLenBytes = field.getFieldLengthByteWidth();
        String sSeparator = field.getSeparator();
        boolean bUseSeparator = (sSeparator != null);
        StringColumnValue strColValue = (StringColumnValue) colValue;
        String sData = "";
        // A null value is written as an empty field, in both delimited and fixed-width format.
        if (!strColValue.isNull()) {
            sData = strColValue.getColumnValueString();
            String sFieldType = field.getFieldDataType();
            if ("timestamp".equals(sFieldType)) {
                sData = formatDataToPattern(sData, "0000-00-00 00:00:00.000000");
            } else if ("date".equals(sFieldType)) {
                sData = formatDataToPattern(sData, "0000-00-00 00:00:00");
            } else {
                // Other types: Trim data if necessary.
                sData = fitDataToColumn(sData, metaColumn);
            }
        } // else null data value is the empty string.
        // A separator on the field takes precedence over its fixed byte width.
        if (bUseSeparator) {
            m_currentRowWriter.writeField(sData, sSeparator);
        } else {
            m_currentRowWriter.writeField(sData, nFieldLenBytes);
        }
    }

    private void writeBinaryField(TargetColumn metaColumn, ColumnValue colValue, OracleControlField field)
            throws IOException, ApplyInterruptionException {
        // Only byte arrays and external binary files are accepted. Any other value fails the row
        // with a format error.
        if (colValue instanceof InputStreamColumnValue == false && colValue instanceof ByteArrayColumnValue == false) {
            throw createAIException(m_currentTable.getTableName(),
                    "Expected data as byte array or as external binary file", 2);
        }
        int nFieldLenBytes = field.getFieldLengthByteWidth();
        if (colValue.isNull()) { // Writes an empty field
            // A null value becomes a zero-length field padded to the field's byte width.
            m_currentRowWriter.writeField(new byte[0], nFieldLenBytes);
            return;
        }
        if (colValue instanceof InputStreamColumnValue) {
            InputStreamColumnValue streamColValue = (InputStreamColumnValue) colValue;
            TempFile tempFile = streamColValue.getColumnValue();
            // The external file is registered with this segment's files so that it travels with
            // the load.
            m_currentFileCache.add(tempFile.getDataFile());
            m_currentRowWriter.writeField(tempFile.getDataFile(), nFieldLenBytes, metaColumn.m_nLength);
        } else {
            ByteArrayColumnValue baColValue = (ByteArrayColumnValue) colValue;
            byte[] bytes = baColValue.getColumnValue();
            m_currentRowWriter.writeField(bytes, nFieldLenBytes);
        }
    }

    /**
     * Writes a SQL*Loader field of long character data, either as a string
     * value or from an external text file.
     *
     * @param metaColumn a column meta data object with information about the
     * column data being written out.
     * @param colValue column value being written out.
     * @param field SQL*Loader field for the long character data.
     * @throws IOException if an error occurs writing out the long character
     * data.
     */
    private void writeLongCharField(TargetColumn metaColumn, ColumnValue colValue, OracleControlField field)
            throws IOException, ApplyInterruptionException {
        // String values skip the external-file path and are trimmed and written like simple
        // fields.
        if (colValue instanceof StringColumnValue) {
            writeSimpleField(metaColumn, colValue, field);
            return;
        }
        if (colValue instanceof ReaderColumnValue == false) {
            throw createAIException(m_currentTable.getTableName(), "Expected data as external text file",
                    2);
        }
        int nFieldLenBytes = field.getFieldLengthByteWidth();
        if (colValue.isNull()) { // Writes an empty field
            // A null value in an external text file becomes an empty field.
            m_currentRowWriter.writeField("", nFieldLenBytes);
            return;
        }
        ReaderColumnValue readerColValue = (ReaderColumnValue) colValue;
        TempFile tempFile = readerColValue.getColumnValue();
        m_currentFileCache.add(tempFile.getDataFile());
        m_currentRowWriter.writeField(tempFile.getDataFile(), nFieldLenBytes, metaColumn.m_nLength);
    }

    private void writeBlobClobField(TargetColumn metaColumn, ColumnValue colValue, OracleControlField field,
            int nFieldIdx) throws IOException {
        // The filler receives the literal text NONE instead of a file name when the value is null.
        if (colValue.isNull()) { // A null value is written as NONE
            m_currentRowWriter.writeField("NONE", field.getFieldLengthByteWidth());
            return;
        }
        File srcFile;
        if (colValue instanceof ReaderColumnValue) {
            ReaderColumnValue readerColValue = (ReaderColumnValue) colValue;
            srcFile = readerColValue.getColumnValue().getDataFile();
        } else if (colValue instanceof InputStreamColumnValue) {
            InputStreamColumnValue streamColValue = (InputStreamColumnValue) colValue;
            srcFile = streamColValue.getColumnValue().getDataFile();
        } else if (colValue instanceof StringColumnValue) {
            StringColumnValue strColValue = (StringColumnValue) colValue;
            String sData = strColValue.getColumnValueString();
            // The file name is built from the 1-based number of the record being written (the
            // records already finished plus one) and the 1-based index of the filler field. For
            // example, the third record with a filler at index 4 yields "<segment>_3_5.t".
            srcFile = createTextFile(sData, m_currentRowWriter.getRecordCount() + 1, nFieldIdx + 1);
        } else {
            ByteArrayColumnValue baColValue = (ByteArrayColumnValue) colValue;
            byte[] data = baColValue.getColumnValue();
            srcFile = createBinaryFile(data, m_currentRowWriter.getRecordCount() + 1, nFieldIdx + 1);
        }
        m_currentFileCache.add(srcFile);
        // The absolute path is written so that the loader can find the file whatever its own
        // working directory is. The file is in the file cache, so it is handed over together with
        // the segment's other files.
        m_currentRowWriter.writeField(srcFile.getAbsolutePath(), field.getFieldLengthByteWidth());
    }

    /**
     * This method will map data column to template pattern.
     */
    private static String formatDataToPattern(String sData, String sPattern) {
        if (sData == null || sData.length() == 0) {
            return "";
        }
        int nDataLen = sData.length(), nPatternLen = sPattern.length();
        if (nDataLen == nPatternLen) {
            return sData;
        }
        if (nDataLen > nPatternLen) {
            return sData.substring(0, nPatternLen);
        }
        // Shorter values are padded with the tail of the pattern. A 10-character date value gets "
        // 00:00:00" appended to reach the 19 characters of the date pattern. Longer values are cut
        // to the pattern length: 19 characters, or 26 for timestamps.
        return sData + sPattern.substring(nDataLen);
    }

    /**
     * Trims the data so that it fits the column length.
     */
    private String fitDataToColumn(String sData, TargetColumn metaColumn) {
        if (sData.length() == 0) {
            return sData;
        }
        int jdbcType = metaColumn.m_nJdbcType;
        int nColLength = metaColumn.m_nLength;
        switch (jdbcType) {
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                // no additional manipulation is required
                break;
            default:
                // strip some removable data in numeric columns
            {
                // The numeric length counts digits only, so one extra character is allowed for a
                // leading minus and one for the decimal point when the scale is positive. For
                // example, length 5 and scale 2 allow 7 characters, and "-012.340" is trimmed to
                // "-12.34" and kept.
                if (sData.charAt(0) == '-') {
                    nColLength++;
                }
                if (metaColumn.m_nScale > 0 && sData.indexOf('.') >= 0) {
                    nColLength++;
                }
                sData = trimZeroes(sData);
            }
            break;
        }
        // Character types are not trimmed of zeros, but they are still cut to the column length,
        // counted in characters rather than bytes.
        return sData.length() > nColLength ? sData.substring(0, nColLength) : sData;
    }

    private static String trimZeroes(String sNumericData) {
        boolean bNegative = false;
        String sLocalNumber = sNumericData;
        int nNumberStart = 0;
        if (sLocalNumber.length() > 0 && sLocalNumber.charAt(0) == '-') {
            bNegative = true;
            nNumberStart = 1;
        }
        int nDecPos = sLocalNumber.indexOf(".");
        int nStopPos = (nDecPos >= 0) ? nDecPos : sLocalNumber.length();
        // Leading zeros are stripped from the integer part only, but its last digit is always
        // kept, so "000" becomes "0" rather than "". Trailing zeros are stripped only when a
        // decimal point is present. For example, "-000123.4500" becomes "-123.45", while "1200" is
        // left unchanged.
        int nStartPos = nNumberStart, nLastPos = nStopPos - 1;
        for (int i = nNumberStart, n = nStopPos; i < n; i++) {
            char ch = sLocalNumber.charAt(i);
            if (ch != '0' || i == nLastPos) {
                nStartPos = i;
                break;
            }
        }
        int nEndPos = sLocalNumber.length(); // initial value
        if (nDecPos >= 0) {
            for (int i = sLocalNumber.length() - 1; i >= 0; i--) {
                if (sLocalNumber.charAt(i) != '0') {
                    nEndPos = i + 1;
                    break;
                }
            }
        }
        // Nothing was stripped, so the caller's string is returned as is.
        if (nStartPos <= nNumberStart && nEndPos >= sLocalNumber.length()) {
            return sNumericData;
        }
        sLocalNumber = nStartPos <= nEndPos ? sLocalNumber.substring(nStartPos, nEndPos) : "";
        return bNegative ? ("-" + sLocalNumber) : sLocalNumber;
    }

    private File createTextFile(String sData, long lRecordNumber, int nFieldNumber) throws IOException {
        String sFilename = m_currentControlFile.getSegmentId() + "_" + lRecordNumber + "_" + nFieldNumber + ".t";
        File file = new File(sFilename);
        // UTF-8 matches the encoding of the data file. An existing file of the same name is
        // overwritten.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(sData);
        }
        return file;
    }

    private File createBinaryFile(byte[] data, long lRecordNumber, int nFieldNumber) throws IOException {
        String sFilename = m_currentControlFile.getSegmentId() + "_" + lRecordNumber + "_" + nFieldNumber + ".b";
        File file = new File(sFilename);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
        }
        return file;
    }

    /**
     * Clears the cached state for the current table being processed.
     */
    private void resetOptimizerCache() {
        m_currentTable = null;
        m_currentColumnInfo = null;
        m_currentControlFile = null;
        m_currentRowWriter = null;
        m_currentFileCache = null;
    }

    /**
     * Removes the specified table from the objects cached during an apply
     * session
     *
     * @param sTablename name of the target table being loaded.
     */
    private void removeFromActiveCache(String sTablename) {
        m_activeControlFileMap.remove(sTablename);
        m_activeRowWriterMap.remove(sTablename);
        m_activeFilesMap.remove(sTablename);
    }

    /**
     * Returns an exception indicating the data load for the target table was
     * interrupted.
     *
     * @param sTablename name of the table being loaded.
     * @param sError error describing the reason for the apply interruption.
     * @param nErrorType type of apply error.
     * @return the exception indicating the interruption in the data load.
     */
    private static ApplyInterruptionException createAIException(String sTablename, String sError, int nErrorType) {
        ApplyError error = new LoadApplyError(sError, nErrorType);
        error.setObjectNameInError(sTablename);
        return new ApplyInterruptionException(error);
    }

    private void enableAllForeignConstraints() throws ApplyInterruptionException {
        ApplyInterruptionException savedError = null;
        GdbcPreparedStatement constraintQuery = null;
        // One prepared query is reused for every processed table, and the shared connection is
        // held for the whole pass.
        synchronized (m_gdbcLock) {
            try {
                String sSql = "select constraint_name from all_constraints "
                        + "where table_name = ? and owner = ? and constraint_type = 'R' and status='DISABLED'";
                constraintQuery = m_dbmsConn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
                for (String tableName : m_tablesProcessed.keySet()) {
                    DbmsEntityName tableNameObject = m_tablesProcessed.get(tableName);
                    try {
                        enableForeignConstraint(tableNameObject, constraintQuery);
                    } catch (ApplyInterruptionException e) {
                        LOG.logError(e.getMessage());
                        // A failure on one table does not stop the others. Only the first error is
                        // rethrown, once all tables have been tried.
                        if (savedError == null) {
                            savedError = e;
                        }
                    }
                }
            } catch (GdbcSqlException e) {
                // A failure to prepare the query is thrown at once and names no table.
                throw createAIException("", e.getMessage(), 5);
            } finally {
                try {
                    if (constraintQuery != null) {
                        constraintQuery.close();
                    }
                } catch (GdbcSqlException e) {
                    // ignore this exception
                }
            }
        }
        if (savedError != null) {
            throw savedError; // Throw first error encountered
        }
    }

    private void enableForeignConstraint(DbmsEntityName tableName, GdbcPreparedStatement query)
            throws ApplyInterruptionException {
        GdbcStatement updateStmt = null;
        try {
            query.setCharacter(1, tableName.getName());
            query.setCharacter(2, tableName.getSchema());
            ArrayList<String> constraintList = new ArrayList<>();
            GdbcResultSet rs = query.executeQuery();
            // Only disabled referential constraints for this exact table name and owner are
            // returned, so already enabled ones are not touched.
            while (rs.next()) {
                constraintList.add(rs.getCharacter(1));
            }
            // All names are collected before any ALTER is issued. If one constraint fails, the
            // remaining constraints of this table are not attempted.
            rs.close();
            if (constraintList.size() == 0) {
                return;
            }
            updateStmt = m_dbmsConn.createStatement();
            for (String constraint : constraintList) {
                String sSql = "alter table " + tableName.getQuotedFullName() + " enable constraint " + constraint;
                m_msgArgs[0] = constraint;
                m_msgArgs[1] = tableName.getFullName();
                LOG.logInfo(omniMessages.oraLdEnableForeignKey(m_msgArgs));
                updateStmt.setSql(sSql, GdbcStatement.SQL_OTHER);
                updateStmt.executeUpdate();
            }
        } catch (GdbcSqlException e) {
            throw createAIException(tableName.getFullName(), e.getMessage(), 5);
        } finally {
            try {
                if (updateStmt != null) {
                    updateStmt.close();
                }
            } catch (GdbcSqlException e) {
                // ignore this exception
            }
        }
    }

    private static void debugLogColumnInfo(String sTablename, TargetColumn[] colInfo) {
        if (!LOG.isDebugEnabled()) {
            return;
        }
        StringBuilder buffer = new StringBuilder(2048);
        // A null column array is logged as zero columns.
        int numTgtCols = (colInfo == null) ? 0 : colInfo.length;
        buffer.append("Column information for table: ").append(sTablename);
        buffer.append("; Total cols=").append(numTgtCols);
        buffer.append("\n");
        for (int i = 0; i < numTgtCols; i++) {
            buffer.append("    Col=").append(i + 1);
            buffer.append("; Name=").append(colInfo[i].m_sName);
            buffer.append("; Ord=").append(colInfo[i].m_nOrdinal);
            buffer.append("; JdbcType=").append(colInfo[i].m_nJdbcType);
            buffer.append("; DbmsType=").append(colInfo[i].m_sDbmsDataType);
            buffer.append("; Length=").append(colInfo[i].m_nLength);
            buffer.append("; Scale=").append(colInfo[i].m_nScale);
            buffer.append("\n");
        }
        LOG.logDebug(buffer.toString());
    }

    private static void debug(String s) {
        LOG.logInfo("[OracleLoadDriverImpl] " + s);
    }
}
